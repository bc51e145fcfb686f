/*
 * Coordinates a timed popup for a red packet game. requestRedPacket fetches the start data, and a
 * successful reply is copied into the singleton and scheduled. Before the start time, a delayed
 * showPopup is posted on the activity's handler; within the game window showPopup runs at once;
 * after the window nothing happens. showPopup needs a current page, the app in the foreground and
 * a whitelisted router, and otherwise only sets pending. tryShow then lets each start time open
 * the webview route at most once, checked against a stored preference and an in-memory list.
 */
package com.valsaro.minebex.redpacketrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;

import java.util.ArrayList;
import java.util.List;

public final class RedPacketTrainManager {
    public static final int TYPE_ROUTE = 0;
    public static final int TYPE_POPUP = 1;
    /**
     * Thirty minutes in milliseconds (1,800,000); starts further away than this are not posted.
     */
    private static final long MAX_DELAY_MILLIS = 30 * 60 * 1000;

    private static volatile RedPacketTrainManager instance;

    private Context context;
    private String target;
    private String activityId;

    /**
     * When set, only TYPE_POPUP opens get through openPopupWithParams.
     */
    public boolean suppressed;

    private List<String> whiteRouterList;
    /**
     * Start times already shown in this process, kept alongside the one stored in preferences.
     */
    private List<Long> shownBeginTimes = new ArrayList<>();

    private boolean success;
    /**
     * 游戏开始以及结束时间
     */
    private long popupGameTimeBegin;
    /**
     * In seconds, like popupGameTimeBegin, because scheduleShow compares both against
     * currentTimeMillis divided by 1000.
     */
    public long popupGameTimeEnd;

    /**
     * Set when showPopup cannot show yet; tryShow clears it.
     */
    public boolean pending;

    private RedPacketTrainManager() {
    }

    public static RedPacketTrainManager getInstance() {
        if (instance == null) {
            synchronized (RedPacketTrainManager.class) {
                if (instance == null) {
                    instance = new RedPacketTrainManager();
                }
            }
        }
        return instance;
    }

    private void applyModel(Context context, PromotionRedPacketNewStartModel model, String activityId) {
        // A null model leaves the previous state untouched.
        if (model == null) return;

        this.context = context;
        success = model.success;
        popupGameTimeBegin = model.popupGameTimeBegin;
        popupGameTimeEnd = model.popupGameTimeEnd;
        target = model.target;

        // A missing list becomes an empty one, so no router counts as whitelisted.
        if (model.whiteRouterList == null) {
            whiteRouterList = new ArrayList<>();
        } else {
            whiteRouterList = model.whiteRouterList;
        }

        this.activityId = activityId;
    }

    private void scheduleShow() {
        if (!success) return;

        long t = System.currentTimeMillis() / 1000;

        // With begin 1000 and end 1060: at 990 a show is posted for later, at 1030 it shows now,
        // and at 1070 nothing runs.
        if (t < popupGameTimeBegin) {
            postponeShow();
        } else if (t <= popupGameTimeEnd) {
            showPopup();
        }
    }

    public void showPopup() {
        // Without a current page there is no router to check, so the show waits.
        if (AnalyseManager.getInstance().getCurrentPageInfo() == null) {
            pending = true;
            return;
        }
        String router = AnalyseManager.getInstance().getCurrentPageInfo().routerName;
        String tabName = AnalyseManager.getInstance().getCurrentPageInfo().getChildPageName();
        if (!AppGlobals.isForeground()) {
            pending = true;
        } else if (isWhiteRouter(router)) {
            tryShow(router, tabName);
        } else {
            pending = true;
        }
    }

    private void postponeShow() {
        Runnable postponed = new Runnable() {
            @Override
            public void run() {
                showPopup();
            }
        };

        // Posting needs the activity's handler; with any other context nothing is scheduled.
        if (context instanceof BaseActivity) {
            // A begin of 2000 s with now at 1,999,000 ms gives a 1000 ms delay. A delay over 30
            // minutes returns without posting.
            long delay = popupGameTimeBegin * 1000 - System.currentTimeMillis();
            if (delay > MAX_DELAY_MILLIS) return;

            ((BaseActivity) context).getHandler().removeCallbacks(postponed);
            ((BaseActivity) context).getHandler().postDelayed(postponed, delay);
        }
    }

    private void tryShow(String router, String tabName) {
        pending = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("redpacketrain", Context.MODE_PRIVATE);
        long lastBeginTime = sharedPreferences.getLong("last_begin_time", 0);
        // The persisted start time stops a repeat after the process restarts; the list below
        // covers the current process.
        if (lastBeginTime == popupGameTimeBegin) {
            return;
        }
        if (shownBeginTimes.contains(popupGameTimeBegin)) return;
        shownBeginTimes.add(popupGameTimeBegin);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_begin_time", popupGameTimeBegin);
        editor.apply();

        // Type 0 is TYPE_ROUTE, so the router, tab name, start time and activity id go into the
        // bundle.
        openPopupWithParams(context, target, 0, router, tabName, popupGameTimeBegin, activityId);
    }

    public void openPopup(Context context, String url, int type) {
        // The route fields are blank and the begin time is 0, since only TYPE_ROUTE puts them in
        // the bundle.
        openPopupWithParams(context, url, type, "","", 0, "");
    }

    private void openPopupWithParams(Context context, String url, int type, String router, String tabName, long beginTime, String activityId) {
        if (suppressed && type != TYPE_POPUP) return;

        String groupname = "";
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null){
            groupname = AnalyseManager.getInstance().getCurrentPageInfo().routerName;
        }

        // No popup is opened while the poplayer webview page is already the current page.
        if ("bb/base/poplayer_webview".equals(groupname)){
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("navigationBarHidden", "true");
        bundle.putString("url", url);

        if (type == TYPE_ROUTE) {
            bundle.putString("router", router);
            bundle.putString("tabName", tabName);
            bundle.putLong("beginTime", beginTime);
            bundle.putString("activityId", activityId);
            bundle.putInt("type", TYPE_ROUTE);
        } else if (TYPE_POPUP == type) {
            bundle.putInt("type", TYPE_POPUP);
        }

        HBRouter.open(context, "minebex://bb/base/poplayer_webview", bundle);
    }

    private boolean isWhiteRouter(String router) {
        if (whiteRouterList == null) return false;

        return whiteRouterList.contains(router);
    }

    /**
     * Errors, and replies whose success flag is false, change no state.
     */
    public static void requestRedPacket(final Context context, final String activityId, final long beginTime) {
        PromotionRedpacketNewStartRequest request = new PromotionRedpacketNewStartRequest();
        ApiRequestListener<PromotionRedPacketNewStartModel> listener = new ApiRequestListener<PromotionRedPacketNewStartModel>() {
            @Override
            public void onSuccess(PromotionRedPacketNewStartModel model) {
                handleResult(model);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            public void handleResult(PromotionRedPacketNewStartModel model) {
                if (!model.success) return;

                RedPacketTrainManager manager = RedPacketTrainManager.getInstance();
                manager.applyModel(context, model, activityId);
                manager.scheduleShow();
            }
        };
        // A beginTime of 0 leaves the start time out of the request.
        request.withActivityId(activityId)
                .withUid(AccountManager.getUser().mUId)
                .withPopupGameTimeBegin(beginTime).setRequestListener(listener);
        NetClient.executeAsync(request);
    }
}
