/*
 * Renders one cart product row in a hot-plug list. The factory builds the holder, inflates its
 * layout and tags the root view with the holder, and each bind copies the fields of a
 * CartProductCell into the widgets. The cell's edit mode decides most visibility: NORMAL shows the
 * title, SKU text, price, labels, countdown and VIP discount, while the edit modes show the SKU
 * button, the quantity picker and, in some modes, the delete button or bottom padding. User
 * actions become click events or request events sent through BdEventCenter. The holder keeps the
 * current cell, an actionEnabled flag read by the SKU listener, and one countdown helper that is
 * replaced when a new countdown starts.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.SkuClickEvent;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.HexColors;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.PriceSpanUtils;
import com.valsaro.minebex.utils.ClickUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.BdEventCenter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ChooseNumDialog;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * makeViewInternal and bindDataInternal override BaseHolder hooks. Fields without a private
 * modifier can be read by other classes in the same package.
 */
public class CartProductHolder extends BaseHolder {

    /**
     * 优惠标签区域以外所占的宽度（dp），用屏幕宽度减去它得到标签的最大宽度。
     */
    private static final int LABEL_SIDE_MARGIN_DP = 158;

    /* package */ LinearLayout productContainer;
    private CheckBox checkBox;
    private CustomImageView productImage;
    private TextView tipsView;
    private TextView imgTagView;

    /* package */ RelativeLayout titleSkuContainer;
    /* package */ TextView titleView;
    /* package */ TextView skuView;
    /* package */ TextView skuButton;

    /* package */ LinearLayout numberPickerContainer;
    /* package */ TextView editNumView;
    /* package */ ImageView minusView;
    /* package */ ImageView plusView;

    /* package */ LinearLayout priceContainer;
    /* package */ TextView priceView;
    /* package */ TextView oriPriceView;
    /* package */ TextView numView;

    /* package */ TextView priceReduceView;
    private TextView countdownView;
    /**
     * Only one countdown runs per holder. bindCountdown cancels the old helper before it starts a
     * new one, so a reused row does not keep ticking for an earlier cell.
     */
    private CountDownHelper countDownHelper;
    private PdtLabelsView labelsView;
    private LinearLayout vipDiscountLayout;
    private TextView vipDiscountDescView;
    private TextView vipDiscountPriceView;

    private TextView deleteView;
    private View paddingView;
    /**
     * Shown only when the tips text or the price-reduce text is not GONE after binding.
     */
    View placeholderView;

    /* package */ CartProductCell cell;

    /**
     * Read by the SKU button listener before it opens the SKU picker. bindCell and both SKU picker
     * callbacks set it back to true.
     */
    private boolean actionEnabled = true;

    @Override
    protected boolean bindDataInternal(Object data) {
        // Any data that is not an ItemCell throws ClassCastException here. An ItemCell of another
        // kind leaves the views untouched, and the call still returns true.
        return bindCell((ItemCell) data);
    }

    public CartProductHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // attachToRoot is false, so the list adds the returned view to the parent itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_product, parent, false);
        ButterKnife.bind(this, rootView);

        //顶层
        productContainer = rootView.findViewById(R.id.cart_ui_product_container);

        //左侧
        checkBox = rootView.findViewById(R.id.cart_product_checkbox);
        productImage = rootView.findViewById(R.id.cart_product_iv_product);
        imgTagView = rootView.findViewById(R.id.cart_product_tv_img_tag);

        //中间
        titleSkuContainer = rootView.findViewById(R.id.cart_ui_title_sku_container);
        titleView = rootView.findViewById(R.id.cart_ui_product_tv_product_title);
        skuView = rootView.findViewById(R.id.cart_ui_product_tv_sku);
        skuButton = rootView.findViewById(R.id.cart_ui_product_btn_sku);

        //右侧 1-数量加减操作
        numberPickerContainer = rootView.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        minusView = rootView.findViewById(R.id.cart_ui_product_tv_num_minus);
        plusView = rootView.findViewById(R.id.cart_ui_product_tv_num_plus);
        editNumView = rootView.findViewById(R.id.cart_ui_product_tv_edit_num);
        //右侧 2-价格
        priceContainer = rootView.findViewById(R.id.cart_ui_product_ll_price_container);
        priceView = rootView.findViewById(R.id.cart_ui_product_tv_price);
        oriPriceView = rootView.findViewById(R.id.cart_ui_product_tv_ori_price);
        numView = rootView.findViewById(R.id.cart_ui_product_tv_num);

