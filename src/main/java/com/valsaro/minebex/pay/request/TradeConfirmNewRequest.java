/*
 * Assembles the POST body for the settlement page confirm call. The constructor seeds version 2
 * and a cash-balance flag from the user's verification state. Each setter then writes one entity
 * key and returns this, so calls can be chained. Booleans become 1 or 0, and several setters leave
 * their key out for empty, negative or zero input. Every setter writes into the same map, so
 * whichever call writes a key last decides its value, including keys merged in through
 * addExtraParams.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.Map;

/**
 * 结算页面接口
 */
public class TradeConfirmNewRequest extends BaseApiRequest<PayListModel<BdConfirmResult>> {
    /**
     * Value sent for switched-on integer flags such as pay_direct.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    /**
     * Fallback share code, sent as the string "1" when no group code is given.
     */
    private static final int DEFAULT_GROUP_CODE = 1;

    public TradeConfirmNewRequest() {
        setApiMethod("minebex.trade.confirm");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("version", 2);
        MinebexUserInfo minebexUserInfo = AccountManager.getUser();
        // Cash balance defaults to 1 only for a present user whose multi-sign record shows both
        // telephone and email verified; otherwise it is 0. setUseCashBalance can replace it
        // afterwards.
        if (minebexUserInfo != null && minebexUserInfo.mMultiSign != null
                 && minebexUserInfo.mMultiSign.mTelephoneVerified && minebexUserInfo.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }
    }

    /*购物车id集合*/
    public TradeConfirmNewRequest setCartIds(String cart_ids) {
        mEntityParams.put("cart_ids", cart_ids);
        return this;
    }

    /*优惠券品牌id集合*/
    public TradeConfirmNewRequest setMyCouponBrandIds(String my_coupon_brand_ids) {
        // Null or empty brand ids are ignored, so any value written earlier for this key stays in
        // place rather than being cleared.
        if(TextUtils.isEmpty(my_coupon_brand_ids)){
            return this;
        }
        mEntityParams.put("my_coupon_brand_ids", my_coupon_brand_ids);
        return this;
    }

    /*带券购专属优惠券的店铺id*/
    public TradeConfirmNewRequest setMyCtcCouponShopIds(String my_ctc_coupon_shop_ids) {
        if(!TextUtils.isEmpty(my_ctc_coupon_shop_ids)){
            mEntityParams.put("my_ctc_coupon_shop_ids", my_ctc_coupon_shop_ids);
        }
        return this;
    }

    public TradeConfirmNewRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    /*是否检查运费*/
    public TradeConfirmNewRequest setCheckShipping(boolean check_shipping) {
        // Like the other boolean setters, this always writes the key, so false sends an explicit 0
        // instead of omitting it.
        int check_shippingInt = (check_shipping) ? 1 : 0;
        mEntityParams.put("check_shipping", check_shippingInt);
        return this;
    }

    /*是否直接购买，快速购买*/
    public TradeConfirmNewRequest enablePayDirect() {
        mEntityParams.put("pay_direct", FLAG_ON);
        return this;
    }
    
