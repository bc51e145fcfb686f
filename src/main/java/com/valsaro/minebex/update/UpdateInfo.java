/*
 * Describes an available update, filled by Gson from the check response, with snake_case keys
 * mapped through SerializedName. It crosses Parcels as a single JSON string: writeToParcel writes
 * toJsonString and CREATOR parses it back with JsonUtils.fromJson. Fields survive that trip only
 * as far as the JSON conversion carries them.
 */
package com.valsaro.minebex.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;

public class UpdateInfo extends MineBexBaseModel implements Parcelable {
    /**
     * Compared by AutoUpdateService with the installed version code; only a strictly greater value
     * counts as an update.
     */
    @Expose
    public int code;
    @Expose
    public String version;
    @Expose
    @SerializedName("download_url")
    public String downloadUrl;
    @Expose
    @SerializedName("cancel_desc")
    public String cancelDesc;
    @Expose
    @SerializedName("confirm_desc")
    public String confirmDesc;
    @Expose
    @SerializedName("update_log")
    public String updateLog;
    @Expose
    @SerializedName("update_title")
    public String updateTitle;
    @Expose
    @SerializedName("bg_img")
    public String bgImg;
    @Expose
    public String file;
    /**
     * Decides whether the service shows the update dialog and toasts, or handles the result
     * silently.
     */
    @Expose
    public boolean showToast;
    /**
     * Set by the installer path and, unlike the other fields, has no Expose annotation.
     */
    public boolean mSelfUse;

    /**
     * Reads exactly one string per object, matching the single string that writeToParcel writes;
     * the two must change together.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {

        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return newUpdateInfoArray(size);
        }

        public UpdateInfo parseParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), UpdateInfo.class);
        }

        public UpdateInfo[] newUpdateInfoArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }
}
