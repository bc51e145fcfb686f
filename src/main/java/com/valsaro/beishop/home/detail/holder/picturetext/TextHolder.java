/*
 * Shows a text block in the picture-text detail list. It inflates the text layout and passes the
 * entry's "content" string to the base class's setHtmlText for tv_text. A null entry sets empty
 * text instead.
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
 * 图文详情 - 文字描述组件
 */
public class TextHolder extends BasePictureTextHolder<TextHolder.TextHolderInfo> {
    /**
     * Key returned by getValueKey. The factory registers this holder under the hash code of this
     * string.
     */
    public static final String TYPE = "text";

    @BindView(R2.id.tv_text)
    TextView tvText;

    @Override
    public void bindView(Context context, TextHolderInfo entry) {
        bindInfo(context, (TextHolderInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_text, inflater, parent);
    }

    public void bindInfo(Context context, TextHolderInfo info) {
        if (info != null) {
            // The content goes through setHtmlText instead of setText, so it is treated as HTML
            // markup.
            setHtmlText(tvText, info.mContent);
        } else {
            // Clearing the text keeps a reused view from showing an earlier entry's content.
            tvText.setText("");
        }
    }

    static class TextHolderInfo extends BaseHolderInfo {

        @SerializedName("content")
        public String mContent;

    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }
}
