/*
 * Shows an HTML tip from a RefundTipCell. When the cell gives a positive number of seconds left,
 * the view counts down once per second by formatting the remaining time into the title. The end
 * moment is kept against elapsedRealtime, so detaching from the window cancels the timer and
 * reattaching restarts it with the time actually left. When time runs out, the plain title is
 * shown and a CountDownFinishEvent is posted on the default EventBus.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundTipCell;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.DateUtils2;

import de.greenrobot.event.EventBus;

public class RefundTipView extends LinearLayout implements BaseView {
    LeftTimeCountDownTask mRefreshLeftTimeTask;
    /**
     * The absolute end time in elapsedRealtime milliseconds; 0 means no countdown is running or
     * pending.
     */
    long mCountDownEndTime;
    /**
     * Set to true only when a detach interrupts a running countdown; it tells onAttachedToWindow
     * to resume.
     */
    boolean mCountDownPaused;
    RefundTipCell mTipCell;
    TextView mTvTips;

    public RefundTipView(Context context) {
        this(context, null);
    }

    public RefundTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setupLayout();
        inflate(getContext(), R.layout.aftersale_tip_view, this);
        mTvTips = (TextView) findViewById(R.id.tv_aftersale_tips);
    }

    private void setupLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof RefundTipCell) {
            mTipCell = (RefundTipCell) cell;
            // A click posts the URL as an UrlClickEvent; an empty URL clears any listener left by
            // an earlier bind.
            if (!TextUtils.isEmpty(mTipCell.getUrl())) {
                mTvTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new CommonEvents.UrlClickEvent(mTipCell.getUrl()));
                    }
                });
            } else {
                mTvTips.setOnClickListener(null);
            }
            int leftTime = mTipCell.getLeftTime();
            if (leftTime > 0) {
                startCountDown(leftTime);
            } else {
                // A zero or negative left time stops any countdown from an earlier cell and resets
                // the state, so a later attach does not resume it.
                if (mRefreshLeftTimeTask != null) {
                    mRefreshLeftTimeTask.cancel();
                }
                mCountDownEndTime = 0;
                mCountDownPaused = false;
                mTvTips.setText(Html.fromHtml(mTipCell.getTitle()));
            }
            mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void startCountDown(long leftTime) {
        if (mRefreshLeftTimeTask != null) {
            mRefreshLeftTimeTask.cancel();
        }
        // leftTime is a long here, so leftTime * 1000 is computed in long; for 90 seconds, the
        // timer runs for 90000 ms with 1000 ms ticks.
        mRefreshLeftTimeTask = new LeftTimeCountDownTask(leftTime * 1000, 1000);
        mCountDownEndTime = SystemClock.elapsedRealtime() + leftTime * 1000;
        mCountDownPaused = false;
        mRefreshLeftTimeTask.start ();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a countdown still in progress is paused; after onFinish the end time is 0, so
        // nothing happens here.
        if (mRefreshLeftTimeTask != null && mCountDownEndTime > 0) {
            mRefreshLeftTimeTask.cancel();
            mCountDownPaused = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCountDownPaused && mRefreshLeftTimeTask != null) {
            mCountDownPaused = false;
            // For example, a 90 s countdown detached after 30 s and reattached at 50 s has 40000
            // ms left; reattached at 100 s, the result is negative and the finish path runs at
            // once.
            long remaining = mCountDownEndTime - SystemClock.elapsedRealtime();
            if (remaining > 0) {
                mRefreshLeftTimeTask = new LeftTimeCountDownTask(remaining, 1000);
                mRefreshLeftTimeTask.start();
            } else {
                // onFinish is called on the cancelled task only for its effects: it clears the end
                // time, shows the plain title and posts the finish event.
                mRefreshLeftTimeTask.onFinish();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    private class LeftTimeCountDownTask extends CountDownTimer {

        public LeftTimeCountDownTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Milliseconds are truncated to whole seconds before formatting; for example, 65500
            // becomes 65.
            String timeString = DateUtils2.formatLeftTime(millisUntilFinished / 1000);
            // The cell's title is the String.format pattern, and the formatted time is its only
            // argument.
            mTvTips.setText(Html.fromHtml(String.format(mTipCell.getTitle(), timeString)));
        }

        @Override
        public void onFinish() {
            mCountDownEndTime = 0;
            mTvTips.setText(Html.fromHtml(mTipCell.getTitle()));
            EventBus.getDefault().post(new CommonEvents.CountDownFinishEvent());
        }
    }

    public static class RefundTipViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundTipView(context);
            View switchView = view.getView();
            switchView.setTag(R.id.tag_refund_view, view);
            return switchView;
        }
    }
}
