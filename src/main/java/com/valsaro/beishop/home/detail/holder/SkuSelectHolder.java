/*
 * Shows the product's spec-selection row and opens the SKU dialog from it, and also writes earn
 * and save amounts into two text views supplied from outside. Callers configure the holder through
 * setters such as setDynamicInfo, markSkuLoaded and setSkuOptions before any click, because the
 * click handler reads those fields to decide whether the dialog may open. The dialog is built on
 * first use and reports selections through a listener. That listener updates the row text, the
 * selected SKU id and count, the text color and the promotion icon. bindSingleStock preselects a
 * SKU when exactly one has stock.
 */
package com.valsaro.beishop.home.detail.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.sku.SKUBtnsObserver;
import com.valsaro.beishop.home.detail.sku.SkuDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选规格，以及分成、赚钱、省钱
 */
public class SkuSelectHolder extends Holder<PdtDetail> {

    /**
     * Compared with the dynamic info's special item type to decide whether the red coupon checks
     * apply on click.
     */
    private static final int REDCOUPON_ITEM_TYPE = 6;// 红包商品的特殊类型
    private TextView skuTextView;
    private TextView earnTextView;
    private TextView saveTextView;
    private Context context;
    private TextView tagText;
    private ImageView tagIcon;
    private View rootView;
    /**
     * normalIcon is shown while no SKU is selected, and selectedIcon once a SKU id above zero is
     * chosen.
     */
    private PromotionIconsModel normalIcon;
    private PromotionIconsModel selectedIcon;
    private PdtDetail detail;
    private String activityTag;
    private String sourceTag;
    private String extraInfo;
    /**
     * Passed as showAddToCart when the row itself is clicked, and so sets the dialog's add-to-cart
     * state.
     */
    private boolean keepOpen;

    private SkuDialog skuDialog;
    /**
     * Also sent to the dialog as deposit mode every time it opens.
     */
    private boolean hideSaving = false;// 是否隐藏省钱文案
    /**
     * Zero means nothing is selected. It is set by the dialog listener or by bindSingleStock.
     */
    private int selectedSkuId;
    /**
     * Quantity from the dialog's purchase options; it keeps its last value when the options come
     * back null.
     */
    private int selectedCount;
    private BdSku sku;

