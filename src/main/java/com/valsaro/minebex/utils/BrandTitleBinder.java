package com.valsaro.minebex.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a product title with its brand (or platform) tag in front: the tag view lies over the
 * start of the title's first line, and the title's first line is indented by the tag's width
 * plus a small gap. Without a brand the tag is hidden and the title starts at the edge.
 */
public class BrandTitleBinder {

    public static final BrandTitleBinder instance = new BrandTitleBinder();

    /** Gap between the tag and the title text, in dp. */
    private static final int GAP_DP = 4;

    public void bindBrandTitle(String brandName, String title, TextView brandNameView, TextView titleView) {
        if (TextUtils.isEmpty(brandName)) {
            brandNameView.setVisibility(View.GONE);
            titleView.setText(title);
            return;
        }
        brandNameView.setVisibility(View.VISIBLE);
        brandNameView.setText(brandName);
        int indent = (int) brandNameView.getPaint().measureText(brandName)
                + brandNameView.getPaddingLeft() + brandNameView.getPaddingRight()
                + DisplayUtils.dp2px(GAP_DP);
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleView.setText(text);
    }
}
