/*
 * Builds the copy-text share row, with up to two styled header lines above a horizontal list of
 * copy choices. The provider's click listener must be set before holders are created, because each
 * holder's constructor passes the listener's value at that moment to its TextCopyAdapter. bind
 * turns the item's copyContents into TextCopyModel entries, marks the first as selected and hands
 * them to that adapter, while the number of header entries decides which of the tip and
 * description views appear.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.TextCopyAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTextCopyData;
import com.valsaro.beishop.bdbase.sharenew.model.TextCopyModel;

import java.util.ArrayList;

public class ShareTextCopyProvider extends MultiViewHolderProvider<ShareTextCopyProvider.CopyTextViewHolder, ShareTextCopyData> {
    /**
     * Read only when a holder is constructed; assigning a new listener later does not reach
     * adapters that were already built.
     */
    public ShareTextCopyItemClickListener mItemClickListener;

    public void setItemClickListener(ShareTextCopyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CopyTextViewHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_copy, parent, false));
    }

    @Override
    public void bindViewHolder(CopyTextViewHolder holder, ShareTextCopyData item, int position) {
        holder.bind(context, item, position);
    }

    public class CopyTextViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTip;
        private final TextView mTvTipDesc;
        private final RecyclerView mCopyRecycler;
        private final TextCopyAdapter mCopyAdapter;

        public CopyTextViewHolder(View itemView) {
            super(itemView);
            mTvTip = itemView.findViewById(R.id.tv_tip);
            mTvTipDesc = itemView.findViewById(R.id.tv_tip_desc);
            mCopyRecycler = itemView.findViewById(R.id.copy_recycler);

            // Lays the copy choices out in a single horizontal row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCopyRecycler.setLayoutManager(linearLayoutManager);

            // Each holder owns its own adapter, which is reused across binds and refilled by bind.
            mCopyAdapter = new TextCopyAdapter(context, mItemClickListener);
            mCopyRecycler.setAdapter(mCopyAdapter);
        }

        public void bind(Context context, ShareTextCopyData data, int position) {
            // A null item returns early and leaves the row showing whatever it last displayed.
            if (data == null) {
                return;
            }
            // With exactly one header entry, it fills the tip view and the description view is
            // hidden.
            if (data.mTitleDatas != null && data.mTitleDatas.size() == 1) {
                ShareTextCopyData.CopyTextItem textItem = data.mTitleDatas.get(0);

                if (textItem != null) {
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText(textItem.text);
                    // A fontSize of zero or below keeps the layout's text size.
                    if (textItem.fontSize > 0) {
                        mTvTip.setTextSize(textItem.fontSize);
                    }
                    if (!TextUtils.isEmpty(textItem.color)) {
                        // Colors may come with or without a leading hash, and one is added when it
                        // is missing, so "FF0000" becomes "#FF0000". Color.parseColor throws
                        // IllegalArgumentException on a string it cannot parse.
                        mTvTip.setTextColor(Color.parseColor(textItem.color.startsWith("#") ? textItem.color : "#" + textItem.color));
                    }
                } else {
                    mTvTip.setVisibility(View.GONE);
                }

                mTvTipDesc.setVisibility(View.GONE);
            } else if (data.mTitleDatas != null && data.mTitleDatas.size() >= 2) {
                ShareTextCopyData.CopyTextItem titleItem = data.mTitleDatas.get(0);
                ShareTextCopyData.CopyTextItem descItem = data.mTitleDatas.get(1);

                if (titleItem != null) {
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText(titleItem.text);
                    if (titleItem.fontSize > 0) {
                        mTvTip.setTextSize(titleItem.fontSize);
                    }
                    if (!TextUtils.isEmpty(titleItem.color)) {
                        mTvTip.setTextColor(Color.parseColor(titleItem.color.startsWith("#") ? titleItem.color : "#" + titleItem.color));
                    }
                } else {
                    mTvTip.setVisibility(View.GONE);
                }


                if (descItem != null) {
                    mTvTipDesc.setVisibility(View.VISIBLE);
                    mTvTipDesc.setText(descItem.text);
                    if (descItem.fontSize > 0) {
                        mTvTipDesc.setTextSize(descItem.fontSize);
                    }
                    if (!TextUtils.isEmpty(descItem.color)) {
                        mTvTipDesc.setTextColor(Color.parseColor(descItem.color.startsWith("#") ? descItem.color : "#" + descItem.color));
                    }
                } else {
                    mTvTipDesc.setVisibility(View.GONE);
                }
            } else {
                // A null or empty header list hides both header views.
                mTvTip.setVisibility(View.GONE);
                mTvTipDesc.setVisibility(View.GONE);
            }

            // Example: three strings produce three models with only index 0 selected, so the first
            // choice starts highlighted on every bind.
            if (data.copyContents != null && data.copyContents.size() > 0) {
                ArrayList<TextCopyModel> items = new ArrayList<>();
                for (int i = 0; i < data.copyContents.size(); i++) {
                    TextCopyModel model = new TextCopyModel();
                    model.copyContent = data.copyContents.get(i);
                    if (i == 0) {
                        model.isSelect = true;
                    } else {
                        model.isSelect = false;
                    }
                    items.add(model);
                }

                mCopyAdapter.setItems(items);
                mCopyRecycler.setVisibility(View.VISIBLE);
            } else {
                // With no copy strings the list is hidden, but the adapter keeps the items it was
                // last given.
                mCopyRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback handed to each holder's TextCopyAdapter, which decides when it is called and with
     * which position.
     */
    public interface ShareTextCopyItemClickListener {
        public void onItemClick(int itempos);
    }
}
