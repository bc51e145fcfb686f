package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The "follow the official account for shipping news" block of the shipment page: its lines and
 * the share button that sends the QR code image.
 */
public class ShipmentSubscribeWechat extends MineBexBaseModel {

    @Expose
    @SerializedName("share_lines")
    public List<Line> mShareLines;

    @Expose
    @SerializedName("share_btn_text")
    public String mShareBtnText;

    @Expose
    @SerializedName("share_btn_icon")
    public String mShareBtnIcon;

    @Expose
    @SerializedName("share_image_url")
    public String mShareImageUrl;

    public static class Line extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("icon")
        public String icon;
    }
}
