package com.valsaro.minebex.model;

import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A push message: what it says, where it leads and how it shows.
 */
public class NotificationModel extends MineBexBaseModel implements Parcelable {

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("img")
    public String mImg;

    @SerializedName("source")
    public String source;

    @SerializedName("target")
    public String target;

    @SerializedName("data")
    public String data;

    @SerializedName("color")
    public String color;

    @SerializedName("ver")
    public String ver;

    @SerializedName("ads")
    public String ads;

    @SerializedName("silent")
    public int silent;

    @SerializedName("push_id")
    public String mPushId;

    @SerializedName("push_type")
    public String mPushType;

    @SerializedName("push_style")
    public int mPushStyle;

    @SerializedName("notify_text")
    public String mNotifyText;

    /**
     * The reminder shown when an order was left unpaid.
     */
    public static NotificationModel buildUnpayNotification() {
        NotificationModel model = new NotificationModel();
        model.type = 7;
        model.title = "您有订单尚未支付";
        model.desc = "订单未支付将自动取消，快去完成支付吧";
        model.target = "beidian://bd/trade/order_list?type=1";
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(android.os.Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), NotificationModel.class);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
