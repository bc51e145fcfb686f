/*
 * Models one image slot when publishing, which is either a real image or the add-image placeholder
 * depending on its type. It keeps a local path and a remote URL side by side. getImg returns the
 * remote URL when one is present and otherwise the local path.
 */
package com.valsaro.beishop.discovery.publish.uploadimg;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 图片信息
 */
public class PublishImgInfo extends MineBexBaseModel {
    private int height;
    private int width;

    public static final int TYPE_IMG = 1;
    public static final int TYPE_ADD_IMG = 2;

    private int type;

    private String imgUrl;

    private String localImgPath;

    public PublishImgInfo(int type) {
        this.type = type;
    }

    public String getRemoteImgUrl() {
        return imgUrl;
    }

    public boolean isImgType() {
        return type == TYPE_IMG;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 或本地URL或网络URL
     */
    public void setImg(String img) {
        if (!TextUtils.isEmpty(img)) {
            // Any value starting with http, https included, is taken as remote. A null or empty
            // value leaves both fields unchanged.
            if (img.startsWith("http")) {
                imgUrl = img;
            } else {
                localImgPath = img;
            }
        }
    }

    public String getImg() {
        return TextUtils.isEmpty(imgUrl) ? localImgPath : imgUrl;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isUploaded() {
        // A remote URL set through setImgUrl without the http prefix does not count as uploaded.
        return !TextUtils.isEmpty(this.imgUrl) && this.imgUrl.startsWith("http");
    }

    public int getWidth() {
        return this.width;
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

}
