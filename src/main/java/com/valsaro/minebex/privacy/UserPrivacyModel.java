/*
 * Gson model for the user privacy info response. It carries a success flag, a message and a
 * target, plus data holding the disagree hint, the agreement version, an Android switch and the UI
 * text for the initial, first and second dialog pages.
 */
package com.valsaro.minebex.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The nested classes are non-static inner classes, so each instance belongs to an enclosing
 * UserPrivacyModel.
 */
public class UserPrivacyModel extends MineBexBaseModel {
    @Expose
    @SerializedName("data")
    public UserPrivacyInfo data;
    @Expose
    @SerializedName("target")
    public String target;
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    // 用户隐私协议信息
    public class UserPrivacyInfo extends MineBexBaseModel {
        // 点击“不同意”提示
        @Expose
        @SerializedName("disagree_hint")
        public String disagreeHint;
        // 用户隐私协议版本
        @Expose
        @SerializedName("agreement_version")
        public long agreementVersion;
        @Expose
        @SerializedName("android_switch")
        public boolean androidSwitch;
        // 第一页UI信息
        @Expose
        @SerializedName("first_page")
        public UserPrivacyPageInfo firstPage;
        // 第二页UI信息
        @Expose
        @SerializedName("second_page")
        public UserPrivacyPageInfo secondPage;
        // 初始化页面UI信息
        @Expose
        @SerializedName("init_page")
        public UserPrivacyPageInfo initPage;
    }
    // 弹窗页面UI信息
    public class UserPrivacyPageInfo extends MineBexBaseModel {
        // 主标题
        @Expose
        @SerializedName("title")
        public String title;
        // 内容
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("bold_content")
        //加粗内容
        public List<String> boldContent;
        // 底部文案
        @Expose
        @SerializedName("footer_content")
        public String footerContent;

        // 超链接文案标题
        @Expose
        @SerializedName("link_title")
        public String linkTitle;
        // 链接
        @Expose
        @SerializedName("link")
        public String link;
    }
}
