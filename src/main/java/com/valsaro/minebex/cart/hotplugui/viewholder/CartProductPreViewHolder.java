/*
 * Renders one pre-order cart product row and turns taps on it into cart events. makeViewInternal
 * inflates the layout and caches its views. For a CartProductPreCell, bindDataInternal then runs
 * the base bind and a chain of bind steps that each read the cell's edit mode. NORMAL shows price,
 * promotion tags and a start countdown. The edit modes show the quantity picker and SKU button,
 * plus the delete button outside EDIT_ALL. Quantity changes, SKU reselection and deletion leave
 * the holder as events dispatched through BdEventCenter, and taps on the body, image or title area
 * open product detail.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.util.HexColors;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.utils.ClickUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.LabelImageLoader;
import com.valsaro.minebex.utils.PriceSpanUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ChooseNumDialog;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Only CartProductPreCell rows get the pre-order bind steps; other cells still pass through the
 * base bind and are reported as handled.
 */
public class CartProductPreViewHolder extends CartProductBaseHolder {
    private TextView deleteView;
    private View paddingView;
    LinearLayout priceContainer;
    private LabelsView tagsView;
    private TextView countdownView;

    TextView priceView;
    TextView oriPriceView;
    TextView numView;

    /**
     * Replaced on every bind; the click listeners read this field when clicked, so they act on the
     * data last bound to the holder.
     */
    CartProductPreCell productPreCell;
    LinearLayout containerView;
    RelativeLayout skuContainer;
    TextView skuButton;

    //编辑模式
    LinearLayout numPickerContainer;
    TextView editNumView;
    ImageView minusView;
    ImageView plusView;
    private boolean skuEnabled = true;//是否可以选择sku,false表示不能

    /**
     * One timer per holder; startCountdown cancels the previous one before starting another so a
     * reused row does not keep updating countdownView for an old cell.
     */
    private com.valsaro.beishop.bdbase.utils.CountDownHelper countDownHelper;

    public CartProductPreViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent's layout params are applied but the view
        // is returned unattached.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_pre, parent, false);
        itemView = rootView;
        productImageView = rootView.findViewById(R.id.cart_product_iv_product);
        productImageTagView = rootView.findViewById(R.id.cart_product_tv_img_tag);
        titleTextView = rootView.findViewById(R.id.cart_ui_product_tv_product_title);
        skuTextView = rootView.findViewById(R.id.cart_ui_product_tv_sku);