    public int getSelectedSkuId() {
        return selectedSkuId;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.pdtdetail_sku_select_layout, parent, false);
        skuTextView = (TextView) rootView.findViewById(R.id.tv_sku);
        tagIcon = rootView.findViewById(R.id.iv_tag);
        tagText = rootView.findViewById(R.id.tv_tag);
        // The checks run in order and the first one that fails stops the click: login, SKU loaded,
        // red coupon status, sale start, and only then tracking and opening the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isLogin()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login");
                    return;
                }
                // Stays false until markSkuLoaded is called, and nothing resets it.
                if (!skuLoaded) {
                    com.dovar.dtoast.DToast.showToast(context, "SKU获取中，请稍候..");
                    return;
                }
                // Applies only to red coupon items that have coupon data. Status 0 shows the
                // message and stops; status 1 triggers the buy-coupon action and shows the
                // message. Any other status falls through to the normal flow.
                if (dynamicInfo != null && dynamicInfo.specialItemType == REDCOUPON_ITEM_TYPE && sku != null && sku.redCouponData != null) {
                    BdSku.RedCouponData redCouponData = sku.redCouponData;
                    if (redCouponData.status == 0) {
                        if (!TextUtils.isEmpty(redCouponData.message)) {
                            com.dovar.dtoast.DToast.showToast(context, redCouponData.message);
                        }
                        return;
                    } else if (redCouponData.status == 1) {
                        MineBexActionManager.performAction("beibeiaction://minebex/show_buy_redcoupon_dialog");
                        if (!TextUtils.isEmpty(redCouponData.message)) {
                            com.dovar.dtoast.DToast.showToast(context, redCouponData.message);
                        }
                        return;
                    }
                }
                // Before the sale start time, the dialog opens only if allowBeforeBegin was set.
                if (detail != null && DateUtils2.isAfterNow(detail.mGmtBegin) && !allowBeforeBegin) {
                    com.dovar.dtoast.DToast.showToast(context, AppGlobals.getApplication().getResources().getText(R.string.pdtdetail_btn_not_begin_desc).toString());
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/product/detail");
                map.put("iid", detail.iid);
                EventTracker.getInstance().trackEvent("选择规格", map);
                // Keeps the default-SKU flag but resets needRefresh to false, so a row click never
                // turns on the dialog's red coupon option.
                setSkuOptions(useDefaultSku, false);
                openSkuDialog(false, false, false, keepOpen);
            }
        });
        return rootView;
    }

    /**
     * Applies the icon at once for the current selection state, so it can be called before or
     * after a SKU is chosen.
     */
    public void setPromotionIcons(PromotionIconsModel normal, PromotionIconsModel selected) {
        this.normalIcon = normal;
        this.selectedIcon = selected;
        updatePriceColor(selectedSkuId > 0);
    }

    /**
     * A "text" model shows the text view with its text and optional color. An "image" model loads
     * the URL and shows the bitmap. Null models, empty types and any other type change nothing.
     */
    private void bindIconView(final ImageView iconView, final PromotionIconsModel model, TextView textView) {
        if (model == null || TextUtils.isEmpty(model.type)) {
            return;
        }
        switch (model.type) {
            case "text":
                textView.setVisibility(View.VISIBLE);
                textView.setText(model.text);
                if (!TextUtils.isEmpty(model.color)) {
                    textView.setTextColor(Color.parseColor(model.color));
                }
                break;
            case "image":
                ImageLoader.with(AppGlobals.getApplication()).load(model.url).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUri, Object loadedImage) {
                        // Results that are not bitmaps are ignored.
                        if (loadedImage != null && loadedImage instanceof Bitmap) {
                            iconView.setVisibility(View.VISIBLE);
                            Bitmap iconBmp = (Bitmap) loadedImage;
                            iconView.setImageBitmap(iconBmp);
                            // The model's size is halved and then read as dp; a 60 by 40 model
                            // gives a 30dp by 20dp icon.
                            iconView.getLayoutParams().width = DisplayUtils.dp2px((float) model.width / 2);
                            iconView.getLayoutParams().height = DisplayUtils.dp2px((float) model.height / 2);


                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String failReason) {

                    }
                }).fetch();
                break;
        }
    }

    public void setActivityTag(String tag) {
        this.activityTag = tag;
    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public void setExtraInfo(String strInfo) {
        this.extraInfo = strInfo;
    }

    // 是否允许在开售前选择规格
    private boolean allowBeforeBegin;

    /**
     * Besides gating row clicks before the sale starts, the flag is also passed to the dialog's
     * show call.
     */
    public void setAllowBeforeBegin(boolean allow) {
        this.allowBeforeBegin = allow;
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public void markSkuLoaded() {
        this.skuLoaded = true;
    }

    /**
     * Until both views are set, the dialog's onSkuSelected callback changes nothing.
     */
    public void setEarnSaveViews(final TextView earnTextView, final TextView saveTextView) {
        this.earnTextView = earnTextView;
        this.saveTextView = saveTextView;
    }

    /**
     * Applies only after a detail is bound and its sale has started; before the start time the new
     * SKU is ignored.
     */
    public void updateSku(BdSku sku) {
        if (detail != null && !DateUtils2.isAfterNow(detail.mGmtBegin)) {
            bindSingleStock(sku);
        }
    }

    /**
     * Counts the entries with stock above zero and remembers the last one. When there is exactly
     * one, its id becomes the selection, and its description, if not empty, replaces the row text
     * in black with the selected icon. For stocks A=0, B=5, C=0, the count is 1 and B is chosen;
     * with B=5 and C=2, nothing changes.
     */
    private void bindSingleStock(BdSku mNewSku) {
        if (mNewSku == null
                || mNewSku.mRawStock == null
                || mNewSku.mRawStock.isEmpty()) {
            return;
        }

        int validStockCount = 0;
        String selectedDTAGSkuCode = null;
        SKU.Stock selectedRawStock = null;
        Iterator<Map.Entry<String, SKU.Stock>> iterator = mNewSku.mRawStock.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SKU.Stock> entry = iterator.next();
            // Null entries and null stock values are skipped.
            if (entry != null && entry.getValue() != null) {
                SKU.Stock skuKey = entry.getValue();
                if (skuKey.mStock > 0) {// stock > 0 , return stock
                    validStockCount++;
                    selectedDTAGSkuCode = entry.getKey();
                    selectedRawStock = skuKey;
                }
            }
        }


        if (validStockCount == 1 && !TextUtils.isEmpty(selectedDTAGSkuCode)) {
            selectedSkuId = selectedRawStock.mId;
            String skuName = mNewSku.getSkuDescByStockMapKey(selectedDTAGSkuCode);
            if (!TextUtils.isEmpty(skuName)) {
                skuTextView.setText(skuName);
                skuTextView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_home_black));
                if (selectedIcon != null) {
                    bindIconView(tagIcon, selectedIcon, tagText);
                }
            }
        }
    }

    /**
     * Opens the dialog in buy-or-cart mode, which is passed on as mode 1.
     */
    public void showPriceState(boolean animate) {
        openSkuDialog(animate, true);
    }

    public void openSkuDialog(boolean animate, boolean buyOrCart) {
        openSkuDialog(animate, buyOrCart, false);
    }

    /**
     * All overloads funnel into showSkuDialog with no initial SKU id.
     */
    public void openSkuDialog(boolean animate, boolean buyOrCart, boolean isShowBuy) {
        showSkuDialog(animate, buyOrCart, isShowBuy, false, 0);
    }

    public void openSkuDialog(boolean animate, boolean buyOrCart, boolean isShowBuy, boolean showAddToCart) {
        showSkuDialog(animate, buyOrCart, isShowBuy, showAddToCart, 0);
    }

    /**
     * 展开SKU，和弹窗
     * isShowBuy 是否显示购买按钮
     * initSkuId  打开SKU 哪一行状态处于选中状态
     */
    public void showSkuDialog(boolean animate, boolean buyOrCart, boolean isShowBuy, boolean showAddToCart, int initSkuId) {
        // The dialog is created once and then reused. The activity tag, detail and source tag it
        // receives are the ones current on first open; later changes to them do not reach it
        // through the constructor.
        if (skuDialog == null) {
            skuDialog = new SkuDialog((Activity) context, 0, activityTag, new SKUBtnsObserver.SKUListener() {
                @Override
                public void onSelectionChanged(String skuCode, int skuId, SKUBtnsObserver.PurchaseOptions selectedOptions) {
                    // The row shows the reported SKU code, and a skuId above zero switches the row
                    // to the selected color and icon.
                    skuTextView.setText(skuCode);
                    selectedSkuId = skuId;
                    updatePriceColor(skuId > 0);
                    if (selectedOptions != null) {
                        selectedCount = selectedOptions.quantity;
                    }
                }

                @Override
                public void onSkuSelected(int commissionVal, int saveVal) {
                    if (earnTextView == null || saveTextView == null) {
                        return;
                    }
                    // A non-negative value is used directly. A negative one falls back to the
                    // detail's commission value, and with no commission info the views are left
                    // alone. Group-buy products flagged as old-carry-new get plain labels without
                    // amounts.
                    if (commissionVal >= 0) {
                        if (detail != null && detail.mIsPintuan) {
                            if (detail.mIsPintuanOldCarryNew) {
                                earnTextView.setText("一键拼团");
                                saveTextView.setText("单独购买");
                            } else {
                                earnTextView.setText("一键拼团 赚" + BdUtils.buildYuanSpan(commissionVal, 12));
                                saveTextView.setText("单独购买 省" + BdUtils.buildYuanSpan(commissionVal, 12));
                            }
                        } else {
                            earnTextView.setText("赚" + BdUtils.buildYuanSpan(commissionVal, 12));
                            // When savings are hidden, only the save text is skipped; the earn
                            // text has already been set.
                            if (hideSaving) {
                                return;
                            }
                            saveTextView.setText("省" + BdUtils.buildYuanSpan(commissionVal, 12));
                        }
                    } else {
                        if (!(detail == null || detail.mCommissionInfo == null)) {
                            if (detail.mIsPintuan) {
                                if (detail.mIsPintuanOldCarryNew) {
                                    earnTextView.setText("一键拼团");
                                    saveTextView.setText("单独购买");
                                } else {
                                    earnTextView.setText("一键拼团 赚" + BdUtils.buildYuanSpan(detail.mCommissionInfo.mValue, 12));
                                    saveTextView.setText("单独购买 省" + BdUtils.buildYuanSpan(detail.mCommissionInfo.mValue, 12));
                                }
                            } else {
                                earnTextView.setText("赚" + BdUtils.buildYuanSpan(detail.mCommissionInfo.mValue, 12));
                                if (hideSaving) {
                                    return;
                                }
                                saveTextView.setText("省" + BdUtils.buildYuanSpan(detail.mCommissionInfo.mValue, 12));
                            }
                        }
                    }
                }
            }, detail, sourceTag);
        }
        // These options are re-applied on every open, so setter changes made between opens take
        // effect. They cover the initial SKU, buy-now visibility, deposit mode, subscribe mode,
        // the initial SKU code from extraInfo, the red coupon flag and the dynamic info.
        skuDialog.setSkuSelection(initSkuId);
        skuDialog.setBuyNowVisible(isShowBuy);
        skuDialog.setDepositMode(hideSaving);
        skuDialog.setSubscribeMode(useDefaultSku);
        skuDialog.setInitialSkuCode(extraInfo);
        skuDialog.setRedCouponEnabled(needRefresh);
        skuDialog.setDynamicInfo(dynamicInfo);
        // buyOrCart maps to mode 1, otherwise 0.
        skuDialog.showDialogWithOptions(animate, buyOrCart ? 1 : 0, allowBeforeBegin);
        skuDialog.updateAddCartState(showAddToCart);
    }

    /**
     * Does nothing if the dialog was never opened.
     */
    public void dismissSkuDialog() {
        if (skuDialog != null) {
            skuDialog.closeDialog();
        }
    }

    /**
     * 根据选中状态加个颜色
     *
     * @param selected
     */
    private void updatePriceColor(boolean selected) {
        // Selected means black text and the selected icon; otherwise the text is gray with the
        // normal icon. A null icon leaves the tag area as it was.
        if (selected) {
            skuTextView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_home_black));
            if (selectedIcon != null) {
                bindIconView(tagIcon, selectedIcon, tagText);
            }
        } else {
            skuTextView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_home_gray));
            if (normalIcon != null) {
                bindIconView(tagIcon, normalIcon, tagText);
            }
        }
    }

    /**
     * Resets the row label but not the selected SKU id or count, and hides the row for group-buy
     * products.
     */
    @Override
    public void bind(PdtDetail detail) {
        this.detail = detail;
        skuTextView.setText("选择规格");
        if (this.detail.mIsPintuan) {
            rootView.setVisibility(View.GONE);
        }
    }

    public PdtDetail getDetail() {
        return detail;
    }

    /**
     * skuLoaded gates clicks, needRefresh becomes the dialog's red coupon flag, and useDefaultSku
     * becomes its subscribe mode.
     */
    private boolean skuLoaded;
    private boolean needRefresh;
    private boolean useDefaultSku;


    // 隐藏省钱文案
    public void setHideSaving(boolean hideSaving) {
        this.hideSaving = hideSaving;
    }

    /**
     * Both flags take effect the next time the dialog is shown.
     */
    public void setSkuOptions(boolean isDefaultSku, boolean refresh) {
        this.useDefaultSku = isDefaultSku;
        this.needRefresh = refresh;
    }

    private PdtDetailDynamicInfo dynamicInfo;

    /**
     * Read by the click handler's red coupon check; the dynamic info is also handed to the dialog
     * each time it opens.
     */
    public void setDynamicInfo(PdtDetailDynamicInfo dynamicInfo, BdSku sku) {
        this.dynamicInfo = dynamicInfo;
        this.sku = sku;
    }
}
