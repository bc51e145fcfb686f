/*
 * Connects the hybrid layer to the IM background service: it binds to IMService, triggers login,
 * and reports connection state, send results and incoming messages back as JSON through
 * HybridActionCallback objects stored under the keys connect, send and receive. One shared
 * instance holds the bound service, its ServiceConnection and a single pending-message slot. A
 * send made before the service is bound parks its message, and onServiceConnected sends it once
 * binding completes, or reports it as failed if login throws. IMService calls back through the
 * listener methods registered under TAG, which turn connection events into status codes and turn
 * receipts and failures into send results.
 */
package com.valsaro.minebex.message.im.websupport;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

@Deprecated
public class IMServiceManager implements ExtendIMEventListener {

    /**
     * TAG is also the key under which this object registers as a listener on IMService, so
     * removeEventListener(TAG) in disconnect undoes the add in onServiceConnected.
     */
    private static final String TAG = "IM_ServiceManager";

    private IMService imService;
    private static IMServiceManager instance;
    private ServiceConnection serviceConnection;
    private Context context;

    /**
     * Holds one callback per event key, so a new connect or send call replaces the previous
     * callback and only the latest caller receives results.
     */
    private Map<String, HybridActionCallback> callbacks = new HashMap<>();

    private static final int STATUS_CONNECTED = 1;
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_DISCONNECTED = 3;
    /**
     * Holds the last state passed to notifyConnectState, or 0 before any notification, and
     * queryStatus reports it.
     */
    private int status;

    private static final String EVENT_CONNECT = "connect";
    private static final String EVENT_SEND = "send";
    private static final String EVENT_RECEIVE = "receive";

    /**
     * These three fields form a single-slot queue, so a second send made before binding completes
     * overwrites the first parked message.
     */
    private boolean sendPending = false;
    private ChatMessage pendingMessage;
    private String pendingType;

    public static IMServiceManager getInstance() {
        // Creates the shared manager lazily, and the second check inside the class lock stops two
        // threads from both creating one.
        if (instance == null) {
            synchronized (IMServiceManager.class) {
                if (instance == null) {
                    instance = new IMServiceManager();
                }
            }
        }
        return instance;
    }

    public void connect(Context context, HybridActionCallback callback) {
        this.context = context;
        callbacks.put(EVENT_CONNECT, callback);
        // When already authenticated, the connect callback is answered at once. Otherwise the
        // pending flag is cleared, so binding started by this connect does not send a message
        // parked by an earlier send.
        if (imService != null && imService.isImAuthenticated()) {
            notifyConnectState(STATUS_CONNECTED);
        } else {
            sendPending = false;
            bindIMService(context);
        }
        LogUtils.d(TAG, "start connecting ...");
    }

