/*
 * One slot in a publish grid: a picture, a video, or an add-picture or add-video button, told
 * apart by type. A slot holds a local path and a remote URL. setUrl sorts a string into one or the
 * other by its http prefix, getUrl prefers the remote one, and isUploaded reports whether a remote
 * http URL is present. Video slots also carry a compressed file path and a thumbnail URL. The
 * Parcel code writes and reads the seven fields in one fixed order.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BdPublishImgInfo extends MineBexBaseModel implements Parcelable {

    /**
     * Type codes. Only TYPE_IMG and TYPE_VIDEO have checks in this class; the add-button types
     * just mark placeholder slots.
     */
    public static final int TYPE_IMG = 1;//图片
    public static final int TYPE_ADD_IMG = 2;//添加图片按钮
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_ADD_VIDEO = 4; //添加视频按钮

    /**
     * All other fields start as null or 0 until set.
     */
    public BdPublishImgInfo(int type) {
        this.type = type;
    }

    private String localPath;//本地图片路径
    private String videoCompressedPath;//本地视频压缩文件路径
    private String url;//远程图片

    private int type;//类型

    private String videoThumbUrl;//视频封面图远程地址

    private int width;
    private int height;

    public String getRemoteUrl() {
        return this.url;
    }

    public boolean isImgType() {
        return this.type == TYPE_IMG;
    }

    public boolean isVideoType() {
        return this.type == TYPE_VIDEO;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        // A null or empty string changes nothing, leaving both url and localPath as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any string starting with "http", including the https scheme, goes to url; anything else,
        // such as "/storage/x.jpg", goes to localPath.
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            this.localPath = url;
        }
    }

    public String getUrl() {
        // Returns the remote URL when it is non-empty, otherwise the local path, which may be
        // null.
        return TextUtils.isEmpty(url) ? localPath : url;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    /**
     * Unlike setUrl, this stores the value without a prefix check, so isUploaded can still return
     * false afterwards.
     */
    public void setRemoteUrl(String url) {
        this.url = url;
    }

    public boolean isUploaded() {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public void setVideoCompressedPath(String videoPath) {
        videoCompressedPath = videoPath;
    }

    public String getVideoCompressedPath() {
        return videoCompressedPath;
    }

    public boolean isCompressed() {
        // True only for TYPE_VIDEO with a non-empty compressed path; picture slots always return
        // false.
        return isVideoType() && !TextUtils.isEmpty(videoCompressedPath);
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading order in the Parcel constructor exactly, or
        // fields will be read into the wrong places.
        dest.writeInt(this.type);
        dest.writeString(this.localPath);
        dest.writeString(this.url);
        dest.writeString(this.videoCompressedPath);
        dest.writeString(this.videoThumbUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    protected BdPublishImgInfo(Parcel in) {
        this.type = in.readInt();
        this.localPath = in.readString();
        this.url = in.readString();
        this.videoCompressedPath = in.readString();
        this.videoThumbUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<BdPublishImgInfo> CREATOR = new Creator<BdPublishImgInfo>() {
        @Override
        public BdPublishImgInfo createFromParcel(Parcel source) {
            return new BdPublishImgInfo(source);
        }

        @Override
        public BdPublishImgInfo[] newArray(int size) {
            return new BdPublishImgInfo[size];
        }
    };
}
