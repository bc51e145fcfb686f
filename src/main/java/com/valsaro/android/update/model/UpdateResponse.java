package com.valsaro.android.update.model;

import org.json.JSONObject;

/**
 * The newest release as the update server describes it.
 */
public class UpdateResponse {

    /** Version code of the newest release. */
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String updateTitle;
    public String updateLog;
    public String cancelDesc;
    public String confirmDesc;
    public String bgImg;
    /** True when versionCode is newer than the installed build. */
    public boolean hasUpdate;

    /** Reads the "update_info" object of a check-update reply. */
    public static UpdateResponse fromJson(JSONObject info, int installedVersionCode) {
        UpdateResponse response = new UpdateResponse();
        response.versionCode = info.optInt("code");
        response.versionName = info.optString("version");
        response.downloadUrl = info.optString("download_url");
        response.updateTitle = info.optString("update_title");
        response.updateLog = info.optString("update_log");
        response.cancelDesc = info.optString("cancel_desc");
        response.confirmDesc = info.optString("confirm_desc");
        response.bgImg = info.optString("bg_img");
        response.hasUpdate = response.versionCode > installedVersionCode;
        return response;
    }
}
