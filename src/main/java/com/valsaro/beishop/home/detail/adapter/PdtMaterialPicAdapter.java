/*
 * Shows material images as fixed 100dp by 100dp tiles, with a leading divider on the first tile
 * and a trailing divider on the last. replaceData swaps the whole list and redraws it, while a
 * null or empty list is ignored.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

import java.util.List;

public class PdtMaterialPicAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * Both sizes are computed once in the constructor from the context's density and reused for
     * every bind.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public PdtMaterialPicAdapter(Context context, List<String> data) {
        super(context, data);
        imageHeight = DisplayUtils.dp2px(context, 100.0f);
        imageWidth = DisplayUtils.dp2px(context, 100.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_material_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position 0 is checked first, so with a single image the first divider shows and the last
        // stays hidden.
        if (position == 0){
            viewHolder.firstDivider.setVisibility(View.VISIBLE);
            viewHolder.lastDivider.setVisibility(View.GONE);
        }else if (position == mData.size() - 1){
            viewHolder.firstDivider.setVisibility(View.GONE);
            viewHolder.lastDivider.setVisibility(View.VISIBLE);
        }else {
            viewHolder.firstDivider.setVisibility(View.GONE);
            viewHolder.lastDivider.setVisibility(View.GONE);
        }
        // New layout params are set on each bind, forcing every container to the fixed tile size
        // whatever the layout file says.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        viewHolder.container.setLayoutParams(lp);
        ImageLoader.with(mContext)
                .load(mData.get(position))
                .centerCrop()
                .fitCenter()
                .into(viewHolder.image);
    }

    public void replaceData(List<String> images){
        // Null or empty input keeps the current images, so this cannot be used to clear the list.
        if (images == null || images.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataItemCount() {
        // Relies on mData being non-null.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView image;
        RelativeLayout container;
        private View firstDivider;
        private View lastDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.rl_iv_container);
            image = (SquareImageView) itemView.findViewById(R.id.iv_ptd_image);
            firstDivider = itemView.findViewById(R.id.divider_first);
            lastDivider = itemView.findViewById(R.id.divider_last);
        }
    }

}
