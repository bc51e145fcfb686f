/*
 * A snapshot of one upload slot, holding its UploadStatus plus the local file path and remote url.
 * UploadImageView.save produces it and restore consumes it. It is Parcelable so it can travel
 * through a Parcel.
 */
package com.valsaro.beishop.discovery.publish.uploadimg;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    public UploadStatus state;
    public String filePath;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state is stored as its toString text and rebuilt with UploadStatus.valueOf, which
        // accepts only constant names.
        dest.writeString(state.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        public ImageInfo createFromParcel(Parcel in) {
            ImageInfo info = new ImageInfo();
            // Reads in the same order as the writes: state, filePath, then url.
            info.state = UploadStatus.valueOf(in.readString());
            info.filePath = in.readString();
            info.url = in.readString();
            return info;
        }
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
    }
}
