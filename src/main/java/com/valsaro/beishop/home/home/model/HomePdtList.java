/*
 * Gson model for a paged home product feed that, besides many optional page blocks, builds the
 * product list callers see. getList takes the items list when it has entries and otherwise
 * flattens the recommend groups, then caches that copy. uniq removes repeated signs from the
 * cached copy, so later getList calls see the deduplicated list while mProductList keeps every
 * item. getMergedList separately joins the top items, after applyFixedGroupTypes, with the brand
 * groups.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.home.HomeProductGroupKt;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HomePdtList extends PagedModel implements ListModel<HomeProductModel> {
    @Expose
    @SerializedName("tofu_blocks")
    public List<TofuBlockItemModel> mTofuBlocks;

    @Expose
    @SerializedName("items_info")
    public ItemInfo mItemInfo;// 宝贝/活动banner信息

    @Expose
    @SerializedName("items")
    public List<HomeProductModel> mProductList;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("home_logo")
    public String mHomeLogo;

    @Expose
    @SerializedName("flash_sale_info")
    public HomePdtSecondKillInfo mSecondKillInfo;

    @Expose
    @SerializedName("baby_info")
    public HomeBabyInfo mBabyInfo;
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @SerializedName("top_items")
    public List<HomeProductModel> mTopItems;

    @SerializedName("brand_groups")
    public List<HomeProductModel> mBrandGroups;

    @SerializedName("current_atmosphere")
    public BdCurrentAtmosphereModel mCurrentAtmosphere;

    /**
     * Returns a new, never-null list on each call. Top items come first, passed through
     * applyFixedGroupTypes with a null first argument, followed by the brand groups; a null or
     * empty result from that call adds nothing.
     */
    public List<HomeProductModel> getMergedList(){
        List<HomeProductModel> list = new ArrayList<>();
        if (mTopItems != null && mTopItems.size() > 0) {
            List<HomeProductModel> fixedTopItems = HomeProductGroupKt.applyFixedGroupTypes(null, mTopItems);
            if (fixedTopItems != null && fixedTopItems.size() > 0) {
                list.addAll(fixedTopItems);
            }
        }

        if (mBrandGroups != null && mBrandGroups.size() > 0) {
            list.addAll(mBrandGroups);
        }
        return list;
    }

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("category_ads")
    public List<CategoryAdModel> mCategoryAds;

    @Expose
    @SerializedName("category_top_ads")
    public List<Ads> mCategoryLoopAds;

    @Expose
    @SerializedName("mommy_school")
    public MommySchoolModel mMommySchoolInfo;

    @Expose
    @SerializedName("recommend_list")
    public List<HomeRecommendList> mRecommendList;

    @Expose
    @SerializedName("banner_info")
    public HomeBannerInfo mBannerInfo;

    @Expose
    @SerializedName("brand_ad")
    public BrandAdModel mBrandAds;

    @Expose
    @SerializedName("scene_info_block")
    public NewSceneInfoModel mSceneInfoBlock;
    @SerializedName("scene_info_block_v4")
    public SceneInfov4Model mSceneInfoBlockV4;
    @SerializedName("scene_info_block_v3")
    public SceneInfoV3Model mSceneInfoBlockV3;
    @SerializedName("scene_info_block_v5")
    public SceneInfoV5Model mSceneInfoBlockV5;
    @SerializedName("scene_tofu_data")
    public NewSceneInfoFreeGetModel mSceneInfoFreeGetModel;

    // 直播
    @Expose
    @SerializedName("is_live")
    public boolean isLive;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    @SerializedName("activity_id")
    public String activityId;

    @Expose
    @SerializedName("shop_id")
    public int shopId;

    // 邀新用户数
    @SerializedName("invite_vip_count")
    public int mInviteVipCount;


    @SerializedName("time_slot_id")
    public int mTimeSlotId;

    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlotList;

    /**
     * Cache for getList; it stays null until the first getList call.
     */
    private List<HomeProductModel> list;

    /**
     * The list is built once, so later changes to mProductList or mRecommendList are not
     * reflected. With two items the cache holds those two; with none it holds the flattened
     * recommend list. addAll copies references into a new ArrayList, so removing from the cache
     * leaves mProductList intact.
     */
    @Override
    public List<HomeProductModel> getList() {
        if (list == null) {
            list = new ArrayList<>();
            if (!getItems().isEmpty()) {
                list.addAll(getItems());
            } else {
                list.addAll(getRecommendList());
            }
        }
        return list;
    }

    public class ItemInfo extends IconPromotion {
        @Expose
        @SerializedName("title")
        public String mTitle;
    }


    /**
     * Dedupes the cached getList list, building it first if needed. Models with a null mUniqSign
     * are always kept, and the first model with each sign wins. uniqSet must not be null while the
     * list holds a signed model.
     */
    public void uniq(HashSet<String> uniqSet) {
        Iterator<HomeProductModel> iterator = getList().iterator();
        while (iterator.hasNext()) {
            HomeProductModel model = iterator.next();
            if (model.mUniqSign == null) {
                continue;
            }
            if (uniqSet.contains(model.mUniqSign)) {
                iterator.remove();
            } else {
                uniqSet.add(model.mUniqSign);
            }
        }
    }

    /**
     * Flattens every recommend group in order, its item list and then its brand group list, into a
     * new list. Within each group, items at even positions get isDoubleLeft true: with three
     * items, indices 0 and 2 are left and 1 is right. The count restarts for each group, and the
     * flags are written onto the shared models on every call.
     */
    public List<HomeProductModel> getRecommendList() {
        List<HomeProductModel> list = new ArrayList<>();
        if (mRecommendList != null) {
            for (int i = 0; i < mRecommendList.size(); i++) {
                HomeRecommendList recommend = mRecommendList.get(i);
                if (recommend.mItemList != null) {
                    for (int j = 0; j < recommend.mItemList.size(); j++) {
                        HomeProductModel itemModel = recommend.mItemList.get(j);
                        itemModel.isDoubleLeft = (j % 2) == 0;
                    }
                    list.addAll(recommend.mItemList);
                }
                if (recommend.mBrandGroupList != null) {
                    list.addAll(recommend.mBrandGroupList);
                }
            }
        }
        return list;
    }

    /**
     * A missing items key yields a fresh empty list that is not stored, so adding to it does not
     * change the model.
     */
    public List<HomeProductModel> getItems() {
        return mProductList == null ? new ArrayList<HomeProductModel>() : mProductList;
    }

}
