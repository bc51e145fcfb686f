/*
 * Keeps a page connected to the IM service and forwards connection state, incoming messages and
 * send receipts to the web side. doAction replaces any observer registered under the context's
 * hash string with a new one. It records that observer in IMHelper, subscribes it with IMManager,
 * then registers this action for lifecycle events. The observer reports the connection through the
 * callback of this call. Received messages and receipts go to the receive and send callbacks that
 * IMHelper holds under the same hash key. onClose and onDestroy undo these registrations and clear
 * the current participant.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.im.BaseMsgObserver;
import com.valsaro.minebex.im.IMHelper;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.im.IMsgService;
import com.valsaro.minebex.im.ImMessageHelper;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.NodeList;

@HyDefine(log = "2020年01月13日", maintainer = "dana.lin", desc = "连接IM")
@HyParamDefine(param = {})
@HyResultDefine(resp = @ParamsDefine(name = "result", type = "Object", necessary = true, desc = "code与msg信息"))
public class HybridActionConnectIM implements HybridAction, LifeCycle.OnCloseListener, LifeCycle.OnDestroyListener {

    public static final String TAG = "HybridActionConnectIM";

    // Turns a connection state into {"code": state, "msg": text}. States 1, 2 and 3 get fixed
    // texts, and any other state gets an empty msg. When callback is null, nothing is sent or
    // logged.
    private void callbackConnect(int state, HybridActionCallback callback) {
        String msg = "";
        switch (state) {
            case 1:
                msg = "连接成功";
                break;
            case 2:
                msg = "连接失败";
                break;
            case 3:
                msg = "客户端自动断开";
                break;
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", state);
            result.put("msg", msg);
            callback.actionDidFinish(null, result);
            LogUtils.i(TAG, msg + " " + state);
        }
    }

    @Override
    public void doAction(final org.json.JSONObject params, final WebView webView, final Context context, final HybridActionCallback callback) {
        if (context != null) {
            // Removing the old observer first stops a repeated call for the same context from
            // leaving two observers, which would deliver every message twice.
            if (IMHelper.getObserver(context.hashCode() + "") != null) {
                IMHelper.removeObserver(context.hashCode() + "");
            }
            final ConversationDao convDao = ConversationDao.getInstant(context);
            final MessageDao msgDao = MessageDao.getInstant(context);
            // The two DAOs are fetched once and captured here, so every message this observer
            // handles writes through the same instances.
            BaseMsgObserver observer = new BaseMsgObserver() {

                // Holds only the time and unique id of the last stored message. A new message
                // matching both is dropped as a duplicate, but a repeat of an earlier message is
                // not caught.
                private ChatMessage lastMessage = new ChatMessage();

                @Override
                public void onConnected(IMsgService client) {
                    super.onConnected(client);
                    // The connection result goes to the callback passed to this doAction call, not
                    // to a callback looked up in IMHelper.
                    callbackConnect(1, callback);
                }

                @Override
                public void onMessageReceived(final Message message) {
                    if (message == null) {
                        return;
                    }
                    boolean isPushMsg = false;
                    // isPushMsg becomes true when the headline keys include "push" and that key's
                    // value equals "10003". If parsing fails, the stack trace is printed,
                    // isPushMsg stays false and handling continues.
                    try {
                        List<String> keyList = IMXmlParseHelper.getHeadlineKeyList(message);
                        if ((keyList != null) && !keyList.isEmpty()) {
                            if (keyList.contains("push")) {
                                String pushType = getMessageValueByKey(message, "push");
                                if (TextUtils.equals("10003", pushType)) {
                                    isPushMsg = true; // 该类推送消息只回调，不保存
                                }
                            }
                        }
                    } catch (IMException e) {
                        e.printStackTrace();
                    }
                    // The sender's text before "@" becomes the current participant, so
                    // "u42@host/res" gives "u42". If "@" is at position 0 or missing, the
                    // participant is left unchanged.
                    String participant = message.getFrom() != null ? message.getFrom().toString() : null;
                    if (!TextUtils.isEmpty(participant)) {
                        int index = participant.indexOf("@");
                        if (index > 0) {
                            IMHelper.setCurrentParticipant(participant.substring(0, index));
                        }
                    }
                    String msgString = message.toString();
                    LogUtils.d(TAG, "hybrid 收到消息：" + msgString);
                    // Headline messages are passed on as raw XML through the receive callback and
                    // are neither parsed nor stored.
                    if (message.getType() == Message.Type.headline) {
                        // The receive callback is looked up on every message, so it can be
                        // registered or replaced after this action has run.
                        callbackReceive(msgString, IMHelper.getReceiveCallback(context.hashCode()+""));
                    } else {
                        ChatMessage msg = null;
                        try {
                            msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                        } catch (IMException e) {
                            e.printStackTrace();
                        }
                        // A message that fails to parse, or parses to null, is dropped without any
                        // callback.
                        if (msg == null) {
                            return;
                        }
                        // A receipt confirms an earlier send. The send callback gets success true,
                        // the message's unique id and its time converted by DateUtils.
                        if (msg.isReceipt()) { // 消息回执
                            callbackSend(true, msg.getmUniqueId(), DateUtils.chatTimeToTime(msg.getMsgTime()), IMHelper.getSendCallback(context.hashCode()+""));
                            LogUtils.w(TAG, "消息回执：" + msg.getmUniqueId());
                        } else {
                            if ((this.lastMessage != null) && TextUtils.equals(this.lastMessage.getMsgTime(), msg.getMsgTime()) && TextUtils.equals(this.lastMessage.getmUniqueId(), msg.getmUniqueId())) {
                                LogUtils.w(TAG, "过滤掉了一条重复的消息 : " + msg.getMsgBody());
                            } else {
                                // Fields are copied into the single lastMessage instance rather
                                // than replacing it, so it stays non-null for the duplicate check
                                // above.
                                this.lastMessage.setMsgTime(msg.getMsgTime());
                                this.lastMessage.setmUniqueId(msg.getmUniqueId());
                                // Because the status is set to SUCCESS here, the branch below
                                // passes the received XML to the receive callback.
                                msg.setStatus(ChatMessage.Status.SUCCESS);
                                msg.setFlag(0);
                                if (msg.getStatus() == ChatMessage.Status.FAIL) {
                                    callbackSend(false, msg.getmUniqueId(), DateUtils.chatTimeToTime(msg.getMsgTime()), IMHelper.getSendCallback(context.hashCode()+""));
                                } else if (msg.getStatus() == ChatMessage.Status.SUCCESS) {
                                    callbackReceive(msgString, IMHelper.getReceiveCallback(context.hashCode()+""));
                                }
                                if (!isPushMsg){
                                    ImMessageHelper.saveMessage(msg, msg.getParticipant(), convDao);
                                }
                                // A message is inserted into the message table only when its
                                // participant equals the current participant that IMHelper holds.
                                String current = IMHelper.getCurrentParticipant();
                                if ((current != null) && TextUtils.equals(current, msg.getParticipant())) {
                                    msgDao.insertMessage(msg, msg.getStatus(), true);
                                }
                            }
                        }
                    }
                }

                @Override
                protected boolean isMsgReceiveCallbackInMainThread() {
                    return false;
                }
            };
            // The same hash string is the key that onClose later uses to remove the observer and
            // the page's callbacks.
            IMHelper.addObserver(context.hashCode() + "", observer);
            // IMManager tracks the observer under IMHelper.getContextKey(context), a key separate
            // from the hash string. onClose unsubscribes with the same derived key.
            IMManager.getInstance().subscribe(IMHelper.getContextKey(context), observer);
        }
        // Registering this instance lets the host call onClose and onDestroy when the page ends.
        if (context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
        }
    }

    // Wraps the raw message XML as {"msg": {"xml": xml}}. The XML is logged only when a callback
    // exists.
    private void callbackReceive(String xml, HybridActionCallback callback) {
        JSONObject msg = new JSONObject();
        msg.put("xml", xml);
        JSONObject result = new JSONObject();
        result.put("msg", msg);
        if (callback != null) {
            callback.actionDidFinish(null, result);
            LogUtils.i(TAG, "receive: " + xml);
        }
    }

    // Reports a send outcome as {"success", "msgId", "time"}. When there is no callback, only the
    // id is logged.
    private void callbackSend(boolean success, String msgId, String time, HybridActionCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", success);
            result.put("msgId", msgId);
            result.put("time", time);
            callback.actionDidFinish(null, result);
            LogUtils.i(TAG, "send callback: success: " + success + " id: " + msgId + " time: " + time);
        } else {
            LogUtils.i(TAG, "send callback null: " + msgId);
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        // Builds its keys from activity.hashCode(), which match the context.hashCode() keys set in
        // doAction when that context was this Activity.
        if (activity != null) {
            IMHelper.removeCallback(activity.hashCode() + "");
            IMHelper.removeReceiveCallback(activity.hashCode() + "");
            IMHelper.removeObserver(activity.hashCode() + "");
            IMManager.getInstance().removeObserver(IMHelper.getContextKey(activity));
        }
        // Clears the current participant even when activity is null, then returns true.
        IMHelper.clearCurrent();
        return true;
    }

    @Override
    public boolean onDestroy(Activity activity) {
        // Runs the same teardown as onClose.
        return onClose(activity);
    }

    // Returns the text of the first element named key in the decoded message XML, or "" when there
    // is no such element. Any failure, including decoding, is rethrown as IMException.
    public static String getMessageValueByKey(Message msg, String key) throws IMException {
        try {
            NodeList nodes = IMXmlParseHelper.decodedRoot(msg).getElementsByTagName(key);
            if (nodes != null && nodes.getLength() > 0) {
                return nodes.item(0).getTextContent();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        }
    }
}