    /**
     * If a service and connection already exist, this only calls loginIm when the service is
     * neither authenticated nor connecting. Otherwise it binds with BIND_AUTO_CREATE, so the
     * service is created if it is not running. It returns bindService's result on the bind path,
     * and true otherwise, including after an exception.
     */
    private boolean bindIMService(Context context) {
        try {
            if (imService != null && serviceConnection != null) {
                if (!imService.isImAuthenticated() && !imService.isConnecting()) {
                    imService.loginIm();
                }
            } else {
                Intent serviceIntent = new Intent(context, IMService.class);
                // The connection is stored before bindService is called, so disconnect can unbind
                // it even if onServiceConnected has not run yet.
                serviceConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        imService = ((IMService.IMBinder) service).getService();
                        imService.addEventListener(TAG, IMServiceManager.this);
                        imService.startKeepAlive();
                        // A login still in progress counts as connected here: the page is told it
                        // is connected and the parked message is sent before authentication
                        // finishes.
                        if (imService.isImAuthenticated() || imService.isConnecting()) {
                            notifyConnectState(STATUS_CONNECTED);
                            sendPendingMessage();
                        } else {
                            try {
                                imService.loginIm();
                                // loginIm returning without an exception is reported as connected,
                                // and completed authentication later arrives again through
                                // onAuthenticated.
                                notifyConnectState(STATUS_CONNECTED);
                                sendPendingMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyConnectState(STATUS_ERROR);
                                // When login throws, a parked message is reported to the send
                                // callback with success false.
                                notifySendFailure();
                            }
                        }
                        LogUtils.d(TAG, "onServiceConnected");
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        LogUtils.d(TAG, "onServiceDisconnected");
                    }
                };

                return context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void disconnect(Context context) {
        // Callbacks are cleared first, so no notification reaches the caller during teardown.
        // unbindService throws IllegalArgumentException for a connection that is not bound, and
        // the catch lets the listener cleanup below still run.
        callbacks.clear();
        try {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imService != null) {
            imService.clearCurrentChatUid();
            imService.removeEventListener(TAG);
            imService = null;
        }
        LogUtils.d(TAG, "start disconnecting ...");
    }

    public void send(Context context, String type, ChatMessage message, HybridActionCallback callback) {
        this.context = context;
        callbacks.put(EVENT_SEND, callback);
        // reConnect is true when there is no live binding. In that case the message is parked and
        // sent from onServiceConnected. Otherwise bindIMService may restart login and the message
        // is sent at once.
        boolean reConnect = imService == null || serviceConnection == null;

        try {
            if (reConnect) {
                sendPending = true;
                pendingMessage = message;
                pendingType = type;
                bindIMService(this.context);
            } else {
                bindIMService(this.context);
                sendToService(type, message, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the parked message with the current send callback. The flag is cleared even when no
     * callback exists, and in that case the message is not sent.
     */
    private void sendPendingMessage() {
        if (sendPending) {
            sendPending = false;
            HybridActionCallback callback = callbacks.get(EVENT_SEND);
            if (callback != null) {
                sendToService(pendingType, pendingMessage, callback);
            }
        }
    }

    private void notifySendFailure() {
        // This acts only when a message is parked, so a login failure after a plain connect, which
        // cleared the flag, reports no send result.
        if (sendPending && pendingMessage != null) {
            sendPending = false;
            notifySendResult(false, pendingMessage.getmUniqueId(), pendingMessage.getMsgTime());
        }
    }

    /**
     * Returns early on an empty type, a null callback or a null message. The callback is only
     * checked here, and results arrive later through onChatMessageStatus.
     */
    private void sendToService(String type, ChatMessage message, HybridActionCallback callback) {
        if (TextUtils.isEmpty(type) || callback == null || message == null) {
            return;
        }
        int code = -1;
        // Maps the type to a service call: text goes to sendMessage, image to sendReceipt, product
        // to sendOrQueue and order to sendOrQueueReceipt. Any other type leaves code at -1, so
        // nothing is sent, but the chat uid and the disconnect timer below are still updated.
        switch (type) {
            case "text":
                code = 0;
                break;
            case "image":
                code = 1;
                break;
            case "product":
                code = 2;
                break;
            case "order":
                code = 3;
                break;
        }
        switch (code) {
            case 0:
                if (imService != null) {
                    imService.sendMessage(message);
                }
                break;
            case 1:
                if (imService != null) {
                    imService.sendReceipt(message);
                }
                break;
            case 2:
                if (imService != null) {
                    imService.sendOrQueue(message);
                }
                break;
            case 3:
                if (imService != null) {
                    imService.sendOrQueueReceipt(message);
                }
                break;
        }
        if (imService != null) {
            // After each send, the message's from value becomes the current chat uid and the
            // service's disconnect timer is reset.
            imService.setCurrentChatUid(message.getFrom());
            imService.resetDisconnectTimer();
        }
        LogUtils.d(TAG, "send: " + type + " " + message.getXml());
    }

    public void setReceiveCallback(HybridActionCallback callback) {
        callbacks.put(EVENT_RECEIVE, callback);
    }

    /**
     * Reports the last stored status only while a service is bound; otherwise it always reports
     * STATUS_ERROR (2). The callback must not be null.
     */
    public void queryStatus(HybridActionCallback callback) {
        if (imService != null) {
            JSONObject result = new JSONObject();
            result.put("status", status);
            callback.actionDidFinish(null, result);
        } else {
            JSONObject result = new JSONObject();
            result.put("status", STATUS_ERROR);
            callback.actionDidFinish(null, result);
        }
    }

    private void notifyConnectState(int state) {
        // The state is stored for queryStatus even when no connect callback is registered.
        status = state;
        String msg = "";
        switch (state) {
            case STATUS_CONNECTED:
                msg = "";
                break;
            case STATUS_ERROR:
                msg = "";
                break;
            case STATUS_DISCONNECTED:
                msg = "";
                break;
        }
        HybridActionCallback callback = callbacks.get(EVENT_CONNECT);
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", state);
            result.put("msg", msg);
            callback.actionDidFinish(null, result);
            LogUtils.d(TAG, msg + " " + state);
        }
    }

    /**
     * Builds a result such as {"success": false, "msgId": id, "time": t} for the current send
     * callback.
     */
    private void notifySendResult(boolean success, String msgId, String time) {
        HybridActionCallback callback = callbacks.get(EVENT_SEND);
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", success);
            result.put("msgId", msgId);
            result.put("time", time);
            callback.actionDidFinish(null, result);
            LogUtils.d(TAG, "send callback: success: " + success + "" + msgId + " time: " + time);
        } else {
            LogUtils.d(TAG, "send callback null: " + msgId);
        }
    }

    private void handleMessageSent(ChatMessage message, String xml) {
        if (imService != null) {
            Activity activity = AppGlobals.getCurrentActivity();
            // The sender becomes the current chat uid only when the foreground activity is a
            // BdBaseActivity with that local class name. The XML is forwarded to the receive
            // callback either way.
            if (activity != null && activity instanceof BdBaseActivity) {
                // query if WebViewActivity
                if (TextUtils.equals(activity.getLocalClassName(), "com.valsaro.minebex.compat.WebViewActivity")) {
                    imService.setCurrentChatUid(message.getFrom());
                }
            }
        }
        notifyReceive(xml);
    }

    /**
     * Wraps the payload as {"msg": {"xml": xml}}. The xml is null when the call comes through
     * onChatMessage.
     */
    private void notifyReceive(String xml) {
        JSONObject msg = new JSONObject();
        msg.put("xml", xml);

        JSONObject result = new JSONObject();
        result.put("msg", msg);

        HybridActionCallback callback = callbacks.get(EVENT_RECEIVE);
        if (callback != null) {
            callback.actionDidFinish(null, result);
            LogUtils.d(TAG, "receive: " + xml);
        }
    }

    public void shieldUser(IMShieldUser shieldUser) {
        if (imService != null) {
            imService.addShieldUser(shieldUser);
        }
    }

    public void unshieldUser(IMShieldUser shieldUser) {
        if (imService != null) {
            imService.removeShieldUser(shieldUser);
        }
    }

    public IMService getImService() {
        return imService;
    }

    /**
     * Listener callbacks invoked by IMService. onConnect, onLogining and onReconnecting do
     * nothing, so the caller only sees the connected, disconnected and error states.
     */
    @Override
    public void onAuthenticated() {
        notifyConnectState(STATUS_CONNECTED);
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onDisconnect() {
        notifyConnectState(STATUS_DISCONNECTED);
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onExceptionDisconnect() {
        notifyConnectState(STATUS_ERROR);
    }

    @Override
    public void tokenIsDisable() {
        notifyConnectState(STATUS_ERROR);
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        // Passes a null xml, so a successful message reaches the receive callback with a null xml
        // field.
        onChatMessageStatus(message, null);
    }

    @Override
    public void onChatMessageStatus(ChatMessage chatMessage, String xml) {
        // A receipt reports send success and a FAIL status reports send failure, both with the
        // time converted by DateUtils.chatTimeToTime. A SUCCESS status goes to the receive path,
        // and any other status is ignored.
        if (chatMessage.isReceipt()) { // 收到回执
            notifySendResult(true, chatMessage.getmUniqueId(), DateUtils.chatTimeToTime(chatMessage.getMsgTime()));
            LogUtils.i(TAG, "" + chatMessage.getmUniqueId());
        } else if (chatMessage.getStatus() == ChatMessage.Status.FAIL) {
            notifySendResult(false, chatMessage.getmUniqueId(), DateUtils.chatTimeToTime(chatMessage.getMsgTime()));
        } else if (chatMessage.getStatus() == ChatMessage.Status.SUCCESS) {
            handleMessageSent(chatMessage, xml);
        }
    }

    @Override
    public void onXmppMessage(Message message) {
        // Serialises the raw stanza to an XML string and forwards it to the receive callback.
        notifyReceive(message.toXML(null).toString());
    }
}
