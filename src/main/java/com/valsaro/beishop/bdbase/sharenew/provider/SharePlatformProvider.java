/*
 * Shows the share-target grid in the share overlay. It uses up to four columns, based on how many
 * platforms the model lists, and builds a PlatformAdapter on each bind. The provider holds the
 * dialog, click listener, shelf provider and an optional self-sell provider, and passes all of
 * them to that adapter. Because the self-sell provider is read at bind time, setSelfSellProvider
 * only takes effect for binds that happen after it is called.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.PlatformAdapter;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform;

public class SharePlatformProvider extends MultiViewHolderProvider<SharePlatformProvider.PostViewHolder, ShareTemplatePlatform> {

    /**
     * These are only passed on to each new PlatformAdapter. The provider itself never calls them.
     */
    private ShareClickListener clickListener;
    private Dialog dialog;
    private ShareShelfProvider shelfProvider;
    /**
     * Stays null until setSelfSellProvider is called, and a null value is passed to the adapter as
     * it is.
     */
    private ShareSelfSellProvider selfSellProvider;

    public SharePlatformProvider(Dialog dialog, ShareClickListener clickListener, ShareShelfProvider shelfProvider) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.shelfProvider = shelfProvider;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_platform_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(PostViewHolder postViewHolder, ShareTemplatePlatform t, int i) {
        postViewHolder.bindData(context, t, i);
    }


    public class PostViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView platformList;

        public PostViewHolder(View itemView) {
            super(itemView);
            platformList = itemView.findViewById(R.id.rv_list);
        }

        /**
         * platfrom.sharePlatforms must not be null, because its size is read without any check.
         */
        public void bindData(Context context, ShareTemplatePlatform platfrom, int position) {
            // 根据数量动态决定列数，最多 4 列
            int size = platfrom.sharePlatforms.size();
            // Examples: 3 platforms give 3 columns in one row, 6 give 4 columns over two rows, and
            // 0 fall back to 4 columns.
            int col = 4;
            if (size > 0 && size < 4) {
                col = size;
            }
            GridLayoutManager glm = new GridLayoutManager(context, col);
            platformList.setLayoutManager(glm);
            // A new adapter is built on every bind, so it always reflects the current model and
            // providers.
            PlatformAdapter adapter = new PlatformAdapter(context, platfrom.sharePlatforms, dialog, clickListener, shelfProvider);
            adapter.setSellProvider(selfSellProvider);
            platformList.setAdapter(adapter);
        }
    }

    /**
     * Call this before the grid is bound, because bindData reads this field each time it builds an
     * adapter.
     */
    public void setSelfSellProvider(ShareSelfSellProvider selfSellProvider) {
        this.selfSellProvider = selfSellProvider;
    }
}
