/*
 * Drives the product-detail banners inside a caller-supplied container. Three view groups (a
 * first-info bubble, a merged-community bubble and a countdown toast) are looked up once in the
 * constructor, and showToast shows at most one of them per call. Each shown view fades out with
 * R.anim.alpha_out after a delay and is then set to GONE. The countdown toast also starts the
 * shared CountDownHelper, whose listener rewrites the hour, minute and second fields on each tick.
 * hideToast is the common exit that hides the toast and cancels the helper, so whichever of fade
 * or finish comes first stops both.
 */
package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtToastModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PdtToastBubbleHelper {

    /**
     * Fallback display time when the server interval is missing or not a number, and the fixed
     * display time of the merged-community bubble.
     */
    private static final int DEFAULT_SHOW_DURATION_MS = 5000;
    /**
     * Tick period passed to CountDownHelper.start; at 100 ms the seconds field can show tenths.
     */
    private static final int COUNTDOWN_INTERVAL_MS = 100;

    private TextView bubbleText;// 气泡-合并社区
    private RelativeLayout bubbleGroupLayout;// 气泡-合并社区

    private TextView bubbleFirstInfoText;//气泡-点击赚-分享等
    private RelativeLayout bubbleFirstInfoLayout;//气泡-点击赚-分享等

    private RelativeLayout toastRoot;// 倒计时toast
    private ImageView leftIcon;
    private TextView toastText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView amountText;

    private CountDownHelper countDownHelper;
    private Context context;


    /**
     * @param context   activity context
     * @param container 实际条幅所在容器
     */
    public PdtToastBubbleHelper(Context context, @NonNull ViewGroup container) {
        // All views are resolved once from container, so the container must already hold the
        // banner layouts with these ids before showToast is called.
        initViews(context, container);
    }

    private void initViews(Context context, ViewGroup container) {
        this.context = context;

        toastRoot = (RelativeLayout) container.findViewById(R.id.rl_beilei_toast);
        leftIcon = (ImageView) container.findViewById(R.id.icon_left);
        toastText = (TextView) container.findViewById(R.id.tv_beilei_text);
        hourText = (TextView) container.findViewById(R.id.tv_countdown_hour);
        minuteText = (TextView) container.findViewById(R.id.tv_countdown_minute);
        secondText = (TextView) container.findViewById(R.id.tv_countdown_second);
        amountText = (TextView) container.findViewById(R.id.tv_amount);

        bubbleFirstInfoLayout = (RelativeLayout) container.findViewById(R.id.bd_bubble_first_info);
        bubbleFirstInfoText = (TextView) container.findViewById(R.id.bd_show_first_text);

        bubbleGroupLayout = (RelativeLayout) container.findViewById(R.id.bd_pdt_group);
        bubbleText = (TextView) container.findViewById(R.id.bubble_content);

        countDownHelper = new CountDownHelper();
    }

    /**
     * 获取到接口数据，所有需要弹出的条幅/气泡的统一入口
     */
    public void showToast(PdtToastModel model) {
        if (model == null) {
            return;
        }
        // Priority order is the first-info bubble when it has text, else the bubble text, else the
        // activity toast; lower-priority items in the same model are not shown.
        if (model.mShowBubbleFirstInfo != null && !TextUtils.isEmpty(model.mShowBubbleFirstInfo.text)) {
            showFirstInfoBubble(model.mShowBubbleFirstInfo);
        } else if (!TextUtils.isEmpty(model.bubbleContent)) {
            showBubbleContent(model);
        } else if (model.mBeileiActToast != null) {
            showActToast(model.mBeileiActToast);
        }
    }

    private void showFirstInfoBubble(final PdtToastModel.ShowBubbleFirstInfo showFirstInfo) {
        bubbleFirstInfoLayout.setVisibility(View.VISIBLE);
        // Setting a click listener, even an empty one, makes the layout clickable, so taps on the
        // bubble are consumed instead of reaching views beneath it.
        bubbleFirstInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bubbleFirstInfoText.setText(showFirstInfo.text);
        long showTimeInterval = DEFAULT_SHOW_DURATION_MS;
        try {
            // interval is in seconds, so "3" becomes 3000 ms; a null or non-numeric value throws
            // NumberFormatException and keeps the 5000 ms default.
            showTimeInterval = Long.parseLong(showFirstInfo.interval) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The delay is posted through toastRoot's handler, although the view being faded is the
        // first-info layout.
        toastRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(AppGlobals.getApplication(), R.anim.alpha_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Skips hiding if the bubble is already no longer visible.
                        if (bubbleFirstInfoLayout != null && bubbleFirstInfoLayout.getVisibility() == View.VISIBLE) {
                            bubbleFirstInfoLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bubbleFirstInfoLayout.startAnimation(animation);
            }
        }, showTimeInterval);
    }

    private void showActToast(PdtToastModel.BeileiActToast actToastModel) {
        // gmtEnd is compared in seconds, so the current time is reduced from milliseconds to
        // match.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;

        // An expired toast is hidden and no exposure is tracked; an end time equal to the current
        // second still shows.
        if (actToastModel.gmtEnd < currentTimeSeconds) {
            //结束时间已过,不显示
            toastRoot.setVisibility(View.GONE);
            return;
        }
        toastRoot.setVisibility(View.VISIBLE);
        // Exposure is reported only when the toast actually becomes visible.
        trackExposure();
        toastRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toastText.setText(actToastModel.text);
        amountText.setText(actToastModel.amtText);

        if (TextUtils.isEmpty(actToastModel.leftIcon)) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            // The loaded icon is set as the ImageView's background, not its image; if the load
            // fails, the view stays visible with no bitmap.
            ImageLoader.with(context).load(actToastModel.leftIcon).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View v) {

                }

                @Override
                public void onLoadFailed(View v, String originUrl, String msg) {

                }

                @Override
                public void onLoadSuccessed(View v, String originUrl, Object result) {
                    Bitmap bitmap = (Bitmap) result;
                    leftIcon.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }

            }).start();
        }

        long showTimeInterval = DEFAULT_SHOW_DURATION_MS;
        try {
            // Same seconds-to-milliseconds conversion and 5000 ms fallback as the first-info
            // bubble.
            showTimeInterval = Long.parseLong(actToastModel.interval) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        toastRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(AppGlobals
                        .getApplication(), R.anim.alpha_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The fade ends through hideToast so the countdown is cancelled too, even
                        // if the end time has not been reached.
                        hideToast();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toastRoot.startAnimation(animation);
            }
        }, showTimeInterval);

        // The countdown runs alongside the fade timer; whichever finishes first calls hideToast.
        if (countDownHelper != null) {
            countDownHelper.setEndTime(actToastModel.gmtEnd)
                    .setListener(countDownListener)
                    .start(COUNTDOWN_INTERVAL_MS);
        }
    }

    private void trackExposure() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "商详_新店主引导分享气泡曝光");
        EventTracker.getInstance().send("list_show", eventMap);
    }

    private CountDownHelper.OnCountDownListener countDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole minutes are derived first and split into hours and leftover minutes, while
            // seconds keep a fractional part. Example: 3,725,500 ms gives 3725 s, 62 minutes,
            // hours 1, minutes 2, and 3725.5 mod 60 = 5.5 seconds.
            long minutes = millisUntilFinished / 1000 / 60;
            long hoursValue = minutes / 60;
            long minutesValue = minutes - 60 * hoursValue;
            hourText.setText(String.format(Locale.CHINA, "%02d", hoursValue));
            minuteText.setText(String.format(Locale.CHINA, "%02d", minutesValue));
            // %04.1f pads to four characters including the dot, so 5.5 shows as "05.5" and 59.9 as
            // "59.9".
            secondText.setText(String.format(Locale.CHINA, "%04.1f", (millisUntilFinished / 1000f) % 60f));
        }

        @Override
        public void onFinish() {
            hideToast();
        }
    };

    private void hideToast() {
        // The visibility check makes the second call harmless when both the fade and onFinish
        // reach hideToast.
        if (toastRoot.getVisibility() == View.VISIBLE) {
            toastRoot.setVisibility(View.GONE);
        }

        if (countDownHelper != null) {
            countDownHelper.cancel();
        }

    }

    private void showBubbleContent(PdtToastModel model) {
        //显示气泡合并社区
        bubbleGroupLayout.setVisibility(View.VISIBLE);
        bubbleGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bubbleText.setText(model.bubbleContent);

        // Unlike the other two banners, this bubble always uses the fixed 5000 ms delay and posts
        // on its own layout.
        bubbleGroupLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bubbleGroupLayout == null) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(AppGlobals.getApplication
                        (), R.anim.alpha_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (bubbleGroupLayout.getVisibility() == View.VISIBLE) {
                            bubbleGroupLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bubbleGroupLayout.startAnimation(animation);
            }
        }, DEFAULT_SHOW_DURATION_MS);
    }

}
