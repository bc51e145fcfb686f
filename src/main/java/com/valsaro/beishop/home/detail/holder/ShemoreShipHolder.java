/*
 * Shows one shipping info row from a BdSku.ShemoreShipInfo: tag and text, an optional icon sized
 * from the data, and an arrow plus a row click when a target route is present. createViewInternal
 * must run first, because it stores the root view and the context that bind and openTarget use. A
 * tap passes the target string to RouterUtils.tryOpenRoute with that stored context.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.BdSku;

public class ShemoreShipHolder extends Holder<BdSku.ShemoreShipInfo> {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    private View rootView;
    private Context context;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.pdtdetail_shemore_ship_layout, parent, false);
        context = inflater.getContext();
        return rootView;
    }

    @Override
    public void bind(BdSku.ShemoreShipInfo data) {
        // Null data returns without touching the row, so any earlier content and visibility stay.
        if (data == null) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        tvTag.setText(data.tag);

        if (data.icon != null) {
            ivIcon.setVisibility(View.VISIBLE);
            // The icon's width and height come from the data in dp and are converted to pixels
            // before the image loads.
            ivIcon.getLayoutParams().width = BdUtils.dp2px(data.icon.getImgWidth());
            ivIcon.getLayoutParams().height = BdUtils.dp2px(data.icon.getImgHeight());
            ImageLoader.with(context).load(data.icon.getUrl()).into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvContent.setText(data.text);
        // Only a non-empty target shows the arrow and installs the row click listener; a null or
        // empty target hides the arrow.
        if (!TextUtils.isEmpty(data.target)) {
            ivArrow.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(view -> openTarget(data, view));
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    private void openTarget(BdSku.ShemoreShipInfo data, View view) {
        RouterUtils.tryOpenRoute(context, data.target);
    }
}
