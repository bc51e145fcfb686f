/*
 * Stand-in for the loan module's image to upload (com.beirong.beidai.upload.ImageObject): its
 * local file and, once uploaded, its remote path.
 */
package com.beirong.beidai.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageObject implements Parcelable {
    public String localPath;
    public String remotePath;

    public ImageObject() {
    }

    protected ImageObject(Parcel in) {
        localPath = in.readString();
        remotePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(remotePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel in) {
            return new ImageObject(in);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
}
