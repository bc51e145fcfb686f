/*
 * Holds two lists of address strings, relative and absolute, and carries them between Android
 * components as a Parcelable. Entries are added one at a time through the add methods, and the
 * Parcel round trip rebuilds both lists.
 */
package com.valsaro.minebex.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SendPicResult extends BaseModel implements Parcelable {

    /**
     * 相对地址
     */
    public List<String> mRelativeUrl;

    /**
     * 绝对地址
     */
    public List<String> mAbsoluteUrl;

    /**
     * Starts with empty lists, so the add methods can append without a null check.
     */
    public SendPicResult() {
        mRelativeUrl = new ArrayList<String>();
        mAbsoluteUrl = new ArrayList<String>();
    }

    /**
     * Reads the lists in the same order writeToParcel writes them, relative first. Swapping the
     * order on either side would put each list's contents into the other field.
     */
    protected SendPicResult(Parcel in) {
        mRelativeUrl = in.createStringArrayList();
        mAbsoluteUrl = in.createStringArrayList();
    }

    public void addRelativeUrl(String url) {
        mRelativeUrl.add(url);
    }

    public void addAbsoluteUrl(String url) {
        mAbsoluteUrl.add(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mRelativeUrl);
        dest.writeStringList(mAbsoluteUrl);
    }

    public static final Creator<SendPicResult> CREATOR = new Creator<SendPicResult>() {
        @Override
        public SendPicResult createFromParcel(Parcel in) {
            return new SendPicResult(in);
        }

        @Override
        public SendPicResult[] newArray(int size) {
            return new SendPicResult[size];
        }
    };
}
