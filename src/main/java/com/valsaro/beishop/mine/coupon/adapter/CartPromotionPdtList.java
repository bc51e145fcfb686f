/*
 * Holds one page of promotion products parsed by Gson, together with the cart totals, promotion
 * tip, countdown end, login type and paging flag sent alongside. The products are exposed through
 * ListModel. The sort keys and source constants give callers shared values;
 * CartPromotionSaleAdapter compares its source with FROM_SOURCE_PDT_DETAIL.
 */
package com.valsaro.beishop.mine.coupon.adapter;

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

    public static final int FROM_SOURCE_CART = 1;//从购物车进入
    public static final int FROM_SOURCE_PDT_DETAIL = 2;//从商品详情进入

    @Expose
    @SerializedName("items")
    public List<CartPromotionPdtModel> mProductList;
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
    @Expose
    @SerializedName("promotion_tip")
    public CartPromotionTipModel mCartPromotionTipModel;
    @Expose
    @SerializedName("cart_title")
    public String mTotalPrice;//当前购物车总价
    @Expose
    @SerializedName("cart_subtitle")
    public String mTotalPriceOff;//使用活动优惠后的总价
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;
    @Expose
    @SerializedName("gmt_countdown_end")
    public long mGmtCountDownEnd;
    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Override
    public List<CartPromotionPdtModel> getList() {
        return mProductList;
    }

    /**
     * Removes every product whose mUniqSign is already in pdtIds and records each new sign,
     * changing both the list and the set. Reusing one set across pages drops repeats across the
     * whole feed: signs A, B on page one, then B, C on page two, leave page two with only C.
     * mProductList must be non-null.
     */
    public void uniq(HashSet<String> pdtIds){
        Iterator<CartPromotionPdtModel> it = mProductList.iterator();
        while (it.hasNext()){
            CartPromotionPdtModel item = it.next();
            if (pdtIds.contains(item.mUniqSign)) {
                it.remove();
            } else {
                pdtIds.add(item.mUniqSign);
            }
        }
    }
}
