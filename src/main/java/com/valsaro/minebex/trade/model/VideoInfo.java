/*
 * Holds a video link and its button title, parcelled field by field. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, since a Parcel is read back in the order
 * it was written.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VideoInfo extends MineBexBaseModel implements Parcelable {
    
    @Expose
    @SerializedName("video_detail_url")
    public String mVideoDetailUrl;
    
    @Expose
    @SerializedName("video_btn_title")
    public String mVideoBtnTitle;
    
    
    /**
     * Reads the URL first and the title second, matching writeToParcel; swapping either side would
     * put each string in the other field.
     */
    protected VideoInfo(Parcel in) {
        this.mVideoDetailUrl = in.readString();
        this.mVideoBtnTitle = in.readString();
    }
    
    /**
     * Writes only these two strings, in a fixed order that the constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoDetailUrl);
        dest.writeString(mVideoBtnTitle);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Used by Android to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }
        
        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
