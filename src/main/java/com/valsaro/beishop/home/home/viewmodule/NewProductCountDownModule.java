/*
 * Shows a fixed title, a subtitle and an hours:minutes:seconds countdown to an end time taken from
 * the data. Each tick computes the remaining time on a new background thread using a server clock
 * offset. It then posts three strings to a Handler, which displays them and schedules the next
 * tick one second later. setData and resume bump chainId, so messages from older tick chains are
 * ignored. pause only stops the rescheduling; resume starts a new chain.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

/**
 * 上新倒计时组件
 */
public class NewProductCountDownModule extends BaseModule<HomeNewProductModel.RecomItemsBean.MiddleSectionBean> {
    private static final int TICK_INTERVAL_MS = 1000;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.tv_sencond_title)
    TextView tvSencondTitle;

    @BindView(R2.id.tv_hour)
    TextView tvHour;
    @BindView(R2.id.tv_minute)
    TextView tvMinute;
    @BindView(R2.id.tv_second)
    TextView tvSecond;
    /**
     * The no-argument Handler attaches to the looper of the thread that builds the module, so the
     * TextView updates run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message holds hour, minute and second text. After showing it, the next tick is
            // scheduled one second later unless the module is paused or the countdown has ended.
            if (msg.arg1 == chainId && tvHour != null && msg.obj != null && msg.obj instanceof String[]) {
                String[] text = (String[]) msg.obj;

                tvHour.setText(text[0]);
                tvMinute.setText(text[1]);
                tvSecond.setText(text[2]);
                // Reaching 00:00:00 ends the chain; only setData or resume starts a new one.
                boolean finished = "00".equals(text[0]) && "00".equals(text[1]) && "00".equals(text[2]);
                if (!paused && !finished) {
                    handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
                }
            }
        }

    };

    private long endTime;

    /**
     * Incremented on each restart; only messages carrying the current value are displayed.
     */
    private int chainId;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
             startCountDown(endTime);
        }
    };
    private boolean paused;

    public NewProductCountDownModule(Context context, ViewGroup container, int layoutResId) {
        super(context, container, layoutResId);

    }

    public static NewProductCountDownModule create(Context context, ViewGroup container) {
        return new NewProductCountDownModule(context, container, R.layout.layout_module_new_product_countdown);
    }


    @Override
    public void setData(HomeNewProductModel.RecomItemsBean.MiddleSectionBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        paused = false;
        tvTitle.setText("限时尝鲜");
        tvSencondTitle.setText(data.mText);
        // mTimeBase is in seconds and becomes milliseconds, so it can be compared with
        // System.currentTimeMillis.
        endTime = data.mTimeBase * 1000L;
        // The pending tick is removed and a new chain begins before the first tick, so the old
        // chain's messages no longer match.
        handler.removeCallbacks(tickRunnable);
        chainId++;
        startCountDown(endTime);
    }

    private void startCountDown(final long endTime) {
        // Read on the calling thread, so the message carries the chain that started it even if
        // chainId changes in the meantime.
        final int id = chainId;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 本地时间加上服务端时间偏移（秒）
                long resp = DateUtils2.getServerTimeOffset();
                // The offset is in seconds, hence the multiplication by 1000.
                String[] countdown = formatCountDown(System.currentTimeMillis() + resp * 1000, endTime);
                Message msg = Message.obtain();
                msg.obj = countdown;
                msg.arg1 = id;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Days are folded into hours, so hours can exceed 23: remain 90,061,000 ms gives day 1, then
     * remainder 3,661,000 gives hour 24+1 = 25, min 1, sec 1, so {"25","01","01"}.
     */
    public String[] formatCountDown(long curMills, long endMills) {
        long remain = endMills - curMills;
        // An end time equal to or before now gives all zeros, which the handler treats as
        // finished.
        if (remain <= 0) {
            return new String[]{"00", "00", "00"};
        }

        long day, hour, min;
        day = remain / (24 * 3600 * 1000);
        remain = remain % (24 * 3600 * 1000);
        hour = day * 24 + remain / (3600 * 1000);
        remain = remain % (3600 * 1000);
        min = remain / (60 * 1000);
        remain = remain % (60 * 1000);

        String[] result = new String[]{
                padTwoDigits(hour + ""),
                padTwoDigits(min + ""),
                padTwoDigits(remain / 1000 + "")
        };
        return result;
    }

    /**
     * Pads only single digits; hours of 100 or more stay three characters wide.
     */
    private String padTwoDigits(String digit) {
        if (TextUtils.isEmpty(digit)) {
            digit = "00";
        } else if (digit.length() < 2) {
            digit = "0" + digit;
        }
        return digit;
    }

    /**
     * Only blocks the next reschedule; a tick already posted still runs once and then ends the
     * chain.
     */
    public void pause() {
        if(handler != null) {
            paused = true;
        }
    }

    /**
     * Counts again from the stored endTime, so time spent paused shows at once.
     */
    public void resume() {
        if (handler != null) {
            paused = false;
            handler.removeCallbacks(tickRunnable);
            chainId++;
            startCountDown(endTime);
        }
    }
}
