package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.VersionUtils;

/**
 * A tab of a sale list from the app config: its kind, category, title, the url template of its
 * items, and the app versions (min_ver inclusive, max_ver exclusive) that show it.
 */
public class MartShowTab extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    @SerializedName("cat")
    public String cat;

    @SerializedName("desc")
    public String desc;

    @SerializedName("api_url")
    public String apiUrl;

    @SerializedName("min_ver")
    public String minVer;

    @SerializedName("max_ver")
    public String maxVer;

    /** Whether this app version is within the tab's min_ver (inclusive) and max_ver (exclusive). */
    public boolean available() {
        String version = VersionUtils.getAppVersion();
        if (!TextUtils.isEmpty(minVer) && compareVersion(version, minVer) < 0) {
            return false;
        }
        return TextUtils.isEmpty(maxVer) || compareVersion(version, maxVer) < 0;
    }

    /** Compares dotted versions part by part as numbers ("3.10.0" > "3.7.0"); a missing part is 0. */
    static int compareVersion(String a, String b) {
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }
}
