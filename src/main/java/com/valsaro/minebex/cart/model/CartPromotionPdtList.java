/*
 * Gson model for one page of promotion products shown from the cart, plus the summary data sent
 * alongside it. getList exposes the same product list that uniq edits, so removals made by uniq
 * show up for any ListModel consumer. The sort constants are the values expected by
 * GetCartPromotionListRequest.setSort. Fields carry @Expose, which matters only when Gson is built
 * to skip fields without it.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CartPromotionPdtList extends PagedModel implements ListModel<CartPromotionPdtModel> {

    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_SALE_NUM = "sale_num";
    public static final String SORT_HOT = "hot";

    public static final int FROM_SOURCE_CART = 1;
    public static final int FROM_SOURCE_PDT_DETAIL = 2;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    @SerializedName("items")
    public List<CartPromotionPdtModel> mProductList;

    @Expose
    @SerializedName("promotion_tip")
    public CartPromotionTipModel mCartPromotionTipModel;

    /**
     * The Java name differs from the wire name: the "cart_title" value lands here, and
     * "cart_subtitle" lands in mTotalPriceOff below.
     */
    @Expose
    @SerializedName("cart_title")
    public String mTotalPrice;

    @Expose
    @SerializedName("cart_subtitle")
    public String mTotalPriceOff;

    @Expose
    @SerializedName("gmt_countdown_end")
    public long mGmtCountDownEnd;
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    /**
     * Returns the live list, not a copy, so it reflects any filtering done by uniq.
     */
    @Override
    public List<CartPromotionPdtModel> getList() {
        return mProductList;
    }

    //过滤掉已出现过的商品，并记录新出现的商品
    public void uniq(HashSet<String> uniqSet) {
        // Needs mProductList to be non-null. Example: with uniqSet {A} and items [A, B, B], A is
        // dropped, the first B is kept and recorded, and the second B is dropped, leaving [B] and
        // the set {A, B}. Reusing one set across pages removes items already shown on earlier
        // pages.
        for (Iterator<CartPromotionPdtModel> iterator = mProductList.iterator(); iterator.hasNext(); ) {
            CartPromotionPdtModel model = iterator.next();
            if (uniqSet.contains(model.mUniqSign)) {
                // Removing through the iterator is what allows deletion during the loop; calling
                // remove on the list here would throw ConcurrentModificationException.
                iterator.remove();
            } else {
                uniqSet.add(model.mUniqSign);
            }
        }
    }
}
