/*
 * Model for one cell of an image list, either an image or the add-image cell, holding a remote url
 * and a local path. setImg sorts a string into one of the two by its http prefix, and getImg
 * prefers the remote url.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialImgInfo extends MineBexBaseModel {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_ADD_IMG = 2;

    private int type;
    private String imgUrl;
    private String localImgPath;

    public MaterialImgInfo(int type) {
        super();
        this.type = type;
    }

    public boolean isImgType() {
        return type == TYPE_IMG;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String img) {
        // Null or empty input changes nothing. A value beginning with http, which includes https,
        // is stored as the remote url; anything else is stored as the local path.
        if (TextUtils.isEmpty(img)) return;
        if (img.startsWith("http")) { // 是url
            imgUrl = img;
        } else {
            localImgPath = img;
        }
    }

    public String getImg() {
        return TextUtils.isEmpty(imgUrl) ? localImgPath : imgUrl;
    }

    /**
     * 本地路径
     *
     * @param localImgPath
     */
    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Checks the prefix again because setImgUrl stores its argument without any check.
     */
    public boolean isUploaded() {
        return !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http");
    }

    public String getRemoteImgUrl() {
        return imgUrl;
    }
}
