/*
 * Shows the share platforms as a grid inside one dialog row. Each bind builds a new
 * PlatformAdapter over the model's platform list and passes it the dialog, click listener, shelf
 * provider and self-sell provider. The column count follows the number of platforms, up to four.
 * setSelfSellProvider only reaches adapters built after it is called.
 */
package com.valsaro.beishop.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform;

/**
 *
 * 分享Item布局
 */

public class SharePlatformProvider extends MultiViewHolderProvider<SharePlatformProvider.PostViewHolder, ShareTemplatePlatform> {

    /**
     * Upper bound on grid columns, also used when the list is empty.
     */
    private static final int MAX_COLUMNS = 4;
    private ShareClickListener clickListener;
    private Dialog dialog;
    private ShareFanliPddShelfProvider shelfProvider;
    /**
     * Null until setSelfSellProvider is called, and then given to each adapter built afterwards.
     */
    private ShareFanliPddSelfSellProvider selfSellProvider;

    public SharePlatformProvider(Dialog dialog, ShareClickListener clickListener, ShareFanliPddShelfProvider provider) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.shelfProvider = provider;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_platform_layout, viewGroup, false));
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView platformList;

        public PostViewHolder(View itemView) {
            super(itemView);
            platformList = itemView.findViewById(R.id.rv_list);
        }

        public void bind(Context context, ShareTemplatePlatform model, int position) {
            int size = model.sharePlatforms.size();
            // For example, 2 platforms give 2 columns, 3 give 3, while 0 or 6 give 4.
            int spanCount = (size <= 0 || size >= MAX_COLUMNS) ? MAX_COLUMNS : size;
            platformList.setLayoutManager(new GridLayoutManager(context, spanCount));
            // A fresh adapter and layout manager are made on every bind, so a rebind shows the new
            // model's list.
            PlatformAdapter adapter = new PlatformAdapter(context, model.sharePlatforms, dialog, clickListener, shelfProvider);
            adapter.setSelfSellProvider(selfSellProvider);
            platformList.setAdapter(adapter);
        }
    }

    @Override
    public void bindViewHolder(PostViewHolder holder, ShareTemplatePlatform o, int i) {
        holder.bind(context, o, i);
    }

    public void setSelfSellProvider(ShareFanliPddSelfSellProvider provider) {
        this.selfSellProvider = provider;
    }
}
