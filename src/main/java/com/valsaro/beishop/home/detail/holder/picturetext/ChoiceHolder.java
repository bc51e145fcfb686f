/*
 * Featured-text section: shows an icon, title, HTML content and a tip, applying optional size and
 * color overrides from JSON, and on tap copies the displayed content to the clipboard with an
 * analytics event and a confirmation toast.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dovar.dtoast.DToast;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

/**
 * 图文描述 - 精选
 */
public class ChoiceHolder extends BasePictureTextHolder<ChoiceHolder.ChoiceHolderInfo> {
    @BindView(R2.id.tv_content)
    TextView tvContent;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.iv_title)
    ImageView ivTitle;

    @BindView(R2.id.tv_tip)
    TextView tvTip;

    @Override
    public void bindView(Context context, ChoiceHolderInfo o) {
        bindChoice(context, o);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_choice, inflater, parent);
    }


    public void bindChoice(final Context context, ChoiceHolderInfo choiceHolderInfo) {
        // Null data keeps whatever the views showed before.
        if (choiceHolderInfo == null){
            return;
        }
        ImageLoader.with(context).load(choiceHolderInfo.mTitleIcon).into(ivTitle);

        setHtmlText(tvContent, choiceHolderInfo.mContent);
        if (choiceHolderInfo.mContentSize > 0){
            // JSON sizes are halved with integer division and applied in sp, e.g. 28 gives 14 and
            // 27 gives 13; zero or less keeps the current size.
            tvContent.setTextSize(choiceHolderInfo.mContentSize / 2);
        }
        if (!TextUtils.isEmpty(choiceHolderInfo.mContentColor)){
            // An empty color keeps the current one, possibly from an earlier bind; a malformed one
            // makes parseColor throw, which bindJson catches, leaving tip and title unset for this
            // bind.
            tvContent.setTextColor(Color.parseColor(choiceHolderInfo.mContentColor));
        }

        // Tips are set as plain text, unlike the HTML content.
        tvTip.setText(choiceHolderInfo.mTips);
        if (choiceHolderInfo.mTipsSize > 0){
            tvTip.setTextSize(choiceHolderInfo.mTipsSize / 2);
        }
        if (!TextUtils.isEmpty(choiceHolderInfo.mTipsColor)){
            tvTip.setTextColor(Color.parseColor(choiceHolderInfo.mTipsColor));
        }

        tvTitle.setText(choiceHolderInfo.mTitle);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent("贝店精选_点击复制", null);
                // Copies the rendered text, so HTML tags from the content are not included.
                DisplayUtils.copyToClipboard(context, tvContent.getText().toString(), "");
                DToast.showToast(context, "复制成功");
            }
        });
    }

    public static final String CHOICE_TYPE = "choice";

    @Override
    protected String getValueKey() {
        return CHOICE_TYPE;
    }

    /**
     * Int sizes absent from JSON stay 0, which the bind treats as no override.
     */
    static class ChoiceHolderInfo extends BaseHolderInfo {
        // 标题
        @SerializedName("title")
        public String mTitle;
        // 标题小图标
        @SerializedName("title_icon")
        public String mTitleIcon;
        // 内容
        @SerializedName("content")
        public String mContent;
        // 内容大小
        @SerializedName("content_size")
        public int mContentSize;
        // 内容颜色
        @SerializedName("content_color")
        public String mContentColor;
        // 提示内容
        @SerializedName("tips")
        public String mTips;
        // 提示颜色
        @SerializedName("tips_color")
        public String mTipsColor;
        // 提示大小
        @SerializedName("tips_size")
        public int mTipsSize;

    }
}
