/*
 * Holds one video ad's configuration: package name, prompt and video URLs, the caller's business
 * and scene ids, extra data and the local cached file path. It is Parcelable so it can travel in
 * an Intent bundle. The Parcel constructor and writeToParcel handle the same seven strings in
 * declaration order.
 */
package com.valsaro.minebex.videoads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdsInfo extends MineBexBaseModel implements Parcelable {
    /**
     * 应用包名
     */
    public String packageName;

    /**
     * 提示链接
     */
    public String promptUrl;

    /**
     * 广告视频链接
     */
    public String videoUrl;

    /**
     * 业务id
     */
    public String bizId;

    /**
     * 场景id
     */
    public String sceneId;

    /**
     * 延伸数据
     */
    public String extra;

    /**
     * 视频本地缓存文件路径
     */
    public String filePath;

    /**
     * Not handled by writeToParcel; VideoAdsHelper.playVideo puts it into the bundle as its own
     * "widgetInfo" entry.
     */
    public WidgetInfo widgetInfo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field means
     * changing both methods in step.
     */
    protected AdsInfo(Parcel in) {
        packageName = in.readString();
        promptUrl = in.readString();
        videoUrl = in.readString();
        bizId = in.readString();
        sceneId = in.readString();
        extra = in.readString();
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(promptUrl);
        dest.writeString(videoUrl);
        dest.writeString(bizId);
        dest.writeString(sceneId);
        dest.writeString(extra);
        dest.writeString(filePath);
    }

    /**
     * Used by the platform to rebuild instances from a Parcel, for example when the "adsInfo"
     * bundle entry is read back.
     */
    public static final Parcelable.Creator<AdsInfo> CREATOR = new Parcelable.Creator<AdsInfo>() {
        public AdsInfo createFromParcel(Parcel in) {
            return new AdsInfo(in);
        }

        public AdsInfo[] newArray(int size) {
            return new AdsInfo[size];
        }
    };
}
