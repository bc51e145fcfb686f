/*
 * Shows a grid of material pictures, each with a checkbox. A tap flips the selected flag on the
 * MaterialChoosePic itself and redraws every row. It then records a tracking event with the row
 * position and its new state. Because selection is kept in the model objects, getItems lets the
 * caller read the chosen pictures from the same list.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.MaterialChoosePic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMaterialImgAdapter extends RecyclerView.Adapter<ShareMaterialImgAdapter.Holder> {
    private List<MaterialChoosePic> mData;
    private Context mContext;
    /**
     * Comes from the caller and may be null; it is created on the first click if needed and then
     * reused, with "position" and "status" overwritten on every click.
     */
    Map<String, Object> extraParams;


    public ShareMaterialImgAdapter(Context context, List<MaterialChoosePic> data, Map<String, Object> params) {
        this.mData = data;
        this.mContext = context;
        extraParams = params;
    }

    @Override
    public ShareMaterialImgAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_share_choose_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final MaterialChoosePic material = mData.get(position);
        if (material.isSelected) {
            holder.selectView.setImageResource(R.drawable.share_material_check_box_on);
        } else {
            holder.selectView.setImageResource(R.drawable.share_material_check_box_default);
        }
        ImageLoader.with(mContext).centerCrop().load(material.img).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the model's flag keeps the state in mData, so it survives view
                // recycling and is visible through getItems.
                material.isSelected = !material.isSelected;
                // A full rebind redraws each checkbox from the model state and re-captures the
                // positions used by the click listeners.
                ShareMaterialImgAdapter.this.notifyDataSetChanged();
                if (extraParams == null) {
                    extraParams = new HashMap<>();
                }
                extraParams.put("position", position);
                // For example, tapping an unselected picture at position 2 sends position 2 and
                // status "1"; tapping it again sends "0".
                extraParams.put("status", material.isSelected ? "1" : "0");
                BdUtils.trackPageEvent("商详页_素材tab_一键分享_选择图片点击", extraParams);
            }
        });
    }

    /**
     * 获取素材列表(含选中状态)
     */
    public List<MaterialChoosePic> getItems() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private SquareRoundedImageView imageView;
        private ImageView selectView;

        public Holder(View itemView) {
            super(itemView);
            imageView = (SquareRoundedImageView) itemView.findViewById(R.id.iv_pic);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
