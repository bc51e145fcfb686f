/*
 * Mutable state for one checkout and payment flow: order, coupon, deduction, invoice, member-card
 * and payment fields that callers read and write directly. It travels between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with matching types. Only part of the fields is parcelled; the rest, such as
 * mIsUseBeiBiDeduction, the pop models, the member-card texts and mMemberCardType, fall back to
 * their field defaults on the receiving side. Apart from parcelling, switchBeiBiDeductionUse is
 * the only method, and it cycles a nullable flag together with its int value.
 */
package com.valsaro.minebex.trade.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

/**
 * 交易流程信息类
 *
 */
public class TradeInfo implements Parcelable {

    /**
     * Values for mMemberCardType, which starts at 0, the same as MEMBER_CARD_NONE.
     */
    public static final int MEMBER_CARD_NONE = 0;    //贝贝会员卡状态：无会员卡
    public static final int MEMBER_CARD_CAN_BUY = 1;    //贝贝会员卡状态：允许购买
    public static final int MEMBER_CARD_CAN_USE = 2;    //贝贝会员卡状态：已购买贝贝卡,允许使用
    /**
     * Parcelled as a Gson JSON string rather than as a map; the Parcel constructor shows how its
     * values come back.
     */
    public Map<String, Object> mBizCombineBuyParams;
    public int mTermNum;
    public String mDepositTel;
    public String mDepositOid;
    public List<TradeActivityInfo> mTradeActivityInfos;
    /**
     * Gson reads and writes this field under the key vip_card_has_selected.
     */
    @Expose
    @SerializedName("vip_card_has_selected")
    public int mIsSelectedVip;
    /**
     * Read from the order_use_other_package preference, defaulting to true, on every construction,
     * including unparcelling. In that case the parcelled value then overwrites it.
     */
    public boolean mUseOtherPackage = PreferenceUtils.getBoolean(AppGlobals.context, "order_use_other_package", true);
    public AdditionalInfo mAdditionalInfo;
    public int flag;    // 本交易ID当前的状态
    public boolean mCheckAddress = true;
    public String mPayBizType;
    public String mPayBizId;
    public String mSign;
    public String mBalanceSign;
    public String mParticipationGroupCode;
    /**
     * Starts null, and switchBeiBiDeductionUse treats null differently from false. It is not
     * parcelled, so it is null again after a round-trip even when mBeiBiDeductionValue was 1.
     */
    public Boolean mIsUseBeiBiDeduction = null;
    public boolean mIsFightGroup;
    public ConfirmPayPop mConfirmPayPop;
    public ConfirmPayPop mSelectCreditPayPop;
    public BeidaiPayAuthePop mSelectDoubleCreditPayPop;
    public int mInvoiceType;
    public String mInvoiceHead;
    public String mInvoiceData;
    public String mConfirmBizBombineBuy;
    public long mFansCouponTraceId;
    public int mIsManmadeChooseCoupon;
    public boolean mIsInviteItem = false;
    public String mOrderSource = "";
    public String mSceneSource;
    public String mBuyerIdsAdd;
    public String mCartIds;
    public String mNums;
    /**
     * Copied from MinebexConfig when the object is created, so later changes to that default do not
     * reach existing instances.
     */
    public boolean mUseCashBalance = MinebexConfig.defaultUseCashBalance;    // 是否需要用零钱
    public boolean mUsePointFee;        // 是否使用贝粒抵扣
    public String mRemark;        // 订单备注
    public int mPointDiscount;

    public int mPresellStep;//预售阶段
    public int mPresellPrice;//预售金额

    public String mCouponIds;
    public String mC2CCouponIds;// c2c优惠券
    public String mBizData;

    public int mCashBalanceCost;    // 零钱抵扣金额
    public int mShippingFee;        // 运费
    public int mPointFee;            // 贝粒抵扣
    public long mBdCouponId;
    /**
     * Not parcelled, so a rebuilt instance is back at 0, MEMBER_CARD_NONE.
     */
    public int mMemberCardType = 0;    //贝贝会员卡状态
    public boolean mUseMemberCard = true;
    public int mTotalPayment;
    public int mRealPayment;
    public String mCashBalanceText;
    public String mCouponDiscountText;
    public String mPointDiscountText;
    public String mCouponId;

    @SerializedName("vip_card_trace_id")
    public long mVipCardTraceId;
    public int mMemberCardConfirm;
    public String mPaySubtype;

