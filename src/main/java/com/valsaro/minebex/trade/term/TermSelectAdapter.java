/*
 * Adapter for the installment options list. Each PayTerm row shows an HTML title and fee, a
 * checkbox checked only at the selected position, and a dimmed style when the option is disabled.
 * The activity sets the selected position after a tap and after each reload, using
 * findPositionByTerm to map the server's chosen term to a row.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.HtmlCompat;

import java.util.List;

public class TermSelectAdapter extends BaseRecyclerViewAdapter<PayTerm> {
    /**
     * Starts at 0, so the first row shows as checked until a position is set.
     */
    private int selectedPosition;

    /**
     * Redraws the whole list so the previously checked row is cleared as well.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Linear search returning the first row whose termNum matches. It returns 0 when nothing
     * matches or the list is empty: with terms 3, 6, 12, asking for 9 yields row 0.
     */
    public int findPositionByTerm(int term) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).termNum == term) {
                return i;
            }
        }
        return 0;

    }


    public TermSelectAdapter(Context context, List<PayTerm> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FenqiViewHolder(mLayoutInflater.inflate(R.layout.beidai_layout_fenqi_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PayTerm payTerm = mData.get(position);
        FenqiViewHolder fenqiViewHolder = (FenqiViewHolder) holder;
        // Every row is set checked or unchecked explicitly, since recycled holders keep their
        // previous state.
        if (position == selectedPosition) {
            fenqiViewHolder.checkBox.setChecked(true);
        } else {
            fenqiViewHolder.checkBox.setChecked(false);
        }
        // A missing fee or title clears the text, for the same recycling reason.
        if (!TextUtils.isEmpty(payTerm.termFee)) {
            fenqiViewHolder.moneyText.setText(HtmlCompat.fromHtml(payTerm.termFee));
        } else {
            fenqiViewHolder.moneyText.setText("");
        }
        if (!TextUtils.isEmpty(payTerm.termTitle)) {
            fenqiViewHolder.countText.setText(HtmlCompat.fromHtml(payTerm.termTitle));
        } else {
            fenqiViewHolder.countText.setText("");
        }
        // Disabled rows get lighter text, a translucent background and a disabled checkbox; the
        // activity also ignores taps on them.
        if (payTerm.enable) {
            fenqiViewHolder.moneyText.setTextColor(Color.parseColor("#8f8f8f"));
            fenqiViewHolder.countText.setTextColor(Color.parseColor("#3d3d3d"));
            fenqiViewHolder.itemView.setBackgroundColor(Color.WHITE);
            fenqiViewHolder.checkBox.setEnabled(true);
        } else {
            fenqiViewHolder.moneyText.setTextColor(Color.parseColor("#c4c4c4"));
            fenqiViewHolder.countText.setTextColor(Color.parseColor("#999999"));
            fenqiViewHolder.itemView.setBackgroundColor(Color.parseColor("#80FFFFFF"));
            fenqiViewHolder.checkBox.setEnabled(false);
        }
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    class FenqiViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView countText;
        private TextView moneyText;

        public FenqiViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_fenqi);
            countText = (TextView) itemView.findViewById(R.id.tv_fenqi_count);
            moneyText = (TextView) itemView.findViewById(R.id.tv_fenqi_money);
        }
    }
}
