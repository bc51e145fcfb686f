/*
 * Renders a header with a title, a coloured background with rounded top corners, two images and a
 * day/hour/minute countdown to the cell's end time. setItemCell stores the cell, registers this
 * view with the default EventBus if needed, and runs refreshTask, which styles the header and then
 * runs countdownTask. countdownTask starts a CountDownTimer on its first run and has it re-run
 * countdownTask every 30 seconds, and it stores a cancelTask that stops that timer. When the
 * String event "AfterSaleDetailActivity_onDestroy" arrives on the main thread, cancelTask runs and
 * the view unregisters from the bus.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

public class AsTagTitleTimerView implements BaseView {

    /**
     * Inflated once with no parent; getView returns it and the Factory tags it.
     */
    private final View rootView;
    /**
     * Current cell, read by both tasks on every run, so swapping it changes what the next tick
     * shows.
     */
    AsTagTitleTimerCell cell;

    public AsTagTitleTimerView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.as_tagtitle_timer_view, null, false);
        final TextView titleView = (TextView) DisplayUtils.findView(rootView, R.id.title);
        final View container = DisplayUtils.findView(rootView, R.id.container);
        final TextView dayView = (TextView) DisplayUtils.findView(rootView, R.id.counter_day);
        final TextView hourView = (TextView) DisplayUtils.findView(rootView, R.id.counter_hour);
        final TextView minuteView = (TextView) DisplayUtils.findView(rootView, R.id.counter_minutes);
        final ImageView leftImg = (ImageView) DisplayUtils.findView(rootView, R.id.img_left);
        final ImageView rightImg = (ImageView) DisplayUtils.findView(rootView, R.id.img_right);
        // The timer field lives inside this Runnable, so every tick and cancelTask share the same
        // instance.
        this.countdownTask = new Runnable() {
            CountDownTimer timer;
            @Override
            public void run() {
                // Nothing is drawn before setItemCell has supplied a cell.
                if (cell == null) {
                    return;
                }
                final long time = cell.getTime();
                // cell.getTime() is compared against System.currentTimeMillis(), so it is read as
                // an epoch time in milliseconds.
                final long left = time - System.currentTimeMillis();
                if (left > 0) {
                    //还没到结束日期
                    if (timer == null) {
                        //timer 没有 初始化
                        timer = new CountDownTimer(left, 30 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                //每隔30秒计时执行一次
                                countdownTask.run();
                            }

                            @Override
                            public void onFinish() {
                                //一个结束轮回，timer置空
                                timer = null;
                            }
                        };
                        timer.start();
                        // cancelTask is created only together with a timer, so it stays null until
                        // a countdown has started.
                        cancelTask = new Runnable() {
                            @Override
                            public void run() {
                                //当activity结束时，
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        };
                    }
                    // Example: left = 90,061,000 ms gives day = 1, then the remainder 3,661,000
                    // gives hour = 1, then 61,000 gives minute = 1, and the leftover second is
                    // dropped. Because day is a long, day * 86,400,000 is computed in long
                    // arithmetic.
                    long day = left / (24 * 60 * 60 * 1000);
                    long hour = (left - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long minute = (left - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                    dayView.setText(day + "");
                    hourView.setText(hour + "");
                    minuteView.setText(minute + "");
                } else {
                    //时间到了
                    dayView.setText("0");
                    hourView.setText("0");
                    minuteView.setText("0");
                    //timer置null
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                }
            }
        };
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                titleView.setText(cell.getTitle());
                titleView.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
                final GradientDrawable gd = new GradientDrawable();
                gd.setColor(CommonUtils.parseColor(cell.getBackColor()));
                float radius = CommonUtils.dpToPx(container.getContext(), 8);
                // The radii are x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top corners get the 8 dp rounding.
                gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                container.setBackgroundDrawable(gd);

                ImageLoader.with(container.getContext()).load(cell.getLeftImg()).defaultPlaceholder().into(leftImg);
                ImageLoader.with(container.getContext()).load(cell.getRightImg()).defaultPlaceholder().into(rightImg);

                // The countdown is drawn last, after styling, and again on every refresh.
                countdownTask.run();
            }
        };
    }

    @Override
    public void setItemCell(ItemCell itemcell) {
        if (itemcell instanceof AsTagTitleTimerCell) {
            // Guarded because setItemCell can run many times on the same view, and EventBus throws
            // if a subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            cell = (AsTagTitleTimerCell) itemcell;
            refreshTask.run();
        }
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. Every posted String reaches this
     * method, and only the matching string has any effect.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "AfterSaleDetailActivity_onDestroy")) {
            //退货详情界面finish时，执行这个
            if (cancelTask != null) {
                cancelTask.run();
                // Cleared so that a repeated event does nothing more. After unregistering, later
                // events are ignored until setItemCell registers the view again.
                cancelTask = null;
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    Runnable cancelTask;
    Runnable countdownTask;
    private Runnable refreshTask;

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            BaseView baseView = new AsTagTitleTimerView(context);
            View itemView = baseView.getView();
            // Stores this BaseView on its root view under R.id.tag_refund_view, which links the
            // returned View back to the object whose setItemCell fills it.
            itemView.setTag(R.id.tag_refund_view, baseView);
            return itemView;
        }
    }
}
