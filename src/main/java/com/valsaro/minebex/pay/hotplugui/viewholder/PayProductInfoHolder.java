/*
 * Renders the main product row of the payment page: image, title with promotion icons, SKU text,
 * price, count, promotion text, optional label chips and an optional refund and presale block.
 * bindCell fills these from a PayProductInfoCell. bindLabels and parseLabels turn the cell's JSON
 * promotion tags into label data for PdtLabelsView. The refund block appears only when the cell
 * has a refund hint; its text row and presale line are then shown or hidden by whether each string
 * is empty.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.NumberParser;
import com.valsaro.minebex.utils.PriceSpanUtils;
import com.valsaro.minebex.utils.ViewHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;

import library.colortextview.view.ColorTextView;

public class PayProductInfoHolder extends BdBaseHolder {

    /**
     * Text size in sp passed to PriceSpanUtils when it builds the price span.
     */
    private static final int TEXT_SIZE_SP = 14;
    private static final int DEFAULT_MAX = 100;
    private View container;
    private SelectableRoundedImageView productIcon;
    private ColorTextView titleView;
    private TextView promotionText;
    private TextView descText;
    private TextView orderFeeText;
    private TextView totalNumText;
    private PayProductInfoCell cell;
    private PdtLabelsView labelsView;
    private View textContainer;
    private View refundContainer;
    private TextView refundText;
    private TextView presellHint;
    private ImageView leftIcon;

    public PayProductInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_info_cell, parent, false);
        container = view.findViewById(R.id.ll_cell_container);
        productIcon = (SelectableRoundedImageView) view.findViewById(R.id.img_product_icon);
        titleView = (ColorTextView) view.findViewById(R.id.tv_title);
        promotionText = (TextView) view.findViewById(R.id.promotion_text);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        orderFeeText = (TextView) view.findViewById(R.id.tv_order_fee);
        totalNumText = (TextView) view.findViewById(R.id.tv_total_num);
        textContainer = view.findViewById(R.id.ll_text_container);
        labelsView = (PdtLabelsView) view.findViewById(R.id.lv_labels);
        refundContainer = view.findViewById(R.id.rl_refund_container);
        refundText = (TextView) view.findViewById(R.id.tv_not_supportbalance);
        leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        presellHint = (TextView) view.findViewById(R.id.tv_presell_hint);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof PayProductInfoCell)) {
            return false;
        }
        this.cell = (PayProductInfoCell) cell;
        // The product image is loaded with loadImageWithTransform, while the refund icon further
        // down uses plain loadImage.
        ViewHelper.loadImageWithTransform(context, productIcon, this.cell.getLeftIcon());
        BdUtils.setTextWithPromotions(titleView, this.cell.getTitleText(), this.cell.getTitleIcons());
        ViewHelper.setPlainText(descText, this.cell.getSKU());
        // An empty price leaves orderFeeText showing whatever it held before.
        String price = this.cell.getPrice();
        if (!TextUtils.isEmpty(price)) {
            // strip a leading currency sign before parsing
            if (price.startsWith("¥")) {
                price = price.substring(1);
            }
            // For example, "¥19.99" becomes "19.99" and parses to 19.99. In double arithmetic
            // 19.99 * 100 is slightly under 1999, and Math.round brings it to 1999, the amount in
            // hundredths that the span builder receives.
            double dPrice = NumberParser.parseDouble(price);
            if (dPrice > 0) {
                CharSequence priceSpan = PriceSpanUtils.buildPriceSpan("￥", (int) Math.round(dPrice * 100), TEXT_SIZE_SP);
                orderFeeText.setText(priceSpan);
            } else {
                // A price that does not come out above zero is shown as the cell's raw text,
                // including any prefix.
                orderFeeText.setText(this.cell.getPrice());
            }
        }
        ViewHelper.setPlainText(totalNumText, this.cell.getNum());
        ViewUtils.setTextOrHide(promotionText, this.cell.getPromotion());
        bindLabels();
        // A hint object whose two strings are both empty still shows the container, with the text
        // row and the presale line hidden.
        if (this.cell.getRefundHint() != null) {
            refundContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.cell.getRefundText())) {
                textContainer.setVisibility(View.VISIBLE);
                ViewHelper.setPlainText(refundText, this.cell.getRefundText());
                ViewHelper.loadImage(context, leftIcon, this.cell.getRefundLeftIcon());
            } else {
                textContainer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.cell.getRefundPresellText())) {
                presellHint.setVisibility(View.VISIBLE);
                ViewHelper.setPlainText(presellHint, this.cell.getRefundPresellText());
            } else {
                presellHint.setVisibility(View.GONE);
            }
        } else {
            refundContainer.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    /**
     * Hides the labels view when the tag string is empty, when parsing fails or yields null, or
     * when the parsed list is null or empty. Otherwise it shows the view with the parsed labels.
     */
    private void bindLabels() {
        String tags = cell.mOcPromotionTags;
        if (!TextUtils.isEmpty(tags)) {
            LabelsModel labels = parseLabels();
            if (labels == null || labels.getLabels() == null || labels.getLabels().isEmpty()) {
                labelsView.setVisibility(View.GONE);
                return;
            }
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setLabelData(labels.getLabels());
        } else {
            labelsView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses mOcPromotionTags into a LabelsModel with a new Gson instance on each call. Any
     * exception, such as one from malformed JSON, is swallowed and null is returned.
     */
    private LabelsModel parseLabels() {
        LabelsModel labels = null;
        try {
            labels = new Gson().fromJson(cell.mOcPromotionTags, LabelsModel.class);
        } catch (Exception e) {
        }
        return labels;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayProductInfoHolder holder = new PayProductInfoHolder(context);
            View view = holder.createView(parent);
            // Tagging the view with its holder lets code that has only the view get the holder
            // back through getTag.
            view.setTag(holder);
            return view;
        }
    }
}
