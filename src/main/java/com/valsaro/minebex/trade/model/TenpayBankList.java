/*
 * Holds the two bank-type lists, debit and credit, used for the pay list. It crosses Parcel
 * boundaries as one JSON string: writeToParcel stores toJsonString() and CREATOR parses that
 * string back with JsonUtils.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

// 支付列表 银行类型 模型
public class TenpayBankList extends MineBexBaseModel implements Parcelable {
    
    
    /**
     * Rebuilds the object by reading the single string written by writeToParcel and parsing it as
     * a TenpayBankList, so both sides must stay string-in, string-out.
     */
    public static final Parcelable.Creator<TenpayBankList> CREATOR = new Parcelable.Creator<TenpayBankList>() {
        public TenpayBankList createFromParcel(Parcel in) {
            String json = in.readString();
            return JsonUtils.fromJson(json, TenpayBankList.class);
        }

        public TenpayBankList[] newArray(int size) {
            return new TenpayBankList[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // All state travels as the JSON text, so any field Gson serializes survives the trip with
        // no per-field parcel code.
        dest.writeString(toJsonString());
    }

    /**
     * Debit bank types; null when the reply lacks the key, which the bank selector treats as
     * leaving its list unchanged.
     */
    @Expose
    @SerializedName("tenpay_debits")
    public List<BankType> mTenpayDebits;

    @Expose
    @SerializedName("tenpay_credits")
    public List<BankType> mTenpayCredits;
}
