/*
 * Renders a shipping-notice block: a logo image, a title, and content in an ExpandableTextView.
 * bindInfo loads the logo, sets the title, and applies an optional text colour. It then fills the
 * content in one of two ways. With at least DETAIL_COUNT detail strings, it joins the first three,
 * wraps the middle one in a "[...](detail)" marker, and passes the result to setContent. Otherwise
 * it renders the "content" field as HTML through setText.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.pdtmoretextview.ExpandableTextView;

import java.util.ArrayList;

/**
 * @Description 发货须知组件
 */
public class ShipNoticeHolder extends BasePictureTextHolder<ShipNoticeHolder.ShipNoticeInfo> {
    public static final String TYPE = "ship_notice";
    /**
     * Minimum number of "detail" entries needed to build the three-part content. Entries beyond
     * the third are ignored.
     */
    public static final int DETAIL_COUNT = 3;

    @BindView(R2.id.iv_title)
    ImageView ivTitle;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_content)
    ExpandableTextView tvContent;

    @Override
    public void bindView(Context context, ShipNoticeInfo entry) {
        bindInfo(context, (ShipNoticeInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_shipnotice, inflater, parent);
    }

    public void bindInfo(final Context context, final ShipNoticeInfo info) {
        if (info == null) {
            return;
        }
        ImageLoader.with(context)
                .load(info.mLogo)
                .into(ivTitle);
        tvTitle.setText(info.mTitle);
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse.
        // An empty or null colour keeps the view's current colour.
        if (!TextUtils.isEmpty(info.color)) {
            tvContent.setSelfTextColor(Color.parseColor(info.color));
        }
        if (info.details != null && info.details.size() >= DETAIL_COUNT) {
            // Example: details ["Ships in ", "48h", " after payment"] produce "Ships in
            // [48h](detail) after payment".
            String content = info.details.get(0) + "[" + info.details.get(1) + "](detail)" + info.details.get(2);
            tvContent.setContent(content);
        } else {
            // Used when details is null or has fewer than three entries.
            tvContent.setText(Html.fromHtml(info.mContent));
        }
    }

    static class ShipNoticeInfo extends BaseHolderInfo {

        @SerializedName("logo")
        public String mLogo;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("content")
        public String mContent;

        @SerializedName("color")
        public String color;

        @SerializedName("detail")
        public ArrayList<String> details;
    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }
}
