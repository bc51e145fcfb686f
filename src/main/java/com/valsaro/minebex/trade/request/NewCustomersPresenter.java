/*
 * Runs a one-shot purchase of a coupon package from an Android payment dialog. A coupon list
 * request picks the selected package, which is added to the cart through an action URI, and the
 * cart is then confirmed to get totals, coupons and pay methods. After that, createTrade places
 * the order, hands it to a payment SDK chosen by pay type, and polls the trade status every ten
 * seconds until the server reports it done or one minute passes. The shared TradeInfo carries cart
 * ids, signed totals, the trade id and the trade status from each step to the next. The UI is
 * reached only through OnDataChangedListener, and release() nulls that listener so that late
 * callbacks become no-ops.
 */
package com.valsaro.minebex.trade.request;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.cart.utils.CartEditStateRegistry;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.service.PayComposer;
import com.valsaro.minebex.pay.hotplugui.service.PayDataParser;
import com.valsaro.minebex.pay.manager.TradeNewManager;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.NewCustomerCouponRequest;
import com.valsaro.minebex.pay.request.TradeConfirmNewRequest;
import com.valsaro.minebex.trade.event.NewCounponTradeSuccess;
import com.valsaro.minebex.trade.model.CartResultDTO;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.pay.PayModelWrapper;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.AbstractPayApi;
import com.valsaro.minebex.trade.payapi.PayApiFactory;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PayConfig;
import com.valsaro.minebex.utils.alarmmannager.push.AlarmUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewCustomersPresenter {
    /**
     * Used both to check for and to schedule the unpaid-order reminder in onTradeCreated, so a
     * reminder that is already pending under this id is not scheduled again.
     */
    public static final int UNPAY_NOTIFICATION_ID = 1;

    /**
     * Each tick replaces the outer mStatusRequest with a new status query for the current trade
     * id, and each reply goes to the shared payResultListener.
     */
    private class TradeStatusTimer extends CountDownTimer {

        public TradeStatusTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Ends an earlier poll that has not finished before sending the next one, so slow
            // replies do not leave several status requests running at once.
            if (mStatusRequest != null && !mStatusRequest.isFinished) {
                mStatusRequest.finish();
            }
            mStatusRequest = new GetTradeStatusRequest();
            mStatusRequest.setTradeId(tradeInfo.mTradeId);
            // A presell step of 0 counts as unset and is left out of the request.
            if (tradeInfo.mPresellStep != 0) {
                mStatusRequest.setPresellStep(tradeInfo.mPresellStep);
            }
            mStatusRequest.setRequestListener(payResultListener);
            ApiBlockChecker.sendRequest(mStatusRequest);
        }

        @Override
        public void onFinish() {
            // If the presenter was released or the host is gone, there is nothing to show the
            // timeout on.
            if (listener == null || listener.getHostActivity() == null) {
                return;
            }
            if (mStatusRequest != null && !mStatusRequest.isFinished) {
                mStatusRequest.finish();
                mStatusRequest = null;
            }
            // Only a PayNewActivity host gets the polling-timeout state; other hosts see nothing
            // when the minute runs out.
            if (listener.getHostActivity() instanceof PayNewActivity) {
                ((PayNewActivity) listener.getHostActivity()).payStatusHelper
                        .showPollingTimeout();//轮训时间已到
            }
        }

        /**
         * Once release() has nulled the listener, this returns without cancelling anything;
         * release() then cancels the timer itself.
         */
        public void cancelPolling(){
            if(listener == null || listener.getHostActivity() == null) {
                return;
            }
            if (mStatusRequest != null && !mStatusRequest.isFinished) {
                mStatusRequest.finish();
                mStatusRequest = null;
            }
            this.cancel();
        }
    };
    /**
     * True until the first confirm request is built. It picks the inline loader or the modal
     * dialog in selectCoupon and sets the first-request flag in confirmTrade.
     */
    private boolean firstLoad = true;
    /**
     * Index into couponDto.couponInfo. It is kept across reloads, so the coupon list reloaded
     * after a failed payment selects the same package again.
     */
    private int selectedCouponIndex = 0;
    private NewCustomerCouponDTO couponDto;
    private NewCustomerCouponDTO.CouponInfoDTO couponInfo;
    /**
     * Shared by every step, from add-cart and confirm through create, pay and status polling; each
     * step reads the fields the step before it wrote.
     */
    public TradeInfo tradeInfo = new TradeInfo();
    private OnDataChangedListener listener;
    private HBHotPlugEngine serviceHost;
    public List<ItemCell> itemCells;
    private CreateTradeRequest createTradeRequest;
    private TradeConfirmNewRequest confirmRequest;
    private CartResultDTO cartResult;
    private NewCustomerCouponRequest couponRequest;
    /**
     * The status query now in flight. The timer's tick, onFinish and cancelPolling replace or
     * finish it, and release() finishes it.
     */
    private GetTradeStatusRequest mStatusRequest;

    public NewCustomersPresenter(OnDataChangedListener listener, HBHotPlugEngine serviceHost) {
        this.listener = listener;
        this.serviceHost = serviceHost;
    }

    public void loadCoupons() {
        // While an earlier coupon request is still unfinished, repeated calls are ignored.
        if (couponRequest != null && !couponRequest.isFinish()) {
            return;
        }
        couponRequest = new NewCustomerCouponRequest();
        couponRequest.setRequestListener(new SimpleListener<NewCustomerCouponDTO>() {

            @Override
            public void onSuccess(NewCustomerCouponDTO data) {
                showCouponList(data);
            }

            @Override
            public void onError(Exception e) {
                // On a failed coupon load the loading dialog is hidden and the whole popup is
                // closed.
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                listener.getHostActivity().dismissLoadingDialog();
                listener.dismiss();
            }
        });
        ApiBlockChecker.sendRequest(couponRequest);
    }

    /**
     * 显示优惠券
     */
    protected void showCouponList(NewCustomerCouponDTO data) {
        // Gives the data to showCoupon before checking it for emptiness, so the view gets the list
        // once even when it is empty and is closed right away.
        if (listener == null || listener.getHostActivity() == null) {
            return;
        }
        listener.showCoupon(data, selectedCouponIndex);
        if (data.couponInfo == null || data.couponInfo.size() == 0) {
            listener.dismiss();
            return;
        }
        // Stored only when the list is non-empty; selectCoupon and requestAddCart read it.
        couponDto = data;
        // 加入购物车 下单 支付
        selectCoupon(selectedCouponIndex);
    }

    public void selectCoupon(int index) {
        // Only indices 0 and 1 are accepted, so selectCoupon(1) picks the second package while
        // selectCoupon(2) returns with nothing changed. Calls made before any coupons have loaded
        // are ignored.
        if (listener == null || listener.getHostActivity() == null) return;
        if (index > 1 || couponDto == null) {
            return;
        } else {
            selectedCouponIndex = index;
            couponInfo = couponDto.couponInfo.get(selectedCouponIndex);
            BdUtils.trackClickEvent("e_name", "点击贝币套餐_支付弹窗_套餐选择", "iid", couponDto.iid, "sku_id", couponInfo.skuId);
            listener.setCouponInfo(couponInfo);
        }
        addSelectedCoupon();
        // The indicator is shown after the add-cart action has been sent. The onComplete of
        // confirmTrade hides both kinds, whichever one was shown.
        if (firstLoad) {
            listener.setLoading(View.VISIBLE);
        } else {
            listener.getHostActivity().showLoadingDialog();
        }
    }

    /**
     * 加入购物车
     */
    private void addSelectedCoupon() {
        // Adds the selected package to the cart; the add-cart success path goes straight on to
        // confirmTrade.
        requestAddCart();
    }

    /**
     * Needs the engine to have a PayDataParser registered under IDataParser, because the cast
     * would fail otherwise. The composer step is optional and skipped when no composer is found.
     */
    @SuppressWarnings("unchecked")
    public void showPayList(PayListModel<BdConfirmResult> payListModel) {
        itemCells = ((PayDataParser) serviceHost.getService(IDataParser.class)).parse(payListModel)
                .getCells();
        if (itemCells != null) {
            PayComposer composer = (PayComposer) serviceHost.getService(IComposer.class);
            if (composer != null) {
                itemCells = composer.compose(itemCells);
            }
            if (listener != null) {
                listener.setItemCell(itemCells, payListModel.mExtendsObj);
            }
        }
    }

    // 加入购物车
    public void requestAddCart() {
        // The V2 coupon info is used first when present. Otherwise the selected couponInfo and
        // couponDto.iid are used, which means selectCoupon must already have run.
        StringBuilder uri = new StringBuilder();
        if (couponDto != null && couponDto.mCouponInfoV2 != null) {
            uri.append("beibeiaction://minebex/request_add_cart?");
            uri.append("skuId=").append(couponDto.mCouponInfoV2.skuId);
            uri.append("&iid=").append(couponDto.mCouponInfoV2.iid);
        } else {
            uri.append("beibeiaction://minebex/request_add_cart?");
            uri.append("skuId=").append(couponInfo.skuId);
            uri.append("&iid=").append(couponDto.iid);
        }
        // Quantity is fixed at 1 and the cart entry is marked for direct payment, which matches
        // the quantity "1" and mPayDirect set on success.
        uri.append("&num=").append(1);
        uri.append("&payDirect=").append("true");
        uri.append("&payDirectType=").append("11");
        uri.append("&purchaseType=1");
        uri.append("&isCheck=true");

        MineBexActionManager.performAction(uri.toString(), new Callback() {
            @Override
            public void onSuccess(Action action, Object result) {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                // Only a JSON string result is handled. Any other result, or JSON that parses to
                // null, is dropped, and the popup stays as it is.
                if (result != null && result instanceof String) {
                    CartResultDTO resultDTO = JsonUtils.fromJson((String) result, CartResultDTO.class);
                    if (resultDTO == null)
                        return;
                    if (resultDTO.success) {
                        // The cart fields are written into tradeInfo before confirmTrade runs,
                        // because the confirm request is built from them.
                        tradeInfo.mCartIds = resultDTO.cartId;
                        tradeInfo.mPayDirect = true;
                        tradeInfo.mNums = "1";
                        tradeInfo.mCheckAddress = true;
                        cartResult = resultDTO;
                        confirmTrade(resultDTO);
                    } else {
                        // A rejected add-cart shows the server message and closes the popup.
                        showToast(resultDTO.message);
                        listener.dismiss();
                    }
                }
            }

            @Override
            public void onError(Action action, Throwable error) {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                listener.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void showToast(String message) {
        if (listener == null || listener.getHostActivity() == null) {
            return;
        }
        // Does nothing once the listener or host is gone, so it can be called from any late
        // callback.
        com.dovar.dtoast.DToast.showToast(listener.getHostActivity(), message);
    }

    private void setErrorMessage(Exception e, PayModelWrapper wrapper, String defaultMessage) {
        // Only an ErrorTipException with response code 503 and a non-empty message passes its own
        // text through. For example, an IOException or a 500 error both get defaultMessage.
        if (!(e instanceof ErrorTipException)) {
            wrapper.message = defaultMessage;
            return;
        }
        ErrorTipException errorTipException = (ErrorTipException) e;
        if (errorTipException.mResposeCode == 503 &&
                !TextUtils.isEmpty(e.getMessage())) {
            wrapper.message = e.getMessage();
        } else {
            wrapper.message = defaultMessage;
        }
    }

    public void confirmCart() {
        // Confirms again with the last stored cart result, for example after setSelectedCoupon has
        // changed tradeInfo.mCouponId.
        confirmTrade(cartResult);
    }

    // 结算
    public void confirmTrade(final CartResultDTO cartResult) {
        // Finishes a confirm request that is still running so that only the latest selection's
        // confirmation is in flight.
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }
        confirmRequest = new TradeConfirmNewRequest();
        // firstLoad becomes false here, when the first request is built, so every later
        // selectCoupon uses the modal loading dialog.
        if (firstLoad) {
            confirmRequest.setFirstRequest(true);
            firstLoad = false;
        } else {
            confirmRequest.setFirstRequest(false);
        }
        // Direct payment always forces the quantity back to "1".
        if (tradeInfo.mPayDirect) {
            confirmRequest.enablePayDirect();
            tradeInfo.mNums = "1";
        }
        confirmRequest.enableBuyFansCoupon();
        confirmRequest.setCartIds(tradeInfo.mCartIds);
        confirmRequest.setNums(tradeInfo.mNums);
        confirmRequest.setMyCouponBrandIds(tradeInfo.mCouponIds);
        confirmRequest.setMyCtcCouponShopIds(tradeInfo.mC2CCouponIds);
        confirmRequest.setAid(tradeInfo.mAddressId);
        confirmRequest.setMyCouponBrandIds(tradeInfo.mCouponIds);
        confirmRequest.setUseCashBalance(tradeInfo.mUseCashBalance);
        confirmRequest.setUseClubCard(tradeInfo.mUseMemberCard ? 1 : 0);
        confirmRequest.setUsePackage(tradeInfo.mUseOtherPackage);
        confirmRequest.setCheckShipping(tradeInfo.mCheckAddress);
        // Points are sent only when the last confirm result marked them as used; otherwise 0 is
        // sent.
        if (tradeInfo.mUsePointFee) {
            confirmRequest.setUsePointFee(tradeInfo.mPointFee);
        } else {
            confirmRequest.setUsePointFee(0);
        }
        if (!TextUtils.isEmpty(tradeInfo.mCouponId)) {
            confirmRequest.setCouponId(tradeInfo.mCouponId);
        }
        if (tradeInfo.mPayParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.mPayParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.mPayParams.groupCode)) {
                confirmRequest.setGroupCode(tradeInfo.mPayParams.groupCode);
            }
        }
        if (tradeInfo.mAdditionalInfo != null && !TextUtils
                .isEmpty(tradeInfo.mAdditionalInfo.phone_charged)) {
            confirmRequest.setPhoneNum(tradeInfo.mAdditionalInfo.phone_charged);
        }
        if (!TextUtils.isEmpty(tradeInfo.mInvoiceData)) {
            confirmRequest.setInvoice(tradeInfo.mInvoiceData);
        }

        confirmRequest.setRequestListener(new ApiRequestListener<PayListModel<BdConfirmResult>>() {
            @Override
            public void onSuccess(PayListModel<BdConfirmResult> data) {
                onConfirmResult(data);
            }

            @Override
            public void onComplete() {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                listener.setLoading(View.INVISIBLE);
                listener.getHostActivity().dismissLoadingDialog();
            }

            public void onConfirmResult(PayListModel<BdConfirmResult> data) {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                if (data.success) {
                    // A successful reply without the extension object shows no pay list or totals;
                    // onComplete still hides the loading indicators.
                    if (data.mExtendsObj == null) {
                        return;
                    }
                    // Updates the global default pay method every time, but replaces the pay
                    // method list only when the reply has a non-empty one, so an empty reply keeps
                    // the earlier list.
                    PayConfig.getInstance().setPayWay(data.mExtendsObj.mDefaultPayMethod);
                    if (data.mExtendsObj.mPayMethods != null && !data.mExtendsObj.mPayMethods
                            .isEmpty()) {
                        PayConfig.getInstance().setPayWayList(data.mExtendsObj.mPayMethods);
                    }
                    // The pay cells are shown first, then tradeInfo gets the new totals and sign,
                    // and then the real payment is passed to the view.
                    showPayList(data);
                    applyConfirmResult(data.mExtendsObj);
                    listener.setRealPayment(data.mExtendsObj.mRealPayment);
                    if (firstLoad) {
                        firstLoad = false;
                    }
                } else {
                    showToast(data.message);
                    listener.dismiss();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                // Any transport or parse error gives a generic toast and closes the popup.
                showToast("订单确认失败");
                listener.dismiss();
            }

        });
        ApiBlockChecker.sendRequest(confirmRequest);
    }

    /**
     * 应用新的确认订单结果
     */
    @SuppressWarnings("unchecked")
    public void applyConfirmResult(BdConfirmResult data) {
        // Coupons with a tip are set to status 0, and the not-applicable coupons get status 3 and
        // follow the usable ones in the merged list. The sign, timestamp and amounts copied below
        // are what createTrade later sends back to the server.
        for (BdCoupon coupon : data.coupons) {
            if (!TextUtils.isEmpty(coupon.tip)) {
                coupon.status = 0;
            }
        }
        coupons = new ArrayList<BdCoupon>(data.coupons);
        for (Coupon coupon : data.na_coupons) {
            coupon.status = 3;
        }
        coupons.addAll(data.na_coupons);
        tradeInfo.mSign = data.sign;
        tradeInfo.mTimestamp = data.timestamp;
        tradeInfo.mShippingFee = data.mTotalShippingFee;
        tradeInfo.mRealPayment = data.mRealPayment;
        tradeInfo.mCashBalanceCost = data.mCashBalanceCost;
        tradeInfo.mPayment = data.mPayment;
        tradeInfo.mTotalPayment = data.mTotalPayment;
        tradeInfo.mTradeActivityInfos = data.mTradeActivityInfos;
        tradeInfo.mCashBalanceText = data.mCashBalanceText;
        tradeInfo.mPaySubtype = data.mPaySubtype;
        tradeInfo.mHasPayPassword = data.mHasPayPassword;
        // Takes the server's decision on cash balance and points, so the next confirm request
        // repeats it.
        tradeInfo.mUseCashBalance = data.mUsedCashBalance;
        tradeInfo.mMemberTel = data.mMemberTel;
        tradeInfo.mPointFee = data.mPointFee;
        tradeInfo.mUsePointFee = data.mUsedPointFee;
        tradeInfo.mPointDiscount = data.mPointDiscount;
        tradeInfo.mPointDiscountText = data.mPointDiscountText;
        tradeInfo.mCouponDiscountText = data.mCouponDiscountText;
        tradeInfo.mCouponId = data.mCouponId;
        // The brand coupon id list becomes one comma-joined string, the form that the confirm and
        // create requests take.
        tradeInfo.mCouponIds = joinIds(data.mCouponBrandIds);
        tradeInfo.mC2CCouponIds = joinIds(data.mCtcShopCouponIds);
    }

    /**
     * Joins with commas and no trailing separator, so ["a","b","c"] becomes "a,b,c". A null or
     * empty list gives "".
     */
    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                builder.append(ids.get(i));
                if (i != ids.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Set from the create-trade reply and sent as "ts" in doPay.
     */
    private String tradeTimestamp;
    /**
     * Rebuilt on each confirm result, with usable coupons first and not-applicable ones after.
     */
    public ArrayList<BdCoupon> coupons;

    public void createTrade(int payType) {
        // payType is used only in the tracking event; the actual method comes from
        // listener.getThirdPayMethod(). The tracking call needs couponDto and couponInfo, which
        // exist only after a coupon was selected.
        if (listener == null || listener.getHostActivity() == null) {
            return;
        }
        BdUtils.trackClickEvent("e_name", "贝币套餐_支付弹窗_立即开通", "iid", couponDto.iid, "sku_id", couponInfo.skuId,
                "type", payType);
        listener.getHostActivity().showLoadingDialog("加载中", false);
        // A create request still in flight is finished before a new one is built.
        if (createTradeRequest != null && !createTradeRequest.isFinished) {
            createTradeRequest.finish();
        }
        tradeInfo.mThridPayType = listener.getThirdPayMethod();
        createTradeRequest = new CreateTradeRequest();
        createTradeRequest.setCartIds(tradeInfo.mCartIds);
        createTradeRequest.setNums(tradeInfo.mNums);
        createTradeRequest.setAid(tradeInfo.mAddressId)
                .setRemark(tradeInfo.mRemark)
                .setBankId(
                        TradeNewManager.thirdPayNames.get(listener.getThirdPayMethod()))
                .setPayment(tradeInfo.mPayment)
                .setShippingFee(tradeInfo.mShippingFee)
                .setAdditionalInfo(tradeInfo.mAdditionalInfo)
                .setTs(tradeInfo.mTimestamp).setSign(tradeInfo.mSign)
                .setRetryTime(tradeInfo.mRetryTime)
                .setUseClubCard(tradeInfo.mUseMemberCard ? 1 : 0)
                .setMemberCardConfirm(tradeInfo.mMemberCardConfirm);
        if (!TextUtils.isEmpty(tradeInfo.mBizData)) {
            createTradeRequest.setBizData(tradeInfo.mBizData);
        }
        if (!TextUtils.isEmpty(tradeInfo.mOrderSource)) {
            createTradeRequest.setOrderSource(tradeInfo.mOrderSource);
        }
        // The point discount from the last confirm result is sent as the point fee.
        createTradeRequest.setPointFee(tradeInfo.mPointDiscount);
        if (tradeInfo.mPayParams != null) {
            createTradeRequest.setPayDirectType(tradeInfo.mPayParams.payDirectType);
            createTradeRequest.setGroupCode(tradeInfo.mPayParams.groupCode);
        }
        if (tradeInfo.mPayDirect) {
            createTradeRequest.setPayDirect();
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

        if (tradeInfo.mInvoiceType != 0 && !TextUtils.isEmpty(tradeInfo.mInvoiceHead)) {
            createTradeRequest.setInvoiceName(tradeInfo.mInvoiceHead)
                    .setInvoiceType(tradeInfo.mInvoiceType);
        }

        // The app version name is sent as the utm source whenever it is non-empty.
        String utm = AppGlobals.versionName;
        if (!TextUtils.isEmpty(utm)) {
            createTradeRequest.setUtmSource(utm);
        }

        if (!TextUtils.isEmpty(tradeInfo.mInvoiceData)) {
            createTradeRequest.setInvoice(tradeInfo.mInvoiceData);
        }

        createTradeRequest.setRequestListener(new ApiRequestListener<TradeCreateResult>() {
            @Override
            public void onSuccess(TradeCreateResult data) {
                onCreateResult(data);
            }

            @Override
            public void onComplete() {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                listener.setReady();
                listener.getHostActivity().dismissLoadingDialog();
            }

            public void onCreateResult(TradeCreateResult data) {
                if (listener == null || listener.getHostActivity() == null) {
                    return;
                }
                if (data.success) {
                    // Status 1 marks the trade as created; handlePayResult later sets 2 when the
                    // server reports it done.
                    tradeInfo.mTradeId = data.data;
                    tradeTimestamp = String.valueOf(data.timestamp);
                    tradeInfo.mTradeStatus = 1;
                    tradeInfo.mCardSuggestion = data.mCardSuggestion;
                    onTradeCreated();
                } else {
                    showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        ApiBlockChecker.sendRequest(createTradeRequest);
        // Runs as soon as the request is sent, without waiting for the reply.
        CartEditStateRegistry.getInstance().checkAll();
    }

    private void onTradeCreated() {
        // The server-based creation time later gives expired_time in doPay.
        tradeInfo.mCreateTimeStamp = DateUtils2.getServerTime(0L);
        if (!AlarmUtils.hasUnpaidAlarm(UNPAY_NOTIFICATION_ID)) {
            // Scheduled only when none is pending under this id. The value 1200000 is 20 minutes
            // when read as milliseconds.
            AlarmUtils.setNotificationAlarm(UNPAY_NOTIFICATION_ID, NotificationModel
                            .buildUnpayNotification(),
                    1200000L);
        }
        listener.getHostActivity().showLoadingDialog("正在支付订单...", false);
        payTrade(listener.getHostActivity());
    }

    public void payTrade(Activity activity) {
        // An empty trade id or a negative payment stops here with only a log; a payment of 0 goes
        // on.
        if (TextUtils.isEmpty(tradeInfo.mTradeId) || tradeInfo.mPayment < 0) {
            LogUtils.d("TradeNewManager", "pay trade failed, tradeId is Empty");
            return;
        }

        // The pay_trade analytics event is sent only when the host is a PayNewActivity.
        if (activity != null && activity instanceof PayNewActivity) {
            //track pay trade
            Map<String, Object> param = new HashMap<>();
            param.put("tradeId", tradeInfo.mTradeId);
            param.put("price", tradeInfo.mPayment);
            param.put("payBank", tradeInfo.mThridPayType);
            param.put("balance", tradeInfo.mCashBalanceCost);
            if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                param.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
            }

            AnalyseTracker.getInstance().trackEvent("pay_trade", param);
        }

        doPay(activity);
    }

    private AbstractPayApi.PayListener payListener = new AbstractPayApi.PayListener() {
        // The SDK's success alone does not mark the trade as paid; it starts status polling, and
        // only a "DONE" reply sets status 2.
        @Override
        public void onPaySuccess(String data) {
            if (listener == null || listener.getHostActivity() == null) {
                return;
            }
            startStatusTimer();
            // result is a new wrapper that is not filled from data, so the branch below depends
            // only on PayModelWrapper's initial field values.
            PayModelWrapper<String> result = new PayModelWrapper<>();
            listener.getHostActivity().dismissLoadingDialog();
            if (result.status == 0) {
                if (listener.getHostActivity() instanceof PayNewActivity) {
                    ((PayNewActivity) listener.getHostActivity()).payStatusHelper
                            .showPayingState();//进入支付中的状态
                }
            } else if (!TextUtils.isEmpty(result.message)) {
                showToast(result.message);
                // Reloading the coupons starts the whole add-cart and confirm flow again with the
                // same selected index.
                loadCoupons();
                listener.getHostActivity().showLoadingDialog();
            }
        }

        @Override
        public void onPayFailed(String errorMsg) {
            handlePayFailure(errorMsg);
        }
    };

    private void doPay(Activity activity) {
        // A trade already marked paid (status 2) is not paid again.
        if (tradeInfo.mTradeStatus == 2) {
            return;
        }

        AbstractPayApi payApi = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", tradeInfo.mTradeId);
        params.put("subject", "乐宝-买母婴上乐宝");
        // The order count in the body is fixed at 1.
        params.put("body", String.format("支付共%d笔订单", 1));
        // An empty pay subtype falls back to "CB".
        params.put("sub_type",
                TextUtils.isEmpty(tradeInfo.mPaySubtype) ? "CB" : tradeInfo
                        .mPaySubtype);
        // Amounts are divided by 100 and formatted with Locale.US so the decimal separator is
        // always a dot; for example, 1990 becomes "19.90".
        params.put("total_fee", String.format(Locale.US, "%.2f",
                tradeInfo.mRealPayment / 100.0));
        params.put("cash_balance_cost", String.format(Locale.US, "%.2f",
                tradeInfo.mCashBalanceCost / 100.0));
        params.put("ts", tradeTimestamp);
        // The deadline is the creation time plus the configured pay duration.
        long expiredTime = tradeInfo.mCreateTimeStamp + ConfigManager.getInstance()
                .getPayDuration();
        params.put("expired_time", String.valueOf(expiredTime));
        if (!TextUtils.isEmpty(tradeInfo.mPswdToken)) {
            params.put("token", tradeInfo.mPswdToken);
        }

        // Types 2, 3 and 10 add pay_method and source, type 4 sends bank_type "0", and type 5 uses
        // API 4 with the stored bank type. Types 6, 7 and 8 add nothing, and any other value
        // leaves payApi null so no payment starts.
        switch (tradeInfo.mThridPayType) {
            case 2:
                payApi = PayApiFactory.getPayApi(2);
                params.put("pay_method", "alipay");
                params.put("source", "app");
                break;
            case 3:
                payApi = PayApiFactory.getPayApi(3);
                params.put("pay_method", "weixin");
                params.put("source", "app");
                break;
            case 4:
                payApi = PayApiFactory.getPayApi(4);
                params.put("bank_type", "0");
                break;
            case 5:
                payApi = PayApiFactory.getPayApi(4);
                if (tradeInfo.mBankType != null) {
                    params.put("bank_type", tradeInfo.mBankType.mBankType);
                }
                break;
            case 6:
                payApi = PayApiFactory.getPayApi(6);
                break;
            case 7:
                payApi = PayApiFactory.getPayApi(7);
                break;
            case 8:
                payApi = PayApiFactory.getPayApi(8);
                break;
            case 10:
                payApi = PayApiFactory.getPayApi(10);
                params.put("pay_method", "huabei");
                params.put("source", "app");
                break;
        }
        if (payApi != null) {
            payApi.setListener(payListener);
            payApi.doPay(activity, params);
        }
    }

    private TradeStatusTimer statusTimer;

    public void startStatusTimer() {
        // Cancels a timer that is still running so only one countdown polls at a time.
        if (statusTimer != null) {
            statusTimer.cancelPolling();
        }
        // Lasts 60000 ms with a tick every 10000 ms, which gives about six status polls before
        // onFinish shows the timeout.
        statusTimer = new TradeStatusTimer(60000L, 10 * 1000);
        statusTimer.start();

    }

    /**
     * Shared by every poll request that the timer sends.
     */
    private ApiRequestListener<PayResult> payResultListener = new ApiRequestListener<PayResult>() {

        @Override
        public void onSuccess(PayResult data) {
            handlePayResult(data);
        }

        @Override
        public void onError(Exception e) {
            // An error is only printed, and the next tick polls again.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }

        public void handlePayResult(PayResult paySuccesResult) {
            if (listener == null || listener.getHostActivity() == null) {
                return;
            }
            // Acts only on a successful reply whose data is "DONE"; any other status is ignored,
            // and polling goes on until done or timed out.
            if (paySuccesResult.success && TextUtils
                    .equals(paySuccesResult.data, "DONE")) {
                tradeInfo.mIsInviteItem = paySuccesResult.mIsInviteItem;
                // Stopping the countdown here keeps onFinish from showing the timeout after
                // success.
                statusTimer.cancel();
                tradeInfo.mTradeStatus = 2;
                tradeInfo.mPayResult = paySuccesResult;
                if (listener.getHostActivity() instanceof PayNewActivity
                        && ((PayNewActivity) listener.getHostActivity()).payStatusHelper.statusDialog
                        .isShowing()) {
                    ((PayNewActivity) listener.getHostActivity()).payStatusHelper
                            .statusDialog.dismiss();
                }
                listener.showSuccessful();

                // The fixed string event is always posted, while NewCounponTradeSuccess is posted
                // only when the host is not a PayNewActivity.
                EventBus.getDefault().post("jsmith_refresh_event");
                if (!(listener.getHostActivity() instanceof PayNewActivity)) {
                    EventBus.getDefault().post(new NewCounponTradeSuccess());
                }
            }
        }

    };

    /**
     * 支付失败
     */
    public void handlePayFailure(String errorMsg) {
        // Shows the SDK's message if there is one, then reloads the coupons and shows the loading
        // dialog, which starts the flow again from add-cart.
        if (listener == null || listener.getHostActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        loadCoupons();
        listener.getHostActivity().showLoadingDialog();
    }

    public void setSelectedCoupon(Coupon coupon) {
        // A null coupon clears the id. The serial number is sent by the next confirm and create
        // requests only when it is non-empty.
        if (coupon != null) {
            tradeInfo.mCouponId = coupon.serial_number;
        } else {
            tradeInfo.mCouponId = null;
        }
    }

    /**
     * The only link to the UI. Every callback treats a null getHostActivity() as a closed host and
     * returns.
     */
    public interface OnDataChangedListener {
        void setCouponInfo(NewCustomerCouponDTO.CouponInfoDTO dataDTO);

        void showCoupon(NewCustomerCouponDTO data, int couponSelectedIndex);

        void setRealPayment(int realPayment);

        void setItemCell(List<ItemCell> itemCells, Object obj);

        void dismiss();

        void setLoading(int visibility);

        void setReady();

        void showSuccessful();

        /**
         * Read by createTrade both as tradeInfo.mThridPayType, which doSay's switch uses, and as
         * the key for the bank id lookup.
         */
        int getThirdPayMethod();

        BaseActivity getHostActivity();
    }

    public void release() {
        // The listener is nulled first so that callbacks already queued return early, and then
        // every request and the status timer are stopped.
        listener = null;
        if (createTradeRequest != null) {
            createTradeRequest.finish();
        }
        if (confirmRequest != null) {
            confirmRequest.finish();
        }
        if (couponRequest != null) {
            couponRequest.finish();
        }

        if (mStatusRequest != null) {
            mStatusRequest.finish();
        }
        if (statusTimer != null) {
            statusTimer.cancel();
        }
    }

}
