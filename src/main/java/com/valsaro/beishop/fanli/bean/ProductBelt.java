/*
 * Holds a belt image with its width, height and target, plus platformSource and itemId, and can be
 * passed through a Parcel. writeToParcel and the Parcel constructor move only img, width, height
 * and target, in that order.
 */
package com.valsaro.beishop.fanli.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductBelt extends MineBexBaseModel implements Parcelable {

    public String img;
    public int width;
    public int height;
    public String target;
    public String platformSource;//展示在右边的业务信息

    public String itemId; //商详转链转过来的

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constructor below reads the same four values in the same order; platformSource and
     * itemId come back null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.target);
    }

    protected ProductBelt(Parcel in) {
        this.img = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.target = in.readString();
    }

    public static final Creator<ProductBelt> CREATOR = new Creator<ProductBelt>() {
        public ProductBelt createFromParcel(Parcel source) {
            return new ProductBelt(source);
        }

        public ProductBelt[] newArray(int size) {
            return new ProductBelt[size];
        }
    };
}
