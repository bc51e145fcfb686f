/*
 * Shows a list of cost lines as key and value rows, with optional expandable detail text and a red
 * value for highlighted entries. refreshCastPanel replaces all rows whenever it gets a non-empty
 * list, and hides the whole view for a null or empty one.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.ExpensesInfo;

import java.util.ArrayList;

public class PayCastDetailView extends LinearLayout {

    public PayCastDetailView(Context context) {
        super(context);
    }

    public PayCastDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 刷新花费区域的信息
     */
    public void refreshCastPanel(ArrayList<ExpensesInfo> mList) {
        // A null or empty list only hides the view; earlier rows are not removed.
        if (mList == null || mList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            removeAllViews();
            for (final ExpensesInfo expensesInfo : mList) {
                // Inflated with no parent, so the row root's own layout params are dropped and
                // addView gives it this LinearLayout's default params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_promotion_item, null);
                TextView keyView = (TextView) view.findViewById(R.id.tv_promotion_key);
                final TextView valueView = (TextView) view.findViewById(R.id.tv_promotion_value);
                keyView.setText(expensesInfo.mKey);
                valueView.setText(expensesInfo.mValue);
                // Only rows with detail text get the expand arrow and a click handler; other rows
                // keep the layout's defaults.
                if (!TextUtils.isEmpty(expensesInfo.mDetail)) {
                    final TextView detailView = (TextView) view.findViewById(R.id.tv_more_desc);
                    detailView.setText(expensesInfo.mDetail);
                    final ImageView moreIcon = (ImageView) view.findViewById(R.id.ib_show_more);
                    moreIcon.setVisibility(View.VISIBLE);
                    // 180 degrees marks the collapsed state; the click handler switches between 0
                    // (detail shown) and 180 (detail hidden), deciding from the detail view's
                    // current visibility.
                    moreIcon.setRotation(180f);
                    RelativeLayout moreButton = (RelativeLayout) view.findViewById(R.id.tax_more_btn);
                    moreButton.setClickable(true);
                    moreButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detailView.getVisibility() == View.GONE) {
                                moreIcon.setRotation(0f);
                                detailView.setVisibility(View.VISIBLE);
                            } else {
                                moreIcon.setRotation(180f);
                                detailView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // Highlighted entries get a red value; other rows keep the layout's color, since
                // each row is freshly inflated.
                if (expensesInfo.mHighlighted) {
                    valueView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                }
                addView(view);
            }
        }
    }
}
