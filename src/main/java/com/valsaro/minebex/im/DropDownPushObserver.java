/*
 * Handles in-app pushes that arrive as XMPP headline messages. onMessage filters and deduplicates
 * them. handleAppPush turns the JSON payload into a popup and, while an activity is on screen,
 * into a system notification that opens a web view. addPushId records each shown push and
 * acknowledges it. The handled ids are kept in a static list shared by all instances, which
 * getHistory loads lazily from preferences and each add writes back as JSON. getQueryIQ and
 * getStopIQ build a fresh IQ on every call.
 */
package com.valsaro.minebex.im;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopupManager;
import com.valsaro.beishop.bdbase.bdmessage.model.AppPushData;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * 消息下拉框数据
 */
public class DropDownPushObserver extends BaseMsgObserver {
    public static final String DROP_DOWN_PUSH_TAG = "DropDownPush";
    public static final String DROP_DOWN_PUSH_KEY = "DropDownPush";
    /**
     * Cap on the id history. addPushId adds before it trims at this size, so a list that grows one
     * id at a time holds 29 ids after each add: 29 entries plus one makes 30, and the oldest is
     * then dropped.
     */
    public static final int MAX_HISTORY_SIZE = 30;
    /**
     * Shared across instances and null until getHistory first runs; addPushId reads it directly,
     * so getHistory has to run before it, as onMessage does.
     */
    private static List<String> pushIdList;

    @Override
    public IQ getQueryIQ() {
        return createQueryIQ();
    }

    @Override
    public IQ getStopIQ() {
        return createStopIQ();
    }

    @Override
    public BaseSimpleIQ createQueryIQ() {
        return new PushQueryIQ();
    }

    @Override
    public BaseSimpleIQ createStopIQ() {
        return new PushStopIQ();
    }

    @Override
    public void onMessage(Message msg) {
        // Only headline messages carry pushes; chat and other message types are ignored.
        if (msg == null || msg.getType() != Message.Type.headline) {
            return;
        }
        // The stanza id serves as the push id, both for deduplication and for the ack sent later.
        String pushId = msg.getStanzaId();
        // 判断是否已经处理过
        List<String> ids = getHistory();
        // A push id already in the history was shown and acknowledged before, so a redelivered
        // push is dropped here.
        for (String id : ids) {
            if (TextUtils.equals(pushId, id)) {
                return;
            }
        }
        if (IMXmlParseHelper.parseHeadline(msg) == null) {
            return;
        }
        List<String> keyList = IMXmlParseHelper.getHeadlineKeyList(msg);
        // The headline must carry an apppush key; messages with other keys are ignored here.
        if (keyList == null || keyList.isEmpty() || !keyList.contains("apppush")) {
            return;
        }

        Map<String, String> pushData = IMXmlParseHelper.getAttributeByKey(msg, "apppush");
        if (pushData != null) {
            // The "d" attribute holds the JSON payload with its quotes escaped as &apos;, and they
            // are turned back into double quotes before parsing.
            handleAppPush(pushData.get("d").replace("&apos;", "\""), pushId);
        }
    }

    private void handleAppPush(String content, String pushId) {
        try {
            // A malformed payload throws JsonSyntaxException, which is caught below, so nothing is
            // shown or recorded.
            AppPushData appPushData = new Gson().fromJson(content, AppPushData.class);
            appPushData.mPushId = pushId;
            // The result of show decides below whether the push id is recorded and acknowledged.
            boolean action = new MessagePopupManager()
                    .setBizType("BIZ_TYPE_APP_PUSH")
                    .show(appPushData);

            // The notification is built only while some activity is current, because its context,
            // colour and router intent all come from that activity; otherwise only the popup path
            // runs.
            if (AppGlobals.getCurrentActivity() != null) {
                String nowAppscheme = appPushData.target;
                Intent intent2 = ActivityLauncher2.getRouterIntent(AppGlobals.getCurrentActivity());
                intent2.putExtra("aactivity", "webview");
                intent2.putExtra("from_push", true);
                intent2.putExtra("url", nowAppscheme);
                intent2.putExtra("title", appPushData.mTitle);
                intent2.putExtra("push_id", appPushData.mPushId);
                intent2.putExtra("app_push_data_new", true);

                // Request code 0 with FLAG_UPDATE_CURRENT makes matching router intents share one
                // PendingIntent, so a newer push replaces the extras an older notification would
                // open with.
                PendingIntent pIntent = PendingIntent.getActivity(AppGlobals.getCurrentActivity(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationHelper notificationHelper = new NotificationHelper(AppGlobals.getCurrentActivity(), 1);
                notificationHelper.showWithBitmap(pIntent,
                        TextUtils.isEmpty(appPushData.mTitle) ? "" : appPushData.mTitle,
                        AppGlobals.getCurrentActivity().getResources().getColor(R.color.colorAccent),
                        TextUtils.isEmpty(appPushData.mContent) ? "" : appPushData.mContent,
                        DisplayUtils.getNotificationIcon(),
                        null, null);
            }
            // Pushes that were not shown are neither recorded nor acked, so the same push can be
            // handled again if it is delivered again.
            if (action) {
                addPushId(pushId);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public List<String> getHistory() {
        // Loaded once per process; later calls return the cached list, including any ids added
        // since.
        if (pushIdList == null) {
            String idsStr = PreferenceUtils.getString(AppGlobals.getApplication(), DROP_DOWN_PUSH_KEY);
            if (TextUtils.isEmpty(idsStr)) {
                pushIdList = new ArrayList<>();
            } else {
                pushIdList = new Gson().fromJson(idsStr, new TypeToken<List<String>>() {
                }.getType());
            }

        }
        return pushIdList;
    }

    public void register() {
        IMManager.getInstance().registerObserver(DROP_DOWN_PUSH_TAG, this);
    }

    public void unregister() {
        IMManager.getInstance().unregisterObserver(DROP_DOWN_PUSH_TAG);
    }

    @Override
    public void release() {
        IMManager.getInstance().removeObserver(DROP_DOWN_PUSH_TAG);
    }

    /**
     * Appends the id, trims the oldest entry, sends an ack IQ carrying the push id, then persists
     * the whole list as JSON so duplicates stay filtered after a restart.
     */
    public void addPushId(String pushId) {
        pushIdList.add(pushId);
        if (pushIdList.size() >= MAX_HISTORY_SIZE) {
            pushIdList.remove(0);
        }
        PushAckIQ pushAckIQ = new PushAckIQ(pushId);
        IMManager.getInstance().sendIQ(pushAckIQ);
        PreferenceUtils.putString(AppGlobals.getApplication(), DROP_DOWN_PUSH_KEY, new Gson().toJson(pushIdList));
    }
}
