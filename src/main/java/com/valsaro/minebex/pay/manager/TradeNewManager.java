/*
 * Runs a checkout flow in steps against the server: confirm the order, create the trade (or update
 * it if one exists), process it, pay by balance or through a third-party pay API, then poll the
 * trade status. All steps read and write one shared TradeInfo: createTrade and processTrade store
 * the trade id, sign and timestamp, and updateTrade, payTrade and the status poll read them. Each
 * request kind keeps at most one request in flight, because an unfinished earlier one is finished
 * before a new one is sent. Each listener fills a PayModelWrapper and hands it to the single
 * TradeListener. cancelRequests detaches that listener and stops outstanding work.
 */
package com.valsaro.minebex.pay.manager;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.cart.utils.CartEditStateRegistry;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.ProcTradeNewRequest;
import com.valsaro.minebex.pay.request.TradeConfirmNewRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.AbstractPayApi;
import com.valsaro.minebex.trade.payapi.PayApiFactory;
import com.valsaro.minebex.trade.request.CreateTradeRequest;
import com.valsaro.minebex.trade.request.GetTradeStatusRequest;
import com.valsaro.minebex.trade.request.TradeBalancePayRequest;
import com.valsaro.minebex.trade.request.UpdTradeRequest;
import com.valsaro.minebex.utils.CartPayConfig;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PayConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 订单相关业务管理，包括获取订单信息，创建订单，支付等
 */
public class TradeNewManager {

	/**
     * 客户需要补充真实姓名和身份证号
     */
    public static final int STATE_OVERSEA_REALNAME_AUTH = 7;

    /**
     * 客户需要补充真实姓名和身份证号，通知一次
     */
    public static final int STATE_OVERSEA_REALNAME_NOTICE = 8;

    /**
     * 免优惠码流程
     */
    public static final int STATE_OFFICIAL_SKIP_OFFER_CODE = 9;

    /**
     * 花呗支付的pay code
     */
    public static final int PAY_HUABEI_CODE = 10;

    /**
     * bdpay的pay code
     */
    public static final int PAY_BDPAY_CODE = 11;

    /**
     * Maps the pay type code in tradeInfo.mThridPayType to the method name sent as pay method or
     * bank id. Several codes share a name: 2, 6 and 7 give "alipay", and 4 and 5 give "tenpay". A
     * code missing from the map, such as 9 or 12, gives null from get, so that request receives
     * null. The map is static and shared by every instance.
     */
    public static Map<Integer, String> thirdPayNames = new HashMap<Integer, String>();
    static {
        thirdPayNames.put(2, "alipay");
        thirdPayNames.put(3, "weixin");
        thirdPayNames.put(4, "tenpay");
        thirdPayNames.put(5, "tenpay");
        thirdPayNames.put(6, "alipay");
        thirdPayNames.put(7, "alipay");
        thirdPayNames.put(8, "weixin_daifu");
        thirdPayNames.put(11, "bdpay");
        thirdPayNames.put(10, "huabei"); // 花呗支付
        thirdPayNames.put(13, "beihua");
    }

    // 成功
    public static final int STATE_SUCCESS = 0;
    // 失败
    public static final int STATE_FAILED = 1;
    public static final int STATE_PROCESSING = 2;
    // 轮询订单支付结果接口，超时
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_UNKNOWN = -1;
    // 接口请求的错误码
    public static final int STATE_ERROR_CODE = -2;
    // 物流超区不予发货
    public static final int STATE_SHIPPING_DENY = 4;
    // 需要等待后重试
    public static final int STATE_WAIT_RETRY = 5;
    // 跨境订单价格限制
    public static final int STATE_OVERSEA_PRICE_DENY = 6;
    public static final int PAY_TYPE_NONE = 0;
    public static final int PAY_TYPE_FIRST = 1;
    public static final int PAY_TYPE_SECOND = 2;
    public static final int DEFAULT_SUCCESS_CODE = 0;
    /**
     * STATE_CONFIRM_NEEDED has the value 2, the same as STATE_PROCESSING, so a status value alone
     * does not show which group a constant came from.
     */
    public static final int STATE_CONFIRM_NEEDED = 2;
    public static final int CODE_NINE = 9;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;
    public static final String RET_CODE_KEY = "ret_code";

    /**
     * These values overlap the STATE_* results above; for example, STATE_SEVEN equals
     * STATE_OVERSEA_REALNAME_AUTH.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    /**
     * payListener sets this as the wrapper index for both outcomes of the third-party SDK.
     */
    public static final int INDEX_THIRD_PARTY_PAY = 3;
    public static final int STATE_SEVEN = 7;
    public static final int STATE_EIGHT = 8;
    public static final int STATE_NINE = 9;
    public static final int STATE_TEN = 10;

    public static final String NOTICE_FAILED_TEXT = "支付通告失败";

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

	// 是否是第一次调用确认订单接口
    private boolean firstConfirm = true;
    // 数量的调整，0表示不调整，1表示-1，2表示+1. 若数量本身违法，则该变量不生效
    private int numsAdjust = 0;
    // 保存下用户设置的数量，用于恢复
    private String savedNums = "1";
    // 最大允许购买的件数
    private int maxProductNumber = ConfigManager.getInstance().getMaxProductNumber();
    // 负责发起网络请求
    private TradeConfirmNewRequest confirmRequest;
    /**
     * Each request field holds the latest request of its kind. cancelRequests uses these fields to
     * finish whatever is still running.
     */
    private ProcTradeNewRequest procTradeRequest;
    private CreateTradeRequest createTradeRequest;
    private UpdTradeRequest updTradeRequest;
    private GetTradeStatusRequest tradeStatusRequest;
    /**
     * Created by startStatusTimer after a third-party pay reports success; it drives the
     * trade-status polling.
     */
    private PayStatusTimer statusTimer;
    private TradeBalancePayRequest balancePayRequest;

