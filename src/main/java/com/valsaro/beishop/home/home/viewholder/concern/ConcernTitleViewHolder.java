/*
 * Binds a section title row in the concern feed: it caches the icon and text views of the
 * middle-title layout and fills them from the model's mMiddleTitle.
 */
package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernModel;

public class ConcernTitleViewHolder extends BaseConcernViewHolder<HomeConcernModel> {
    private TextView titleView;
    private ImageView iconView;

    public ConcernTitleViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_concern_brand_middle_title, parent);
    }

    @Override
    protected void initView() {
        iconView = (ImageView) itemView.findViewById(R.id.iv_title_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(HomeConcernModel bindModel, int position) {
        // A null model or null mMiddleTitle returns before touching the views, so a reused holder
        // keeps the icon and title from its previous bind.
        if (bindModel == null || bindModel.mMiddleTitle == null) {
            return;
        }
        BdUtils.setIconPromotion(bindModel.mMiddleTitle.mIcon, iconView);
        titleView.setText(bindModel.mMiddleTitle.mTitle);
    }

}
