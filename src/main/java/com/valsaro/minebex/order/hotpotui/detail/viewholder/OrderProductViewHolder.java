/*
 * Binds one product row of the order detail from an OrderProductItemCell. The row has an image, a
 * corner logo, a title with icons, a description, a count and a price, promotion text and image, a
 * property line, two action buttons, a supplier strip, promotion labels and a list of insurance
 * tips. makeViewInternal looks up every child view once. bindProductCell stores the cell in
 * productCell and runs bindProductData, which sets each part's content and visibility. It finishes
 * with updateLayoutMargins, which reads those visibilities to add spacing. The listeners on the
 * product area, the refund button and the supplier strip read productCell at tap time.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.PriceSpanUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.NumberParser;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;

import library.colortextview.view.ColorTextView;

public class OrderProductViewHolder extends BaseHolder {

    /**
     * Width in dp held back from the screen width when the promotion labels row is sized.
     */
    private static final int LABEL_RIGHT_RESERVE_DP = 114;
    /**
     * Bottom gap in dp that updateLayoutMargins puts between stacked sections.
     */
    private static final int LAYOUT_BOTTOM_GAP_DP = 8;

    View productInfoView;

    ImageView productIconView;

    ColorTextView titleView;

    TextView feeView;

    TextView descView;

    TextView totalNumView;

    TextView buttonView;

    ImageView overseaLogoView;

    TextView promotionTextView;

    TextView applyRefundView;

    private LinearLayout propertyLayout;
    private TextView propertyTextView;
    private ImageView propertyIconView;

    private LinearLayout supplyLayout;
    private ImageView supplyIconView;
    private TextView supplyTextView;
    private ImageView supplyArrowView;

    private PdtLabelsView labelsView;


    private LinearLayout insuranceLayout;
    /**
     * Cell from the latest bind. Several click listeners read it when tapped, not when bound.
     */
    private OrderProductItemCell productCell;
    private TextView saveMoneyView;

    private ImageView promotionImageView;

    public OrderProductViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_product_item, parent, false);
        productInfoView = view.findViewById(R.id.product_info);
        productIconView = (ImageView) view.findViewById(R.id.img_product_icon);

        titleView = (ColorTextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        totalNumView = (TextView) view.findViewById(R.id.tv_total_num);
        feeView = (TextView) view.findViewById(R.id.tv_order_fee);
        // btn_2 is the order-status button; applyRefund further down is the product-status button.
        buttonView = (TextView) view.findViewById(R.id.btn_2);
        overseaLogoView = (ImageView) view.findViewById(R.id.iv_oversea_logo);
        promotionTextView = (TextView) view.findViewById(R.id.promotion_text);
        propertyLayout = (LinearLayout) view.findViewById(R.id.ll_product_attach_propery);
        // The generic ids tv_text and left_icon here are the property line's text and icon inside
        // ll_product_attach_propery.
        propertyTextView = (TextView) view.findViewById(R.id.tv_text);
        propertyIconView = (ImageView) view.findViewById(R.id.left_icon);
        applyRefundView = (TextView) view.findViewById(R.id.applyRefund);
        supplyLayout = (LinearLayout) view.findViewById(R.id.ll_supply);
        supplyIconView = (ImageView) view.findViewById(R.id.iv_supply);
        supplyTextView = (TextView) view.findViewById(R.id.tv_supply_text);
        supplyArrowView = (ImageView) view.findViewById(R.id.iv_supply_arrow);

        labelsView = (PdtLabelsView) view.findViewById(R.id.lv_labels);

        insuranceLayout = (LinearLayout) view.findViewById(R.id.ll_insurance_tips);

        saveMoneyView = (TextView) view.findViewById(R.id.tv_save_money);

        promotionImageView = (ImageView) view.findViewById(R.id.iv_promotion);

        return view;
    }

    /**
     * Only an OrderProductItemCell triggers binding; any other cell leaves every view as it was.
     * Returns false in every case.
     */
    protected boolean bindProductCell(ItemCell cell) {
        if (cell instanceof OrderProductItemCell) {
            productCell = (OrderProductItemCell) cell;
            bindProductData();
        }
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindProductCell((ItemCell) data);
    }

    private void bindProductData() {
        // The listener reads productCell at tap time, so on a reused row it dispatches the event
        // of whichever cell was bound last.
        productInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.dispatch(context, productCell.getClickEvent());
            }
        });
        ImageLoader.with(context).load(productCell.getLeftAreaImg()).defaultPlaceholder().into(productIconView);
        // The corner logo is shown only when the cell has an icon URL; otherwise GONE removes it
        // from the layout.
        if (!TextUtils.isEmpty(productCell.getLeftAreaIcon())) {
            overseaLogoView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(productCell.getLeftAreaIcon()).defaultPlaceholder().into(overseaLogoView);
        } else {
            overseaLogoView.setVisibility(View.GONE);
        }
        // The title text and its list of title icons are applied together through
        // BdUtils.setTextWithPromotions.
        BdUtils.setTextWithPromotions(titleView, productCell.getRightAreaTitle(), productCell.getTitleIcons());

        descView.setText(productCell.getRightAreaMiddleText());
        totalNumView.setText(productCell.getRightAreaBottomRightText());

        // The price is read here but rendered further down, after the promotion image. The
        // save-money text, by contrast, is set on every bind, even when it is empty.
        String price = productCell.getRightAreaBottomLeftText();
        saveMoneyView.setText(productCell.getSaveMoney());
        // With a car image model, the promotion image is shown and sized at half the model's width
        // and height, converted from dp. A 120 by 40 model becomes dp2px(60) by dp2px(20).
        if (productCell.getCarImgModle() != null) {
            promotionImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(productCell.getCarImgModle().getImg()).defaultPlaceholder().into(promotionImageView);
            promotionImageView.getLayoutParams().width = BdUtils.dp2px(productCell.getCarImgModle().getImgWidth() / 2.0f);
            promotionImageView.getLayoutParams().height = BdUtils.dp2px(productCell.getCarImgModle().getImgHeight() / 2.0f);
        } else {
            promotionImageView.setVisibility(View.GONE);
        }

        // An empty price leaves feeView's text as it was before this bind.
        if (!TextUtils.isEmpty(price)) {
            // A leading '¥' is removed before parsing. "¥12.50" parses to 12.5, which is rounded
            // to 1250 hundredths and passed with the '￥' symbol and 14 to
            // PriceSpanUtils.buildPriceSpan.
            double priceFloat = NumberParser.parseDouble(
                    price.startsWith("¥") ? price.substring(1) : price);
            if (priceFloat > 0) {
                // price display
                CharSequence priceStr = PriceSpanUtils.buildPriceSpan("￥", (int) Math.round(priceFloat * 100), 14);
                feeView.setText(priceStr);
            } else {
                // A parsed value of zero or less shows the raw price string as plain text instead
                // of a span.
                feeView.setText(productCell.getRightAreaBottomLeftText());
            }
        }
        String leftAreaText = productCell.getLeftAreaText();
        if (!TextUtils.isEmpty(leftAreaText)) {
            promotionTextView.setVisibility(View.VISIBLE);
            promotionTextView.setText(leftAreaText);
        } else {
            promotionTextView.setVisibility(View.GONE);
        }

        // 处理产品属性、规格
        if (productCell.getPropertyIconDisplay() == 1) {
            propertyIconView.setVisibility(View.VISIBLE);
        } else {
            propertyIconView.setVisibility(View.GONE);
        }

        // property text
        String propertyText = productCell.getPropertyText();
        if (TextUtils.isEmpty(propertyText)) {
            propertyTextView.setVisibility(View.GONE);
        } else {
            propertyTextView.setVisibility(View.VISIBLE);
            propertyTextView.setText(propertyText);
        }
        // property layout
        if (propertyTextView.getVisibility() == View.GONE && propertyIconView.getVisibility() == View.GONE) {
            propertyLayout.setVisibility(View.GONE);
        } else {
            propertyLayout.setVisibility(View.VISIBLE);
        }

        // 单据状态按钮
        if (productCell.getButton() != null && productCell.getButton().size() > 0) {
            buttonView.setVisibility(View.VISIBLE);
            bindButton(productCell.getButton(), buttonView);
        } else {
            buttonView.setVisibility(View.GONE);
        }

        // 商品状态按钮
        if (productCell.getLeftButton() != null && productCell.getLeftButton().size() > 0) {
            applyRefundView.setVisibility(View.VISIBLE);
            bindButton(productCell.getLeftButton(), applyRefundView);
        } else {
            applyRefundView.setVisibility(View.GONE);
        }

        // Because it is set after bindButton, this listener replaces any listener bindButton put
        // on applyRefundView. A tap therefore opens action.parameters.target through RouterUtils
        // instead of dispatching a ClickEvent. Nothing happens when any level of that JSON path is
        // absent.
        applyRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productCell != null && productCell.getLeftButton() != null) {
                    if (productCell.getLeftButton().getAsJsonObject("action") != null
                            && productCell.getLeftButton().getAsJsonObject("action").getAsJsonObject("parameters") != null
                            && productCell.getLeftButton().getAsJsonObject("action").getAsJsonObject("parameters").get("target") != null) {
                        RouterUtils.tryOpenRoute(context, productCell.getLeftButton().getAsJsonObject("action").getAsJsonObject("parameters").get("target").getAsString());
                    }
                }

            }
        });

        // 真实供应商信息
        if (!TextUtils.isEmpty(productCell.getTrueProductImage())
                && !TextUtils.isEmpty(productCell.getTrueProductTitle())
                && !TextUtils.isEmpty(productCell.getTrueProductArrow())) {
            supplyLayout.setVisibility(View.VISIBLE);

            ViewUtils.loadImageOrHide(supplyIconView, productCell.getTrueProductImage(), context);
            supplyTextView.setText(productCell.getTrueProductTitle());
            ViewUtils.loadImageOrHide(supplyArrowView, productCell.getTrueProductArrow(), context);
        } else {
            supplyLayout.setVisibility(View.INVISIBLE);
        }

        // 供应商点击事件
        supplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productCell.getTrueClickEvent() == null)
                    return;
                EventCenter.dispatch(context, productCell.getTrueClickEvent());
            }
        });

        if (productCell.getPromotionTags() != null && !productCell.getPromotionTags().isEmpty()) {
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setSize(productCell.getPromotionSize());
            // Labels are limited to the screen width minus 114 dp. On a 1080 px screen at density
            // 3, that is 1080 - 342 = 738 px.
            int maxWidth = BdUtils.getScreenWidth(context) - BdUtils.dp2px(LABEL_RIGHT_RESERVE_DP);
            labelsView.setLabelData(productCell.getPromotionTags(), maxWidth);
        } else {
            labelsView.setVisibility(View.GONE);
        }

        final ArrayList<OrderProductItemCell.InsuranceTip> insuranceTips = productCell.getInsuranceTips();
        if (insuranceTips == null || insuranceTips.size() == 0) {
            insuranceLayout.setVisibility(View.GONE);
        } else {
            insuranceLayout.setVisibility(View.VISIBLE);
            // The tip rows are cleared and rebuilt on each bind, so a reused holder does not keep
            // rows from an earlier cell.
            insuranceLayout.removeAllViews();
            for (final OrderProductItemCell.InsuranceTip tip : insuranceTips) {
                // Inflating with a null parent ignores the root's layout attributes from the XML;
                // addView then supplies the container's default params.
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_insurance_tip, null, false);
                TextView tipView = (TextView) itemView.findViewById(R.id.tv_tip);
                TextView statusView = (TextView) itemView.findViewById(R.id.tv_status);
                ImageView arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);

                if (tip.insuranceTip != null) {
                    ViewUtils.setTextOrHide(tipView, tip.insuranceTip.text);
                    ViewUtils.setTextColorOrHide(tipView, tip.insuranceTip.color);


                    // An "open" action with a target in its parameters makes the whole tip row
                    // route to that target.
                    if (tip.insuranceTip.action!=null&&TextUtils.equals("open", tip.insuranceTip.action.type)&&tip.insuranceTip.action.parameters!=null
                            && tip.insuranceTip.action.parameters.containsKey("target")) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterUtils.tryOpenRoute(context, tip.insuranceTip.action.parameters.get("target"));
                            }
                        });
                    }
                    // A non-empty direct target is checked second. When both are present, its
                    // listener replaces the action-based one, since a view holds only one click
                    // listener.
                    if (!TextUtils.isEmpty(tip.insuranceTip.target)) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterUtils.tryOpenRoute(context, tip.insuranceTip.target);
                            }
                        });
                    }
                }

                // The status text gets the same two routing rules, applied to the status view only
                // and not to the whole row.
                if (tip.status != null) {
                    ViewUtils.setTextOrHide(statusView, tip.status.text);
                    ViewUtils.setTextColorOrHide(statusView, tip.status.color);
                    if ( tip.status.action !=null &&TextUtils.equals("open",tip.status.action.type)&&tip.status.action.parameters!=null
                            && tip.status.action.parameters.containsKey("target")) {
                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterUtils.tryOpenRoute(context, tip.status.action.parameters.get("target"));
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(tip.status.target)) {
                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterUtils.tryOpenRoute(context, tip.status.target);
                            }
                        });
                    }
                }

                // The arrow is passed to ViewUtils.loadImageOrHide for every tip, whether or not
                // the tip has tip or status data.
                ViewUtils.loadImageOrHide(arrowView, tip.arrowImage, context);

                insuranceLayout.addView(itemView);
            }
        }

        // This runs last because it reads the visibilities set above.
        updateLayoutMargins();
    }

    /**
     * Adds an 8 dp bottom gap under the labels when the property line or the insurance block is
     * also shown. It also adds one under the property line when the insurance block is shown. Each
     * case replaces the view's params with new WRAP_CONTENT params, which drops any other params
     * from the XML. When a condition is false, the params are left untouched.
     */
    private void updateLayoutMargins() {
        boolean hasLabels = labelsView.getVisibility() == View.VISIBLE;
        boolean hasPropertyLayout = propertyLayout.getVisibility() == View.VISIBLE;
        boolean hasInsurance = insuranceLayout.getVisibility() == View.VISIBLE;

        if (hasLabels && (hasPropertyLayout || hasInsurance)) {
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.setMargins(0, 0, 0, BdUtils.dp2px(LAYOUT_BOTTOM_GAP_DP));
            labelsView.setLayoutParams(labelParams);
        }

        if (hasPropertyLayout && hasInsurance) {
            LinearLayout.LayoutParams moneyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moneyParams.setMargins(0, 0, 0, BdUtils.dp2px(LAYOUT_BOTTOM_GAP_DP));
            propertyLayout.setLayoutParams(moneyParams);
        }

    }

    /**
     * Sets the button's text and, when the JSON holds a non-empty action object, adds a listener
     * that dispatches a ClickEvent built once here. Empty text returns before any change, so the
     * view keeps its earlier text and listener.
     */
    private void bindButton(JsonObject button, TextView view) {
        String text = button.get("text").getAsString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(text);
        JsonObject action = button.getAsJsonObject("action");
        if (action != null && action.size() > 0) {
            final ClickEvent clickEvent = ClickEventFactory.create(action);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, clickEvent);
                }
            });

        }

    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderProductViewHolder hvh = new OrderProductViewHolder(context);
            // The root is tagged with its holder so that code holding only the view can reach the
            // holder through getTag().
            View view = hvh.createView(parent);
            view.setTag(hvh);
            return view;
        }
    }
}
