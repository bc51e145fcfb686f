/*
 * Shows the withdrawal success page: a top bar with a bold 提现成功 title and an accent-coloured 完成
 * (done) action that finishes the host activity. It has no other state or requests.
 */
package com.valsaro.beishop.store.cash;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.store.R;

@PageTag("提现成功")
public class CashApplySucFragment extends BdBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_apply_suc, container, false);

        HBTopbar topBar = (HBTopbar) view.findViewById(R.id.top_bar);
        // The bar takes no words from a layout: the page's title and its 完成 are given here.
        topBar.setTitle("提现成功").setRightSubTitle("完成", null);
        // Both views are looked up by their position in the bar. The done label is styled and
        // given its click handler only when the title view is found.
        TextView title = (TextView) topBar.getTopbarView(Layout.MIDDLE, 1);
        TextView complete = (TextView) topBar.getTopbarView(Layout.RIGHT, 1);
        if (title != null) {
            title.setTextSize(16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            complete.setTextSize(14);
            complete.setTextColor(getResources().getColor(R.color.colorAccent));
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing the activity closes the host activity, and this page with it.
                    getActivity().finish();
                }
            });
        }
        return view;
    }

}