    public TradeConfirmNewRequest setPayDirectType(int payDirectType) {
        // Negative types count as unset and the key is omitted; zero is still sent.
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    /*分享码*/
    public TradeConfirmNewRequest setGroupCode(String group_code) {
        // An empty or null code is replaced by the default, so group_code is always present after
        // this call.
        if (!TextUtils.isEmpty(group_code)){
            mEntityParams.put("group_code", group_code);
        } else {
            mEntityParams.put("group_code", String.valueOf(DEFAULT_GROUP_CODE));
        }
        return this;
    }

    /*是否使用现金余额*/
    public TradeConfirmNewRequest setUseCashBalance(boolean use_cash_balance) {
        // The constructor calls this first; a caller's later call replaces the default computed
        // from the user's verification state.
        int useCashBanlanceInt = (use_cash_balance) ? 1 : 0;
        mEntityParams.put("use_cash_balance", useCashBanlanceInt);
        return this;
    }

    public TradeConfirmNewRequest setUsePackage(boolean use_package) {
        int usePackage = (use_package) ? 1 : 0;
        mEntityParams.put("use_package", usePackage);
        return this;
    }

    /*隐藏购物车商品*/
    public TradeConfirmNewRequest setHiddenCartItems(boolean hidden_cart_items) {
        int hiddenCartItems = (hidden_cart_items) ? 1 : 0;
        mEntityParams.put("hidden_cart_items", hiddenCartItems);
        return this;
    }
    
    /*返现点金额*/
    public TradeConfirmNewRequest setUsePointFee(int use_point_fee) {
        mEntityParams.put("use_point_fee", use_point_fee);
        return this;
    }

    /**
     * 优惠券id，为空时不传
     */
    public TradeConfirmNewRequest setCouponId(String coupon_id) {
        if (!TextUtils.isEmpty(coupon_id)) {
            mEntityParams.put("coupon_id", coupon_id);
        }
        return this;
    }

    public TradeConfirmNewRequest setAid(int aid){
        // Concatenation turns the id into text, so 42 goes out as "42" while most other numeric
        // fields stay integers.
        mEntityParams.put("aid", ""+aid);
        return this;
    }

    /*是否首次请求*/
    public TradeConfirmNewRequest setFirstRequest(boolean isFirstRequest){
        int useCashBanlanceInt = (isFirstRequest) ? 1 : 0;
        mEntityParams.put("is_first_request", useCashBanlanceInt);
        return this;
    }

    public TradeConfirmNewRequest setPhoneNum(String phoneNum) {
        mEntityParams.put("phone_num", phoneNum);
        return this;
    }

    /**
     * 是否使用俱乐部会员卡
     *
     * @param useClubCard 是否使用俱乐部会员卡
     * @return this
     */
    public TradeConfirmNewRequest setUseClubCard(int useClubCard) {
        mEntityParams.put("use_club_card", useClubCard);
        return this;
    }

    /**
     * 预售提醒电话
     */
    public TradeConfirmNewRequest setPresellReminderTel(String tel) {
        mEntityParams.put("presell_reminder_tel", tel);
        return this;
    }

    /**
     * 定金预售的oid
     */
    public TradeConfirmNewRequest setDepositOid(String deposit_oid) {
        mEntityParams.put("deposit_oid", deposit_oid);
        return this;
    }

    public TradeConfirmNewRequest setInvoice(String invoice) {
        mEntityParams.put("invoice", invoice);
        return this;
    }

    public TradeConfirmNewRequest enableBuyFansCoupon() {
        mEntityParams.put("buy_fans_coupon_scene_id", 1);
        return this;
    }

    /**
     * 是否使用贝壳抵
     */
    public TradeConfirmNewRequest setUseCowrieDeduction(Boolean useCowrie) {
        // -1 表示不处理，0 表示不使用，1 表示使用
        if (useCowrie==null){
            // The null check must come before the ternary, because unboxing a null Boolean throws
            // NullPointerException.
            mEntityParams.put("use_cowrie_deduction", -1);
        } else {
            int usewrie = (useCowrie) ? 1 : 0;
            mEntityParams.put("use_cowrie_deduction", usewrie);
        }
        return this;
    }
    /**
     * 拼团结算页参团的分享码
     */
    public TradeConfirmNewRequest setParticipationGroupCode(String participationGroupCode) {
        // Unlike setGroupCode, no empty check or default applies here, and the value is stored as
        // given.
        mEntityParams.put("participation_group_code", participationGroupCode);
        return this;
    }

    /**
     * 是否参团
     */
    public TradeConfirmNewRequest setFightGroup(boolean enable) {
        int isFightGroupInt = (enable) ? 1 : 0;
        mEntityParams.put("fight_group", isFightGroupInt);
        return this;
    }

    public TradeConfirmNewRequest setTermNum(int num) {
        mEntityParams.put("term_num", num);
        return this;
    }

    public TradeConfirmNewRequest setPayMethod(String payMethod) {
        // Null or empty pay methods are skipped, matching the trade processing request.
        if (!TextUtils.isEmpty(payMethod)) {
            mEntityParams.put("pay_method", payMethod);
        }
        return this;
    }

    /**
     * 增添其他扩展参数
     */
    public TradeConfirmNewRequest addExtraParams(Map<String, Object> extra) {
        // A null map is ignored. Otherwise every entry is copied in and replaces any same-named
        // key set earlier, and setters called afterwards can overwrite these entries in turn.
        if (extra != null)
            mEntityParams.putAll(extra);
        return this;
    }
    
    /**
     * 会员粉币选择的粉币traceId
     */
    public TradeConfirmNewRequest setFansCouponTraceId(long traceId) {
        // The trace id stays a long in the body, unlike setAid, which converts its id to text.
        mEntityParams.put("fans_coupon_trace_id", traceId);
        return this;
    }

    /**
     * 是否手动更换了优惠券，为0时不传
     */
    public TradeConfirmNewRequest setManmadeChooseCoupon(int manmadeChoose) {
        // Any non-zero value, negatives included, is sent unchanged.
        if (manmadeChoose != 0) {
            mEntityParams.put("is_manmade_choose_coupon", manmadeChoose);
        }
        return this;
    }
    
    public TradeConfirmNewRequest setSceneSource(String sceneSource) {
        mEntityParams.put("scene_source", sceneSource);
        return this;
    }
    
    public TradeConfirmNewRequest enableProductDetail() {
        mEntityParams.put("product_detail_type", 1);
        return this;
    }

    public TradeConfirmNewRequest setRealNameIds(String realNameIds) {
        mEntityParams.put("real_name_ids", realNameIds);
        return this;
    }

    /**
     * 会员卡的traceId
     */
    public TradeConfirmNewRequest setVipCardTraceId(long traceId) {
        mEntityParams.put("vip_card_trace_id", traceId);
        return this;
    }

    /**
     * 是否选中vip
     */
    public TradeConfirmNewRequest setSelectedVip(int selectedVip) {
        mEntityParams.put("is_selected_vip", selectedVip);
        return this;
    }
}
