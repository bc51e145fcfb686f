package com.valsaro.minebex.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to binding an uploaded video: the video's id, 0 when binding failed.
 */
public class NotifyModel {
    @Expose
    @SerializedName("mid")
    public int mid;
}
