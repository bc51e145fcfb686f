/*
 * Shows a running total as a title, a row of fixed-size digit boxes and a unit, counting up along
 * a logarithmic curve split into timestamped segments. startTimer (and onAttachedToWindow) check
 * the inputs, copy the timestamps and, unless deferred, call startCounting, which derives the
 * value owed at the current second and a per-millisecond speed. The refresh Handler then adds
 * speed × elapsed ms on each 80 ms tick, re-derives the speed on a segment change or after a
 * second, and pushes the rounded value to setCount. Ticks end when endTime passes (onFinish), on
 * stopTimer or on detach, and the listener also hears once when callbackTime is crossed. setCount
 * rebuilds the child views when the digit count changes and otherwise only swaps changed digit
 * texts.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日已抢份数的递增计数视图
 */

public class HomeCountUpView extends LinearLayout {

    /**
     * Text sizes in dp, applied with COMPLEX_UNIT_DIP in createDigitView and createLabelView.
     */
    private static final int TEXT_SIZE_DIGIT = 13;
    private static final int TEXT_SIZE_LABEL = 14;

    private static final String DIGIT_TEXT_COLOR = "#E31436";
    private static final String LABEL_TEXT_COLOR = "#FFFFFF";

    /**
     * The k in the curve A·ln(1 + k·t)/k used by getIncrement; t is in seconds, so after 50 s the
     * log argument reaches 2.
     */
    private static final float DECAY_FACTOR = 0.02f;
    /**
     * Tick period in ms; a tick that arrives early is re-sent for the remaining part of this
     * period.
     */
    private static final int REFRESH_INTERVAL_MS = 80;
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Values shorter than this are zero-padded to 5 boxes; values with MAX_DIGITS or more digits
     * are not drawn by setCount(int).
     */
    private static final int PADDED_DIGITS = 5;
    private static final int MAX_DIGITS = 8;
    /**
     * Added before the int cast so setCount(double) rounds half up, e.g. 12.5 gives 13 and 12.4
     * gives 12.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    private static final int LAST_DIGIT_MARGIN_DP = 4;
    private static final float DIGIT_MARGIN_DP = 2f;
    private static final int DIGIT_WIDTH_DP = 11;
    private static final int DIGIT_HEIGHT_DP = 14;

    private String unit;
    private String title;

    /**
     * Number of digit TextViews currently laid out between title and unit; updateDigits indexes
     * children by it.
     */
    private int digitCount;

    /**
     * 为true时，下次setCount重建全部子视图
     */
    private boolean initialized;

    /**
     * 是否停止了计时器
     */
    private boolean stopped;

    /**
     * 上一刷新frame的时间
     */
    private long lastFrameTime;

    /**
     * 上一刷新speed的时间
     */
    private long lastSpeedTime;

    /**
     * 每毫秒增加的数值，数字增加速度
     */
    private double speed;

    /**
     * 总的递增幅度
     */
    private double totalAmount;

    /**
     * 动效结束时间，单位：秒
     */
    private long endTime;

    /**
     * 到达临界点的时间，单位：秒
     */
    private long callbackTime;

    /**
     * 已经计算到第几个点
     */
    private int segmentIndex;

    /**
     * 为true时不计算初值，也不刷新显示
     */
    private boolean deferred;

    /**
     * 当前状态时，应该显示的数值。
     */
    private double count;

    /**
     * The view's own copy of segment start times in seconds; the scans stop at the first entry not
     * before the given time, so they expect ascending order.
     */
    private List<Long> timestamps = new ArrayList<>(0);
    /**
     * Created lazily by getRefreshHandler; message what=1 is the single refresh tick used
     * everywhere.
     */
    private Handler refreshHandler;
    private OnFinishListener listener;

    public interface OnFinishListener {
        void onFinish();

        void onReachCallbackTime();
    }

    public HomeCountUpView(Context context) {
        this(context, null);
    }

    public HomeCountUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initialized starts true so the first setCount builds the views, and deferred starts true so
     * nothing counts until startTimer runs.
     */
    public HomeCountUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unit = "份";
        title = "  今日已抢";
        initialized = true;
        deferred = true;
        stopped = false;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Non-deferred overload: counting and drawing start at once.
     */
    public boolean startTimer(double amount, List<Long> timestamps, long endTime, long callbackTime) {
        return startTimer(amount, timestamps, endTime, callbackTime, false);
    }