    // 保存订单流程所需的数据
    public TradeInfo tradeInfo = new TradeInfo();
    /**
     * Receives every step's result. cancelRequests sets it to null, and every listener checks for
     * null, so results that arrive after cancelling are dropped.
     */
    private TradeListener tradeListener;


    public int getNumsAdjust() {
        return numsAdjust;
    }

    /**
     * The value takes effect only on the next requestTradeConfirm in pay-direct mode: adjustNums
     * applies it and then resets it to 0.
     */
    public void setNumsAdjust(int numsAdjust) {
        this.numsAdjust = numsAdjust;
    }

    public int getMaxProductNumber() {
        return maxProductNumber;
    }

    /**
     * Upper bound for the +1 step in adjustNums; it starts from the ConfigManager value read at
     * construction.
     */
    public void setMaxProductNumber(int number) {
        this.maxProductNumber = number;
    }

    /**
     * Saves the current amount so restoreNums can undo it, and clears numsAdjust so a pending +/-
     * is not applied on top of the quick amount. Example: mNums "2", applyQuickNums(5) gives mNums
     * "5" and savedNums "2". A second call before restoring saves "5" instead.
     */
    public void applyQuickNums(int num) {
        savedNums = tradeInfo.mNums;
        tradeInfo.mNums = "" + num;
        numsAdjust = 0;
    }

    /**
     * Restores only mNums. It does not resend the confirm request.
     */
    public void restoreNums() {
        tradeInfo.mNums = savedNums;
    }

    public void setTradeListener(TradeListener listener) {
        this.tradeListener = listener;
    }

    /**
     * Ids of zero or below are ignored, so the previously chosen address stays in place.
     */
    public void setAddressId(int addressId) {
        if(addressId <=0)
            return;
        tradeInfo.mAddressId = addressId;
    }

    /**
     * Clears both coupon fields and marks the next confirm as a first request, then resends the
     * confirm at once so the server can recompute. C2C coupon ids are left as they are.
     */
    public void clearCoupons() {
        tradeInfo.mCouponId = "";
        tradeInfo.mCouponIds = "";
        firstConfirm = true;
        requestTradeConfirm();
    }

