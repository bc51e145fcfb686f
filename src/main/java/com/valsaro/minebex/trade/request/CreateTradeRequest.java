/*
 * Assembles the POST to minebex.trade.create that places an order. Each setter writes one body
 * field into mEntityParams and returns this, so a caller chains the fields it needs and then sends
 * the request. Several setters leave their key out when given an empty string, a null or a
 * negative number, rather than sending it blank. Two values are transformed first: the additional
 * info becomes a JSON string, and the pay password is replaced by the output of
 * SecurityUtils.encrypt.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.JsonUtils;

public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CreateTradeRequest setCartIds(String cartIds) {
        // cart_ids and nums are put as given, with no empty or null check, unlike remark or
        // group_code.
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CreateTradeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public CreateTradeRequest setAid(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }

    public CreateTradeRequest setInvoiceType(int invoiceType) {
        mEntityParams.put("invoice_type", invoiceType);
        return this;
    }

    public CreateTradeRequest setInvoiceName(String invoiceName) {
        mEntityParams.put("invoice_name", invoiceName);
        return this;
    }

    public CreateTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    public CreateTradeRequest setBalance(int balance) {
        // balance, payment, point_fee and shipping_fee are ints with no range check here, so a
        // negative value is sent as is, unlike pocket_money_fee and cowrie_deduction_amount, which
        // drop negatives.
        mEntityParams.put("balance", balance);
        return this;
    }

    public CreateTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    public CreateTradeRequest setPointFee(int pointFee) {
        mEntityParams.put("point_fee", pointFee);
        return this;
    }

    public CreateTradeRequest setAdditionalInfo(AdditionalInfo info) {
        // A null info leaves additional_info_for_trade out. Otherwise the object is sent as one
        // JSON string from JsonUtils.toJson, not as separate body fields.
        if (info != null) {
            mEntityParams.put("additional_info_for_trade", JsonUtils.toJson(info));
        }
        return this;
    }

    public CreateTradeRequest setShippingFee(int shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

    /**
     * 时间戳
     *
     * @param ts
     * @return
     */
    public CreateTradeRequest setTs(int ts) {
        // ts is an int, so the caller must supply a value that fits in 32 bits.
        mEntityParams.put("ts", ts);
        return this;
    }

    /**
     * 签名
     *
     * @param sign
     * @return
     */
    public CreateTradeRequest setSign(String sign) {
        // This only stores the signature the caller computed; nothing in this class builds it or
        // checks it against the other fields.
        mEntityParams.put("sign", sign);
        return this;
    }

    /**
     * 余额签名
     *
     * @param sign
     * @return
     */
    public CreateTradeRequest setBalanceSign(String sign) {
        // balance_sign is a separate key from sign and is likewise stored unchanged.
        mEntityParams.put("balance_sign", sign);
        return this;
    }

    /**
     * 使用的优惠券id
     *
     * @param couponId
     * @return
     */
    public CreateTradeRequest setCouponId(String couponId) {
        mEntityParams.put("coupon_id", couponId);
        return this;
    }

    /**
     * 使用的mf优惠券id
     *
     * @param couponId
     * @return
     */
    public CreateTradeRequest setMfCouponId(String couponId) {
        mEntityParams.put("mf_coupon_id", couponId);
        return this;
    }

    /**
     * 订单备注，为空时不传
     *
     * @param remark
     * @return
     */
    public CreateTradeRequest setRemark(String remark) {
        // TextUtils.isEmpty is true for both null and "", so either returns early and no remark
        // key is sent.
        if (TextUtils.isEmpty(remark)) {
            return this;
        }
        mEntityParams.put("remark", remark);
        return this;
    }

    /**
     * 重试次数
     *
     * @param alipaySwitchCounter
     * @return
     */
    public CreateTradeRequest setRetryTime(int alipaySwitchCounter) {
        // retry_time holds the count handed in by the caller; DelProductRequest and
        // UpdProductRequest send the same key the same way.
        mEntityParams.put("retry_time", alipaySwitchCounter);
        return this;
    }

    /**
     * 是否使用超值卡，1为使用，0为不使用
     * @param useClubCard
     * @return
     */
    public CreateTradeRequest setUseClubCard(int useClubCard) {
        mEntityParams.put("use_club_card", useClubCard);
        return this;
    }

    public CreateTradeRequest setBizData(String bizData) {
        mEntityParams.put("biz_data", bizData);
        return this;
    }

    /**
     * 设置支付直达
     *
     * @return
     */

    public CreateTradeRequest setPayDirect() {
        // This sends the boolean true, not 1, unlike fight_group and use_package, which turn their
        // booleans into 1 or 0.
        mEntityParams.put("pay_direct", true);
        return this;
    }

    public CreateTradeRequest setUtmSource(String utm) {
        mEntityParams.put("utm_source", utm);
        return this;
    }


    public CreateTradeRequest setOrderSource(String os) {
        mEntityParams.put("order_source", os);
        return this;
    }

    public CreateTradeRequest setPayDirectType(int type) {
        // A negative type acts as "not set": -1 leaves pay_direct_type out, while 0 is still sent.
        if (type >= 0) {
            mEntityParams.put("pay_direct_type", type);
        }
        return this;
    }

    public CreateTradeRequest setGroupCode(String groupCode) {
        // Empty or null group codes are dropped here, while setParticipationGroupCode puts
        // whatever it is given under its own key.
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        }
        return this;
    }

    /**
     * 所有未使用的可用品牌优惠券id
     */
    public CreateTradeRequest setMyCouponBrandIds(String ids) {
        // Unlike the same setter in GetPromotionNoticeRequest, this one has no empty check, so an
        // empty id list is still sent.
        mEntityParams.put("my_coupon_brand_ids", ids);
        return this;
    }

    /**
     * 所有未使用的可用 ctc店铺满返券，为空时不传
     */
    public CreateTradeRequest setMyCtcCouponShopIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", ids);
        }
        return this;
    }

    public CreateTradeRequest setPocketMoneyFee(int fee) {
        // A fee of 0 is still sent; only negatives such as -1 leave pocket_money_fee out.
        if (fee >= 0) {
            mEntityParams.put("pocket_money_fee", fee);
        }
        return this;
    }

    /**
     * 会员卡确认是否使用
     * 1使用，0不使用
     */
    public CreateTradeRequest setMemberCardConfirm(int userClubCard) {
        mEntityParams.put("member_card_confirm", userClubCard);
        return this;
    }

    /**
     * 抵扣贝贝币金额
     *
     * @param count
     * @return
     */
    public CreateTradeRequest setCowrieDeductionAmount(int count) {
        // This follows the same rule as pocket_money_fee: 0 is sent, and a negative count omits
        // the field.
        if (count >= 0) {
            mEntityParams.put("cowrie_deduction_amount", count);
        }
        return this;
    }

    public CreateTradeRequest setPayPasswd(String encode) {
        // The body stores the result of SecurityUtils.encrypt on the given text, not the text
        // itself. Any exception from encrypt is not caught here and reaches the caller, unlike
        // setPayParam in the pay requests.
        mEntityParams.put("pay_passwd", SecurityUtils.encrypt(encode));
        return this;
    }

    /**
     * 用于预售时输入的提醒手机号
     */
    public CreateTradeRequest setPresellReminderTel(String tel) {
        // Only null is skipped here, so an empty string is still sent, unlike the isEmpty checks
        // on remark and group_code.
        if (null != tel) {
            mEntityParams.put("presell_reminder_tel", tel);
        }
        return this;
    }

    /**
     * 定金订单id
     */
    public CreateTradeRequest setDepositOid(String deposit_oid) {
        // deposit_oid follows the same null-only rule as presell_reminder_tel.
        if (null != deposit_oid) {
            mEntityParams.put("deposit_oid", deposit_oid);
        }
        return this;
    }

    /**
     * 发票抬头
     * @param invoice
     * @return
     */
    public CreateTradeRequest setInvoice(String invoice) {
        mEntityParams.put("invoice", invoice);
        return this;
    }

    /**
     * 参团码
     */
    public CreateTradeRequest setParticipationGroupCode(String groupCode) {
        mEntityParams.put("participation_group_code", groupCode);
        return this;
    }

    /**
     * 拼团特团标志。
     */
    public CreateTradeRequest setFightGroup(boolean fightGroup) {
        // true is sent as 1 and false as 0.
        mEntityParams.put("fight_group", fightGroup ? 1 : 0);
        return this;
    }

    /**
     * 捆绑购数据
     * @param bizCombileBuy
     * @return
     */
    public CreateTradeRequest setBizCombineBuy(String bizCombileBuy) {
        mEntityParams.put("biz_combine_buy", bizCombileBuy);
        return this;
    }

    public CreateTradeRequest setFansCouponTraceId(long traceId) {
        // The trace id is a long, as is vip_card_trace_id, so values beyond int range pass through
        // unchanged.
        mEntityParams.put("fans_coupon_trace_id", traceId);
        return this;
    }

    public CreateTradeRequest setSceneSource(String ss) {
        mEntityParams.put("scene_source", ss);
        return this;
    }

    /**
     * 实名商品ids
     */
    public CreateTradeRequest setRealNameIds(String ids) {
        mEntityParams.put("real_name_ids", ids);
        return this;
    }
    /**
     * 店铺超值卡优惠券标识
     */
    public CreateTradeRequest setVipCardTraceId(long id){
        mEntityParams.put("vip_card_trace_id",id);
        return this;
    }
    /**
     * 是否选择中超值卡标识0/1
     */
    public CreateTradeRequest setIsSelectedVip(int i){
        mEntityParams.put("is_selected_vip",i);
        return this;
    }

    public CreateTradeRequest setUsePackage(boolean b) {
        // Like fight_group, the boolean is sent as 1 or 0.
        mEntityParams.put("use_package", b ? 1 : 0);
        return this;
    }
}
