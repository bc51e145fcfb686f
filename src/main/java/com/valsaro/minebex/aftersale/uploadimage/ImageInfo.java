/*
 * Carries one upload slot's state, local file path and uploaded URL across a Parcel, so the slot
 * list can be saved and restored. UploadImageView.save produces it and restore consumes it. The
 * writer and the CREATOR must keep the same field order: state, then filePath, then url.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    public UploadStatus state;
    public String filePath;
    public String url;

    /**
     * Reads fields back in exactly the order writeToParcel writes them; changing one side without
     * the other mixes up the strings.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {

        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return readImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return newImageInfoArray(size);
        }

        public ImageInfo readImageInfo(Parcel in) {
            ImageInfo imageInfo = new ImageInfo();
            // The stored state string must be a constant name accepted by UploadStatus.valueOf,
            // otherwise unparceling throws.
            imageInfo.state = UploadStatus.valueOf(in.readString());
            imageInfo.filePath = in.readString();
            imageInfo.url = in.readString();
            return imageInfo;
        }

        public ImageInfo[] newImageInfoArray(int size) {
            return new ImageInfo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // state must be non-null when parceling, since toString is called on it; filePath and url
        // may be null.
        dest.writeString(state.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
    }
}