    /**
     * Builds a confirm request from the current tradeInfo and sends it. confirmListener stores the
     * outcome and reports it through tradeListener.
     */
    public void requestTradeConfirm() {
        // Cancel the last request
        if(confirmRequest != null && !confirmRequest.isFinished)
            confirmRequest.finish();

        confirmRequest = new TradeConfirmNewRequest();
        // Only the first call after construction or clearCoupons sends the first-request flag.
        // Every later call sends false until clearCoupons sets the flag again.
        if(firstConfirm) {
            confirmRequest.setFirstRequest(true);
            firstConfirm = false;
        }
        else
            confirmRequest.setFirstRequest(false);
        // adjustNums must run before setNums below, so that the +/- change made in pay-direct mode
        // is what the request carries.
        if(tradeInfo.mPayDirect) {
            confirmRequest.enablePayDirect();
            adjustNums();
        }

        confirmRequest.setRequestListener(confirmListener);
        confirmRequest.setCartIds(tradeInfo.mCartIds);
        confirmRequest.setNums(tradeInfo.mNums);
        confirmRequest.setMyCouponBrandIds(tradeInfo.mCouponIds);
        confirmRequest.setMyCtcCouponShopIds(tradeInfo.mC2CCouponIds);
        confirmRequest.setAid(tradeInfo.mAddressId);
        confirmRequest.setMyCouponBrandIds(tradeInfo.mCouponIds);
        confirmRequest.setUseCashBalance(tradeInfo.mUseCashBalance);
        confirmRequest.setUseClubCard(tradeInfo.mUseMemberCard ? 1 : 0);
        confirmRequest.setTermNum(tradeInfo.mTermNum);
        // Null when the pay type code is not in thirdPayNames.
        confirmRequest.setPayMethod(thirdPayNames.get(tradeInfo.mThridPayType));
        if(tradeInfo.mDepositTel != null)
            confirmRequest.setPresellReminderTel(tradeInfo.mDepositTel);

        if (tradeInfo.mDepositOid != null) {
            confirmRequest.setDepositOid(tradeInfo.mDepositOid);
        }
        confirmRequest.setCheckShipping(tradeInfo.mCheckAddress);
        // The point fee is sent only when the user chose to use points; otherwise 0 is sent
        // explicitly.
        if(tradeInfo.mUsePointFee) {
            confirmRequest.setUsePointFee(tradeInfo.mPointFee);
        }
        else
            confirmRequest.setUsePointFee(0);
        if(!TextUtils.isEmpty(tradeInfo.mCouponId)) {
            confirmRequest.setCouponId(tradeInfo.mCouponId);
        }
        // mPayParams is optional. The group code is sent only when it is present and non-empty.
        if (tradeInfo.mPayParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.mPayParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.mPayParams.groupCode))
                confirmRequest.setGroupCode(tradeInfo.mPayParams.groupCode);

        }
        // The fight-group flag is sent only together with a non-empty participation group code.
        if(!TextUtils.isEmpty(tradeInfo.mParticipationGroupCode)) {
            confirmRequest.setParticipationGroupCode(tradeInfo.mParticipationGroupCode);
            confirmRequest.setFightGroup(tradeInfo.mIsFightGroup);
        }
        if(tradeInfo.mAdditionalInfo != null && !TextUtils.isEmpty(tradeInfo.mAdditionalInfo.phone_charged)) {
            confirmRequest.setPhoneNum(tradeInfo.mAdditionalInfo.phone_charged);
        }
        if(!TextUtils.isEmpty(tradeInfo.mInvoiceData)) {
            confirmRequest.setInvoice(tradeInfo.mInvoiceData);
        }
        confirmRequest.setUseCowrieDeduction(tradeInfo.mIsUseBeiBiDeduction);
        confirmRequest.addExtraParams(tradeInfo.mBizCombineBuyParams);
        confirmRequest.setFansCouponTraceId(tradeInfo.mFansCouponTraceId);
        confirmRequest.setManmadeChooseCoupon(tradeInfo.mIsManmadeChooseCoupon);

        if(!TextUtils.isEmpty(tradeInfo.mSceneSource)) {
            confirmRequest.setSceneSource(tradeInfo.mSceneSource);
        }

        if (tradeInfo.mIsPdtDetailRedPackage) {
            confirmRequest.enableProductDetail();
        }
        if (!TextUtils.isEmpty(tradeInfo.mBuyerIdsAdd)) {
            confirmRequest.setRealNameIds(tradeInfo.mBuyerIdsAdd);
        }
        confirmRequest.setVipCardTraceId(tradeInfo.mVipCardTraceId);
        confirmRequest.setSelectedVip(tradeInfo.mIsSelectedVip);
        confirmRequest.setUsePackage(tradeInfo.mUseOtherPackage);
        confirmRequest.setRequestListener(confirmListener);
        // The response is handled by confirmListener, which fills its wrapper in onSuccess or
        // onError and reports from onComplete.
        ApiBlockChecker.sendRequest(confirmRequest);
    }

    /**
     * 下单的时候用户可能点击了+/-按钮，需要修改mNums的数量
     * 如果是有多个产品一起买，这个功能不生效
     */
    private void adjustNums() {
        // Only a single amount is adjusted. A comma-separated list such as "2,1" means several
        // products, and it is left unchanged.
        String[] nums = tradeInfo.mNums.split(",");
        if(nums == null || nums.length != 1) {
            return;
        }
        int value = 0;

        // On a non-numeric amount the method returns before resetting numsAdjust, so the pending
        // adjustment stays for the next call.
        try {
            value = Integer.parseInt(nums[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return ;
        }
        // 1 means minus one and 2 means plus one, each clamped to the range 1..maxProductNumber.
        // Example: "3" with adjust 1 gives "2"; "5" with adjust 2 and a maximum of 5 stays "5".
        if(numsAdjust == 1 && value > 1)
            --value;
        else if (numsAdjust == 2 && value < maxProductNumber)
            ++value;
        // Writing the value back also normalises the text, so "03" becomes "3". numsAdjust is
        // reset even when the bound blocked the change.
        tradeInfo.mNums = "" + value;
        numsAdjust = 0;
    }

    /**
     * 确认订单信息的回调
     */
    private ApiRequestListener<PayListModel<BdConfirmResult>> confirmListener = new ApiRequestListener<PayListModel<BdConfirmResult>>() {
        // A single wrapper is reused for every confirm response. Only the fields set by the
        // current branch change, and the rest keep their earlier values.
        private PayModelWrapper<BdConfirmResult> result = new PayModelWrapper<BdConfirmResult>(10);
        @Override
        public void onSuccess(PayListModel<BdConfirmResult> payListModel) {
            handleConfirmResult(payListModel);
        }

        // When no listener is attached, nothing happens, and there is no retry either.
        @Override
        public void onComplete() {
        	if(tradeListener == null)
        		return;
        	// Shipping-deny and oversea-price-deny are not reported. Instead the shipping check is
        	// turned off and the confirm is sent again, so the user gets the order without the
        	// address check, and the next response replaces the status.
        	if(result.status!= TradeNewManager.STATE_SHIPPING_DENY && result.status!=TradeNewManager.STATE_OVERSEA_PRICE_DENY)
        		tradeListener.onTradeResult(result);
        	else {
                tradeInfo.mCheckAddress = false;
                requestTradeConfirm();
            }
        }

        // Branches are tested in order: success with a body, then failure reasons read from the
        // body's data string, then a generic failure.
        public void handleConfirmResult(PayListModel<BdConfirmResult> confirmResult) {
            if(confirmResult.success && confirmResult.mExtendsObj != null) {
                // In pay-direct mode the server's quantities replace mNums, so a later createTrade
                // sends the amounts the server accepted. An empty join, from no cart items or
                // products, keeps the current mNums.
                if(tradeInfo.mPayDirect) {
                    // 检查数量，以接口返回的商品数量为准
                    String numsNew = joinProductNums(confirmResult.mExtendsObj);
                    if(!"".equals(numsNew)) {
                        LogUtils.d(getClass().getSimpleName(), "numsNew = " + numsNew);
                        tradeInfo.mNums = numsNew;
                    }
                }
                // 从确认订单接口拿到的最新值，当前支持的支付方式
                PayConfig.getInstance().setPayWay(confirmResult.mExtendsObj.mDefaultPayMethod);
                if(confirmResult.mExtendsObj.mPayMethods != null && !confirmResult.mExtendsObj.mPayMethods.isEmpty()) {
                    PayConfig.getInstance().setPayWayList(confirmResult.mExtendsObj.mPayMethods);
                    Logger.get("pay_tag").debug("pay tradeId:" + tradeInfo.mTradeId + " PayMethods:" + confirmResult.mExtendsObj.mPayMethods.toString());
                }
                // The show limit is changed only when the server sends a positive count; otherwise
                // the previous limit stays.
                if(confirmResult.mExtendsObj.mPayMethodsShowNum > 0)
                    PayConfig.getInstance().setLimit(confirmResult.mExtendsObj.mPayMethodsShowNum);
                if(confirmResult.mExtendsObj.mPayPromotions != null)
                    PayConfig.getInstance().setPayWayTexts(confirmResult.mExtendsObj.mPayPromotions);
                // 设置支付方式的model
                PayConfig.getInstance().setPayWayModels(confirmResult.mExtendsObj.mPayMethodsDesc);
                result.status = STATE_SUCCESS;
                result.data = confirmResult.mExtendsObj;
                result.payListModel = confirmResult;
            }
            else if(confirmResult.mExtendsObj != null && TextUtils.equals(confirmResult.mExtendsObj.data, "shipping_deny")){
            	result.status = STATE_SHIPPING_DENY;
            	result.data = confirmResult.mExtendsObj;
            }
            else if(confirmResult.mExtendsObj != null && TextUtils.equals(confirmResult.mExtendsObj.data, "oversea_price_deny")){
            	result.status = STATE_OVERSEA_PRICE_DENY;
            	result.data = confirmResult.mExtendsObj;
            }
            else {
                result.status = STATE_FAILED;
                result.message = confirmResult.message;
            }
        }

        // handleError picks either the server's text or the fixed fallback message.
        @Override
        public void onError(Exception e) {
            result.status = STATE_FAILED;
            handleError(e, result, "获取订单信息失败,请稍后重试");
        }
    };

    /**
     * Flattens the quantity of every product in every cart item, in order, into a comma-separated
     * string. Items without products are skipped, and a null or empty input gives "". Example:
     * items holding products with quantities 2, then 1 and 3, give "2,1,3".
     */
    private String joinProductNums(BdConfirmResult confirmResult) {
        StringBuilder sb = new StringBuilder();
        if(confirmResult == null || confirmResult.cart_items == null || confirmResult.cart_items.isEmpty())
            return sb.toString();
        for(CartItem cartItem : confirmResult.cart_items) {
            if(cartItem.mProducts == null || cartItem.mProducts.isEmpty())
                continue;
            for(Product product : cartItem.mProducts) {
                sb.append(product.mNum);
                sb.append(",");
            }
        }
        // Drops the trailing comma left by the loop; the length check keeps an empty builder from
        // failing.
        if(sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Only when the trade timestamp is still 0 does this capture the current stack trace as text.
     * Any throwable raised while doing so is caught, so createTrade always continues.
     */
    private void logTimestampTrace() {
        try {
            if (tradeInfo.mTimestamp == 0) {
                Throwable throwable = new Throwable();
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
            }
        }catch (Throwable ignore){

        }
    }


    /**
     *  创建订单，订单已存在时改为更新订单
     */
    public void createTrade() {
        // If a trade id already exists, the call is routed to updateTrade, and the outcome then
        // arrives through updListener rather than createListener, so a second trade is not
        // created.
        if (!TextUtils.isEmpty(tradeInfo.mTradeId)) {
            LogUtils.e("TradeNewManager", "create trade, but trade id is aready exist!" + tradeInfo.mTradeId);
            updateTrade();
            return;
        }

        if(createTradeRequest != null && !createTradeRequest.isFinished)
            createTradeRequest.finish();

        createTradeRequest = new CreateTradeRequest();
        createTradeRequest.setCartIds(tradeInfo.mCartIds);
        createTradeRequest.setNums(tradeInfo.mNums);
        // Sign, timestamp and retry count carry values from earlier attempts. mRetryTime grows by
        // one with each WAIT: response, so a retried create tells the server how many times it has
        // waited.
        createTradeRequest.setAid(tradeInfo.mAddressId).setRemark(tradeInfo.mRemark)
                .setBankId(thirdPayNames.get(tradeInfo.mThridPayType))
                .setPayment(tradeInfo.mPayment).setShippingFee(
                tradeInfo.mShippingFee).setAdditionalInfo(
                tradeInfo.mAdditionalInfo).setTs(tradeInfo.mTimestamp)
                .setSign(tradeInfo.mSign).setRetryTime(tradeInfo.mRetryTime)
                        .setUseClubCard(tradeInfo.mUseMemberCard ? 1 : 0)
                        .setMemberCardConfirm(tradeInfo.mMemberCardConfirm)
                .setPresellReminderTel(tradeInfo.mDepositTel)
                .setDepositOid(tradeInfo.mDepositOid)
                .setCowrieDeductionAmount(tradeInfo.mBeiBiDeductionValue);
        // 业务数据
        if (!TextUtils.isEmpty(tradeInfo.mBizData)) {
        	createTradeRequest.setBizData(tradeInfo.mBizData);
        }
        // 订单来源
        if (!TextUtils.isEmpty(tradeInfo.mOrderSource)) {
        	createTradeRequest.setOrderSource(tradeInfo.mOrderSource);
        }

        logTimestampTrace();

        createTradeRequest.setPointFee(tradeInfo.mPointDiscount);
        if (tradeInfo.mPayParams != null) {
            createTradeRequest.setPayDirectType(tradeInfo.mPayParams.payDirectType);
            createTradeRequest.setGroupCode(tradeInfo.mPayParams.groupCode);
        }

        if (tradeInfo.mPayDirect) {
            createTradeRequest.setPayDirect();
        }

        if (!TextUtils.isEmpty(tradeInfo.mParticipationGroupCode)) {
        	createTradeRequest.setParticipationGroupCode(tradeInfo.mParticipationGroupCode);
            createTradeRequest.setFightGroup(tradeInfo.mIsFightGroup);
        }

        if (!TextUtils.isEmpty(tradeInfo.mBalanceSign)) {
            createTradeRequest.setBalanceSign(tradeInfo.mBalanceSign);
        }

        createTradeRequest.setMyCtcCouponShopIds(tradeInfo.mC2CCouponIds);

        if (!TextUtils.isEmpty(tradeInfo.mCouponId)) {
            createTradeRequest.setCouponId(tradeInfo.mCouponId);
        }

        if (!TextUtils.isEmpty(tradeInfo.mCouponIds)) {
            createTradeRequest.setMyCouponBrandIds(tradeInfo.mCouponIds);
        }
        createTradeRequest.setBalance(tradeInfo.mCashBalanceCost);

        // The invoice name and type are sent only together: a non-zero type and a non-empty head.
        if(tradeInfo.mInvoiceType != 0 &&  !TextUtils.isEmpty(tradeInfo.mInvoiceHead)){
            createTradeRequest.setInvoiceName(tradeInfo.mInvoiceHead).setInvoiceType(tradeInfo.mInvoiceType);
        }
        // The app's version name is sent as the utm source when it is known.
        String utmSource = AppGlobals.versionName;
        if (!TextUtils.isEmpty(utmSource)) {
            createTradeRequest.setUtmSource(utmSource);
        }

        if(!TextUtils.isEmpty(tradeInfo.mInvoiceData)) {
            createTradeRequest.setInvoice(tradeInfo.mInvoiceData);
        }

        if(!TextUtils.isEmpty(tradeInfo.mConfirmBizBombineBuy)) {
            createTradeRequest.setBizCombineBuy(tradeInfo.mConfirmBizBombineBuy);
        }
        createTradeRequest.setFansCouponTraceId(tradeInfo.mFansCouponTraceId);

        if(!TextUtils.isEmpty(tradeInfo.mSceneSource)) {
            createTradeRequest.setSceneSource(tradeInfo.mSceneSource);
        }

        if (!TextUtils.isEmpty(tradeInfo.mBuyerIdsAdd)) {
            createTradeRequest.setRealNameIds(tradeInfo.mBuyerIdsAdd);
        }
        createTradeRequest.setVipCardTraceId(tradeInfo.mVipCardTraceId);
        createTradeRequest.setIsSelectedVip(tradeInfo.mIsSelectedVip);
        createTradeRequest.setUsePackage(tradeInfo.mUseOtherPackage);
        createTradeRequest.setRequestListener(createListener);
        // 返回结果中有tradeId, sign, timestamp等信息
        ApiBlockChecker.sendRequest(createTradeRequest);
        // Runs as soon as the request is sent, before any response, whether the create later
        // succeeds or fails.
        CartEditStateRegistry.getInstance().checkAll();
    }

    private ApiRequestListener<TradeCreateResult> createListener = new ApiRequestListener<TradeCreateResult>() {
        // A single wrapper is reused for every create response. Each branch sets status and data,
        // or status and message.
        private PayModelWrapper<TradeCreateResult> result = new PayModelWrapper<TradeCreateResult>(1);
        @Override
        public void onSuccess(TradeCreateResult model) {
            handleCreateResult(model);
        }

        @Override
        public void onComplete() {
            if(tradeListener != null)
                tradeListener.onTradeResult(result);
        }

        // On success, the trade id, sign and timestamp are stored for updateTrade, processTrade
        // and payByThirdParty, and mTradeStatus becomes 1. Paid is 2, which payByThirdParty checks
        // so it can skip.
        public void handleCreateResult(TradeCreateResult createResult) {
            if(createResult.success) {
            	tradeInfo.mTradeId = createResult.data;
            	tradeInfo.mSign = createResult.sign;
            	tradeInfo.mTimestamp = createResult.timestamp;
            	tradeInfo.mTradeStatus = 1;
            	tradeInfo.mCardSuggestion = createResult.mCardSuggestion;
                result.data = createResult;
                result.status = STATE_SUCCESS;
            }
            else if(TextUtils.equals(createResult.data, "oversea_realname_authentication")){
                result.status = STATE_OVERSEA_REALNAME_AUTH;
                result.data = createResult;
            }
            else if(TextUtils.equals(createResult.data, "shipping_deny")){
                result.status = STATE_SHIPPING_DENY;
                result.data = createResult;
            }
            else if(TextUtils.equals(createResult.data, "oversea_price_deny")) {
                result.status = STATE_OVERSEA_PRICE_DENY;
                result.data = createResult;
            }
            else if(!TextUtils.isEmpty(createResult.data) && createResult.data.startsWith("WAIT:")) {
                tradeInfo.mRetryTime++;
                result.status = STATE_WAIT_RETRY;
                result.data = createResult;
            }
            else if(TextUtils.equals(createResult.data, "oversea_realname_notice")) {
                result.status = STATE_OVERSEA_REALNAME_NOTICE;
                result.data = createResult;
            }
            else if(TextUtils.equals(createResult.data, "official_skip_offer_code")) {
                result.status = STATE_OFFICIAL_SKIP_OFFER_CODE;
                result.data = createResult;
            }
            else {
                result.status = STATE_FAILED;
                result.message = createResult.message;
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = STATE_FAILED;
            handleError(e, result, "创建订单失败");
        }
    };

    /**
     *  3、处理订单
     */
    public void processTrade(boolean payFail) {

        if(procTradeRequest != null && !procTradeRequest.isFinished)
            procTradeRequest.finish();
        procTradeRequest = new ProcTradeNewRequest();
        procTradeRequest.setRequestListener(procListener);

        procTradeRequest.setTid(tradeInfo.mTradeId);
        procTradeRequest.setPayMethod(thirdPayNames.get(tradeInfo.mThridPayType));
        procTradeRequest.setUseCashBalance(tradeInfo.mUseCashBalance);
        procTradeRequest.setPayFail(payFail);
        procTradeRequest.setTermNum(tradeInfo.mTermNum);
        ApiBlockChecker.sendRequest(procTradeRequest);
    }

    /**
     * 处理订单结果
     * 成功则保存支付信息
     * 失败则提示用户
     */
    private ApiRequestListener<PayListModel<ProcessResult>> procListener = new ApiRequestListener<PayListModel<ProcessResult>>() {
        // A single wrapper is reused for every process response.
        private PayModelWrapper<ProcessResult> result = new PayModelWrapper<ProcessResult>(8);
        @Override
        public void onSuccess(PayListModel<ProcessResult> model) {
            handleProcessResult(model);
        }

        @Override
        public void onComplete() {
            if(tradeListener != null) {
                tradeListener.onTradeResult(result);
            }
        }

        // On success it refreshes the pay-method config and replaces the sign and timestamp from
        // create. It also stores the pay subtype, the password flag and the member phone, which
        // the payment step and the UI read later.
        public void handleProcessResult(
                PayListModel<ProcessResult> processResult) {
            if(processResult.success && processResult.mExtendsObj != null) {
                if(processResult.mExtendsObj.mPayMethods != null && !processResult.mExtendsObj.mPayMethods.isEmpty()) {
                    Logger.get("pay_tag").debug("again tradeId:" + tradeInfo.mTradeId + " PayMethods:" + processResult.mExtendsObj.mPayMethods.toString());
                    PayConfig.getInstance().setPayWayList(processResult.mExtendsObj.mPayMethods);
                }
                if(processResult.mExtendsObj.mPayMethodsShowNum > 0)
                    PayConfig.getInstance().setLimit(processResult.mExtendsObj.mPayMethodsShowNum);
                // 设置支付方式的model
                PayConfig.getInstance().setPayWayModels(processResult.mExtendsObj.mPayMethodsDesc);

                // 保存接口返回的sign, timestamp, paysubtype等
                tradeInfo.mTimestamp = processResult.mExtendsObj.timestamp;
                tradeInfo.mSign = processResult.mExtendsObj.sign;
                tradeInfo.mIsInviteItem = processResult.mExtendsObj.mIsInviteItem;
                tradeInfo.mPaySubtype = processResult.mExtendsObj.mPaySubtype;
                tradeInfo.mHasPayPassword = processResult.mExtendsObj.mHasPayPassword;
                tradeInfo.mMemberTel = processResult.mExtendsObj.mMemberTel;
                result.status = STATE_SUCCESS;
                result.data = processResult.mExtendsObj;
                result.payListModel = processResult;
            }
            else {
                result.status = STATE_FAILED;
                DToast.showToast(AppGlobals.getApplication(),processResult.message);
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = STATE_FAILED;
            handleError(e, result, "获取订单失败");
        }
    };

    /**
     * 更新订单支付渠道
     */
    public void updateTrade() {
        if(updTradeRequest != null && !updTradeRequest.isFinished)
            updTradeRequest.finish();
        updTradeRequest = new UpdTradeRequest();
        updTradeRequest.setTid(tradeInfo.mTradeId);
        updTradeRequest.setTs(tradeInfo.mTimestamp);
        updTradeRequest.setSign(tradeInfo.mSign);
        updTradeRequest.setBankId(thirdPayNames.get(tradeInfo.mThridPayType));
        updTradeRequest.setBalance(tradeInfo.mCashBalanceCost);
        updTradeRequest.setPayment(tradeInfo.mPayment);
        updTradeRequest.setRequestListener(updListener);
        updTradeRequest.setTermNum(tradeInfo.mTermNum);
        ApiBlockChecker.sendRequest(updTradeRequest);
    }

    /**
     * 得到更新订单之后的回调
     */
    private ApiRequestListener<TradeCreateResult> updListener = new ApiRequestListener<TradeCreateResult>() {
        private PayModelWrapper<TradeCreateResult> result = new PayModelWrapper<TradeCreateResult>(2);

        @Override
        public void onSuccess(TradeCreateResult model) {
            handleUpdateResult(model);
        }

        @Override
        public void onComplete() {
            if(tradeListener != null) {
                tradeListener.onTradeResult(result);
            }
        }

        // Unlike create, an update success leaves tradeInfo unchanged.
        public void handleUpdateResult(TradeCreateResult updateResult) {
            if(updateResult.success) {
                result.status = STATE_SUCCESS;
                result.data = updateResult;
            }
            else {
                result.status = STATE_FAILED;
                result.message = updateResult.message;
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = STATE_FAILED;
            handleError(e, result, "更新订单失败");
        }
    };

    /**
     * 4、调用第三方支付
     */
    public void payTrade(Activity activity) {
        // With no trade id or a negative payment it returns without calling tradeListener, so the
        // caller gets no result for this call.
        if(TextUtils.isEmpty(tradeInfo.mTradeId) || tradeInfo.mPayment < 0) {
        	LogUtils.d("TradeNewManager", "pay trade failed, tradeId is Empty");
            return;
        }
        // Only pay screens of type PayNewActivity record the pay_trade analytics event, with the
        // router name when a current page is known.
        if(activity != null && activity instanceof PayNewActivity) {
            Map<String, Object> productInfo = new HashMap<String, Object>();
            productInfo.put("tradeId", tradeInfo.mTradeId);
            productInfo.put("price", tradeInfo.mPayment);
            productInfo.put("payBank", tradeInfo.mThridPayType);
            productInfo.put("balance", tradeInfo.mCashBalanceCost);
            if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                productInfo.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
            }
            AnalyseTracker.getInstance().trackEvent("pay_trade",productInfo);
        }
        // Nothing left to pay by third party goes to balance payment. Example: mRealPayment 0 and
        // mCashBalanceCost 1500 take the balance path.
        if (tradeInfo.mRealPayment == 0)
            payByBalance(activity);
        else
            payByThirdParty(activity);
    }

    private void payByThirdParty(Activity activity) {
        // A trade already marked paid (2) is not paid again.
        if(tradeInfo.mTradeStatus == 2)
            return ;
        // 开始第三方支付
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", tradeInfo.mTradeId);
        String subject = "贝贝-买母婴上贝贝";
        params.put("subject", subject);
        params.put("body", String.format("支付共%d笔订单", 1));
        params.put("sub_type", TextUtils.isEmpty(tradeInfo.mPaySubtype) ? "CB" : tradeInfo.mPaySubtype);
        // Amounts are kept in cents and sent as two-decimal values. Locale.US keeps the decimal
        // point a dot, so 1999 becomes "19.99".
        params.put("total_fee", String.format(Locale.US, "%.2f", tradeInfo.mRealPayment / 100.0));
        params.put("cash_balance_cost", String.format(Locale.US, "%.2f", tradeInfo.mCashBalanceCost / 100.0));

        params.put("ts", String.valueOf(tradeInfo.mTimestamp));
        // 支付过期的时间
        long expiredTime = tradeInfo.mCreateTimeStamp + ConfigManager.getInstance().getPayDuration();
        params.put("expired_time", String.valueOf(expiredTime));

        if (!TextUtils.isEmpty(tradeInfo.mPswdToken)) {
            params.put("token", tradeInfo.mPswdToken);
        }

        AbstractPayApi payApi = null;

        // Each code picks its pay API and extra params. Code 5 uses the API for 4 but adds the
        // chosen bank type. Codes 6, 7 and 8 add nothing. An unknown code leaves payApi null, so
        // no payment starts and no callback fires.
        switch (tradeInfo.mThridPayType) {

            case 2:
                payApi = PayApiFactory.getPayApi(2);
                params.put("pay_method", "alipay");
                params.put("source", "app");
                break;
            case 4:
                payApi = PayApiFactory.getPayApi(4);
                params.put("bank_type", "0");
                break;
            case 3:
                payApi = PayApiFactory.getPayApi(3);
                params.put("pay_method", "weixin");
                params.put("source", "app");
                break;
            case 5:
                payApi = PayApiFactory.getPayApi(4);
                if (tradeInfo.mBankType != null) {
                    params.put("bank_type", tradeInfo.mBankType.mBankType);
                }
                break;
            case 8:
                payApi = PayApiFactory.getPayApi(8);
                break;
            case 7:
                payApi = PayApiFactory.getPayApi(7);
                break;
            case 6:
                payApi = PayApiFactory.getPayApi(6);
                break;
            case 10:
                payApi = PayApiFactory.getPayApi(10);
                params.put("pay_method", "huabei");
                params.put("source", "app");
                break;
            case 11:
                payApi = PayApiFactory.getPayApi(11);
                params.put("pay_method", "bdpay");
                params.put("term_num", "" + tradeInfo.mTermNum);
                params.put("bd_coupon_id", "" + tradeInfo.mBdCouponId);
                params.put("source", "app");
                break;
            case 13:
                payApi = PayApiFactory.getPayApi(13);
                params.put("pay_method", "beihua");
                params.put("source", "app");
                break;
            default:
                break;
        }

        // The SDK result comes back through payListener.
        if (payApi != null) {
            payApi.setListener(payListener);
            payApi.doPay(activity, params);
        }
    }

    /**
     * A config switch picks the path. The new interface pays through pay API 9 with total_fee "0"
     * and reports through payListener, so its success also starts polling. The old path sends
     * TradeBalancePayRequest and reports through balanceListener.
     */
    private void payByBalance(Activity activity) {
        if (CartPayConfig.isPayUseNewInterfaceEnabled()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pay_method", "minebex");
            params.put("source", "app");
            params.put("out_trade_no", tradeInfo.mTradeId);
            params.put("sub_type", TextUtils.isEmpty(tradeInfo.mPaySubtype) ? "CB" :
                    tradeInfo.mPaySubtype);
            params.put("total_fee", "0");
            params.put("cash_balance_cost", String.format(Locale.US, "%.2f", tradeInfo.mCashBalanceCost / 100.0));
            params.put("ts", String.valueOf(tradeInfo.mTimestamp));
            if (!TextUtils.isEmpty(tradeInfo.mPswdToken)) {
                params.put("token", tradeInfo.mPswdToken);
            }
            AbstractPayApi payApi = PayApiFactory.getPayApi(9);
            if (payApi != null) {
                payApi.setListener(payListener);
                payApi.doPay(activity, params);
            }
        }else {
            if (balancePayRequest != null && !balancePayRequest.isFinished) {
                balancePayRequest.finish();
            }
            balancePayRequest = new TradeBalancePayRequest();
            balancePayRequest.setTradeId(tradeInfo.mTradeId);
            // When the total payment is 0, "-" is sent in place of the balance sign.
            String signBalance = tradeInfo.mTotalPayment == 0 ? "-":tradeInfo.mBalanceSign;
            balancePayRequest.setBalanceSign(signBalance);
            balancePayRequest.setRequestListener(balanceListener);
            ApiBlockChecker.sendRequest(balancePayRequest);
        }
    }

    private ApiRequestListener<PayResult> balanceListener = new ApiRequestListener<PayResult>() {
        // A single wrapper is reused for every balance-pay response.
        private PayModelWrapper<PayResult> result = new PayModelWrapper<PayResult>(9);

        @Override
        public void onSuccess(PayResult data) {
            handleBalancePayResult(data);
        }

        @Override
        public void onComplete() {
            if (tradeListener != null) {
                tradeListener.onTradeResult(result);
            }
        }

        // Success marks the trade paid (2), so a later payByThirdParty call returns without
        // paying.
        public void handleBalancePayResult(PayResult payResult) {
            if (payResult.success) {
                tradeInfo.mTradeStatus = 2;
                result.status = STATE_SUCCESS;
                result.data = payResult;
            } else {
                result.status = STATE_FAILED;
                result.message = payResult.message;
            }
        }

        @Override
        public void onError(Exception e) {
            result.status = STATE_FAILED;
            handleError(e, result, "使用余额支付失败");
        }
    };

    /**
     * Stops any earlier polling first, so only one timer queries the status. The new timer asks
     * for the status about every 10 seconds until 60 seconds pass.
     */
    public void startStatusTimer() {
        if(statusTimer != null)
            statusTimer.stopPolling();
        statusTimer = new PayStatusTimer(60 * 1000, 10 * 1000);
        statusTimer.start();
    }

    /**
     * An inner class, so it reads and writes the manager's tradeInfo, tradeStatusRequest and
     * tradeListener directly.
     */
    private class PayStatusTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public PayStatusTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick finishes a status request still running from the last tick, so only the newest
         * query can answer.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if(tradeStatusRequest != null && !tradeStatusRequest.isFinished)
                tradeStatusRequest.finish();
            tradeStatusRequest = new GetTradeStatusRequest();
            tradeStatusRequest.setTradeId(tradeInfo.mTradeId);
            // The presell step is sent only when it is non-zero.
            if(tradeInfo.mPresellStep != 0)
                tradeStatusRequest.setPresellStep(tradeInfo.mPresellStep);
            tradeStatusRequest.setRequestListener(statusListener);
            ApiBlockChecker.sendRequest(tradeStatusRequest);
        }

        /**
         * Reached only if no DONE status cancelled the timer first. It reports STATE_TIMEOUT in a
         * new wrapper rather than the one statusListener reuses.
         */
        @Override
        public void onFinish() {
            if(tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }
            PayModelWrapper<PayResult> result = new PayModelWrapper<PayResult>(4);
            result.status = STATE_TIMEOUT;
            result.message = "支付超时";
            if(tradeListener != null)
                tradeListener.onTradeResult(result);
        }

        /**
         * Stops the request and the timer without reporting a timeout.
         */
        public void stopPolling() {
            if(tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }
            cancel();
        }
    }

    /**
     * Reports only a finished payment. Any other status, and any error, leaves the timer running,
     * so the next tick asks again.
     */
    private ApiRequestListener<PayResult> statusListener = new ApiRequestListener<PayResult>() {
        private PayModelWrapper<PayResult> result = new PayModelWrapper<PayResult>(4);

        @Override
        public void onSuccess(PayResult data) {
            handleStatusResult(data);
        }

        // Intentionally empty, because handleStatusResult reports a DONE result itself and other
        // replies are not reported.
        @Override
        public void onComplete() {
            // 在 handleStatusResult中回调
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        // A result counts as final only when the reply succeeded and its data is exactly "DONE".
        public void handleStatusResult(PayResult payResult) {
            LogUtils.d("TradeNewManager", payResult.toString());
            if(payResult.success
            		&& (TextUtils.equals(payResult.data,"DONE")))  {
                tradeInfo.mIsInviteItem = payResult.mIsInviteItem;
                // Cancelling here keeps onFinish from later reporting a timeout after success. It
                // relies on statusTimer having been set by startStatusTimer.
                statusTimer.cancel();
                tradeInfo.mTradeStatus = 2;
                result.status = STATE_SUCCESS;
                result.data = payResult;
                if(tradeListener != null)
                    tradeListener.onTradeResult(result);
            }
        }
    };

    /**
     * A success from the third-party SDK is not taken as final. It starts polling the trade
     * status, and the real success arrives later from statusListener. Both outcomes are reported
     * with index INDEX_THIRD_PARTY_PAY.
     */
    private AbstractPayApi.PayListener payListener = new AbstractPayApi.PayListener() {
        // The timer starts before the listener is told, so polling runs even when no listener is
        // attached.
        @Override
        public void onPaySuccess(String result) {
            // 启动定时器轮询订单支付结果
            startStatusTimer();
            PayModelWrapper<String> payResult = new PayModelWrapper<String>();
            payResult.index = INDEX_THIRD_PARTY_PAY;
            payResult.status = STATE_SUCCESS;
            if (tradeListener != null) {
                tradeListener.onTradeResult(payResult);
            }
        }

        // A failure does not start polling. The SDK's text becomes the message.
        @Override
        public void onPayFailed(String result) {
            PayModelWrapper<String> payResult = new PayModelWrapper<String>();
            payResult.index = INDEX_THIRD_PARTY_PAY;
            payResult.status = STATE_FAILED;
            payResult.message = result;
            if (tradeListener != null) {
                tradeListener.onTradeResult(payResult);
            }
        }
    };

    /**
     * The listener is cleared first, so requests that finish meanwhile report to no one. Each
     * request still in flight is then finished, and any status polling is stopped.
     */
    public void cancelRequests() {
        tradeListener = null;
        if(confirmRequest != null && !confirmRequest.isFinished)
            confirmRequest.finish();
        if(procTradeRequest != null && !procTradeRequest.isFinished) {
            procTradeRequest.finish();
            procTradeRequest = null;
        }
        if(createTradeRequest != null && !createTradeRequest.isFinished){
            createTradeRequest.finish();
            createTradeRequest = null;
        }
        if(updTradeRequest != null && !updTradeRequest.isFinished) {
            updTradeRequest.finish();
            updTradeRequest = null;
        }
        if(statusTimer != null) {
            statusTimer.stopPolling();
            statusTimer = null;
        }
    }

    /**
     * The server's own text is used only for an ErrorTipException with response code 503 and a
     * non-empty message. Otherwise the caller's fallback text is used; for example, a timeout
     * exception on create gives the create failure text.
     */
    private void handleError(Exception e, PayModelWrapper<?> result, String message) {
        if(e instanceof ErrorTipException && ((ErrorTipException) e).mResposeCode ==503 && !TextUtils.isEmpty(e.getMessage()))
            result.message = e.getMessage();
        else
            result.message = message;
    }

    /**
     * A single callback carries every step's result. Callers tell the steps apart by the wrapper's
     * status and index.
     */
    public static interface TradeListener {
        /**
         * 结果回调
         * @param result 回调结果
         */
        public void onTradeResult(PayModelWrapper result);
    }
}
