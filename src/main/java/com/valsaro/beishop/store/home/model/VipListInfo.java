/*
 * Gson model for the VIP list reply that MyVipListRequest asks for: a page of members, the user's
 * own entry, button and title text, a rules URL and share data.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class VipListInfo extends CommonData {

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("lists")
    public List<VipInfoModel> mVipList;

    /**
     * The current user's own entry, kept apart from mVipList.
     */
    @SerializedName("self_info")
    public VipInfoModel mSelfInfo;

    @SerializedName("vip_button_text")
    public String mVipButton;

    @SerializedName("vip_title")
    public String mVipTitle;

    @SerializedName("vip_rules_url")
    public String mVipRulesUrl;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

}
