/*
 * Carries out parsed click events on screen, with dispatch picking a handler by the event's class.
 * Open targets go through the ads handler chain, and requests go to the API with a loading dialog
 * and report their outcome on the default EventBus. Alerts build a dialog whose buttons dispatch
 * their nested events, and toasts show a message. Open, request and alert handlers also send the
 * event's event_click data to the event tracker. An event of none of the four classes is dropped
 * without effect.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class EventCenter {
    public static void dispatch(final Context context, ClickEvent event) {
        if (event instanceof OpenEvent) {
            handleOpen(context, (OpenEvent)event);
        } else if (event instanceof RequestEvent) {
            handleRequest(context, (RequestEvent)event);
        } else if (event instanceof AlertEvent) {
            handleAlert(context, (AlertEvent)event);
        } else if (event instanceof ToastEvent) {
            handleToast(context, (ToastEvent)event);
        }
    }

    private static void handleToast(Context context, ToastEvent event) {
        ToastUtils.show(event.getMessage());
    }

    private static void handleOpen(Context context, OpenEvent event) {
        // An Ads object with only its target set lets open events reuse the ad click routing; the
        // target already carries the other parameters as a query string.
        Ads ads = new Ads();
        ads.target = event.getTarget();

        AdsHandlerChain.handleAds(ads, context);

        trackEvent(event.getEventClick());
    }

    private static void handleRequest(final Context context, final RequestEvent event) {
        GetCommonRequest request = new GetCommonRequest();
        request.setApiMethod(event.getMethod());
        // The method parameter names the API call, so it is left out of the request parameters.
        request.applyParams(event.requestType, event.parametersAsMap("method"));

        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                handleResponse(result);
            }

            public void handleResponse(CommonData result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).dismissLoadingDialog();
                }

                // The payload is posted on both success and error, with the flag telling
                // subscribers which case occurred and the response null on error.
                EventBus.getDefault().post(new HotPlugModels.EventPayload(true, event, result));

                // A follow-up event runs only when success_action parses to an event and the
                // server result reports success; nothing is dispatched on error.
                if (event.getSuccessEvent() != null && result.success) {
                    dispatch(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).dismissLoadingDialog();
                }

                EventBus.getDefault().post(new HotPlugModels.EventPayload(false, event, null));
            }

            @Override
            public void onComplete() {

            }
        });

        // The dialog is shown before sending so that either callback can dismiss it; contexts that
        // are not a BaseActivity get no dialog.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).showLoadingDialog("");
        }

        ApiBlockChecker.sendRequest(request);

        // Tracking happens as soon as the request is sent, not after the response.
        trackEvent(event.getEventClick());
    }

    private static void handleAlert(final Context context, final AlertEvent event) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
        builder.setTitle(event.getTitle());
        builder.setMessage(event.getMessage());

        String confirmText = event.getConfirmText(),
                cancelText = event.getCancelText();

        // A button appears only when its label is non-empty, so an alert with no labels shows no
        // buttons.
        if (!TextUtils.isEmpty(confirmText)) {
            final AlertEvent ev = event;

            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The nested event is built at click time and takes the alert's name before
                    // going through the same dispatch entry point, so actions can chain.
                    ClickEvent confirmEvent = ev.getConfirmEvent();
                    if (confirmEvent != null) {
                        confirmEvent.name = ev.name;
                        dispatch(context, confirmEvent);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(cancelText)) {
            final AlertEvent ev = event;

            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClickEvent cancelEvent = ev.getCancelEvent();
                    if (cancelEvent != null) {
                        cancelEvent.name = ev.name;
                        dispatch(context, cancelEvent);
                    }
                }
            });
        }

        trackEvent(event.getEventClick());

        builder.show();
    }

    private static class GetCommonRequest extends BaseApiRequest<CommonData> {
        /**
         * GET parameters go to the URL and POST parameters to the body; any other request type
         * leaves the request type and parameters untouched.
         */
        public void applyParams(int requestType, Map<String, Object> params) {
            if (requestType == RequestEvent.TYPE_GET) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else if (requestType == RequestEvent.TYPE_POST) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }

    private static void trackEvent(JsonObject eventClick) {
        if (eventClick != null) {
            // The event_click object is flattened to a map and sent to the tracker as event
            // parameters.
            Map<String, Object> eventParams = JsonUtils.toMap(eventClick);
            EventTracker.getInstance().track(null, null, eventParams);
        }
    }
}
