/*
 * Shows a fixed-size dialog that lists rules, each row with a title and a description, in a
 * vertical RecyclerView, and has a close icon. The constructor builds all views at once, so
 * setTitle and setRules can be chained right after it. The dialog owns the rules list it hands to
 * the adapter, and setRules refills that list in place and then tells the adapter to redraw.
 */
package com.valsaro.beishop.mine.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.model.CouponShareRuleInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponShareRuleDialog extends Dialog {
    /**
     * The same list instance is passed to the adapter at construction and is only changed in
     * place, never reassigned.
     */
    private final ArrayList<CouponShareRuleInfo> rules = new ArrayList<>();
    private View contentView;
    private TextView titleView;
    private Context context;
    private RecyclerView rulesList;
    private RuleListAdapter adapter;

    public CouponShareRuleDialog(@NonNull Context context) {
        this(context, R.style.HBCustomContentDialogTheme);
    }
    public CouponShareRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Building the views in the constructor ensures titleView and adapter exist before
        // setTitle or setRules can be called.
        this.initView();
    }
    private CouponShareRuleDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_rule_list_alert_dialog, null);
        titleView = contentView.findViewById(R.id.tv_title);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rulesList = contentView.findViewById(R.id.rv_rule_list);
        rulesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new RuleListAdapter(context, rules);
        rulesList.setAdapter(adapter);

        // The content gets a fixed size of 320 by 309 dp, converted to pixels, and does not size
        // itself to the number of rules.
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(DisplayUtils.dp2px(320.0F), DisplayUtils.dp2px(309.0F));
        super.setContentView(contentView, layoutparams);
        return this;
    }


    /**
     * This overloads Dialog's setTitle(CharSequence); a String argument picks this one, which
     * writes into the layout's own title view instead of the window title.
     */
    public CouponShareRuleDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }
    /**
     * The old rules are cleared first, so a second call shows only the new list; a null list
     * throws from addAll.
     */
    public CouponShareRuleDialog setRules(List<CouponShareRuleInfo> list) {
        rules.clear();
        rules.addAll(list);
        adapter.notifyDataSetChanged();
        return this;
    }

    private class RuleListAdapter extends BaseRecyclerViewAdapter<CouponShareRuleInfo> {

        public RuleListAdapter(Context context, List<CouponShareRuleInfo> rules) {
            super(context, rules);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the row take the RecyclerView's
            // layout params while the RecyclerView adds it itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_rule_list_item, parent, false);
            return new RuleViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            CouponShareRuleInfo rule = mData.get(position);
            RuleViewHolder ruleHolder = (RuleViewHolder) holder;
            ruleHolder.titleView.setText(rule.title);
            ruleHolder.descView.setText(rule.desc);
        }

        @Override
        public int getDataItemCount() {
            // The count is only the size of mData, with no extra rows added here.
            return mData.size();
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every row uses the same single view type.
            return 1;
        }
    }
    private class RuleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;

        public RuleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            descView = view.findViewById(R.id.tv_desc);
        }
    }
}
