/*
 * Gson-mapped response for a finished payment, bundling the member status, the group code and many
 * optional blocks, each block a nested bean or a model defined elsewhere. Most fields are filled
 * only by JSON. The Parcel form carries just six of them, in a fixed order shared by the Parcel
 * constructor and writeToParcel. Everything else, such as the show, clock and popup blocks, is
 * left at its Java default after the object is rebuilt from a Parcel, so code reading it after it
 * crosses an Intent sees null, false or zero.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.order.OrderBag;

import java.util.List;

public class PayResult extends CommonData implements Parcelable  {

    /**
     * Named values 1, 2 and 3 for mMemberStatus. The parser accepts any int, so a value outside
     * these lands in the field unchanged.
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;
    public static final int MEMBER_STATUS_FAILED = 3;

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("member_status")
    public int mMemberStatus;

    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;

    @SerializedName("show_info")
    public ShowInfo mShowInfo;

    @SerializedName("clock_info")
    public ColokInfoModel clockInfo;

    @SerializedName("bh_pay_info")
    public BeihuaPayInfoModel bhPayInfo;

    public NewMemberPopviewModel wechat_pay_guide;

    @SerializedName("order_bag")
    public OrderBag mOrderBag;
    //支付警告信息
    @SerializedName("pay_warning_text")
    public String mPayWarningText;

    @SerializedName("order_infos")
    public OrderCheckInfo mOrderCheckInfo;

    //支付成功是否是会员邀请商品，0非会员邀请商品
    @SerializedName("is_invite_item")
    public boolean mIsInviteItem;

    /**
     * Maps the JSON key fightgroup_pay_success. A missing key leaves it false, as with every
     * boolean here.
     */
    @SerializedName("fightgroup_pay_success")
    public boolean isJumpFightGroupPaySuccess;

    //跳转链接
    @SerializedName("jump_url")
    public String mJumpUrl;

    /**
     * 拼团信息
     */
    @SerializedName("fightgroup_info")
    public String mFightGroupInfo;

    /**
     * 拼团列表分享链接
     */
    @SerializedName("fightgroup_list_url")
    public String mFightGroupShareUrl;

    /**
     * 倒计时
     */
    @SerializedName("fightgroup_countdown")
    public long mFightGroupCountDown;

    /**
     * Popup data; its group field nests the pop-up and retry details declared in the group bean
     * above.
     */
    @SerializedName("beidian_popup_ads")
    public BdPopupAds mBdPopupAds;

    /**
     * One of three object fields, together with mNoticeInfo and mNoticeBtnInfo, that survive
     * parcelling, so VideoInfo must itself be Parcelable.
     */
    @SerializedName("video_info")
    public VideoInfo mVideoInfo;

    @SerializedName("app_turn_back_info")
    public TurnBackInfo mTurnBackInfo;

    /**
     * 支付成功后优惠券分享
     */
    @SerializedName("share_coupon_info")
    public IPaySuccessCouponShare.Model mShareCouponInfo;

    @SerializedName("beidian_wechat_popup")
    public BeidianWechatPopupBean beidianWechatPopup;
    /**
     * Notice info and button info are both parcelled. The button model is also used for the list
     * elements inside PaySuccessNoticeInfo.
     */
    @SerializedName("common_notice_info")
    public PaySuccessNoticeInfo mNoticeInfo;
    @SerializedName("common_popup_btn_info")
    public PaySuccessBtnInfo mNoticeBtnInfo;

    /**
     * The nested beans in this class are filled only by Gson. None of them implements Parcelable
     * here, and writeToParcel does not write them.
     */
    public static class BeidianWechatPopupBean extends MineBexBaseModel {
        @SerializedName("add_manager_info")
        public AddManagerInfoBean addManagerInfo;
        @SerializedName("manager_popup_info")
        public ManagerPopupInfoBean managerPopupInfo;
        @SerializedName("scene_id")
        public String sceneId;

        public static class AddManagerInfoBean extends MineBexBaseModel {
            @SerializedName("btn_text")
            public String btnText;
            @SerializedName("text")
            public String text;
            @SerializedName("title")
            public String title;
        }

        public static class ManagerPopupInfoBean extends MineBexBaseModel {
            @SerializedName("text")
            public String text;
            @SerializedName("title")
            public String title;
            @SerializedName("wechat_id")
            public String wechatId;
            @SerializedName("wechat_img")
            public String wechatImg;
        }
    }

    public static class BeidianCmsGroupBean extends MineBexBaseModel {
        @SerializedName("pop_info")
        public PopInfo mPopInfo;
        @SerializedName("retry_info")
        public RetryInfo mRetryInfo;

        public static class RetryInfo {
            @SerializedName("desc")
            public String desc;
            @SerializedName("title")
            public String title;
            @SerializedName("abandon_button_text")
            public String abandonButtonText;
            @SerializedName("share_button_text")
            public String shareButtonText;
        }

        public static class PopInfo {

            @SerializedName("avatar")
            public String avatar;

            @SerializedName("button_text")
            public String buttonText;

            @SerializedName("target")
            public String target;

            @SerializedName("desc")
            public String desc;

            @SerializedName("bg_img")
            public String bgImg;

            @SerializedName("title")
            public String title;

            @SerializedName("bottom_text")
            public String bottomText;

            @SerializedName("money")
            public String money;

            @SerializedName("cms_promotion_info")
            public CMSPromotionInfo cmsPromotionInfo;

            /**
             * cms拼团活动类型
             */
            @SerializedName("group_type")
            public int groupType;

            @SerializedName("share_cms")
            public String shareCms;
            @SerializedName("share_cms_beibi")
            public String shareCmsBeibi;

            @SerializedName("url_key")
            public String urlKey;

            /**
             * Compares the raw group_type of this pop-up with 2; no other type value has a helper.
             */
            public boolean isGroupTypeTwo(){
                return groupType == 2;
            }
        }

        /**
         * Its mGroupType reads the same group_type key as PopInfo.groupType, but from the nested
         * cms_promotion_info object, so the two values can differ.
         */
        public static class CMSPromotionInfo extends MineBexBaseModel {
            @SerializedName("group_type")
            public int mGroupType;
            @SerializedName("cms_amt")
            public int mCmsAmt;
            @SerializedName("promotion_cms_amt")
            public int mPromotionCmsAmt;
            @SerializedName("total_cms_amt")
            public int mTotalCmsAmt;
            @SerializedName("promotion_cms_title")
            public String mPromotionCmsTitle;
            @SerializedName("total_cms_amt_desc")
            public String mTotalCmsAmtDesc;


        }

    }

    public static class BdPopupAds extends MineBexBaseModel {
        @SerializedName("beidian_cms_group")
        public BeidianCmsGroupBean mBeidianCmsGroup;

        public int height;

        public int width;

        public String img;

        public String target;

        public int commission;

        public String desc;

        public String title;

        public String avatar;

        public String subtitle;

        public String type;

    }

    /**
     * Holds the cash back and deposit blocks; like the other nested beans, it is not written to a
     * Parcel.
     */
    public static class ShowInfo extends MineBexBaseModel {
        @SerializedName("cash_back")
        public CashBackModel mCashBackModel;

        @SerializedName("deposit_presll_info")
        public DepositPresllInfo depositPresllInfo;
    }

    /**
     * The time fields are stored as raw longs copied from JSON, with no conversion here.
     */
    public static class ColokInfoModel extends MineBexBaseModel {

        @SerializedName("left_icon")
        public String mLeftIcon;

        @SerializedName("content")
        public String mContent;

        @SerializedName("title")
        public String title;

        @SerializedName("success_notice")
        public String successNotice;

        @SerializedName("fail_notice")
        public String failNotice;

        @SerializedName("clock_time")
        public long clockTime;

        @SerializedName("gmt_end")
        public long endTime;

        @SerializedName("gmt_begin")
        public long beginTime;

        @SerializedName("target")
        public String target;

    }

    /**
     * Holds button text, a URL and a boolean red flag for a left and a right button, plus a
     * description. The booleans default to false when missing.
     */
    public static class BeihuaPayInfoModel extends MineBexBaseModel {
        @SerializedName("left_url")
        public String leftUrl;

        @SerializedName("left_red")
        public boolean leftRed;

        @SerializedName("right_red")
        public boolean rightRed;

        @SerializedName("left_button_desc")
        public String leftBtnDesc;

        @SerializedName("right_button_desc")
        public String rightBtnDesc;

        @SerializedName("right_url")
        public String rightUrl;

        @SerializedName("desc")
        public String bhDesc;
    }

    public static class NewMemberPopviewModel extends MineBexBaseModel {
        public String img_url ;
        public String title ;
        public String sub_title;
        public String jump_target;
        public String jump_title;
    }

    /**
     * Reads back in the exact order writeToParcel wrote: a string, an int, a typed list, then
     * three parcelables. A null list written by writeTypedList comes back null, and each nested
     * object is rebuilt with its own class loader.
     */
    protected PayResult(Parcel in) {
        mGroupCode = in.readString();
        mMemberStatus = in.readInt();
        mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        mVideoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        mNoticeInfo = in.readParcelable(PaySuccessNoticeInfo.class.getClassLoader());
        mNoticeBtnInfo = in.readParcelable(PaySuccessBtnInfo.class.getClassLoader());
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later value will be read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupCode);
        dest.writeInt(mMemberStatus);
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeParcelable(mVideoInfo,flags);
        dest.writeParcelable(mNoticeInfo,flags);
        dest.writeParcelable(mNoticeBtnInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name through reflection when a Parcel rebuilds a PayResult.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

}
