package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The WeChat pay-for-me (代付) request page: its title, the order-list link in the menu, and the
 * page body with the share card sent to the friend who pays. Passed to WXOtherPayActivity in its
 * Intent; it travels through the Parcel as its JSON.
 */
public class WeixinOtherPrepay extends CommonData implements Parcelable {

    @SerializedName("page_title")
    public String page_title;

    @SerializedName("page_tip")
    public PageTip page_tip;

    @SerializedName("page_data")
    public PageData page_data;

    public static class PageTip extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }

    public static class PageData extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
        @SerializedName("btn_default_text")
        public String btn_default_text;
        @SerializedName("btn_success_text")
        public String btn_success_text;
        @SerializedName("detail")
        public Detail detail;
        @SerializedName("share_info")
        public ShareInfo share_info;
    }

    public static class Detail extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public List<String> desc;
    }

    public static class ShareInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WeixinOtherPrepay> CREATOR = new Creator<WeixinOtherPrepay>() {
        @Override
        public WeixinOtherPrepay createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), WeixinOtherPrepay.class);
        }

        @Override
        public WeixinOtherPrepay[] newArray(int size) {
            return new WeixinOtherPrepay[size];
        }
    };
}
