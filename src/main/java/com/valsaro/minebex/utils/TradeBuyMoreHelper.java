/*
 * Handles the hot-plug UI "trade_buy_more" request event by sending the event's API call and
 * reporting the outcome on the EventBus. requestBuyMore shows a loading dialog when the context is
 * a BaseActivity, builds a GetCommonRequest from the event's method and parameters, and on either
 * outcome posts an EventPayload holding a success flag, the original event and the model.
 * Depending on type, the payload is posted as is or wrapped in OrderBuyMoreEvent. jumpToTarget
 * takes such a payload and opens either the pay screen or a HBRouter route.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.event.OrderBuyMoreEvent;
import com.valsaro.minebex.order.request.RepurchaseModel;
import com.valsaro.minebex.trade.utils.TradeRouter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 热插UI再次购买（trade_buy_more）事件处理
 */
public class TradeBuyMoreHelper {
    public static final int TYPE_DIRECT = 0; // 直接post结果
    public static final int TYPE_WRAPPED = 1; // 包装为订单事件后post

    /**
     * Other ClickEvent subclasses with the same name return false.
     */
    public static boolean isTradeBuyMoreEvent(ClickEvent event) {
        return event instanceof RequestEvent && TextUtils.equals("trade_buy_more", event.name);
    }

    public static void buyMore(Context context, RequestEvent event) {
        requestBuyMore(context, event, TYPE_DIRECT);
    }

    public static void buyMoreWrapped(Context context, RequestEvent event) {
        requestBuyMore(context, event, TYPE_WRAPPED);
    }

    /**
     * Only TYPE_DIRECT is tested below, so any other type value behaves like TYPE_WRAPPED.
     */
    public static void requestBuyMore(final Context context, final RequestEvent event, final int type) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }

        GetCommonRequest request = new GetCommonRequest();
        request.setApiMethod(event.getMethod());
        request.setRequestParams(event.requestType, event.parametersAsMap("method"));
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object repurchaseModel) {
                // The cast relies on GetCommonRequest being typed to RepurchaseModel.
                onRepurchaseResult((RepurchaseModel) repurchaseModel);
            }

            // The payload is marked successful whenever the request itself succeeded;
            // repurchaseModel.success only gates the follow-up success event below.
            public void onRepurchaseResult(RepurchaseModel repurchaseModel) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                HotPlugModels.EventPayload paylload = new HotPlugModels.EventPayload(true, event, repurchaseModel);
                if (type == TYPE_DIRECT) {
                    EventBus.getDefault().post(paylload);
                } else {
                    EventBus.getDefault().post(new OrderBuyMoreEvent(paylload));
                }

                // The follow-up event fires only when the event configures one and the server
                // reports success.
                if (event.getSuccessEvent() != null && repurchaseModel.success) {
                    EventCenter.dispatch(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // Failure carries null data, so jumpToTarget on this payload returns without
                // navigating.
                HotPlugModels.EventPayload paylload = new HotPlugModels.EventPayload(false, event, null);
                if (type == TYPE_DIRECT) {
                    EventBus.getDefault().post(paylload);
                } else {
                    EventBus.getDefault().post(new OrderBuyMoreEvent(paylload));
                }
            }
        });
        // Tracking below runs straight after sending, without waiting for the response.
        ApiBlockChecker.sendRequest(request);

        // 打点
        JsonObject jsonObject = event.getEventClick();
        // Events without click-tracking data are sent but not tracked.
        if (jsonObject != null) {
            Map<String, Object> map = JsonUtils.toMap(jsonObject);
            EventTracker.getInstance().trackEvent(null, null, map);
        }
    }

    /**
     * Returns without action for a null context or payload, data that is not a RepurchaseModel, a
     * missing jump_url, or an empty target.
     */
    public static void jumpToTarget(Context context, HotPlugModels.EventPayload payload) {
        if (context == null || payload == null) return;

        RepurchaseModel.Bean jumpUrl = null;
        if (payload.data instanceof RepurchaseModel) {
            jumpUrl = ((RepurchaseModel) payload.data).jump_url;
        }

        if (jumpUrl == null || TextUtils.isEmpty(jumpUrl.target)) return;

        // Only this target builds the pay intent with cart and payment extras; every other target
        // goes to HBRouter.
        if (TextUtils.equals("bb/trade/pay", jumpUrl.target)) {
            try {
                Intent intent = TradeRouter.payIntent(context);
                intent.putExtra("cart_ids", jumpUrl.cart_ids);
                // Numeric fields are turned into strings, so nums 3 is passed as "3".
                intent.putExtra("nums", jumpUrl.nums + "");
                intent.putExtra("pay_direct", jumpUrl.pay_direct);
                intent.putExtra("use_club_card", jumpUrl.use_club_card);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payDirectType", jumpUrl.pay_direct_type);
                jsonObject.put("groupCode", jumpUrl.group_code + "");
                intent.putExtra("pay_params", jsonObject.toString());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HBRouter.open(context, jumpUrl.target + "");
        }
    }

    /**
     * Private request typed to RepurchaseModel so the success callback receives that model.
     */
    private static class GetCommonRequest extends BaseApiRequest<RepurchaseModel> {

        // type: 0 为 GET，1 为 POST
        private void setRequestParams(int type, Map<String, Object> map) {
            // GET values go into URL parameters and POST values into the entity body; any other
            // type leaves the request type and parameters unset.
            if (type == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(map);
            } else if (type == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(map);
            }
        }
    }
}
