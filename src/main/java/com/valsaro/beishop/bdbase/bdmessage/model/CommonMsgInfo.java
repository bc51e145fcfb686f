package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to the common push request: the message to pop up, if any.
 */
public class CommonMsgInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("push_info")
    public PushInfoBean mPushInfo;

    public static class PushInfoBean extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("content")
        public String mContent;

        @SerializedName("btn_text")
        public String mBtnText;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("scene")
        public String mScene;
    }
}
