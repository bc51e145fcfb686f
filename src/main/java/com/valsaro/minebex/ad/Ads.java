package com.valsaro.minebex.ad;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad of an ad position (rid): its picture, its target url and what the analytics record of it.
 * Parcelable; subclasses parcel their own fields after these.
 */
public class Ads implements Parcelable {

    @Expose
    @SerializedName("rid")
    public int rid;
    @Expose
    @SerializedName("sid")
    public int sid;
    @Expose
    @SerializedName("iid")
    public int iid;
    @Expose
    @SerializedName("mid")
    public int mid;
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("ads_type")
    public String mType;
    @Expose
    @SerializedName("position")
    public int position;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("sub_title")
    public String subTitle;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("webp_url")
    public String webpUrl;
    @Expose
    @SerializedName("width")
    public int width;
    @Expose
    @SerializedName("height")
    public int height;
    @Expose
    @SerializedName("target")
    public String target;
    @Expose
    @SerializedName("data")
    public String data;
    @Expose
    @SerializedName("flag")
    public String flag;
    @Expose
    @SerializedName("source")
    public String source;
    @Expose
    @SerializedName("cat_name")
    public String cat_name;
    @Expose
    @SerializedName("cat_ids")
    public String cat_ids;
    @Expose
    @SerializedName("category_title")
    public String mCategoryTitle;
    @Expose
    @SerializedName("title_color")
    public String mTitleColor;
    @Expose
    @SerializedName("e_name")
    public String e_name;
    /** The app version the target needs; older apps are asked to update instead. */
    @Expose
    @SerializedName("ver")
    public String ver;
    @Expose
    @SerializedName("item_track_data")
    public String item_track_data;
    @Expose
    @SerializedName("page_track_data")
    public String page_track_data;

    /** Background colour (hex, without '#') shown behind a splash ad. */
    @Expose
    @SerializedName("bg")
    public String bg;
    /** Shown from / until these times (seconds). */
    @Expose
    @SerializedName("begin")
    public long begin;
    @Expose
    @SerializedName("end")
    public long end;
    /** How many times the ad may be shown. */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime;
    /** Tap areas of a picture ad, each an ad of its own with its rectangle. */
    @Expose
    @SerializedName("hotspots")
    public java.util.List<Ads> mHotspots;
    /** left, top, right, bottom of a hotspot, in the picture's pixels. */
    @Expose
    @SerializedName("rect")
    public int[] mRect;

    /** Every top-level value of the ad's JSON, as strings. */
    public Map<String, String> mAdsKeyAndValue;
    /** The JSON the ad was read from. */
    public String mRawParams;
    /** Values the showing screen adds to the ad's analytics. */
    private Map<String, Object> mExtraAnalyseInfos;

    public Ads() {
    }

    protected Ads(Parcel in) {
        rid = in.readInt();
        sid = in.readInt();
        iid = in.readInt();
        mid = in.readInt();
        type = in.readInt();
        mType = in.readString();
        position = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        desc = in.readString();
        img = in.readString();
        webpUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        target = in.readString();
        data = in.readString();
        flag = in.readString();
        source = in.readString();
        cat_name = in.readString();
        cat_ids = in.readString();
        mCategoryTitle = in.readString();
        mTitleColor = in.readString();
        e_name = in.readString();
        ver = in.readString();
        item_track_data = in.readString();
        page_track_data = in.readString();
        mRawParams = in.readString();
        bg = in.readString();
        begin = in.readLong();
        end = in.readLong();
        mMaxShowTime = in.readInt();
        mHotspots = in.createTypedArrayList(CREATOR);
        mRect = in.createIntArray();
        Bundle keyValues = in.readBundle(Ads.class.getClassLoader());
        if (keyValues != null) {
            mAdsKeyAndValue = new HashMap<>();
            for (String key : keyValues.keySet()) {
                mAdsKeyAndValue.put(key, keyValues.getString(key));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rid);
        dest.writeInt(sid);
        dest.writeInt(iid);
        dest.writeInt(mid);
        dest.writeInt(type);
        dest.writeString(mType);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(desc);
        dest.writeString(img);
        dest.writeString(webpUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(target);
        dest.writeString(data);
        dest.writeString(flag);
        dest.writeString(source);
        dest.writeString(cat_name);
        dest.writeString(cat_ids);
        dest.writeString(mCategoryTitle);
        dest.writeString(mTitleColor);
        dest.writeString(e_name);
        dest.writeString(ver);
        dest.writeString(item_track_data);
        dest.writeString(page_track_data);
        dest.writeString(mRawParams);
        dest.writeString(bg);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeInt(mMaxShowTime);
        dest.writeTypedList(mHotspots);
        dest.writeIntArray(mRect);
        Bundle keyValues = null;
        if (mAdsKeyAndValue != null) {
            keyValues = new Bundle();
            for (Map.Entry<String, String> entry : mAdsKeyAndValue.entrySet()) {
                keyValues.putString(entry.getKey(), entry.getValue());
            }
        }
        dest.writeBundle(keyValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    /** The extras the ad's target screen is opened with: the ad's own values, as strings. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("desc", desc);
        bundle.putString("data", data);
        bundle.putString("type", Integer.toString(type));
        bundle.putString("flag", flag);
        bundle.putString("mid", Integer.toString(mid));
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("sid", Integer.toString(sid));
        bundle.putString("rid", Integer.toString(rid));
        bundle.putString("source", source);
        bundle.putString("cat_name", cat_name);
        bundle.putString("cat_ids", cat_ids);
        bundle.putString("title", title);
        bundle.putString("position", Integer.toString(position));
        return bundle;
    }

    public void putExtraAnalyseInfo(String key, Object value) {
        if (mExtraAnalyseInfos == null) {
            mExtraAnalyseInfos = new HashMap<>();
        }
        mExtraAnalyseInfos.put(key, value);
    }

    public Map<String, Object> getExtraAnalyseInfos() {
        return mExtraAnalyseInfos != null ? mExtraAnalyseInfos : new HashMap<String, Object>();
    }

    /** The same ad: same position, same ad id, same target and picture. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ads)) {
            return false;
        }
        Ads other = (Ads) o;
        return rid == other.rid && sid == other.sid && TextUtils.equals(target, other.target)
                && TextUtils.equals(img, other.img);
    }

    @Override
    public int hashCode() {
        int result = rid;
        result = 31 * result + sid;
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (img != null ? img.hashCode() : 0);
        return result;
    }
}
