/*
 * Binds one row per entry in the paged list, showing an avatar, a "微信名：" nickname line, an
 * optional tag and a description. The data list starts empty and is filled through the paging base
 * adapter. There is one data view type, and every row is cast to VipInfoModel when bound.
 */
package com.valsaro.beishop.store.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.VipInfoModel;

import java.util.ArrayList;

/**
 * 我的粉丝列表的适配器
 */
public class MyVipListAdapter extends PageRecyclerViewAdapter<Object> {

    public MyVipListAdapter(Context context) {
        // The list starts empty and not null, which getDataItemCount relies on because it calls
        // mData.size() directly.
        super(context, new ArrayList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_store_vip_list_item, parent, false);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipViewHolder viewHolder = (VipViewHolder) holder;
        // Every data row is cast to VipInfoModel, so only entries of that type can be in the data.
        final VipInfoModel model = (VipInfoModel) getItem(position);
        ImageLoader.with(mContext).load(model.mAvatar).centerCrop().avatarPlaceholder().into(viewHolder.avatar);
        viewHolder.nick.setText("微信名：" + model.mNick);
        // Both branches set visibility, so a recycled row that showed a tag hides it again when
        // the new entry has none.
        if (TextUtils.isEmpty(model.mTag)) {
            viewHolder.tag.setVisibility(View.GONE);
        } else {
            viewHolder.tag.setVisibility(View.VISIBLE);
            viewHolder.tag.setText(model.mTag);
        }
        viewHolder.desc.setText(model.mDesc);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Returns 0 for every position, so all data rows use the same layout.
        return 0;
    }

    @Override
    public String getItemTag(int position) {
        return super.getItemTag(position);
    }

    static class VipViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nick;
        TextView tag;
        TextView desc;

        public VipViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nick = itemView.findViewById(R.id.tv_name);
            tag = itemView.findViewById(R.id.tv_tag);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
