package com.valsaro.minebex.update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the check-update page: {"update_info": {...}}.
 */
public class UpdateResponse2 {
    @Expose
    @SerializedName("update_info")
    public UpdateInfo updateInfo;
}
