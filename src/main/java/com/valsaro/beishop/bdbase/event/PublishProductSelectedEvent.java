package com.valsaro.beishop.bdbase.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.List;

/**
 * The product picked to go with a post being published: posted on the EventBus by the product
 * pickers and kept (parcelled) by the publishing pages.
 */
public class PublishProductSelectedEvent implements Parcelable {

    public int iid;
    public int productId;
    public String img;
    public String title;
    public int price;
    public List<IconPromotion> titleIcons;

    public PublishProductSelectedEvent() {
    }

    public PublishProductSelectedEvent(int iid, int productId, String img, String title, int price,
                                       List<IconPromotion> titleIcons) {
        this.iid = iid;
        this.productId = productId;
        this.img = img;
        this.title = title;
        this.price = price;
        this.titleIcons = titleIcons;
    }

    /**
     * The title icons are not parcelled.
     */
    protected PublishProductSelectedEvent(Parcel in) {
        iid = in.readInt();
        productId = in.readInt();
        img = in.readString();
        title = in.readString();
        price = in.readInt();
        titleIcons = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iid);
        dest.writeInt(productId);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeInt(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishProductSelectedEvent> CREATOR = new Creator<PublishProductSelectedEvent>() {
        @Override
        public PublishProductSelectedEvent createFromParcel(Parcel in) {
            return new PublishProductSelectedEvent(in);
        }

        @Override
        public PublishProductSelectedEvent[] newArray(int size) {
            return new PublishProductSelectedEvent[size];
        }
    };
}
