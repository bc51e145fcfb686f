/*
 * Shows a banner, hidden at first, with an optional description, a background image loaded with
 * Glide and a live countdown. Tapping it opens a stored link and tracks a click. Callers share one
 * instance from getInstance, fill it through setDoubleCommssionTime and show it through
 * setCommissionViewVisibility, because filling the content never makes the view visible. Each fill
 * cancels any running CountDownHelper and starts a new one that ticks every second. Its listener
 * rewrites the time text through formatDetailLeftTime, which also hides the whole view once no
 * time is left.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.HashMap;
import java.util.Map;

public class DoubleCommissionView extends FrameLayout {

    private TextView timeText;
    private ImageView bgImage;
    private TextView descText;
    private RelativeLayout containerLayout;
    /**
     * Deadline passed to DateUtils2 and CountDownHelper; 0 means no countdown, and
     * setCommissionViewVisibility treats 0, positive and negative values differently.
     */
    private long endTime;
    private CountDownHelper countDownHelper;
    private String jumpUrl;

    private static final int MILLIS_PER_SECOND = 1000;
    private static final int HOURS_PER_DAY = 24;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Held statically, so the one view lives for the whole process and keeps whatever content was
     * last set on it.
     */
    private static DoubleCommissionView instance;


    /**
     * One shared view is built from the application context of the first context passed in, so it
     * keeps no screen alive. The context given on any later call is ignored.
     */
    public static DoubleCommissionView getInstance(Context context) {
        if (instance == null) {
            synchronized (DoubleCommissionView.class) {
                if (instance == null) {
                    instance = new DoubleCommissionView(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DoubleCommissionView(@NonNull Context context) {
        this(context, null);
    }

    public DoubleCommissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleCommissionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initClickListener();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_double_commission, this);

        containerLayout = findViewById(R.id.rl_container);
        bgImage = findViewById(R.id.iv_bg);
        timeText = findViewById(R.id.tv_time);
        descText = findViewById(R.id.tv_desc);
        // Starts hidden; within this class only setCommissionViewVisibility makes it visible.
        setVisibility(GONE);
    }

    private void initClickListener() {
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openLink(getContext(), jumpUrl);
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "佣金翻倍卡悬浮_点击");
                EventTracker.getInstance().trackEvent("event_click", params);
            }
        });
    }

    public void setDoubleCommssionTime(long endTime, String desc, String bgImg, String url) {
        // An empty url keeps the previous link, so a later update without one still opens the
        // earlier page, and jumpUrl stays null until some call gives a url; an empty bgImg
        // likewise leaves the last image in place.
        if (!TextUtils.isEmpty(url)) {
            jumpUrl = url;
        }

        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(desc);
        }

        if (!TextUtils.isEmpty(bgImg)) {
            Glide.with(getContext()).load(bgImg).into(bgImage);
        }

        // Stops the earlier countdown first so only the newest helper drives timeText through the
        // shared listener.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        this.endTime = endTime;
        if (this.endTime > 0) {
            timeText.setVisibility(VISIBLE);
            // Fills the text at once so the time shows before the first tick arrives.
            timeText.setText(formatDetailLeftTime(DateUtils2.getRemainingSeconds(endTime)));

            countDownHelper = new CountDownHelper();
            countDownHelper.setEndTime(endTime)
                    .setListener(countDownListener)
                    .start(MILLIS_PER_SECOND);
        } else {
            // For an endTime of 0 or below no new countdown starts and the time line is hidden.
            timeText.setVisibility(GONE);
        }
    }

    private CountDownHelper.OnCountDownListener countDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            if (timeText != null) {
                // Integer division drops the partial second: 61999 ms becomes 61 seconds, shown as
                // 00:01:01.
                timeText.setText(formatDetailLeftTime(millisUntilFinished / MILLIS_PER_SECOND));
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Splits the seconds into days, hours, minutes and seconds by subtracting each larger unit.
     * For example, 90061 gives 1 day, leaving 3661, then 1 hour, leaving 61, then 1 minute and 1
     * second, so "1天01:01:01"; the day prefix appears only when it is nonzero. Zero or negative
     * input hides the whole view as a side effect and returns 00:00:00.
     */
    public String formatDetailLeftTime(long leftTimeSeconds) {
        if (leftTimeSeconds <= 0) {
            setVisibility(View.GONE);
            return "00:00:00";
        } else {
            long day = leftTimeSeconds / (HOURS_PER_DAY * SECONDS_PER_HOUR);
            long hour = (leftTimeSeconds - day * HOURS_PER_DAY * SECONDS_PER_HOUR) / SECONDS_PER_HOUR;
            long minute = (leftTimeSeconds - day * HOURS_PER_DAY * SECONDS_PER_HOUR - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            long second = leftTimeSeconds - day * HOURS_PER_DAY * SECONDS_PER_HOUR - hour * SECONDS_PER_HOUR - minute * SECONDS_PER_MINUTE;
            StringBuilder builder = new StringBuilder();
            if (day != 0) {
                builder.append(day).append("天");
            }
            builder.append(String.format("%02d", hour)).append(":")
                    .append(String.format("%02d", minute)).append(":")
                    .append(String.format("%02d", second));
            return builder.toString();
        }
    }

    /**
     * Showing needs either a positive endTime with seconds still left or an endTime of exactly 0,
     * which means content without a countdown; a negative or expired endTime keeps the view gone
     * even when isShow is true.
     */
    public void setCommissionViewVisibility(boolean isShow) {
        if (isShow) {
            if (endTime > 0 && DateUtils2.getRemainingSeconds(endTime) > 0) {
                setVisibility(VISIBLE);
            } else if (endTime == 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
