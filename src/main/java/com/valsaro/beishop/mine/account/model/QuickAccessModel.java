/*
 * Gson reply to UserQuickAccessRequest, carrying the operation type, invite state, a link, uid,
 * login type, an ad-origin flag and a phone number, plus constant codes for page types and
 * operation types.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class QuickAccessModel extends CommonData {

    /**
     *输入邀请码页面（type=1）。
    绑卖家成功。（2）
    绑买家成功。（3）
     */
    public static final int TYPE_ENTER_INVITE = 1;
    public static final int TYPE_SUCCESS_SELLER = 2;
    public static final int TYPE_SUCCESS_BUYER = 3;

    /**
     * Operation codes, 1 for login and 2 for register, reuse numbers that the page type codes
     * above also use, so the two sets must not be mixed.
     */
    public static final int OP_TYPE_LOGIN = 1;
    public static final int OP_TYPE_REGISTER = 2;

    /**
     * The JSON key op_type lands in the field named type.
     */
    @Expose
    @SerializedName("op_type")
    public int type;

    @Expose
    @SerializedName("be_invited")
    public boolean beInvited;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;


    @Expose
    @SerializedName("from_ad")
    public boolean isFromAd;

    @Expose
    @SerializedName("tel")
    public String tel;
}
