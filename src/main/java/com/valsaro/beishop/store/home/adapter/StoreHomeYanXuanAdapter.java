/*
 * Binds a paged list of product items, each row built from one layout by a holder that keeps a
 * reference to this adapter and is told whether it is the last row. The adapter can also open a
 * share dialog whose platform clicks go to ShareUtils, and it shows a toast on the share callback.
 */
package com.valsaro.beishop.store.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.holder.StoreHomeYanXuanHolder;
import com.valsaro.beishop.store.home.model.StoreHomePdtItem;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeYanXuanAdapter extends PageRecyclerViewAdapter<StoreHomePdtItem> implements LifeCycle.OnShareListener {

    private ShareNewInfo mShareInfo;

    public StoreHomeYanXuanAdapter(Context context, List<StoreHomePdtItem> homePdtList) {
        super(context, homePdtList);
    }

    @Override
    public int getDataItemViewType(int position) {
        // All data rows share one view type, so every row is inflated from the same layout.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_store_home_list_item, parent, false);
        return new StoreHomeYanXuanHolder(view, this);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHomePdtItem homePdt = mData.get(position);
        if (holder instanceof StoreHomeYanXuanHolder) {
            StoreHomeYanXuanHolder yanXuanHolder = (StoreHomeYanXuanHolder) holder;
            // The third argument is true only for the final item, letting the holder treat the
            // last row differently.
            yanXuanHolder.bind(position, homePdt, position == mData.size() - 1);
        }
    }

    public void replaceItems(List<StoreHomePdtItem> items) {
        // A null or empty list is ignored and the current rows stay, so this method cannot be used
        // to empty the list.
        if (items != null && !items.isEmpty()) {
            mData.clear();
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void shareSuccess(boolean bSucc) {
        // The toast text is shown whatever value bSucc carries.
        DToast.showToast(mContext, "分享成功");
    }

    public void clearShareInfo() {
        mShareInfo = null;
        notifyDataSetChanged();
    }

    public interface ShowPhoto {
        void showPhotos(ArrayList<String> imgList, int position);
    }

    public void share(ShareNewInfo shareNewInfo){
        // Requires an Activity context, because the platform click casts mContext to Activity;
        // otherwise no dialog is shown.
        if(shareNewInfo != null && mContext instanceof Activity) {
            ShareDialog2 shareDialog2 = new ShareDialog2(mContext, shareNewInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform sharePlatform) {
                    ShareUtils.shareTo((Activity) mContext, sharePlatform);
                }
            });
            shareDialog2.show();
        }
    }
}
