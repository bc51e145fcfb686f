/*
 * Builds the marketing row of the promotion list and keeps its countdown label current. createView
 * renders the message and promotion icon, sets the arrow and an optional rule link, and stores the
 * countdown TextView. updateCountdown does nothing until createView has run.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;

import java.util.ArrayList;
import java.util.List;

import library.colortextview.view.ColorTextView;

public class MarketingWrapper extends PromotionDataWrapper {

    /**
     * Set only by createView, so updateCountdown skips its work while this is still null.
     */
    private TextView countdownView;

    public MarketingWrapper(PromotionsModel model) {
        dataType = Data_Type.MARKETING;
        promotion = model;
    }

    @Override
    protected View createView(LinearLayout parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdt_item_marking, parent, false);
        ColorTextView marketingRule = (ColorTextView) view.findViewById(R.id.iv_shell_back);
        ImageView rightPromotionIcon = (ImageView) view.findViewById(R.id.iv_back_instruction);
        countdownView = (TextView) view.findViewById(R.id.tv_promotion_time_down);
        // ColorTextView takes its icons as a JSON array, so the single promotion icon goes into a
        // one-item list before Gson serializes it.
        List<PromotionIconsModel> promotionIcons = new ArrayList<>();
        promotionIcons.add(promotion.promotionIcon);

        marketingRule.setColorText(new BitmapQueryFactoryImpl(activity), new Gson().toJson(promotionIcons), promotion.message);
        updateCountdown();

        if (promotion.showPromotionArrow) {
            rightPromotionIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used by the
            // activity row.
            rightPromotionIcon.setVisibility(View.INVISIBLE);
        }

        // The row gets a click handler only when a rule URL exists; the click wraps the URL in an
        // Ads target for RouterUtils.
        if(!TextUtils.isEmpty(promotion.ruleUrl)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = promotion.ruleUrl;
                    RouterUtils.openAdTarget(activity, ad);
                }
            });
        }

        return view;
    }

    /**
     * Can be called again to refresh the label. The text comes from DateUtils2 deltas when both
     * timestamps are positive, and from promotionTip otherwise.
     */
    public void updateCountdown() {
        if (countdownView == null)
            return;

        String noticeTxt;
        if (promotion.promotionBegin > 0 && promotion.promotionEnd > 0) {
            long d = DateUtils2.getDelta(promotion.promotionEnd);
            // A positive delta to the end time shows the grey ended text and returns before
            // promotionTipColor is applied. A delta of exactly zero falls through to the final
            // else branch.
            if (d > 0) {
                countdownView.setTextColor(0xFF8F8F8F);
                countdownView.setText("已结束");
                return;
            } else if (d < 0 && DateUtils2.getDelta(promotion.promotionBegin) > 0) {
                // formatCountdown gets -d, a positive value here; for example, d = -90000 passes
                // 90000.
                noticeTxt = "剩余 " + DateUtils2.formatCountdown(-d);
            } else {
                noticeTxt = "即将开抢";
            }
        } else {
            noticeTxt = promotion.promotionTip;
        }
        // An empty notice leaves the label's existing text and color unchanged.
        if (!TextUtils.isEmpty(noticeTxt)) {
            if (!TextUtils.isEmpty(promotion.promotionTipColor))
                countdownView.setTextColor(Color.parseColor(promotion.promotionTipColor));
            countdownView.setText(noticeTxt);
        }
    }
}
