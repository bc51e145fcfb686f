package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of search results: the products (or, when nothing matched, recommended products with
 * their title and words), paging, the list style and sort the server chose, the searched brand,
 * and the filters of the bar and the drawer (sale events, properties, welfare and price range).
 * A keyword may also redirect elsewhere or bring a coupon page.
 */
public class SearchItemList extends MineBexBaseModel {

    @SerializedName("items")
    public List<SearchResultItem> mSearchItems;

    @SerializedName("recom_items")
    public List<SearchResultItem> mRecomItems;

    @SerializedName("recom_title")
    public String mRecomTitle;

    @SerializedName("recom_words")
    public List<SearchCommonWord> mSearchRecommendWords;

    @SerializedName("page")
    public int mPage;

    @SerializedName("count")
    public int mCount;

    @SerializedName("has_more")
    public boolean mHasMore;

    /**
     * "per_line_one" for one product a line, else two.
     */
    @SerializedName("show_type")
    public String mShowType;

    @SerializedName("sort")
    public String mSort;

    @SerializedName("is_filter")
    public boolean mIsFilter;

    @SerializedName("filter_content")
    public String mFilterContent;

    @SerializedName("redirect_url")
    public String mRedirectURL;

    @SerializedName("search_coupon_target")
    public String mSearchCouponTarget;

    @SerializedName("page_track_data")
    public String mPageTrackData;

    @SerializedName("brand_info")
    public SearchBrandItem mBrandItem;

    @SerializedName("is_show_ad_brand")
    public boolean mIsShowAdBrand;

    @SerializedName("filter_activities")
    public List<SearchActivityFilter> filterActivities;

    @SerializedName("props")
    public List<SearchFilterProp> mPropList;

    @SerializedName("welfares")
    public List<SearchFilterWelfare> mWelfareList;

    /**
     * In cents, as text.
     */
    @SerializedName("price_min")
    public String mPriceMin;

    @SerializedName("price_max")
    public String mPriceMax;

    public boolean hasSearchResultData() {
        return mSearchItems != null && !mSearchItems.isEmpty();
    }

    public boolean hasRecommendData() {
        return mRecomItems != null && !mRecomItems.isEmpty();
    }
}