        //底部：删除按钮和填充视图
        deleteView = rootView.findViewById(R.id.cart_product_tv_delete);
        paddingView = rootView.findViewById(R.id.cart_product_view_padding);

        //提示信息
        tipsView = rootView.findViewById(R.id.cart_product_tv_tips);
        priceReduceView = rootView.findViewById(R.id.price_reduce_text);
        labelsView = rootView.findViewById(R.id.tv_oc_tags);
        countdownView = rootView.findViewById(R.id.tv_oc_countdown);
        placeholderView = rootView.findViewById(R.id.placeholder);
        //VIP优惠信息
        vipDiscountLayout = rootView.findViewById(R.id.ll_vip_discount);
        vipDiscountDescView = rootView.findViewById(R.id.tv_vip_discount_desc);
        vipDiscountPriceView = rootView.findViewById(R.id.tv_vip_discount_price);
        return rootView;
    }

    /**
     * The binders run in order, and the placeholder decision comes last because it reads the
     * visibility that the tips and price-reduce steps have just set.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof CartProductCell) {
            // The row may be reused from another cell, so the SKU action flag is reset for the new
            // data.
            actionEnabled = true;
            this.cell = (CartProductCell) cell;
            // A click anywhere on the row takes the same path as an image or title click: the
            // cell's click event is dispatched and the click is tracked.
            productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductClick();
                }
            });
            bindCheckbox();
            //图片
            bindImage();
            //标题 非编辑状态下
            bindTitle();
            //编辑状态下数量编辑
            bindNumPicker();
            //优惠标签
            bindLabels();
            bindCountdown();
            //根数据显示不同状态 普通状态下,显示sku文字,不可点击.编辑状态下,显示按钮,可点击
            bindSku();
            //价格
            bindPrice();
            //VIP折扣价
            bindVipDiscount();
            //删除
            bindDelete();
            //编辑底部填充布局
            bindPaddingView();


            ViewUtils.setTextOrHide(tipsView, this.cell.mBottomTip);
            ViewUtils.setTextOrHide(priceReduceView, this.cell.mPriceReduceText);
            // In any edit mode the price-reduce text is INVISIBLE, not GONE, even when it is
            // empty. It keeps its space, and because it is never GONE here, the placeholder is
            // always visible in edit modes.
            if (this.cell.getEditMode() != EditMode.NORMAL) {
                priceReduceView.setVisibility(View.INVISIBLE);
            }

            // For example, in NORMAL mode with no tip and no price-reduce text, if both views end
            // up GONE the placeholder is removed as well.
            if (tipsView.getVisibility() == View.GONE && priceReduceView.getVisibility() == View.GONE) {
                placeholderView.setVisibility(View.GONE);
            } else {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }


    private void bindVipDiscount() {
        // The VIP block needs NORMAL mode and both a description and a price. If either string is
        // empty, the whole layout is hidden, not just one line.
        if (cell.getEditMode() != EditMode.NORMAL || TextUtils.isEmpty(cell.mVipDiscountDesc) || TextUtils.isEmpty(cell.mVipDiscountPrice)) {
            vipDiscountLayout.setVisibility(View.GONE);
            return;
        }
        vipDiscountLayout.setVisibility(View.VISIBLE);
        ViewUtils.setTextOrHide(vipDiscountDescView, cell.mVipDiscountDesc);
        ViewUtils.setTextOrHide(vipDiscountPriceView, cell.mVipDiscountPrice);
    }

    /**
     * The same SKU text goes to both the plain label and the button. Only the edit mode decides
     * which of the two is visible.
     */
    private void bindSku() {
        // sku模型兼容
        ViewUtils.setTextOrHide(skuView, cell.mSku);
        ViewUtils.setTextWithClick(skuButton, cell.mSku, new ViewUtils.IViewActionListener() {
            @Override
            public void onAction() {
                if (!actionEnabled) {
                    return;
                }
                // Only a SkuClickEvent carries the iid, sku and cart parameters read below, so any
                // other event type does nothing.
                if (cell.mSkuActionData == null || !(cell.mSkuActionData.getClickEvent() instanceof SkuClickEvent)) {
                    return;
                }

                final int iid = cell.mSkuActionData.getClickEvent().getParameterInt("iid");
                final int skuId = cell.mSkuActionData.getClickEvent().getParameterInt("sku_id");
                final int cartId = cell.mSkuActionData.getClickEvent().getParameterInt("cart_id");
                int num = cell.mSkuActionData.getClickEvent().getParameterInt("num");
                int momentId = cell.mSkuActionData.getClickEvent().getParameterInt("moment_id");
                // An is_pintuan_cart value of 1 is passed on as true. Any other value is passed on
                // as false.
                int pintuan = cell.mSkuActionData.getClickEvent().getParameterInt("is_pintuan_cart");

                //i统计
                Map<String, String> param = new HashMap<>();
                param.put("e_name", "重选sku_点击");
                param.put("sku_id", String.valueOf(skuId));
                EventTracker.getInstance().trackClick(null, null, param);

                // performAction returns the SKU module, or null. When it is null, no picker
                // callback is registered and nothing else happens.
                Object skuModule = MineBexActionManager.performAction(ISKUModule.SkuUrlBuilder.buildMomentPintuanSkuUrl(iid, momentId, 0, skuId, num, true, false, pintuan == 1));
                if (skuModule != null) {
                    ((ISKUModule) skuModule).setRequestCallback(new ISKUModule.RequestSkuCallback() {
                        @Override
                        public void onSkuSelected(int skuId, int num, int colorInt) {
                            actionEnabled = true;

                            //选中sku后，异步更新cart到购物车中,进行cart刷新
                            JsonObject data = new JsonObject();
                            data.addProperty("type", "post");
                            data.addProperty("name", "cart_update_sku");

                            JsonObject paramsJson = new JsonObject();
                            paramsJson.addProperty("method", "minebex.cart.update");
                            paramsJson.addProperty("cart_id", cartId);
                            paramsJson.addProperty("sku_id", skuId);
                            paramsJson.addProperty("num", num);
                            paramsJson.addProperty("action", "sku_update");
                            data.add("parameters", paramsJson);

                            RequestEvent requestEvents = new RequestEvent(data, 1);
                            BdEventCenter.dispatch(context, requestEvents);
                        }

                        @Override
                        public void onSkuError(String msg) {
                            actionEnabled = true;
                        }
                    });
                }
            }
        });
        // NORMAL shows read-only SKU text. Every other mode shows the clickable button that
        // reopens SKU selection.
        if (cell.getEditMode() == EditMode.NORMAL) {
            skuView.setVisibility(View.VISIBLE);
            skuButton.setVisibility(View.GONE);
        } else {
            skuView.setVisibility(View.GONE);
            skuButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindPrice() {
        if (cell.getEditMode() == EditMode.NORMAL) {
            priceContainer.setVisibility(View.VISIBLE);
            // The price is drawn as a span with the "￥" prefix at size 14. In edit modes the whole
            // price block is hidden instead.
            priceView.setText(PriceSpanUtils.buildPriceSpan("￥", cell.mPrice, 14.0F));
            bindOriPrice();
            ViewUtils.setHtmlTextOrHide(numView, cell.mProductNum);
        } else {
            priceContainer.setVisibility(View.GONE);
        }
    }

    private void bindOriPrice() {
        if (TextUtils.isEmpty(cell.mOrigPriceOrProduceInfo)) {
            // INVISIBLE rather than GONE, so the price row keeps its layout when there is no
            // original price.
            oriPriceView.setVisibility(View.INVISIBLE);
            return;
        }
        // A positive colour int wins and draws plain coloured text. A value of zero or less falls
        // through to grey text, which is struck through only if the HTML contains "<del>". For
        // example, "<del>99</del>" with mColorInt 0 comes out grey and struck through.
        if (cell.mColorInt > 0) {
            // setFlags replaces all paint flags, so each branch sets anti-aliasing itself, and a
            // strike-through left over from a reused row is cleared.
            oriPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            oriPriceView.setTextColor(Color.parseColor(HexColors.toHexColor(cell.mColorInt)));
        } else {
            if (cell.mOrigPriceOrProduceInfo.contains("<del>")) {
                oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oriPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            } else {
                oriPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                oriPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
            }
        }
        ViewUtils.setHtmlTextOrHide(oriPriceView, cell.mOrigPriceOrProduceInfo);
    }

    private void bindNumPicker() {
        if (cell.getEditMode() == EditMode.NORMAL) {
            numberPickerContainer.setVisibility(View.GONE);
            return;
        }
        // The picker shows only in edit modes and only when the cell carries picker data.
        final NumPickerCtrlData numPickerData = cell.mNumPickerActionData;
        if (numPickerData == null) {
            numberPickerContainer.setVisibility(View.GONE);
            return;
        }
        numberPickerContainer.setVisibility(View.VISIBLE);
        // All listeners below use this bind-time value. The +/- steps change only the shown number
        // and dispatch an action; the real count arrives with the next bind.
        final int value = numPickerData.mValue;

        editNumView.setText(String.valueOf(value));
        editNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current value with mMaxValue as its upper bound, and
                // confirming sends a full cart update with the typed number.
                ChooseNumDialog chooseNumDialog = new ChooseNumDialog(context, cell.iid, value, numPickerData.mMaxValue);
                chooseNumDialog.setOnPositiveClick(new ChooseNumDialog.OnPositiveClick() {
                    @Override
                    public void onConfirm(@NotNull String value) {
                        // Empty input and numbers of 0 or less show a toast. Non-numeric text is
                        // only logged, and nothing is sent. For example, "0" shows a toast, while
                        // "3" calls updateCartNum(cartId, 3).
                        if (TextUtils.isEmpty(value)) {
                            DToast.showToast(context, "请输入正确数字");
                            return;
                        }
                        try {
                            int newNumber = Integer.parseInt(value);
                            if (newNumber > 0) {
                                updateCartNum(numPickerData.cartId, newNumber);
                            } else {
                                DToast.showToast(context, "请输入正确数字");
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
                chooseNumDialog.show();
            }
        });

        // At a quantity of 1 the minus icon shows its disabled state, and a click shows a toast
        // instead of dispatching the minus action.
        minusView.setImageResource(value == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so that one tap sends only one minus action.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (value == 1) {
                    DToast.showToast(context, "亲，至少留下一件吧！");
                } else {
                    editNumView.setText(String.valueOf(value - 1));
                    BdEventCenter.dispatch(context, numPickerData.getMinusClickAction());
                }

            }
        });
        plusView.setImageResource(R.drawable.ic_funline_plus);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The limit check is an equality test against mMaxValue. For example, with value 5
                // and max 5 the toast reads "每人最多只能购买5件", and no plus action is sent.
                if (value == numPickerData.mMaxValue) {
                    DToast.showToast(context, "每人最多只能购买" + value + "件");
                } else {
                    editNumView.setText(String.valueOf(value + 1));
                    BdEventCenter.dispatch(context, numPickerData.getPlusClickAction());
                }
            }
        });
    }

    /**
     * Sends a minebex.cart.update request with the new quantity. The cart is refreshed from its
     * response.
     */
    private void updateCartNum(String cartId, int newNumber) {
        //修改数量后，异步更新cart到购物车中,进行cart刷新
        JsonObject data = new JsonObject();
        data.addProperty("name", "cart_product_num_update");

        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("method", "minebex.cart.update");
        paramsJson.addProperty("cart_id", cartId);
        paramsJson.addProperty("num", newNumber);
        data.add("parameters", paramsJson);
        RequestEvent requestEvent = new RequestEvent(data, 1);
        BdEventCenter.dispatch(context, requestEvent);
    }

    private void bindImage() {
        if (!TextUtils.isEmpty(cell.mProductImgUrl)) {
            // The image is loaded only when a URL is present. Tapping the image runs the same
            // product click as the row.
            ImageLoader.with(context).load(cell.mProductImgUrl).defaultPlaceholder().defaultPlaceholder().into(productImage);
        }
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick();
            }
        });
        ViewUtils.setTextOrHide(imgTagView, cell.mProductImgTag);
    }

    private void bindDelete() {
        // The delete button can show only in modes other than NORMAL and EDIT_ALL, and only when
        // the cell has delete control data. Its label comes from that data.
        if (cell.getEditMode() == EditMode.NORMAL || cell.getEditMode() == EditMode.EDIT_ALL) {
            deleteView.setVisibility(View.GONE);
        } else {
            final CtrlData deleteAction = cell.mDeleteActionData;
            if (deleteAction != null) {
                ViewUtils.setTextOrHide(deleteView, deleteAction.text);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BdEventCenter.dispatch(context, deleteAction.getClickEvent());
                    }
                });
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    private void bindPaddingView() {
        // The bottom padding view is shown only in EDIT_ALL mode.
        paddingView.setVisibility(cell.getEditMode() == EditMode.EDIT_ALL ? View.VISIBLE : View.GONE);
    }

    private void bindCheckbox() {
        // The listener is removed before setChecked, so restoring the state on a reused row does
        // not dispatch a checkbox event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(cell.mIsSelected);
        if (cell.mCheckboxActionData != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same click event is dispatched on both check and uncheck. The new
                    // isChecked value is not passed on.
                    BdEventCenter.dispatch(context, cell.mCheckboxActionData.getClickEvent());
                }
            });
        }
    }

    private void bindTitle() {

        // 热区点击
        titleSkuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick();
            }
        });
        // In EDIT and EDIT_ALL the title is hidden. Otherwise it is drawn with the cell's
        // promotion icons.
        if (cell.getEditMode() == EditMode.EDIT || cell.getEditMode() == EditMode.EDIT_ALL) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            BdUtils.setTextWithPromotions(titleView, cell.mTitle, cell.titleIcons);
        }
    }

    private void bindLabels() {
        if (cell.getEditMode() != EditMode.NORMAL) {
            labelsView.setVisibility(View.GONE);
            return;
        }
        LabelsModel model = parseOcPromotionTags();
        // Labels need NORMAL mode and a parsed model with at least one label.
        if (model == null || model.getLabels() == null || model.getLabels().isEmpty()) {
            labelsView.setVisibility(View.GONE);
            return;
        }
        labelsView.setSize(model.getSizeModel());
        labelsView.setVisibility(View.VISIBLE);

        // 由于要显示整齐，所以只能根据屏幕宽度来限定最大宽度了
        int maxLabelsWidth = BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(LABEL_SIDE_MARGIN_DP);
        // 渲染标签和数据
        labelsView.setLabelData(model.getLabels(), maxLabelsWidth);
    }

    /**
     * Parses the cell's promotion tag JSON on every call, and bindLabels and bindCountdown each
     * call it once per bind. Null input or a parse failure gives null, which both callers treat as
     * having no labels.
     */
    private LabelsModel parseOcPromotionTags() {
        LabelsModel model = null;
        try {
            model = new Gson().fromJson(cell.mOcPromotionTags, LabelsModel.class);
        } catch (Exception e) {
            // 解析失败时返回null
        }
        return model;
    }

    private void bindCountdown() {
        if (cell.getEditMode() != EditMode.NORMAL) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        LabelsModel labelsModel = parseOcPromotionTags();
        // The countdown is hidden when two or more labels are present, when the end time is not
        // after now, or when the cell's show flag equals PRODUCT_COUNT_DOWN_HIDE.
        if (labelsModel != null && labelsModel.getLabels() != null && labelsModel.getLabels().size() >= 2) {
            countdownView.setVisibility(View.GONE);
        } else if (!DateUtils2.isAfterNow(cell.mEndTime) || cell.mShowCountdown == CartProductCell.PRODUCT_COUNT_DOWN_HIDE) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);

            if (countDownHelper != null) {
                countDownHelper.cancel();
                countDownHelper = null;
            }
            // The listener writes into countdownView, which belongs to this holder, and its finish
            // step hides that view.
            countDownHelper = new CountDownHelper().setEndTime(cell.mEndTime).setListener(countDownListener);
            countDownHelper.start();
        }
    }

    private void onProductClick() {
        // The navigation event is dispatched first, and then a click is tracked with the cart
        // router and the item id.
        BdEventCenter.dispatch(context, cell.getClickEvent());

        Map<String, Object> property = new HashMap<>();
        property.put("router", "bb/trade/maincart");
        property.put("item_id", cell.iid);
        AnalyseTracker.getInstance().trackEvent("加购商品_点击", property);
    }

    private CountDownHelper.OnCountDownListener countDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisInFuture) {
            // For example, 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds,
            // shown as "距结束01:02:05". Hours are not capped at 24, so 90000 s shows "25:00:00".
            long seconds = millisInFuture / (long) 1000;
            int hh = (int) (seconds / 3600); // 小时
            int mm = (int) (seconds % 3600 / 60); // 分钟
            int ss = (int) (seconds % 3600 % 60); // 秒
            StringBuffer sb = new StringBuffer("距结束")
                    .append(String.format(Locale.CHINA, "%02d", hh))
                    .append(":")
                    .append(String.format(Locale.CHINA, "%02d", mm))
                    .append(":")
                    .append(String.format(Locale.CHINA, "%02d", ss));

            countdownView.setText(sb.toString());
        }

        @Override
        public void onFinish() {
            countdownView.setVisibility(View.GONE);
        }
    };

    public static class CartProductFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CartProductHolder holder = new CartProductHolder(context);
            View itemView = holder.createView(parent);
            // The holder is stored as the view's tag, so whoever holds the view can get its holder
            // back for later binds.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
