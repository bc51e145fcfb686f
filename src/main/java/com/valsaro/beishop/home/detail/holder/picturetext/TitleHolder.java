/*
 * Shows a section title in the picture-text detail list. It inflates the title layout and puts the
 * entry's "title" text into tv_title. A null entry sets empty text instead of leaving the old
 * value in place.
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
public class TitleHolder extends BasePictureTextHolder<TitleHolder.TitleHolderInfo> {
    /**
     * Key returned by getValueKey. The factory registers this holder under the hash code of this
     * string.
     */
    public static final String TYPE = "title";


    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @Override
    public void bindView(Context context, TitleHolderInfo entry) {
        bindInfo(context, (TitleHolderInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_title, inflater, parent);
    }

    public void bindInfo(Context context, TitleHolderInfo info) {
        if (info != null) {
            tvTitle.setText(info.mTitle);
        } else {
            // Clearing the text keeps a reused view from showing an earlier entry's title.
            tvTitle.setText("");
        }
    }

    static class TitleHolderInfo extends BaseHolderInfo {

        @SerializedName("title")
        public String mTitle;

    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }
}