    public String mMemberTel;
    public String mPswdToken = "";
    public int mBeiBiDeductionValue;

    public int mRetryTime;
    /**
     * Starts at -1 rather than 0; the parcel round-trip carries whatever value is set.
     */
    public int mPayment = -1;
    public boolean mHasPayPassword;

    public String mMemberCardTitle;
    public String mMemberCardDesc;
    public String mMemberCardTarget;

    public long mCreateTimeStamp;
    public boolean mIsPdtDetailRedPackage;
    // 支付相关参数
    public PayAdditionalParams mPayParams;
    public int mTradeStatus = 0;
    /**
     * Starts as an empty string, but unparcelling copies the sender's value, null included, so
     * readers cannot assume it is non-null.
     */
    public String mTradeId = "";    // 本次交易的订单号
    public int mAddressId;            // 收货地址
    public BankType mBankType;        // 银行缩写
    public CardSuggestion mCardSuggestion;
    public PayResult mPayResult;

    public int mTimestamp;
    public int mThridPayType;    // 第三方支付类型
    public boolean mPayDirect;

    /**
     * 实例化交易信息对象以备后用
     */
    public TradeInfo() {
    }

    /**
     * Reads fields in exactly the order and with the same primitive kinds that writeToParcel wrote
     * them. One reordered or skipped read shifts every later field onto the wrong value. Fields
     * not read here keep their initializer values; for example mUseMemberCard stays true and
     * mIsInviteItem stays false.
     */
    protected TradeInfo(Parcel in) {
        mTradeStatus = in.readInt();
        mTradeId = in.readString();
        mCartIds = in.readString();
        mAdditionalInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
        mParticipationGroupCode = in.readString();
        mIsFightGroup = in.readByte() != 0;
        mPayParams = in.readParcelable(PayAdditionalParams.class.getClassLoader());
        mPayResult = in.readParcelable(PayResult.class.getClassLoader());
        mCouponIds = in.readString();
        mC2CCouponIds = in.readString();
        mNums = in.readString();
        mAddressId = in.readInt();
        mThridPayType = in.readInt();
        mBankType = in.readParcelable(BankType.class.getClassLoader());
        mCardSuggestion = in.readParcelable(CardSuggestion.class.getClassLoader());
        mPayment = in.readInt();
        mShippingFee = in.readInt();
        mPointFee = in.readInt();
        mPointDiscount = in.readInt();
        mInvoiceType = in.readInt();
        mInvoiceHead = in.readString();
        mTimestamp = in.readInt();
        mSign = in.readString();
        mBalanceSign = in.readString();
        mRemark = in.readString();
        flag = in.readInt();
        mPresellStep = in.readInt();
        mPresellPrice = in.readInt();
        mCreateTimeStamp = in.readLong();
        mRetryTime = in.readInt();
        mPayDirect = in.readByte() != 0;
        mRealPayment = in.readInt();
        mCashBalanceCost = in.readInt();
        mTotalPayment = in.readInt();
        // Replaces the MinebexConfig default taken at field initialization with the sender's
        // value.
        mUseCashBalance = in.readByte() != 0;
        mUsePointFee = in.readByte() != 0;
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        mCashBalanceText = in.readString();
        mCheckAddress = in.readByte() != 0;
        mCouponDiscountText = in.readString();
        mPointDiscountText = in.readString();
        mCouponId = in.readString();
        mMemberCardConfirm = in.readInt();
        mPaySubtype = in.readString();
        mHasPayPassword = in.readByte() != 0;
        mMemberTel = in.readString();
        mInvoiceData = in.readString();
        mOrderSource = in.readString();
        mPswdToken = in.readString();
        mBeiBiDeductionValue = in.readInt();
        mTermNum = in.readInt();
        mDepositTel = in.readString();
        mDepositOid = in.readString();
        // The writer always produces a string: a null map becomes the text null, which Gson parses
        // back to a null map. Values come back as Gson's default types, with nested objects as
        // maps and numbers as Double, so an Integer 3 returns as 3.0.
        String json = in.readString();
        if (json != null)
            mBizCombineBuyParams = new Gson().fromJson(json, Map.class);
        mConfirmBizBombineBuy = in.readString();
        mFansCouponTraceId = in.readLong();
        mIsManmadeChooseCoupon = in.readInt();
        mSceneSource = in.readString();
        mBuyerIdsAdd = in.readString();
        mVipCardTraceId = in.readLong();
        mIsSelectedVip = in.readInt();
        mUseOtherPackage = in.readInt() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected constructor, and newArray only allocates an empty array.
     */
    public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel in) {
            return new TradeInfo(in);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };

    /**
     * 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Cycles null to false with value 0, false to true with value 1, and true to false with value
     * 0. The first call from the initial null therefore turns deduction off rather than on; two
     * calls from null end at true with mBeiBiDeductionValue 1.
     */
    public void switchBeiBiDeductionUse() {
        if (mIsUseBeiBiDeduction == null) {
            mIsUseBeiBiDeduction = false;
            mBeiBiDeductionValue = 0;
            return;
        }

        if (mIsUseBeiBiDeduction.booleanValue() == false) {
            mIsUseBeiBiDeduction = true;
            mBeiBiDeductionValue = 1;
        } else if (mIsUseBeiBiDeduction.booleanValue() == true) {
            mIsUseBeiBiDeduction = false;
            mBeiBiDeductionValue = 0;
        }
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, so a new field must go
     * at the same position in both methods. Booleans are written as bytes 1 or 0 and read back
     * with a comparison against 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTradeStatus);
        dest.writeString(mTradeId);
        dest.writeString(mCartIds);
        dest.writeParcelable(mAdditionalInfo, flags);
        dest.writeString(mParticipationGroupCode);
        dest.writeByte((byte) (mIsFightGroup ? 1 : 0));
        dest.writeParcelable(mPayParams, flags);
        dest.writeParcelable(mPayResult, flags);
        dest.writeString(mCouponIds);
        dest.writeString(mC2CCouponIds);
        dest.writeString(mNums);
        dest.writeInt(mAddressId);
        dest.writeInt(mThridPayType);
        dest.writeParcelable(mBankType, flags);
        dest.writeParcelable(mCardSuggestion, flags);
        dest.writeInt(mPayment);
        dest.writeInt(mShippingFee);
        dest.writeInt(mPointFee);
        dest.writeInt(mPointDiscount);
        dest.writeInt(mInvoiceType);
        dest.writeString(mInvoiceHead);
        dest.writeInt(mTimestamp);
        dest.writeString(mSign);
        dest.writeString(mBalanceSign);
        dest.writeString(mRemark);
        dest.writeInt(flag);
        dest.writeInt(mPresellStep);
        dest.writeInt(mPresellPrice);
        dest.writeLong(mCreateTimeStamp);
        dest.writeInt(mRetryTime);
        dest.writeByte((byte) (mPayDirect ? 1 : 0));
        dest.writeInt(mRealPayment);
        dest.writeInt(mCashBalanceCost);
        dest.writeInt(mTotalPayment);
        dest.writeByte((byte) (mUseCashBalance ? 1 : 0));
        dest.writeByte((byte) (mUsePointFee ? 1 : 0));
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeString(mCashBalanceText);
        dest.writeByte((byte) (mCheckAddress ? 1 : 0));
        dest.writeString(mCouponDiscountText);
        dest.writeString(mPointDiscountText);
        dest.writeString(mCouponId);
        dest.writeInt(mMemberCardConfirm);
        dest.writeString(mPaySubtype);
        dest.writeByte((byte) (mHasPayPassword ? 1 : 0));
        dest.writeString(mMemberTel);
        dest.writeString(mInvoiceData);
        dest.writeString(mOrderSource);
        dest.writeString(mPswdToken);
        dest.writeInt(mBeiBiDeductionValue);
        dest.writeInt(mTermNum);
        dest.writeString(mDepositTel);
        dest.writeString(mDepositOid);
        // Gson turns a null map into the string null, so the reader never sees a null string from
        // this line.
        dest.writeString(new Gson().toJson(mBizCombineBuyParams));
        dest.writeString(mConfirmBizBombineBuy);
        dest.writeLong(mFansCouponTraceId);
        dest.writeInt(mIsManmadeChooseCoupon);
        dest.writeString(mSceneSource);
        dest.writeString(mBuyerIdsAdd);
        dest.writeLong(mVipCardTraceId);
        dest.writeInt(mIsSelectedVip);
        dest.writeByte((byte) (mUseOtherPackage ? 1 : 0));
    }

}
