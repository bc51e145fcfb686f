/*
 * Renders a reward-center card. setData shows or hides the module, fills the title and task text,
 * and rebuilds one inflated row per reward item inside the rewards container. Each row gets an
 * image, a title, a tag and a click that opens a route and tracks the tap. If the row's end time,
 * in epoch seconds, has not passed, it also gets a one-second countdown formatted by
 * formatCountDown. Started timers are kept in countDownTimers so the next setData call can cancel
 * them before the rows are replaced.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardCenterModule extends BaseModule<StoreHomeModelV2.RewardCenterBean> {

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout rewardsLayout;
    /**
     * Holds every countdown started for the current rows; it is owned by this module and emptied
     * on each setData before new rows are built.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<>();

    public RewardCenterModule(Context context, ViewGroup container, int layoutId) {
        super(context, container, layoutId);
        // Runs after the base constructor because it reads the inherited view to find the title,
        // subtitle and rewards container.
        initViews();
    }

    /**
     * Factory that binds the module to the reward-center layout, whose ids must match those looked
     * up in initViews.
     */
    public static RewardCenterModule create(Context context, ViewGroup container) {
        return new RewardCenterModule(context, container, R.layout.layout_store_reward);
    }

    @Override
    public void setData(final StoreHomeModelV2.RewardCenterBean data) {
        super.setData(data);
        // A null bean hides the whole module and leaves the existing rows and timers untouched.
        if (data == null) {
            setGone();
            return;
        } else {
            setVisible();
        }
        // Empty title or description keeps whatever text the view already had, so stale text from
        // an earlier bean can remain.
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(data.title);
        }
        if (!TextUtils.isEmpty(data.taskDesc)) {
            subtitleView.setText(data.taskDesc);
        }

        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.target)) {
                    RouterUtils.tryOpenRoute(context, data.target);
                    Map<String, Object> track = new HashMap<>();
                    // The tracked status is 2 when the bean has no rewards (null or empty list)
                    // and 1 otherwise.
                    track.put("status", (data.rewardList == null || data.rewardList.isEmpty()) ? 2 : 1);
                    BdUtils.trackPageEvent("我的店_全部奖励活动", track);
                }
            }
        });

        // Old timers are cancelled before their rows are removed; otherwise they would keep
        // ticking and writing into detached views.
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        countDownTimers.clear();
        rewardsLayout.removeAllViews();
        if (data.rewardList != null && !data.rewardList.isEmpty()) {
            for (int i = 0; i < data.rewardList.size(); i++) {
                StoreHomeModelV2.RewardCenterBean.RewardItem rewardItem = data.rewardList.get(i);
                // The index and total are passed so each row can report its position on click and
                // hide its divider if it is last.
                rewardsLayout.addView(createRewardItem(rewardItem, i, data.rewardList.size()));
            }
        }

    }

    private View createRewardItem(final StoreHomeModelV2.RewardCenterBean.RewardItem rewardItem, final int position, int size) {
        final View rewardView = LayoutInflater.from(context).inflate(R.layout.layout_store_reward_item, null);
        final SquareRoundedImageView ivImg = rewardView.findViewById(R.id.iv_img);
        TextView tvTitle = rewardView.findViewById(R.id.tv_title);
        TextView tvTag = rewardView.findViewById(R.id.tv_tag);
        final TextView tvCountDown = rewardView.findViewById(R.id.tv_count_down);
        final TextView tvCountDownDesc = rewardView.findViewById(R.id.tv_count_down_desc);
        TextView tvJoin = rewardView.findViewById(R.id.tv_join);
        View viewLine = rewardView.findViewById(R.id.view_line);

        // Only the final row hides its separator line; with one reward, position 0 equals size -
        // 1.
        if (position == size - 1) {
            viewLine.setVisibility(View.GONE);
        }

        // Loads the image even when imageUrl is empty; the title and tag checks below do not apply
        // to it.
        ImageLoader.with(context).load(rewardItem.imageUrl).into(ivImg);

        if (!TextUtils.isEmpty(rewardItem.title)) {
            tvTitle.setText(rewardItem.title);
        }

        if (!TextUtils.isEmpty(rewardItem.tips)) {
            tvTag.setText(rewardItem.tips);
        }
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(rewardItem.target)) {
                    RouterUtils.tryOpenRoute(context, rewardItem.target);
                    Map<String, Object> track = new HashMap<>();
                    // Position is the zero-based index in rewardList, not a visible rank.
                    track.put("position", position);
                    BdUtils.trackPageEvent("我的店_奖励中心_奖励活动", track);
                }
            }
        });

        // Current time in whole seconds, compared directly with endTime, so endTime is expected in
        // epoch seconds.
        long currentTime = System.currentTimeMillis() / 1000;
        // Equal times fall into the countdown branch with a zero-length duration.
        if (currentTime > rewardItem.endTime) {
            tvCountDownDesc.setText("已结束");
        } else {
            tvCountDownDesc.setText("后结束");
            // The remaining seconds are converted to milliseconds with a 1000 ms tick; e.g. 3661
            // seconds left gives 3661000.
            CountDownTimer countDownTimer = new CountDownTimer((rewardItem.endTime - currentTime) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countDownStr = formatCountDown(millisUntilFinished);
                    SpannableString countDown = new SpannableString(countDownStr);
                    // With a day part, e.g. "1天 01:01:01", indexOf gives 1, so characters 0–1 get
                    // the secondary colour and the rest from index 2, including the space, is
                    // bold; without days, the whole string is bold.
                    if (countDownStr.contains("天")) {
                        countDown.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_main_66)), 0,
                                countDownStr.indexOf("天") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        countDown.setSpan(new StyleSpan(Typeface.BOLD), countDownStr.indexOf("天") + 1,
                                countDownStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        countDown.setSpan(new StyleSpan(Typeface.BOLD), 0, countDownStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    tvCountDown.setText(countDown);
                }

                @Override
                public void onFinish() {
                    // On finish the time text is cleared and the ended label replaces the
                    // remaining-time suffix.
                    tvCountDown.setText("");
                    tvCountDownDesc.setText("已结束");
                }
            };
            // Registered so the next setData can cancel it.
            countDownTimers.add(countDownTimer);
            WeakReference<CountDownTimer> reference = new WeakReference<>(countDownTimer);
            if (reference.get() != null) {
                reference.get().start();
            }
        }
        return rewardView;
    }

    /**
     * Unit constants used by formatCountDown; all values are in seconds or hours, and milliseconds
     * are handled there by the extra factors of 1000.
     */
    public static final long SECONDS_PER_DAY = 24 * 60 * 60;
    public static final long SECONDS_PER_HOUR = 60 * 60;
    public static final long HOURS_PER_DAY = 24;
    public static final long SECONDS_PER_MINUTE = 60;

    /**
     * 返回倒计时说明，格式如 1天 00:00:00，不足一天时省略天数
     */
    public static String formatCountDown(long mss) {
        // Input is milliseconds. Each unit takes the remainder after larger units are removed;
        // e.g. 90061000 ms gives days 1, hours 1, minutes 1, seconds 1, so the result is "1天
        // 01:01:01". A zero day count omits the day part entirely.
        StringBuilder builder = new StringBuilder();
        long days = (mss / SECONDS_PER_DAY) / 1000;
        long hours = ((mss - days * HOURS_PER_DAY * SECONDS_PER_HOUR * 1000) / SECONDS_PER_HOUR) / 1000;
        long minutes = (mss - days * HOURS_PER_DAY * SECONDS_PER_HOUR * 1000 - hours * SECONDS_PER_HOUR * 1000) / SECONDS_PER_MINUTE / 1000;
        long seconds = (mss - days * HOURS_PER_DAY * SECONDS_PER_HOUR * 1000 - hours * SECONDS_PER_HOUR * 1000 -
                minutes * SECONDS_PER_MINUTE * 1000) / 1000;
        if (days != 0) {
            builder.append(days).append("天 ");
        }
        builder.append(String.format("%02d", hours)).append(":")
                .append(String.format("%02d", minutes)).append(":")
                .append(String.format("%02d", seconds));
        return builder.toString();
    }

    private void initViews() {
        // All three ids must exist in the layout passed to the constructor, or the fields stay
        // null and setData fails.
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        rewardsLayout = view.findViewById(R.id.ll_rewards);
    }
}
