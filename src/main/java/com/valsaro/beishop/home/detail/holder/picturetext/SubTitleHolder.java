/*
 * Shows a single subtitle line in the picture-text detail list. It inflates the subtitle layout
 * and puts the entry's "title" text into tv_subtitle. A null entry sets empty text instead of
 * leaving the old value in place.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

/**
 * 图文详情标题组件
 */
public class SubTitleHolder extends BasePictureTextHolder<SubTitleHolder.SubTitleHolderInfo> {
    /**
     * Key returned by getValueKey. The factory registers this holder under the hash code of this
     * string.
     */
    public static final String TYPE = "sub_title";


    @BindView(R2.id.tv_subtitle)
    TextView tvTitle;

    @Override
    public void bindView(Context context, SubTitleHolderInfo entry) {
        bindInfo(context, (SubTitleHolderInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_subtitle, inflater, parent);
    }

    public void bindInfo(Context context, SubTitleHolderInfo info) {
        if (info != null) {
            tvTitle.setText(info.mTitle);
        } else {
            // Clearing the text keeps a reused view from showing an earlier entry's subtitle.
            tvTitle.setText("");
        }
    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }

    static class SubTitleHolderInfo extends BaseHolderInfo {

        @SerializedName("title")
        public String mTitle;

    }
}
