/*
 * Binds a spacer row for the share overlay whose height and optional background color come from a
 * ShareTemplateBlank model. The provider inflates the layout and the holder resizes the single
 * blank view on each bind.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBlank;

/**
 * 分享浮层增加空白占位view
 *
 */
public class ShareBlankProvider extends MultiViewHolderProvider<ShareBlankProvider.ShareBlankHolder, ShareTemplateBlank> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ShareBlankHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_blank_layout, viewGroup, false));
    }

    @Override
    public void bindViewHolder(ShareBlankHolder shareBlankHolder, ShareTemplateBlank t, int i) {
        shareBlankHolder.bindData(context, t, i);
    }

    public class ShareBlankHolder extends RecyclerView.ViewHolder {

        private View blankView;

        public ShareBlankHolder(View itemView) {
            super(itemView);
            blankView = itemView.findViewById(R.id.view_blank);
        }

        /**
         * The model must not be null, because its height is read without any check.
         */
        public void bindData(Context context, ShareTemplateBlank blank, int position) {
            ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
            // The model height is converted to pixels with BdUtils.halfToPx and written into the
            // existing layout params, which are then reapplied.
            layoutParams.height = BdUtils.halfToPx(blank.height);
            blankView.setLayoutParams(layoutParams);
            // A color is applied only when it is non-empty, starts with "#" and the row is not at
            // position 0. In every other case the background keeps whatever it already had.
            // Color.parseColor throws IllegalArgumentException for a "#" string it cannot parse.
            if (!TextUtils.isEmpty(blank.bgColor) && blank.bgColor.startsWith("#") && position != 0) {
                blankView.setBackgroundColor(Color.parseColor(blank.bgColor));
            }
        }
    }
}
