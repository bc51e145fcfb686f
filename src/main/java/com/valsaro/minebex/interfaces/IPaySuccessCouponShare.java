/*
 * Contract for an object that builds a view for a BaseActivity, bundled with three helpers. Model
 * turns share fields into a beibeiaction query string, and VipNoticeInfo maps JSON names to fields
 * through Gson annotations. ViewAttacher places a view into an activity's content area.
 */
package com.valsaro.minebex.interfaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.net.URLEncoder;

/**
 * 支付成功回调页，分享领券。
 */

public interface IPaySuccessCouponShare {
    class Model extends MineBexBaseModel {
        // 如果没有, 就是 weixin_timeline
        public String share_platform;

        /**
         * 领好券分享 share info
         */
        public String share_title;
        public String share_sub_title;
        public String share_url;
        public String share_img_url;

        /**
         * 贝粉卡片 info
         */
        public String img_url;
        public String title;
        public String sub_title;

        // 以下是小程序独有
        public String miniprogram_path;
        public String miniprogram_id;

        public String toQueryAction() {
            String actionPrefix = "beibeiaction://bb/pay/get_ipaycouponshare";
            actionPrefix = actionPrefix + "?share_platform=" + (TextUtils.isEmpty(share_platform) ? "weixin_timeline" : share_platform);

            if (!TextUtils.isEmpty(share_title)) {
                actionPrefix = actionPrefix + "&share_title=" + tryURLEncoding(share_title);
            }
            if (!TextUtils.isEmpty(share_sub_title)) {
                actionPrefix = actionPrefix + "&share_sub_title=" + tryURLEncoding(share_sub_title);
            }
            if (!TextUtils.isEmpty(share_url)) {
                actionPrefix = actionPrefix + "&share_url=" + tryURLEncoding(share_url);
            }
            if (!TextUtils.isEmpty(share_img_url)) {
                actionPrefix = actionPrefix + "&share_img_url=" + tryURLEncoding(share_img_url);
            }

            if (!TextUtils.isEmpty(img_url)) {
                actionPrefix = actionPrefix + "&img_url=" + tryURLEncoding(img_url);
            }

            if (!TextUtils.isEmpty(title)) {
                actionPrefix = actionPrefix + "&title=" + tryURLEncoding(title);
            }

            if (!TextUtils.isEmpty(sub_title)) {
                actionPrefix = actionPrefix + "&sub_title=" + tryURLEncoding(sub_title);
            }

            if (!TextUtils.isEmpty(miniprogram_path)) {
                actionPrefix = actionPrefix + "&miniprogram_path=" + tryURLEncoding(miniprogram_path);
            }
            if (!TextUtils.isEmpty(miniprogram_id)) {
                actionPrefix = actionPrefix + "&miniprogram_id=" + tryURLEncoding(miniprogram_id);
            }

            return actionPrefix;
        }

        /**
         * Encodes only values that contain '?', using the one-argument URLEncoder.encode with the
         * platform default charset; "a?b" becomes "a%3Fb", while "a&b" is appended unchanged.
         * Callers check for empty first, so url is not null here.
         */
        private String tryURLEncoding(String url) {
            if (url.contains("?")) {
                return URLEncoder.encode(url);
            }
            return url;
        }
    }

    /**
     * JSON names come from SerializedName, e.g. btn_title fills mBtnTitle; mTemplateData keeps its
     * nested object unparsed as a Gson JsonObject.
     */
    class VipNoticeInfo extends MineBexBaseModel {

        @SerializedName("btn_title")
        public String mBtnTitle;

        @SerializedName("btn_jump_url")
        public String mBtnJumpUrl;

        @SerializedName("rebate_desc")
        public String mRebateDesc;

        @SerializedName("recorded_desc")
        public String mRecordedDesc;

        @SerializedName("invite_desc")
        public String mInviteDesc;

        @SerializedName("share_info")
        public ShareInfo mShareInfo;

        @SerializedName("notice_type")
        public int mNoticeType;

        @SerializedName("share_code")
        public String mShareCode;

        @SerializedName("template_data")
        public JsonObject mTemplateData;

        @SerializedName("iid")
        public String mIid;


        private String tryURLEncoding(String url) {
            if (url.contains("?")) {
                return URLEncoder.encode(url);
            }
            return url;
        }
    }

    class ViewAttacher {
        /**
         * 将view绑定到activity的视图窗口上
         * @param activity activity
         * @param attachView 待绑定的view
         */
        public static void attachView(Activity activity, View attachView) {
            // The content FrameLayout is found through the decor view; the view is added last so
            // it draws above existing children, and a view that already has a parent makes addView
            // throw.
            FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (null != frameLayout) {
                frameLayout.addView(attachView);
            }
        }
    }

    View createView(BaseActivity activity);
}
