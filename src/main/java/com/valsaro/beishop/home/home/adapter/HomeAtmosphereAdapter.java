/*
 * Feeds a cycling list of atmosphere messages, each showing an avatar image and a text.
 * getItemCount reports Integer.MAX_VALUE so scrolling never reaches an end, and bindItem maps each
 * large position back onto the stored list by remainder. setAtmospheres replaces the stored items
 * and refreshes the whole list.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页氛围Adapter
 */

public class HomeAtmosphereAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Adapter-owned list. setAtmospheres copies the caller's items into it, so later changes to
     * the caller's list are not seen here.
     */
    private List<BdCurrentAtmosphereModel.AtmospheresBean> atmospheres = new ArrayList<>();

    public HomeAtmosphereAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAtmosphereViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createAtmosphereViewHolder, so this cast matches what
        // onCreateViewHolder returns.
        bindItem((AtmosphereViewHolder) holder, position);
    }

    @NonNull
    public AtmosphereViewHolder createAtmosphereViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_current_atmosphere_view_item, null);
        return new AtmosphereViewHolder(itemView);
    }

    public void bindItem(@NonNull AtmosphereViewHolder holder, int position) {
        int atmospheresSize = atmospheres.size();
        // With no items stored, the holder is left as it is, which also avoids a remainder by
        // zero.
        if (atmospheresSize == 0) return;
        // The remainder wraps positions around the list. With 3 items, position 7 shows item 7 % 3
        // = 1.
        BdCurrentAtmosphereModel.AtmospheresBean atmosphereItem = atmospheres.get(position % (atmospheresSize));
        holder.bind(atmosphereItem);
    }

    public void setAtmospheres(List<BdCurrentAtmosphereModel.AtmospheresBean> atmospheres) {
        // Clearing and then adding keeps the same list instance. The argument must be non-null,
        // because addAll on a null list throws after the clear has already run.
        this.atmospheres.clear();
        this.atmospheres.addAll(atmospheres);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //这样子可以获得无限轮播循环
        return Integer.MAX_VALUE;
    }

    class AtmosphereViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView tipsView;

        AtmosphereViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatarView = itemView.findViewById(R.id.cv_avatar);
            tipsView = itemView.findViewById(R.id.tv_tips);
        }

        public void bind(BdCurrentAtmosphereModel.AtmospheresBean atmospheresBean) {
            // A null entry leaves the holder's previous avatar and text in place.
            if (atmospheresBean == null)
                return;
            ImageLoader.with(context).noPlaceholder().load(atmospheresBean.mImg).into(avatarView);
            tipsView.setText(atmospheresBean.mMessage);
        }

    }
}
