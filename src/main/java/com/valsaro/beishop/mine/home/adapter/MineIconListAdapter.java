/*
 * Shows Ads as icons with a title, on top of BaseRecyclerViewAdapter with a single view type. Each
 * bind picks an image path: Glide loads the WebP URL when one is present and
 * ImageLoader.webpEnabled is set, or loads a ".gif" img as an animated GIF, and otherwise
 * ImageLoader loads img as a bitmap. A tap passes the whole Ads entry to RouterUtils.openAdTarget.
 */
package com.valsaro.beishop.mine.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

public class MineIconListAdapter extends BaseRecyclerViewAdapter<Ads> {

    public MineIconListAdapter(Fragment f) {
        // Starts with a null list; getDataItemCount reads mData.size() directly, so data must be
        // set before the list is counted.
        super(f, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_item_icon, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        final Ads ads = mData.get(position);
        // The checks run in order: an entry with a WebP URL and the flag on uses WebP even when
        // img is a GIF. endsWith is case-sensitive, so "a.GIF" takes the bitmap path.
        if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
            // webp
            Glide.with(mContext).load(ads.webpUrl).into(iconViewHolder.iconView);
        } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
            Glide.with(mContext).asGif().load(ads.img).apply(RequestOptions.centerCropTransform()).into(iconViewHolder.iconView);
        } else {
            ImageLoader.with(mContext).load(ads.img).asBitmap().into(iconViewHolder.iconView);
        }
        iconViewHolder.textView.setText(ads.title);
        iconViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole entry is passed, not just its target string.
                RouterUtils.openAdTarget(mContext, ads);
            }
        });
    }


    @Override
    public int getDataItemCount() {
        // Counts only mData entries; any extra rows come from the base class.
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // A single layout serves every entry.
        return 0;
    }

    private static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;

        IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon_img);
            textView = itemView.findViewById(R.id.tv_icon_text);
        }
    }
}