        priceView = rootView.findViewById(R.id.cart_ui_product_tv_price);
        oriPriceView = rootView.findViewById(R.id.cart_ui_product_tv_ori_price);
        numView = rootView.findViewById(R.id.cart_ui_product_tv_num);
        priceContainer = rootView.findViewById(R.id.cart_ui_product_ll_price_container);
        numView = rootView.findViewById(R.id.cart_ui_product_tv_num);
        containerView = rootView.findViewById(R.id.cart_ui_product_container);
        skuContainer = rootView.findViewById(R.id.cart_ui_title_sku_container);
        skuButton = rootView.findViewById(R.id.cart_ui_product_btn_sku);
        numPickerContainer = rootView.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        minusView = rootView.findViewById(R.id.cart_ui_product_tv_num_minus);
        plusView = rootView.findViewById(R.id.cart_ui_product_tv_num_plus);
        editNumView = rootView.findViewById(R.id.cart_ui_product_tv_edit_num);
        deleteView = rootView.findViewById(R.id.cart_product_tv_delete);
        paddingView = rootView.findViewById(R.id.cart_product_view_padding);
        tagsView = rootView.findViewById(R.id.tv_oc_tags);
        countdownView = rootView.findViewById(R.id.tv_oc_countdown);
        return rootView;
    }

    /**
     * 绑定数据
     */
    @Override
    protected boolean bindDataInternal(ItemCell cell) {
        boolean isPreCell = cell instanceof CartProductPreCell;
        // Assigned before the base bind so that if the base class calls the overridden hooks
        // below, which read productPreCell, they see this cell rather than the previous row's.
        if (isPreCell) {
            productPreCell = (CartProductPreCell) cell;
        }
        super.bindDataInternal(cell);
        if (isPreCell) {
            // Re-enabled on every bind, whatever a previous row's SKU flow left it as.
            skuEnabled = true;
            productPreCell = (CartProductPreCell) cell;
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail();
                }
            });
            // Each step below checks the edit mode first, so together they switch the row between
            // its normal and edit layouts.
            bindPrice();
            bindNumPicker();
            bindDeleteButton();
            bindPaddingView();
            bindTagLabels();
            startCountdown();
        }
        return true;
    }

    /**
     * 绑定标签
     */
    private void bindTagLabels() {
        // Tags appear only in NORMAL mode.
        if (productPreCell.getEditMode() != EditMode.NORMAL) {
            tagsView.setVisibility(View.GONE);
            return;
        }
        Labels tagLabels = getPromotionLabels();
        // A null label set, a null list or an empty list hides the view instead of rendering an
        // empty strip.
        if (tagLabels == null || tagLabels.getLabels() == null || tagLabels.getLabels().isEmpty()) {
            tagsView.setVisibility(View.GONE);
            return;
        }
        tagsView.setVisibility(View.VISIBLE);
        // Appends a text label marked as title after the promotion labels, the same shape
        // CartShopViewHolder uses to carry the shop name; here the title content is a single
        // space.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("display", 1);
        jsonObject.addProperty("type", "text");
        jsonObject.addProperty("is_title", 1);
        jsonObject.addProperty("content", " ");
        // If Gson cannot build the Label the exception is dropped and the promotion labels are
        // shown without the trailing title.
        try {
            Label l = new Gson().fromJson(jsonObject.toString(), Label.class);
            tagLabels.getLabels().add(l);
        } catch (Exception ignored) {
        }
        tagsView.label(new LabelImageLoader(), tagLabels);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Edit modes hide the countdown and return before touching the timer.
        if (productPreCell.getEditMode() != EditMode.NORMAL) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        Labels tagLabels = getPromotionLabels();
        // Hidden when there are two or more promotion labels, when mBeginTime is not in the
        // future, or when the cell asks to hide it; otherwise it counts down to mBeginTime.
        if ((tagLabels != null && tagLabels.getLabels() != null && tagLabels.getLabels().size() >= 2)
                || !DateUtils2.isAfterNow(productCell.mBeginTime)
                || productCell.mShowCountdown == CartProductCell.PRODUCT_COUNT_DOWN_HIDE) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        // A reused holder may still have a running timer from its previous row; cancelling it
        // first keeps two timers from writing to the same view.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        countDownHelper = new CountDownHelper().setEndTime(productCell.mBeginTime).setListener(countDownListener);
        countDownHelper.start();
    }

    private CountDownHelper.OnCountDownListener countDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,723,500 ms gives 3723 s, so 1 h, 2 min, 3 s and the text 距开始01:02:03.
            // Hours do not wrap at 24, so 90,000 s shows 25:00:00, and the integer division drops
            // fractions of a second.
            long totalSeconds = millisUntilFinished / 1000;
            int hours = (int) (totalSeconds / 3600);
            int minutes = (int) ((totalSeconds % 3600) / 60);
            int seconds = (int) (totalSeconds % 60);
            StringBuffer sb = new StringBuffer("距开始");
            sb.append(String.format(Locale.CHINA, "%02d", hours)).append(":");
            sb.append(String.format(Locale.CHINA, "%02d", minutes)).append(":");
            sb.append(String.format(Locale.CHINA, "%02d", seconds));
            countdownView.setText(sb.toString());
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label is hidden; the row itself is not rebound here.
            countdownView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void setProductImgView() {
        // Tapping the product image opens the same detail as tapping the row body.
        super.setProductImgView();
        productImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail();
            }
        });
    }

    @Override
    protected void setProductTitle() {
        // The title/SKU block opens product detail in every mode, even when the title itself is
        // hidden.
        skuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail();
            }
        });
        // In EDIT and EDIT_ALL the title is hidden and the method returns before setting its text.
        if (productPreCell.getEditMode() == EditMode.EDIT
                || productPreCell.getEditMode() == EditMode.EDIT_ALL) {
            titleTextView.setVisibility(View.GONE);
            return;
        }
        titleTextView.setVisibility(View.VISIBLE);

        // The title text is combined with productCell.titleIcons by BdUtils; productCell is
        // inherited from the base holder.
        BdUtils.setTextWithPromotions(titleTextView, productCell.mTitle, productCell.titleIcons);
    }

    @Override
    protected void setSkuView() {
        super.setSkuView();
        // The plain SKU text and the edit-mode button both show mSku; the mode check at the end
        // decides which one is visible.
        ViewUtils.setTextOrHide(skuTextView, productPreCell.mSku);
        ViewUtils.setTextWithClick(skuButton, productPreCell.mSku, new ViewUtils.IViewActionListener() {
            @Override
            public void onAction() {
                // The tap does anything only when reselection is enabled and the SKU action
                // carries an UnknownEvent, whose parameters describe the current cart line.
                if (skuEnabled && productPreCell.mSkuActionData != null
                        && productPreCell.mSkuActionData.getEvent() instanceof UnknownEvent) {
                    final int iid = productPreCell.mSkuActionData.getEvent().getParameterInt("iid");
                    int skuId = productPreCell.mSkuActionData.getEvent().getParameterInt("sku_id");
                    // cartId is captured here because the selection callback runs later and needs
                    // the cart line the tap came from.
                    final int cartId = productPreCell.mSkuActionData.getEvent().getParameterInt("cart_id");
                    int num = productPreCell.mSkuActionData.getEvent().getParameterInt("num");
                    int momentId = productPreCell.mSkuActionData.getEvent().getParameterInt("moment_id");
                    int isPintuanCart = productPreCell.mSkuActionData.getEvent().getParameterInt("is_pintuan_cart");
                    // The tracking event carries the SKU id held before reselection.
                    Map<String, String> event = new HashMap<>();
                    event.put("e_name", "重选sku_点击");
                    event.put("sku_id",String.valueOf(skuId));
                    EventTracker.getInstance().sendEvent(null, null, event);
                    // Opens the SKU picker through the action manager with a URL built from item,
                    // moment, current SKU and quantity; the last flag is true only when
                    // is_pintuan_cart is 1. A null module means nothing further happens.
                    ISKUModule skuModule = (ISKUModule) MineBexActionManager.performAction(ISKUModule.SkuUrlBuilder.buildMomentPintuanSkuUrl(iid, momentId, 0, skuId, num,
                            true, false, isPintuanCart == 1));
                    if (null != skuModule) {
                        skuModule.setRequestCallback(new ISKUModule.RequestSkuCallback() {
                            // The callback's skuID and num are the picker's new choice and shadow
                            // the outer variables, so the update request uses the chosen quantity,
                            // not the one read from the event.
                            @Override
                            public void onSkuSelected(int skuID, int num, int type) {
                                skuEnabled = true;

                                // Builds a post request named cart_update_sku that asks
                                // minebex.cart.update to move the cart line to the chosen SKU and
                                // quantity, then dispatches it as a RequestEvent.
                                JsonObject requestJson = new JsonObject();
                                requestJson.addProperty("type", "post");
                                requestJson.addProperty("name", "cart_update_sku");

                                JsonObject params = new JsonObject();
                                params.addProperty("method", "minebex.cart.update");
                                params.addProperty("cart_id", cartId);
                                params.addProperty("sku_id", skuID);
                                params.addProperty("num", num);
                                params.addProperty("action", "sku_update");
                                requestJson.add("parameters", params);

                                RequestEvent requestEvent = new RequestEvent(requestJson, 1);

                                BdEventCenter.dispatch(context, requestEvent);
                            }

                            // On error only the flag is reset; no message is shown here.
                            @Override
                            public void onSkuError(String msg) {
                                skuEnabled = true;
                            }
                        });
                    }
                }
            }
        });
        // NORMAL shows read-only SKU text; every other mode swaps in the clickable SKU button.
        if (productPreCell.getEditMode() == EditMode.NORMAL) {
            skuTextView.setVisibility(View.VISIBLE);
            skuButton.setVisibility(View.GONE);
        } else {
            skuTextView.setVisibility(View.GONE);
            skuButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindPaddingView() {
        // The spacer is visible only in EDIT_ALL.
        paddingView.setVisibility(productPreCell.getEditMode() == EditMode.EDIT_ALL ? View.VISIBLE : View.GONE);
    }

    private void bindNumPicker() {
        // The picker shows only outside NORMAL and only when the cell supplies picker data.
        if (productPreCell.getEditMode() == EditMode.NORMAL) {
            numPickerContainer.setVisibility(View.GONE);
            return;
        }
        final NumPickerCtrlData numPickerData = productPreCell.mNumPickerActionData;
        if (numPickerData == null) {
            numPickerContainer.setVisibility(View.GONE);
            return;
        }
        numPickerContainer.setVisibility(View.VISIBLE);

        // value is a snapshot taken at bind time; the minus, plus and dialog handlers compare
        // against it, not against the text shown, until the row is bound again.
        final int value = numPickerData.mValue;
        editNumView.setText(String.valueOf(value));
        editNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the item id, the bound quantity and mMaxValue.
                final ChooseNumDialog dialog = new ChooseNumDialog(context, productPreCell.iid, value, numPickerData.mMaxValue);
                dialog.setOnPositiveClick(new ChooseNumDialog.OnPositiveClick() {
                    @Override
                    public void onConfirm(@NotNull String num) {
                        // Empty input, zero and negative values show a toast; text that is not an
                        // int, including numbers beyond int range, throws NumberFormatException,
                        // which is only printed.
                        if (TextUtils.isEmpty(num)) {
                            DToast.showToast(context, "请输入正确数字");
                            return;
                        }
                        try {
                            int newNum = Integer.parseInt(num);
                            if (newNum > 0) {
                                updateCartNum(numPickerData.cartId, newNum);    // 更新购物车商品数量
                            } else {
                                DToast.showToast(context, "请输入正确数字");
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });
        // The minus icon looks disabled at quantity 1; the click handler still runs and shows a
        // toast instead of decreasing.
        minusView.setImageResource(value == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored before any change is made.
                if (ClickUtils.isFastClick()) return;
                if (value == 1) {
                    DToast.showToast(context, "亲，至少留下一件吧！");
                } else {
                    // The shown number is updated before the cell's minus action is dispatched, so
                    // the change is visible without waiting for a rebind.
                    editNumView.setText(String.valueOf(value - 1));
                    BdEventCenter.dispatch(context, numPickerData.getMinusClickAction());
                }
            }
        });
        plusView.setImageResource(R.drawable.ic_funline_plus);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Example: bound value 5 with mMaxValue 5 shows 每人最多只能购买5件 and dispatches nothing;
                // with mMaxValue 9 the text becomes 6 and the plus action is dispatched.
                if (value == numPickerData.mMaxValue) {
                    DToast.showToast(context, "每人最多只能购买" + value + "件");
                } else {
                    editNumView.setText(String.valueOf(value + 1));
                    BdEventCenter.dispatch(context, numPickerData.getPlusClickAction());
                }
            }
        });
    }

    // 编辑模式下通过请求事件更新购物车商品数量
    private void updateCartNum(String cartId, int num) {
        // Request named cart_product_num_update carrying cart_id and the new num for
        // minebex.cart.update, dispatched like the other request events.
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("name", "cart_product_num_update");
        JsonObject params = new JsonObject();
        params.addProperty("method", "minebex.cart.update");
        params.addProperty("cart_id", cartId);
        params.addProperty("num", num);
        requestJson.add("parameters", params);

        RequestEvent requestEvent = new RequestEvent(requestJson, 1);

        BdEventCenter.dispatch(context, requestEvent);
    }

    private void bindDeleteButton() {
        // Delete is shown only outside NORMAL and EDIT_ALL, and only when the cell supplies delete
        // action data.
        if (productPreCell.getEditMode() == EditMode.NORMAL
                || productPreCell.getEditMode() == EditMode.EDIT_ALL) {
            deleteView.setVisibility(View.GONE);
            return;
        }
        final CtrlData deleteData = productPreCell.mDeleteActionData;
        if (deleteData != null) {
            // The button text comes from the action data, and a click dispatches that action's
            // event unchanged.
            ViewUtils.setTextOrHide(deleteView, deleteData.text);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdEventCenter.dispatch(context, deleteData.getEvent());
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    private void bindPrice() {
        // Price, original price and quantity appear only in NORMAL mode; edit modes hide the whole
        // container.
        if (productPreCell.getEditMode() == EditMode.NORMAL) {
            priceContainer.setVisibility(View.VISIBLE);
            // The price is built as a span with the ￥ prefix and size 14.0F passed to
            // PriceSpanUtils.
            priceView.setText(PriceSpanUtils.buildPriceSpan("￥", productPreCell.mPrice, 14.0F));

            bindOriginalPrice();

            ViewUtils.setHtmlTextOrHide(numView, productPreCell.mProductNum);
        } else {
            priceContainer.setVisibility(View.GONE);
        }
    }

    private void bindOriginalPrice() {
        // INVISIBLE, not GONE, keeps the view's space in the price row when there is no text.
        if (TextUtils.isEmpty(productPreCell.mOrigPriceOrProduceInfo)) {
            oriPriceView.setVisibility(View.INVISIBLE);
            return;
        }
        boolean isOriginPrice = productPreCell.mOrigPriceOrProduceInfo.contains("<del>");//包含<del>时按划线原价显示
        if (isOriginPrice) {
            // setFlags replaces all paint flags on both branches, so a reused view loses the
            // strike-through when the next row has no <del>.
            oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oriPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
        } else {
            oriPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            if (productPreCell.mColorInt > 0) {
                // Example: 0xFF3366 gives "#ff3366". Only positive ints are applied.
                oriPriceView.setTextColor(Color.parseColor(HexColors.toHexColor(productPreCell.mColorInt)));
            }
        }
        ViewUtils.setHtmlTextOrHide(oriPriceView, productPreCell.mOrigPriceOrProduceInfo);
    }

    private void openProductDetail() {
        // Dispatches the cell's click event, then records a 加购商品_点击 analytics event with the cart
        // router and item id; the body, image and title-area taps all come through here.
        BdEventCenter.dispatch(context, productPreCell.getClickEvent());
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/trade/maincart");
        data.put("item_id", productPreCell.iid);
        AnalyseTracker.getInstance().sendEvent("加购商品_点击", data);
    }

    public String productIdentifier;

    /**
     * Creates a holder, builds its view and stores the holder as the view's tag so it can be found
     * again from the view.
     */
    public static class CartProductPreViewHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            final CartProductPreViewHolder holder = new CartProductPreViewHolder(context);
            final View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
