/*
 * Animates a "grabbed so far" counter as a row of digit boxes placed between a title label and a
 * trailing label, driven by a schedule of time nodes in seconds. startTimer checks and stores the
 * schedule, then either rebuilds the count from the schedule (auto mode) or only starts ticks
 * (manual mode). A lazily created Handler ticks about every 80 ms, adds speed times elapsed
 * milliseconds to the count, and refreshes the speed when a node passes and every second. In auto
 * mode each tick draws the rounded value through setCount. Attaching resumes the ticks and
 * detaching stops them, while a listener hears when the end time passes and when the target second
 * is crossed.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

public class CountUpView extends LinearLayout {
    /**
     * Decay coefficient k of the growth curve: each segment adds mAmount·ln(1 + k·Δt)/k, so its
     * rate starts at mAmount per second and falls as 1/(1 + k·Δt).
     */
    private static final float DECAY_RATE = 0.02f;
    /**
     * Minimum gap between applied ticks, in ms; a tick that arrives early is queued again for the
     * remainder.
     */
    private static final int REFRESH_INTERVAL_MS =
        80;
    private static final int MS_PER_SECOND = 1000;
    /**
     * Counts with fewer digits are zero-padded to this width, so 42 is drawn as 00042.
     */
    private static final int MIN_DIGITS = 5;
    /**
     * Exclusive bound: setCount draws nothing new for values of 8 or more digits, i.e. 10,000,000
     * and up.
     */
    private static final int MAX_DIGITS = 8;
    /**
     * Compared in whole seconds on the DateUtils2 clock; the first tick strictly after this second
     * ends counting.
     */
    private long mEndTime;        // 结束时间
    /**
     * In seconds; onTargetReached fires on the tick whose previous frame was before this second
     * and whose current frame is at or after it.
     */
    private long mTargetTime;
    /**
     * Per-second rate at the start of every segment; startTimer rejects values that are zero or
     * negative.
     */
    private double mAmount;
    /**
     * Treated as ascending: each node restarts the decay curve, and the first node must already
     * have been reached before counting can start.
     */
    private List<Long> mTimeList = new ArrayList<>(0);    // 时间节点列表，按照s为单位
    /**
     * Index of the node that opened the segment in progress; computeCountAt and advanceIndex both
     * move it.
     */
    private int mIndex;
    private double mCurrentCount;
    /**
     * Measured by getIncSpeed over the coming second and multiplied by the elapsed ms on each
     * tick.
     */
    private double mIncSpeed;    // 每毫秒的增长值
    /**
     * Wall-clock ms of the last speed computation; the speed is recomputed once this is more than
     * 1000 ms old.
     */
    private long mLastSpeedTime;
    private boolean mStopped = false;
    private Handler mHandler;
    /**
     * Wall-clock ms of the last applied tick; the gap from here to now sets both the increment and
     * whether a tick is early.
     */
    private long mLastFrameTime;
    private OnFinishListener mFinishListener;
    /**
     * Number of digit boxes currently built; when it changes, the row is rebuilt rather than
     * updated in place.
     */
    private int mDigitCount;
    private String mTitle = "  今日已抢";
    /**
     * True until the first rebuildViews, so the first setCount always builds the row.
     */
    private boolean mFirstDraw = true;
    /**
     * In manual mode ticks advance the internal count but never draw it; the caller draws through
     * setCount(int).
     */
    private boolean isManualUpdate = true;

    public interface OnFinishListener {
        /**
         * 数字自己走完了
         */
        void onFinish();

        /**
         * 到达指定目标时间时调用此方法
         */
        void onTargetReached();
    }

    public CountUpView(Context context) {
        this(context, null);
    }

    public CountUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 开始计时程序
     *
     * @param countEndTime 数字到达的时间（单位：秒，服务器）
     */
    public boolean startTimer(double amount, List<Long> timeList, long countEndTime, long targetTime) {
        // Defaults to auto mode, where the view draws its own count on every tick.
        return startTimer(amount, timeList, countEndTime, targetTime, false);
    }

    /**
     * 开始计时程序
     *
     * @param countEndTime 数字到达的时间（单位：秒，服务器）
     */
    public boolean startTimer(double amount, List<Long> timeList, long countEndTime, long targetTime, boolean isManualUpdate) {
        // An empty schedule, a non-positive amount, a schedule not yet begun or one already ended
        // is rejected, and the previous schedule is kept.
        if (!isTimerValid(amount, timeList, countEndTime)) {
            return false;
        }

        // Copies the nodes into the view's own list, so later changes to the caller's list do not
        // affect counting.
        mTimeList.clear();
        mTimeList.addAll(timeList);
        mAmount = amount;
        mEndTime = countEndTime;
        mTargetTime = targetTime;
        this.isManualUpdate = isManualUpdate;
        // Auto mode rebuilds count, index and speed from the schedule; manual mode only queues a
        // tick and leaves that state as it was.
        if (!isManualUpdate) {
            restartCounting();
        } else {
            // Clearing message 1 first keeps at most one pending tick, so repeated calls do not
            // speed up the refresh.
            getRefreshHandler().removeMessages(1);
            getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
        }
        return true;
    }

    public void stopTimer() {
        // mStopped only feeds the tick's early-return check; removing message 1 is what halts the
        // pending tick.
        mStopped = true;
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto mode with a schedule that is still live resumes from a freshly computed count;
        // otherwise, if any schedule was stored, ticking simply resumes from the kept state.
        if (isTimerValid(mAmount, mTimeList, mEndTime) && !isManualUpdate) {
            restartCounting();
        } else if (!mTimeList.isEmpty()) {
            getRefreshHandler().removeMessages(1);
            getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks so the Handler does not keep working for a view that is off screen.
        stopTimer();
    }

    private boolean isTimerValid(double amount, List<Long> timeList, long countEndTime) {
        if (amount <= 0) return false;
        if (timeList == null || timeList.size() <= 0) return false;
        // Current time is truncated to whole seconds to match the nodes; starting exactly on the
        // first node is allowed.
        if (DateUtils2.currentTimeMillis() / MS_PER_SECOND < timeList.get(0)) return false;
        // An end time equal to the current second is still accepted; only one already past is
        // rejected.
        if (countEndTime < DateUtils2.currentTimeMillis() / MS_PER_SECOND) return false;
        return true;
    }

    /**
     * Adds the full curve of every closed segment, then the partial curve of the open one. Example
     * with mAmount 1, nodes [0, 50] and now 60: segment 0→50 adds ln(2)/0.02 ≈ 34.66, the open
     * segment from 50 adds ln(1.2)/0.02 ≈ 9.12, for a total of about 43.77.
     */
    private void restartCounting() {
        mLastFrameTime = DateUtils2.currentTimeMillis();
        mCurrentCount = 0;
        mIndex = 0;
        mStopped = false;
        long now = DateUtils2.currentTimeMillis() / MS_PER_SECOND;
        int size = mTimeList.size();
        for (int i = 0; i < size; i++) {
            long time = mTimeList.get(i);
            // A node equal to now has not passed yet, so its segment adds nothing.
            if (now <= time) {
                break;
            }
            mIndex = i;
            if (i > 0) {
                mCurrentCount += computeIncrementValue(time, mTimeList.get(i - 1));
            }
        }
        mCurrentCount += computeIncrementValue(now, mTimeList.get(mIndex));
        // getIncSpeed also moves mIndex, to the segment that holds now + 1 s.
        mIncSpeed = getIncSpeed();

        getRefreshHandler().removeMessages(1);
        getRefreshHandler().sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
    }

    /**
     * Same summation as restartCounting, but for any second and returning the total; it still
     * overwrites mIndex along the way.
     */
    private double computeCountAt(long time) {
        int size = mTimeList.size();
        double count = 0;
        for (int i = 0; i < size; i++) {
            long time1 = mTimeList.get(i);
            if (time <= time1) {
                break;
            }

            mIndex = i;
            if (i > 0) {
                count += computeIncrementValue(time1, mTimeList.get(i - 1));
            }
        }
        count += computeIncrementValue(time, mTimeList.get(mIndex));

        return count;
    }

    /**
     * Speed is the scheduled count one second ahead minus the animated count, spread over 1000 ms,
     * so the animation catches up with the curve within about a second. Example: animated 43.77
     * and 44.60 scheduled at now + 1 s give 0.00083 per ms.
     */
    private double getIncSpeed() {
        double  st1 = computeCountAt(DateUtils2.currentTimeMillis() / MS_PER_SECOND + 1);
        mLastSpeedTime = DateUtils2.currentTimeMillis();
        return (st1 - mCurrentCount) / MS_PER_SECOND;
    }

    private Handler getRefreshHandler() {
        if (mHandler == null) {
            // The no-argument Handler binds to the looper of the thread that first calls
            // getRefreshHandler, so every tick runs there.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // 停止了不再刷新
                    if (getVisibility() != View.VISIBLE && mStopped) return;

                    long now = DateUtils2.currentTimeMillis();
                    long timeDiff = now - mLastFrameTime;
                    // Drops any duplicate pending tick, so exactly one new tick is queued below.
                    removeMessages(1);

                    // Only a full interval since the last applied frame advances the count; a tick
                    // 30 ms after it is queued again for the remaining 50 ms.
                    if (timeDiff >= REFRESH_INTERVAL_MS) {
                        // Past the end time, onFinish is called and no new tick is queued, so this
                        // tick is the last one.
                        if (isFinished()) {
                            if (mFinishListener != null) {
                                mFinishListener.onFinish();
                            }
                            return;
                        }

                        // 两次刷屏的时间，如果在指定写的时间间隔内
                        mCurrentCount += mIncSpeed * timeDiff;

                        // 到达一个新阶段，重新计算增长速度
                        if (advanceIndex()) {
                            // A new segment restarts its curve at the full per-second rate, so the
                            // old, slower speed would lag behind.
                            mIncSpeed = getIncSpeed();
                        }

                        // Periodic refresh inside a segment keeps the animated count tracking the
                        // curve's falling rate.
                        if (DateUtils2.currentTimeMillis() - mLastSpeedTime > MS_PER_SECOND) {
                            mIncSpeed = getIncSpeed();
                        }

                        // Compared in whole seconds; a target that had already passed before the
                        // first frame never fires.
                        if (mLastFrameTime / MS_PER_SECOND < mTargetTime && now / MS_PER_SECOND >= mTargetTime && mFinishListener != null) {
                            mFinishListener.onTargetReached();
                        }
                        if (!isManualUpdate) {
                            // In auto mode setCount(int) clears pending ticks, so the next tick
                            // has to be queued after this call, as the next line does.
                            setCount(mCurrentCount);
                        }

                        mHandler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS);
                        // Updated only for applied frames, so early ticks keep measuring from the
                        // last real frame.
                        mLastFrameTime = now;
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL_MS - timeDiff);
                    }
                }
            };
        }
        return mHandler;
    }

    /**
     * @return 是否前进到新的阶段
     */
    private boolean advanceIndex() {

        // At the last node there is no next segment; its curve runs until the end time.
        if (mIndex >= mTimeList.size() - 1) {
            return false;
        }
        long nextTime = mTimeList.get(mIndex + 1);
        // Advances only once the current second is strictly past the next node.
        if (DateUtils2.currentTimeMillis() / MS_PER_SECOND > nextTime) {
            mIndex++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否已过结束时间
     *
     * @return boolean
     */
    private boolean isFinished() {
        // Strictly after mEndTime, so the end second itself is still counted.
        return DateUtils2.currentTimeMillis() / MS_PER_SECOND > mEndTime;
    }

    private void setCount(double count) {
        if (count < 0) {
            return;
        }

        // Adding 0.5 before the int cast rounds half up for non-negative values, e.g. 43.77 → 44
        // and 12.5 → 13.
        setCount((int) (count + 0.5));
    }

    public CountUpView setTitle(String title) {
        // Null or empty keeps the current title; a new title shows only on the next rebuildViews,
        // not on views already built.
        if (!TextUtils.isEmpty(title)) {
            mTitle = "  " + title;
        }
        return this;
    }

    public void setCount(int count) {
        // In auto mode, cancels any pending refresh tick. Callers that keep counting must reschedule afterwards.
        if (!isManualUpdate) {
            getRefreshHandler().removeMessages(1);
        }

        if (count < 0) {
            return;
        }

        String countStr = String.valueOf(count);

        // 最小5位
        if (countStr.length() < MIN_DIGITS) {
            // %05d pads with leading zeros, e.g. 42 → "00042", and the substring then keeps
            // exactly five characters.
            countStr = String.format("%05d", count);
            countStr = countStr.substring(countStr.length() - MIN_DIGITS, countStr.length());
            if (mFirstDraw) {
                mDigitCount = MIN_DIGITS;
                rebuildViews(countStr);
            } else {
                // The row already holds five boxes only when mDigitCount is 5; then digits change
                // in place, otherwise the row is rebuilt.
                if (mDigitCount == countStr.length()) {
                    mDigitCount = MIN_DIGITS;
                    updateDigitViews(countStr);
                } else {
                    mDigitCount = MIN_DIGITS;
                    rebuildViews(countStr);
                }
            }
        } else {
            // 最大8位
            if (countStr.length() < MAX_DIGITS) {
                // Reached only for 5 to 7 digits; 8 or more digits fall through and leave the
                // current row unchanged.
                if (mFirstDraw) {
                    mDigitCount = countStr.length();
                    rebuildViews(countStr);
                } else {
                    if (mDigitCount == countStr.length()) {
                        // Same digit count keeps the existing TextViews and touches only changed
                        // characters.
                        updateDigitViews(countStr);
                    } else {
                        mDigitCount = countStr.length();
                        rebuildViews(countStr);
                    }
                }
            }
        }
    }

    /**
     * Child order is fixed: index 0 is the title label, indexes 1 to mDigitCount are digit boxes,
     * and the "份" label comes last; updateDigitViews depends on this order.
     */
    private void rebuildViews(String amount) {
        removeAllViews();

        TextView prefixTextView = createLabelView();
        prefixTextView.setText(mTitle);
        addView(prefixTextView, buildLayoutParams(DisplayUtils.dp2px(6.0f)));

        // Once cleared, later setCount calls compare digit counts instead of always rebuilding.
        mFirstDraw = false;

        for (int i = 0; i < mDigitCount; i++) {
            TextView digitTextView = createDigitView();
            digitTextView.setText(amount.substring(i, i + 1));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(13.0f), DisplayUtils.dp2px(14.0f));
            // 6 dp after the last digit separates it from the trailing label; digits are 1.5 dp
            // apart.
            lp.rightMargin = DisplayUtils.dp2px((i == mDigitCount - 1) ? 6.0f : 1.5f);
            addView(digitTextView, lp);
        }

        TextView postfixTextView = createLabelView();
        postfixTextView.setText("份");
        addView(postfixTextView);
    }

    private void updateDigitViews(String amount) {
        for (int i = 0; i < mDigitCount; i++) {
            // Offset by one to skip the title label at index 0; the row must have been built by
            // rebuildViews with the same mDigitCount.
            TextView textView = (TextView) getChildAt(i + 1);
            String oldTxt = textView.getText().toString();
            String newTxt = amount.substring(i, i + 1);
            // Unchanged digits are left alone, e.g. 00042 → 00043 resets only the last box.
            if (!TextUtils.equals(oldTxt, newTxt)) {
                textView.setText(newTxt);
            }
        }
    }

    private LinearLayout.LayoutParams buildLayoutParams(int rightMargin) {
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = rightMargin;
        return lp;
    }

    private TextView createDigitView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.pdt_hot_product_count_bg);
        textView.setTextColor(getResources().getColor(R.color.color_e31436));
        // Without font padding the 13 dp glyph fits the 14 dp-high box set in rebuildViews.
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView createLabelView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return textView;
    }

    /**
     * 计算rate
     * @param t 当前时间戳 S
     * @param t0 初始时间戳 S
     */
    private double computeRate(long t, long t0) {
        double  x = (t - t0) * 0.02 + 1;
        return x != 0 ? mAmount / x : 0 ;
    }

    /**
     * 计算增长数据
     * @param t 当前时间戳 /S
     * @param t0 初始时间戳 /S
     */
    private double computeIncrementValue(long t, long t0) {

        // Example: mAmount 2 and 50 s into a segment give v0 = 2, ln 2 ≈ 0.693, so 2·0.693/0.02 ≈
        // 69.3; at t == t0, ln 1 = 0 and the segment adds nothing.
        double  v0 = (t - t0) * DECAY_RATE + 1;

        // With base e this is the natural log.
        double  v = logBase(v0, Math.E);
        return (mAmount * v) / DECAY_RATE;
    }

    private double logBase(double v, double base) {
        return Math.log(v) / Math.log(base);
    }

    /**
     * Holds a single listener; setting another replaces it, and null silences both callbacks.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        mFinishListener = listener;
    }
}
