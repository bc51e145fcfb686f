/*
 * Builds a horizontal row of product tags from label models. setLabelData clears the row and walks
 * the labels, skipping entries without content or not of type "text". For each remaining label it
 * inflates a TextView, styles its color, padding and background from the model's strings and
 * appends it. After each append the row is measured; once it is wider than maxWidth, the newest
 * label is removed and the loop stops. setSize changes the text size and margin used by later
 * calls.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 商品标签
 */
public class PdtLabelsView extends LinearLayout {

    /**
     * Defaults are in dp: 4 margin, 14 height and 10 text size.
     */
    private static final int DEFAULT_MARGIN = 4;
    private static final int DEFAULT_HEIGHT = 14;
    private static final int DEFAULT_TEXT_SIZE = 10;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int itemMargin = DEFAULT_MARGIN;
    /**
     * Converted to pixels once at construction; setSize does not change it.
     */
    private int itemHeight = DisplayUtils.dp2px(DEFAULT_HEIGHT);


    public PdtLabelsView(Context context) {
        this(context, null);
    }

    public PdtLabelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtLabelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setLabelData(ArrayList<PdtLabelsModel> labels) {
        // Integer.MAX_VALUE means the width check never removes a label.
        setLabelData(labels, Integer.MAX_VALUE);
    }

    public void setLabelData(ArrayList<PdtLabelsModel> labels, int maxWidth) {
        // A null or empty list returns before removeAllViews, so labels already shown stay in
        // place.
        if (labels == null || labels.size() == 0) {
            return;
        }
        removeAllViews();

        for (int i = 0; i < labels.size(); i++) {
            PdtLabelsModel labelModel = labels.get(i);
            if (TextUtils.isEmpty(labelModel.mContent) || !"text".equals(labelModel.type)) {
                continue;
            }
            // Only the tv_label view is added to this row; its layout params are replaced below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pdt_label_view, null);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(labelModel.mContent);
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (!TextUtils.isEmpty(labelModel.mTextColor)) {
                // Colors are accepted with or without a leading '#', so "FF0000" becomes "#FF0000"
                // before parsing.
                tvLabel.setTextColor(Color.parseColor(labelModel.mTextColor.startsWith("#") ? labelModel.mTextColor : "#" + labelModel.mTextColor));
            }
            // Padding is set only when both values pass isNumber. A zero falls back to 1 dp
            // vertical or 4 dp horizontal. For example, padHorizon "0" with padVertical "2" gives
            // 4 dp at the sides and 2 dp at top and bottom.
            if (labelModel.padding != null && isNumber(labelModel.padding.padHorizon) && isNumber(labelModel.padding.padVertical)) {
                float padVertical = Float.parseFloat(labelModel.padding.padVertical) == 0 ? 1 : Float.parseFloat(labelModel.padding.padVertical);
                float padHorizon = Float.parseFloat(labelModel.padding.padHorizon) == 0 ? 4 : Float.parseFloat(labelModel.padding.padHorizon);
                tvLabel.setPadding(DisplayUtils.dp2px(padHorizon), DisplayUtils.dp2px(padVertical), DisplayUtils.dp2px(padHorizon), DisplayUtils.dp2px(padVertical));
            }
            // With a border, the label gets a shape whose corner radius is roundCorner or 2 dp,
            // with a stroke from getBorderWidth and a fill of bgColor; borderColor and bgColor are
            // then used directly. Without a border, bg_pdt_label is used.
            if (labelModel.border != null) {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(DisplayUtils.dp2px(isNumber(labelModel.roundCorner) ? Float.parseFloat(labelModel.roundCorner) : 2));
                gd.setStroke(DisplayUtils.dp2px(getBorderWidth(labelModel.border.borderWidth)), Color.parseColor(labelModel.border.borderColor.startsWith("#") ? labelModel.border.borderColor : "#" + labelModel.border.borderColor));
                gd.setColor(Color.parseColor(labelModel.bgColor.startsWith("#") ? labelModel.bgColor : "#" + labelModel.bgColor));
                tvLabel.setBackground(gd);
            } else {
                tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_pdt_label));
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
            // Compares against the input list's last index rather than the last label actually
            // added, so the margin depends on the label's position in the input list.
            if (i != labels.size() - 1) {
                params.rightMargin = DisplayUtils.dp2px(itemMargin);
            }

            tvLabel.setLayoutParams(params);
            addView(tvLabel);
            // measure(0, 0) measures with no size limits, giving the natural width of all labels
            // so far. For example, with maxWidth 200 px and running widths of 90, 170 and 230 px,
            // the third label is removed and two remain.
            measure(0, 0);
            if (getMeasuredWidth() > maxWidth) {
                removeViewAt(getChildCount() - 1);
                return;
            }
        }
    }

    /**
     * Accepts an optional sign, digits and at most one dot; an empty or null string returns false.
     */
    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[+-]?\\d*\\.?\\d*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Falls back to 1 when the string cannot be parsed as a float.
     */
    public float getBorderWidth(String str) {
        float result = 1;
        try {
            result = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * A null model is ignored. New values affect only labels built by later setLabelData calls;
     * item height stays unchanged.
     */
    public void setSize(LabelsModel.SizeModel model) {
        if (model == null) {
            return;
        }

        textSize = model.size;
        itemMargin = model.margin;
    }
}