    /**
     * 开始播放动画
     *
     * @param amount       总的递增幅度
     * @param timestamps   时间戳数组
     * @param endTime      完全结束(达到完成有效)的时间戳，单位：秒
     * @param callbackTime 达到临界点的时间戳，单位：秒
     */
    public boolean startTimer(double amount, List<Long> timestamps, long endTime, long callbackTime, boolean async) {
        // On invalid input the previous timer state is left as it was and false is returned.
        if (!isTimerValid(amount, timestamps, endTime)) {
            return false;
        }
        // Copied into the view's own list, so later changes to the caller's list do not alter the
        // count.
        this.timestamps.clear();
        this.timestamps.addAll(timestamps);

        this.totalAmount = amount;
        this.endTime = endTime;
        this.callbackTime = callbackTime;
        // In deferred mode the starting count is not computed and ticks run without updating the
        // digits.
        this.deferred = async;
        if (!this.deferred) {
            startCounting();
        } else {
            // Removing before sending keeps exactly one tick pending.
            getRefreshHandler().removeMessages(1);
            getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
        }
        return true;
    }

    /**
     * 暂停动画
     */
    public void stopTimer() {
        // The tick only bails out on stopped when the view is also not VISIBLE, so removing the
        // queued message is what halts the loop here.
        stopped = true;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resuming recomputes the count from the clock, so the time spent detached is caught up
        // rather than lost.
        if (isTimerValid(totalAmount, timestamps, endTime)) {
            if (!deferred) {
                startCounting();
            } else {
                getRefreshHandler().removeMessages(1);
                getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
            }
        } else if (!timestamps.isEmpty()) {
            getRefreshHandler().removeMessages(1);
            getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * Valid means a positive amount, at least one timestamp, the current second not before the
     * first timestamp, and endTime not yet passed, all in whole seconds.
     */
    private boolean isTimerValid(double totalAmount, List<Long> timestamps, long endTime) {
        if (totalAmount <= 0) {
            return false;
        }
        if (timestamps == null || timestamps.size() <= 0 || DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND < timestamps.get(0)) {
            return false;
        }
        return !(endTime < DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND);
    }

    /**
     * Rebuilds state from the clock: the full curve total of each segment already started plus the
     * partial total of the current one.
     */
    private void startCounting() {
        lastFrameTime = DateUtils2.currentTimeMillis();
        count = 0;
        segmentIndex = 0;
        stopped = false;

        long now = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
        int size = timestamps.size();
        // Example with timestamps [100, 200] and now 250: segmentIndex ends at 1 and count =
        // increment(200, 100) + increment(250, 200).
        for (int i = 0; i < size; i++) {
            long item = timestamps.get(i);
            if (now > item) {
                segmentIndex = i;
                if (i > 0) {
                    count += getIncrement(item, timestamps.get(i - 1));
                }
            } else {
                break;
            }
        }
        // If no timestamp lies before now, segmentIndex stays 0 and this adds increment(now, first
        // timestamp), which is 0 when now equals it.
        count += getIncrement(now, timestamps.get(segmentIndex));
        // Must follow the count computation, since getIncSpeed subtracts the current count.
        speed = getIncSpeed();

        getRefreshHandler().removeMessages(1);
        getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
    }

    /**
     * 计算指定时间点的增加量增量
     */
    private double computeCountAt(long time) {
        // Same summation as startCounting for an arbitrary second, but as a side effect it moves
        // segmentIndex to the last timestamp earlier than time, changing the segment the tick loop
        // uses.
        double value = 0;
        int size = timestamps.size();
        for (int i = 0; i < size; i++) {
            long item = timestamps.get(i);
            if (time > item) {
                segmentIndex = i;
                if (i > 0) {
                    value += getIncrement(item, timestamps.get(i - 1));
                }
            } else {
                break;
            }
        }
        value += getIncrement(time, timestamps.get(segmentIndex));
        return value;
    }

    /**
     * 根据下一秒的累计值计算增长速度
     */
    private double getIncSpeed() {
        // Speed is the gap between the curve value one second ahead and the running count spread
        // over 1000 ms; count 300 and next value 310 give 0.01 per ms, about 0.8 per tick, so a
        // lagging count catches up.
        double val2 = computeCountAt(DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND + 1);
        // Stamped so the tick loop re-derives the speed again after another second.
        lastSpeedTime = DateUtils2.currentTimeMillis();
        return (val2 - count) / MILLIS_PER_SECOND;
    }

    /**
     * 核心处理Handler，所有增量计算都在此
     */
    private Handler getRefreshHandler() {
        if (refreshHandler == null) {
            // Built without a Looper argument, so it runs on the looper of the thread that first
            // calls getRefreshHandler.
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    //不可见且已停止时不再计算
                    if (getVisibility() != VISIBLE && stopped) {
                        return;
                    }
                    long now = DateUtils2.currentTimeMillis();
                    long delta = now - lastFrameTime;
                    // Drops any duplicate queued tick so only the one sent below stays pending.
                    removeMessages(1);

                    // An early tick is re-sent for the rest of the period, e.g. after 50 ms it
                    // waits 30 ms more; lastFrameTime only moves on a full tick, so delta keeps
                    // growing.
                    if (delta >= REFRESH_INTERVAL_MS) {
                        // Past endTime the loop ends here: onFinish fires and no new tick is
                        // queued.
                        if (isExpired()) {
                            if (listener != null) {
                                listener.onFinish();
                            }
                            return;
                        }
                        // Advances by the real elapsed ms rather than a fixed 80, so late ticks do
                        // not slow the count.
                        count += speed * delta;

                        if (advanceSegment()) {
                            speed = getIncSpeed();
                        }

                        // Otherwise the speed is re-derived at most about once per second, pulling
                        // the count back toward the curve.
                        if (DateUtils2.currentTimeMillis() - lastSpeedTime > MILLIS_PER_SECOND) {
                            speed = getIncSpeed();
                        }

                        // Fires once, on the tick whose interval crosses callbackTime in whole
                        // seconds; it needs lastFrameTime before it is moved below.
                        if (lastFrameTime / MILLIS_PER_SECOND < callbackTime && now / MILLIS_PER_SECOND >= callbackTime) {
                            if (listener != null) {
                                listener.onReachCallbackTime();
                            }
                        }

                        // Deferred mode keeps counting but does not draw.
                        if (!deferred) {
                            setCount(count);
                        }
                        refreshHandler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
                        lastFrameTime = now;
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS - delta);
                    }
                }
            };
        }
        return refreshHandler;
    }

    /**
     * 越过下一个时间点时进入下一段
     *
     * @return 是否切换了段
     */
    private boolean advanceSegment() {
        // A change is only possible while a later timestamp exists, so the last segment is never
        // left.
        if (segmentIndex < timestamps.size() - 1) {
            long nextTime = timestamps.get(segmentIndex + 1);
            if (DateUtils2.currentTimeMillis() > nextTime) {
                ++segmentIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已过结束时间
     */
    private boolean isExpired() {
        // Strictly after, so the endTime second itself still counts as running.
        return DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND > endTime;
    }

    /**
     * 四舍五入后展示数值
     */
    private void setCount(double v) {
        if (v < 0) {
            return;
        }
        // Calls the int overload, which also drops the pending tick unless deferred.
        setCount((int) (v + ROUNDING_OFFSET));
    }

    /**
     * Returns this for chaining; null or empty arguments keep the current text, and the title gets
     * two leading spaces. New text shows only on the next rebuild by renderDigits.
     */
    public HomeCountUpView setTitle(String title, String unit) {
        if (!TextUtils.isEmpty(title)) {
            this.title = "  " + title;
        }
        if (!TextUtils.isEmpty(unit)) {
            this.unit = unit;
        }
        return this;
    }

    public void setCount(int count) {
        // Unless deferred, any pending refresh tick is dropped, so an outside call halts the
        // count-up until a tick is queued again.
        if (!deferred) {
            getRefreshHandler().removeMessages(1);
        }
        if (count < 0) {
            return;
        }
        String countNow = String.valueOf(count);

        // Below 5 digits the value is zero-padded, e.g. 42 becomes "00042", so the box count stays
        // at 5.
        if (countNow.length() < PADDED_DIGITS) {
            String formatted = String.format("%05d", count);
            countNow = formatted.substring(formatted.length() - PADDED_DIGITS, formatted.length());
            if (initialized) {
                digitCount = PADDED_DIGITS;
                renderDigits(countNow);
            } else if (digitCount == countNow.length()) {
                digitCount = PADDED_DIGITS;
                updateDigits(countNow);
            } else {
                digitCount = PADDED_DIGITS;
                renderDigits(countNow);
            }
        } else if (countNow.length() < MAX_DIGITS) {
            if (initialized) {
                digitCount = countNow.length();
                renderDigits(countNow);
            } else if (digitCount == countNow.length()) {
                updateDigits(countNow);
            } else {
                digitCount = countNow.length();
                renderDigits(countNow);
            }
        }
    }

    /**
     * 重建标题、数字和单位视图
     */
    private void renderDigits(String countNow) {
        // Child order is fixed as title, digitCount digits, unit; updateDigits depends on that
        // order.
        removeAllViews();

        TextView titleTv = createLabelView();
        titleTv.setText(title);
        addView(titleTv, createDigitParams(DisplayUtils.dp2px(LAST_DIGIT_MARGIN_DP)));

        // Cleared so later calls with the same digit count update in place.
        initialized = false;
        for (int i = 0; i < digitCount; i++) {
            TextView digit = createDigitView();
            digit.setText(countNow.substring(i, i + 1));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(DIGIT_WIDTH_DP), DisplayUtils.dp2px(DIGIT_HEIGHT_DP));
            // 2 dp between digits and 4 dp after the last one to set off the unit.
            lp.rightMargin = DisplayUtils.dp2px(i == digitCount - 1 ? LAST_DIGIT_MARGIN_DP : DIGIT_MARGIN_DP);
            addView(digit, lp);
        }
        TextView unitTv = createLabelView();
        unitTv.setText(unit);
        addView(unitTv);
    }

    /**
     * 更新数字切换效果
     */
    private void updateDigits(String countNow) {
        for (int i = 0; i < digitCount; i++) {
            // Child 0 is the title, so digit i sits at child i + 1.
            TextView view = (TextView) getChildAt(i + 1);//跳过前面的标题

            String a = view.getText().toString();
            String b = countNow.substring(i, i + 1);
            if (!TextUtils.equals(a, b)) {
                view.setText(b);
            }
        }
    }

    /**
     * wrap_content params with the given right margin, used for the title.
     */
    private LinearLayout.LayoutParams createDigitParams(int rightMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = rightMargin;
        return lp;
    }

    private TextView createDigitView() {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.home_hot_product_count_bg);
        tv.setTextColor(Color.parseColor(DIGIT_TEXT_COLOR));
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIGIT);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView createLabelView() {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.parseColor(LABEL_TEXT_COLOR));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_LABEL);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return tv;
    }

    /**
     * 指定时刻的增长速率，即getIncrement的导数
     */
    private double getDecayedRate(long other, long start) {
        // Derivative of getIncrement: A/(1 + k·t); A=10 and t=50 s give 10/2 = 5 per second. The
        // zero check covers t = −1/k = −50.
        double power = 1 + DECAY_FACTOR * (other - start);
        if (power != 0) {
            return totalAmount / power;
        } else return 0;
    }

    /**
     * 获取当前动画已经累计增进
     *
     * @param nowms   当前时间
     * @param startms 开始时间
     */
    private double getIncrement(long nowms, long startms) {
        // A·ln(1 + k·t)/k rises fast then flattens: A=10 and t=50 s give 10·ln 2/0.02 ≈ 346.6. At
        // t ≤ −50 the logarithm yields NaN or −Infinity.
        double power = 1 + DECAY_FACTOR * (nowms - startms);
        return totalAmount * logBase(power, Math.E) / DECAY_FACTOR;
    }

    private double logBase(double value, double base) {
        // Change of base; with Math.E as base this is the natural logarithm.
        return Math.log(value) / Math.log(base);
    }

    /**
     * Both callbacks run on the refresh handler's thread; null is allowed and simply skips them.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

}
