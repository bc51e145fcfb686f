/*
 * Routes a ClickEvent to one of four handlers by its concrete type: opening a target through the
 * ads handler chain, sending an API request, showing a two-button dialog, or showing a toast. A
 * successful request and each dialog button can carry a follow-up ClickEvent, which is fed back
 * into dispatch, so events chain recursively. The open, request and dialog handlers report the
 * event's click JSON to EventTracker right after starting their action. Request outcomes are also
 * posted on the default EventBus as HotPlugModels.EventPayload so other parts of the app can react
 * to them.
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.hbhotplugui.clickevent.AlertEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.OpenEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ToastEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class BdEventCenter {
    private BdEventCenter() {
    }

    /**
     * Event types other than the four checked here do nothing, and a null event matches no
     * instanceof check, so it does nothing as well.
     */
    public static void dispatch(Context context, ClickEvent event) {
        if (event instanceof OpenEvent) { // 打开目标
            handleAdsEvent(context, (OpenEvent) event);
        } else if (event instanceof RequestEvent) { // 接口请求
            handleRequestEvent(context, (RequestEvent) event);
        } else if (event instanceof AlertEvent) { // 弹框
            handleDialogEvent(context, (AlertEvent) event);
        } else if (event instanceof ToastEvent) { // 弹Toast
            handleToastEvent(context, (ToastEvent) event);
        }
    }

    private static void handleToastEvent(Context context, ToastEvent event) {
        com.dovar.dtoast.DToast.showToast(context, event.getMessage());
    }

    /**
     * Only the target is copied into a fresh Ads object, so the handler chain sees no other Ads
     * fields taken from the event.
     */
    private static void handleAdsEvent(Context context, OpenEvent event) {
        Ads ads = new Ads();
        ads.target = event.getTarget();
        AdsHandlerChain.handleAds(ads, context);
        // track
        trackEvent(event.getEventClick());
    }

    /**
     * Builds the request from the event's method and parameters, shows a loading dialog when the
     * context is a BaseActivity, and sends it; the listener closes that dialog on success or
     * error. Tracking runs right after sending, without waiting for the response.
     */
    private static void handleRequestEvent(final Context context, final RequestEvent event) {
        GetCommonRequest request = new GetCommonRequest();
        request.setApiMethod(event.getMethod());
        // requestType 0 puts the parameters in the URL and uses GET, 1 puts them in the body and
        // uses POST; any other value adds no parameters and leaves the request type as
        // BaseApiRequest set it.
        request.applyParams(event.requestType, event.parametersAsMap("method"));

        // Nothing is done on completion; the loading dialog is dismissed in both the success and
        // error paths instead.
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object o) {
                // The result is cast to CommonData, the type parameter of GetCommonRequest.
                handleSuccess((CommonData) o);
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                // Posts a failed payload with no data, carrying the original event so subscribers
                // can match it.
                EventBus.getDefault().post(new HotPlugModels.EventPayload(false, event, null));
            }

            public void handleSuccess(CommonData data) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                EventBus.getDefault().post(new HotPlugModels.EventPayload(true, event, data));
                // 执行后续操作
                if (event.getSuccessEvent() != null && data.success) {
                    dispatch(context, event.getSuccessEvent());
                }
            }
        });
        // Shown before sending so the dialog is already up when a callback dismisses it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        ApiBlockChecker.sendRequest(request);
        // track
        trackEvent(event.getEventClick());
    }

    /**
     * A button whose text is null or empty is still set, with an empty label and a null listener.
     * Either button dismisses the dialog before dispatching its chained event.
     */
    private static void handleDialogEvent(final Context context, final AlertEvent event) {
        String confirmText = event.getConfirmText();
        String cancelText = event.getCancelText();
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setDialogTitle(event.getTitle()).setMessage(event.getMessage());
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setSureButton(confirmText, v -> onFirstButtonClick(dialog, event, context, v));
        } else {
            dialog.setSureButton("", null);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelButton(cancelText, v -> onSecondButtonClick(dialog, event, context, v));
        } else {
            dialog.setCancelButton("", null);
        }
        dialog.hideClose();
        dialog.show();
        // track
        trackEvent(event.getEventClick());
    }

    /**
     * Copies the alert's name onto the confirm event before dispatching it, so the chained event
     * carries the same name, for example into the EventPayload posted by a chained request.
     */
    private static void onFirstButtonClick(BaseDialog dialog, AlertEvent event, Context context, View view) {
        dialog.dismiss();
        ClickEvent execEvent = event.getConfirmEvent();
        if (execEvent != null) {
            execEvent.name = event.name;
            dispatch(context, execEvent);
        }
    }

    /**
     * Same steps as the confirm button, using the cancel event.
     */
    private static void onSecondButtonClick(BaseDialog dialog, AlertEvent event, Context context, View view) {
        dialog.dismiss();
        ClickEvent execEvent = event.getCancelEvent();
        if (execEvent != null) {
            execEvent.name = event.name;
            dispatch(context, execEvent);
        }
    }

    /**
     * Request whose success result is a CommonData; applyParams has to be called before sending so
     * the request type and parameters are set.
     */
    private static class GetCommonRequest extends BaseApiRequest<CommonData> {
        GetCommonRequest() {
        }

        void applyParams(int type, Map<String, Object> params) {
            if (type == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else if (type == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }

    /**
     * Null click data skips tracking; otherwise the JSON is flattened to a map and passed with two
     * null arguments.
     */
    private static void trackEvent(JsonObject event) {
        if (event != null) {
            Map<String, Object> eventMap = JsonUtils.toMap(event);
            EventTracker.getInstance().track(null, null, eventMap);
        }
    }

}
