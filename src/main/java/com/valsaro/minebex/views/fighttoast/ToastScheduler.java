/*
 * Drives the toast cycle on a handler whose messages are dispatched to handleMessage.
 * MSG_NEXT_ITEM shows the next loaded item, and MSG_HIDE_ITEM dismisses it after the stay time and
 * queues the next one after the interval. Running past the list asks FightRecomPresent to reload.
 * onToastLoaded restarts the list and schedules the first show after the reply's first-show delay.
 * stop and reset act by posting messages, so their effects run inside handleMessage.
 */
package com.valsaro.minebex.views.fighttoast;

import android.os.Message;

import com.valsaro.minebex.utils.NoLeakHandler;

import java.util.ArrayList;
import java.util.List;

public class ToastScheduler implements NoLeakHandler.MessageHandler, FightRecomPresent.ICallback {

    public static final String SCENE_HOME = "app_toast_home";
    public static final String SCENE_FIGHTGROUP = "app_toast_fightgroup";
    public static final String SCENE_MAIMAIMAI = "app_toast_maimaimai";
    public static final String SCENE_OVERSEA = "app_toast_oversea";
    public static final int BUBBLE_WIDTH_DP = 120;
    public static final int BUBBLE_HEIGHT_DP = 56;
    public static final int BUBBLE_MARGIN_DP = 80;
    public static final int BUBBLE_MAX_WIDTH_DP = 120;
    private static final int MSG_NEXT_ITEM = 1;
    private static final int MSG_HIDE_ITEM = 2;
    private static final int MSG_RESET = 3;
    private static final int NO_INDEX = -1;
    private List<FightToastModel.FightRecomItem> items = new ArrayList<>();
    private FightRecomPresent recomPresent;
    private int currentIndex = NO_INDEX;
    private ToastPopupView popupView;
    private NoLeakHandler handler;
    private String sceneId;
    private boolean running = false;
    private boolean enabled = true;
    private ToastConfig config;
    private long firstShowDelayMs;
    private long intervalMs;
    private long stayMs;

    public ToastScheduler() {
        this(ToastConfig.createDefault());
    }

    public ToastScheduler(ToastConfig config) {
        sceneId = config.sceneId;
        popupView = new ToastPopupView();
        handler = new NoLeakHandler(this);
        this.config = config;
        recomPresent = new FightRecomPresent(config.sceneId, this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Affects only the popup's style and offset; sceneId and the presenter keep the scene given to
     * the constructor.
     */
    public void setConfig(ToastConfig config) {
        this.config = config;
    }

    /**
     * Before any reply is loaded stayMs is still 0, so the first MSG_NEXT_ITEM is due at once and,
     * finding no items, triggers the first load.
     */
    public void start() {
        running = true;
        handler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, stayMs);
    }

    /**
     * The posted hide queues one more MSG_NEXT_ITEM. showNext then sees running is false and
     * clears every pending message, which ends the cycle.
     */
    public void stop() {
        running = false;
        handler.sendEmptyMessage(MSG_HIDE_ITEM);
    }

    public void reset() {
        handler.sendEmptyMessage(MSG_RESET);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NEXT_ITEM:
                showNext();
                break;
            case MSG_HIDE_ITEM:
                dismissAndScheduleNext();
                break;
            // dismissAndScheduleNext posts a MSG_NEXT_ITEM that clearAll removes right after, so
            // reset leaves nothing pending and no items, with running unchanged.
            case MSG_RESET:
                dismissAndScheduleNext();
                clearAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onToastLoaded(FightToastModel model) {
        // Reply timings are seconds; a first_show_delay of 3 becomes 3000 ms.
        firstShowDelayMs = model.mFirstShowDelay * 1000L;
        intervalMs = model.mInterval * 1000L;
        stayMs = model.mStay * 1000L;
        currentIndex = NO_INDEX;
        items.clear();
        items.addAll(model.getList());
        handler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, firstShowDelayMs);
    }

    private void clearAll() {
        handler.removeCallbacksAndMessages(null);
        items.clear();
        currentIndex = NO_INDEX;
    }

    private void showNext() {
        handler.removeMessages(MSG_NEXT_ITEM);

        // dismissAndScheduleNext queues a next-item message, so removeCallbacksAndMessages must
        // come after it to leave the queue empty.
        if (!running) {
            dismissAndScheduleNext();
            handler.removeCallbacksAndMessages(null);
            return;
        }
        // The index starts at NO_INDEX, so the first call shows item 0. With three items, the
        // fourth call finds index 3 past the end and reloads instead. That branch queues nothing,
        // so the cycle resumes only through onToastLoaded.
        currentIndex++;
        if (!items.isEmpty() && items.size() > currentIndex) {
            // When disabled, the index still advances and the hide timer still runs, so items pass
            // without being shown.
            if (enabled) {
                FightToastModel.FightRecomItem item = items.get(currentIndex);
                popupView.show(item, sceneId, config);
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_ITEM, stayMs);
        } else {
            recomPresent.loadToast();
        }
    }

    private void dismissAndScheduleNext() {
        handler.removeMessages(MSG_HIDE_ITEM);
        popupView.dismiss();
        handler.sendEmptyMessageDelayed(MSG_NEXT_ITEM, intervalMs);
    }
}
