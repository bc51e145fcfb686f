/*
 * Carries the icon URL and text for a widget shown with a video ad and makes them Parcelable. The
 * four strings are written and read back in one fixed order, so the Parcel constructor and
 * writeToParcel must change together.
 */
package com.valsaro.minebex.videoads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * widget组件数据
 */
public class WidgetInfo extends MineBexBaseModel implements Parcelable {

    // 组件的icon
    public String widgetIconUrl;

    // 组件的文案
    public String widgetTitle;

    // 组件的详细描述
    public String widgetDesc;

    // 组件按钮的文案
    public String widgetBtnContent;

    /**
     * Order must match writeToParcel: icon, title, description, button text.
     */
    protected WidgetInfo(Parcel in) {
        widgetIconUrl = in.readString();
        widgetTitle = in.readString();
        widgetDesc = in.readString();
        widgetBtnContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(widgetIconUrl);
        parcel.writeString(widgetTitle);
        parcel.writeString(widgetDesc);
        parcel.writeString(widgetBtnContent);
    }

    /**
     * Rebuilds instances when the "widgetInfo" bundle entry set in VideoAdsHelper.playVideo is
     * unparceled.
     */
    public static final Creator<WidgetInfo> CREATOR = new Creator<WidgetInfo>() {
        public WidgetInfo createFromParcel(Parcel in) {
            return new WidgetInfo(in);
        }

        public WidgetInfo[] newArray(int size) {
            return new WidgetInfo[size];
        }
    };
}
