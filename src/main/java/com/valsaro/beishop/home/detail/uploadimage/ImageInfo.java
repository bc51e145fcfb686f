/*
 * Parcelable snapshot of one upload slot: its upload state, local file path and remote url. They
 * are written and read back as three strings in that order.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;

/**
 * 图片信息
 */
public class ImageInfo implements Parcelable {

    public UploadStatus state;
    public String filePath;
    public String url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // state must be non-null here. Its string is later turned back by UploadStatus.valueOf, so
        // it has to match a constant's name.
        dest.writeString(state.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageInfo() {

    }

    public static final Creator<ImageInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newImageArray(size);
        }

        // Reads the fields in the same order writeToParcel wrote them. Changing the order on one
        // side only would mix up the values.
        private ImageInfo readFromParcel(Parcel source) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.state = UploadStatus.valueOf(source.readString());
            imageInfo.filePath = source.readString();
            imageInfo.url = source.readString();
            return imageInfo;
        }

        private ImageInfo[] newImageArray(int size) {
            return new ImageInfo[size];
        }
    };

}
