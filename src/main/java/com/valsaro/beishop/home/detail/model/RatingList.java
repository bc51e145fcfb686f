package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The ratings of a product: their count and good-rating card, the tags to filter by, one page of
 * the full list (with whether more follow), and the few materials and ratings shown on the detail
 * page with the link to all of them.
 */
public class RatingList extends MineBexBaseModel {

    @SerializedName("count")
    public int mCount;

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

    @SerializedName("tags")
    public List<RatingTag> mTags;

    @SerializedName("items")
    public List<RatingInfo> mItems;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("post_items")
    public List<PostItem> mPostItems;

    @SerializedName("more_url")
    public String mMoreUrl;

    /**
     * A material or rating on the detail page, or the closing "more" entry made from the link.
     */
    public static class PostItem extends PdtMaterialListResult.PostItem {

        public PostItem(String url) {
            super(url);
        }
    }
}
