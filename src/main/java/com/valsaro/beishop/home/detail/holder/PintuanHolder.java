/*
 * Shows a product's group-buy text in one row. When the row is clicked, it logs an analytics event
 * and opens a dialog with the group-buy rules. The view is inflated first, and bind then fills it
 * from the product detail.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.view.PintuanRulesDialog;

import java.util.HashMap;
import java.util.Map;

public class PintuanHolder extends Holder<PdtDetail> {
    private TextView fightView;
    private TextView tagView;
    private View rootView;
    private Context context;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.pdtdetail_fight_group_holder_layout, parent, false);
        tagView = rootView.findViewById(R.id.tv_tag);
        fightView = rootView.findViewById(R.id.tv_fight);
        return rootView;
    }

    @Override
    public void bind(final PdtDetail detail) {
        // Without group-buy info, the row keeps whatever text and click listener it had from an
        // earlier bind.
        if (detail.mPintuanInfo == null) {
            return;
        }
        fightView.setText(detail.mPintuanInfo.pintuanText);
        // The listener captures this detail and re-checks the info and rules at click time, so a
        // click does nothing when the rules are absent.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail.mPintuanInfo != null && detail.mPintuanInfo.ruleInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bd/product/detail");
                    map.put("tab", "详情");
                    map.put("iid", detail.iid);
                    // The shop id comes from BdLoginState and is sent in the event along with the
                    // item id, route and tab.
                    int shopId = BdLoginState.getRelationShopId();
                    map.put("shop_id", shopId);
                    AnalyseTracker.getInstance().trackEvent("APP商详页_拼团规则点击", map);
                    // Requires the current activity to be a BaseActivity, whose fragment manager
                    // hosts the dialog; any other activity type makes the cast fail.
                    PintuanRulesDialog.Companion.newInstance().show(((BaseActivity) AppGlobals.getCurrentActivity()).getSupportFragmentManager(),
                            detail.mPintuanInfo.ruleInfo);
                }
            }
        });
    }
}
