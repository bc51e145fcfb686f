/*
 * Shows a live-stream red packet popup that is filled in first and shown only once its background
 * and top images have loaded. After an optional countdown, the yellow button becomes the grab
 * button, and a 10-second timer closes the dialog unless the user taps it. A tap sends a
 * LiveRedPacketRequest for packetId while the button shakes and is disabled, and the response
 * reveals either the amount or a failure panel. The single countDownTimer field holds whichever
 * timer is current and is cancelled on dismiss. setPacketId must be called before the grab tap, or
 * the tap does nothing.
 */
package com.valsaro.beidian.bdlive.view;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.LiveRedPacketInfo;
import com.valsaro.beidian.bdlive.request.LiveRedPacketRequest;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

/**
 * 红包弹窗
 */
public class RedPacketDialog extends Dialog {
    /**
     * Used for image loading, toasts and activity lookups; the close, auto-close and show paths
     * resolve it to an Activity and act only while that activity exists and is not destroyed.
     */
    private Context context;

    private View rootView;

    private RelativeLayout contentLayout;
    private CircleImageView headerImage;
    private LinearLayout userInfoLayout;
    private TextView titleText;
    private TextView contentText;

    private RelativeLayout resultLayout;
    private TextView moneyText;
    private TextView moneyTipText;

    private RelativeLayout failedLayout;
    private TextView failedTitleText;
    private TextView failedTipText;

    private TextView countText;
    private ImageView closeButton;
    private ImageView grabButton;
    private ImageView topBgImage;

    /**
     * First holds the countdown before the grab button appears, then the 10-second auto-close
     * timer that replaces it; the dismiss listener cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Id sent with the grab request; while it is null or empty, tapping the grab button has no
     * effect.
     */
    private String packetId;

    /**
     * Built lazily on the first grab and nulled when the request completes, so each grab creates a
     * fresh one.
     */
    private ObjectAnimator rotateAnimator;//摇动效果

    public RedPacketDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    public RedPacketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // 取消默认的窗口动画
        getWindow().setWindowAnimations(0);
        initView();
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    private RedPacketDialog initView() {
        rootView = getLayoutInflater().inflate(R.layout.layout_live_red_packet_dialog, null);
        contentLayout = rootView.findViewById(R.id.rl_content);
        headerImage = rootView.findViewById(R.id.iv_header);
        userInfoLayout = rootView.findViewById(R.id.ll_user_info);
        titleText = rootView.findViewById(R.id.tv_title);
        contentText = rootView.findViewById(R.id.tv_content);

        resultLayout = rootView.findViewById(R.id.rl_result);
        moneyText = rootView.findViewById(R.id.tv_money);
        moneyTipText = rootView.findViewById(R.id.tv_money_tip);

        failedLayout = rootView.findViewById(R.id.rl_result_falied);
        failedTitleText = rootView.findViewById(R.id.tv_failed_title);
        failedTipText = rootView.findViewById(R.id.tv_failed_tip);

        countText = rootView.findViewById(R.id.tv_count_num);
        closeButton = rootView.findViewById(R.id.iv_close);
        grabButton = rootView.findViewById(R.id.iv_yellow_btn);

        topBgImage = rootView.findViewById(R.id.iv_top_bg);

        // Width is the screen width minus 60 dp and height wraps the content; for example, a 1080
        // px screen at density 3 gives 1080 - 180 = 900 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView, layoutParams);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissing is skipped when no activity can be resolved, the activity is
                // destroyed, or the dialog is no longer showing.
                Activity ctx = BdUtils.getActivity(context);
                if (ctx != null && !BdUtils.isActivityDestroyed(ctx) && isShowing()) {
                    dismiss();
                }
            }
        });

        // Back presses and outside touches cannot close the popup; only the close button, the
        // auto-close timer or the host can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops whichever timer is pending so its onFinish cannot show the grab button or
                // dismiss again after the dialog is gone.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });
        return this;

    }

    /**
     * time is the wait in seconds before grabbing is allowed, and 0 shows the grab button at once.
     * Empty img, title or desc leave the layout's defaults. The dialog is shown from the
     * executor's onAllLoaded callback, not directly by this call.
     */
    public void fillContent(final int time, final String img, final String title, final String desc, final String bgImg, final String topImg) {
        if (!TextUtils.isEmpty(img)) {
            ImageLoader.with(context).load(img).into(headerImage);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            contentText.setText(desc);
        }

        //加载背景图
        ImageLoadTaskExecutor executor = new ImageLoadTaskExecutor();
        // With no target view, the decoded bitmap is set by hand as the background of
        // contentLayout.
        executor.addTask(null, bgImg, null, true, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
            @Override
            public void onSuccess(Bitmap resource) {
                contentLayout.setBackground(new BitmapDrawable(resource));
            }

            @Override
            public void onFailed() {

            }
        });

        // The top image is loaded straight into topBgImage.
        executor.addTask(topBgImage, topImg, null, true);

        // onAllLoaded is the only path to show(); onError is empty, so when loading reports an
        // error the dialog stays hidden.
        executor.setListener(new ImageLoadTaskExecutor.OnImageLoadListener() {
            @Override
            public void onAllLoaded() {
                //如果在任务加载完成时，倒计时完成按钮变成抢红包按钮
                if (time == 0) {
                    showGrabButton();
                } else {
                    // Seconds are converted to milliseconds, with a one-second tick.
                    countDownTimer = new CountDownTimer(time * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Integer division plus one: with 4300 ms left it shows 4 + 1 = 5;
                            // with 800 ms left it shows 1.
                            countText.setText((l / 1000 + 1) + "");
                        }

                        @Override
                        public void onFinish() {
                            showGrabButton();
                        }
                    };
                    countDownTimer.start();
                }
                // show() runs only while the host activity exists and is not destroyed.
                Activity ctx = BdUtils.getActivity(context);
                if (ctx != null && !BdUtils.isActivityDestroyed(ctx)) {
                    show();
                }
            }

            @Override
            public void onError() {

            }
        });
        // Starts the queued loads; completion arrives through the listener set above.
        executor.loadNext();
    }

    //显示抢红包
    private void showGrabButton() {
        // The grab click listener is attached only here, so before the countdown ends, tapping the
        // button does not grab.
        grabButton.setImageResource(R.drawable.red_packet_qiang);

        grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the 10-second auto-close timer so the dialog stays open while the
                // request and its result are on screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                grabRedPacket();
            }
        });

        countText.setVisibility(View.GONE);

        // Auto-close: ten seconds after the grab button appears, the dialog dismisses itself
        // unless a grab tap cancelled this timer. The 5-second tick does nothing. Assigning the
        // field replaces the countdown timer that has just finished.
        countDownTimer = new CountDownTimer(1000 * 10, 5000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Activity ctx = BdUtils.getActivity(context);
                if (ctx != null && !BdUtils.isActivityDestroyed(ctx) && isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    //领取结果
    private void playResultAnimation() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        // Slides the top image up 170 dp in 500 ms; on end it snaps back to 0 and shows the short
        // background instead.
        objectAnimator = ObjectAnimator.ofFloat(topBgImage, "translationY", 0, -DisplayUtils.dp2px(170));
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topBgImage.setTranslationY(0);
                topBgImage.setImageResource(R.drawable.red_packet_bg_short);
            }
        });
        objectAnimator.start();

        objectAnimator = new ObjectAnimator();
        // Started together with the slide, this fades resultLayout in over the same 500 ms.
        objectAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", 0, 1);
        objectAnimator.setDuration(500);
        objectAnimator.start();

    }

    //开始抖动
    private void startShakeAnimation() {
        // The pivot is set from the button's current size at the bottom centre, so the button
        // rocks about its base.
        if (rotateAnimator == null) {
            rotateAnimator = new ObjectAnimator();
            rotateAnimator = ObjectAnimator.ofFloat(grabButton, "rotation", -10, 10);
            grabButton.setPivotX(grabButton.getWidth() / 2);
            grabButton.setPivotY(grabButton.getHeight());
            rotateAnimator.setDuration(500);
            // Repeats forever, reversing each 500 ms pass between -10 and 10 degrees until
            // cancelled in onComplete.
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }

        // Prevents restarting an animation that is already running.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void grabRedPacket() {
        // Without an id, no request is sent, no shake starts and the button stays enabled.
        if (TextUtils.isEmpty(packetId)) {
            return;
        }

        startShakeAnimation();
        // Disabled during the request so repeated taps cannot send duplicate grabs; onComplete
        // enables it again.
        grabButton.setEnabled(false);

        LiveRedPacketRequest centerRedPacketRequest = new LiveRedPacketRequest(packetId);
        centerRedPacketRequest.setRequestListener(new ApiRequestListener<LiveRedPacketInfo>() {
            @Override
            public void onSuccess(LiveRedPacketInfo liveRedPacketInfo) {
                handleResult(liveRedPacketInfo);
            }

            @Override
            public void onComplete() {
                // Resets the shake: rotation goes back to 0 and the animator is dropped so the
                // next grab builds a new one.
                grabButton.setEnabled(true);
                grabButton.setRotation(0);
                rotateAnimator.cancel();
                rotateAnimator = null;
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.DToast.showToast(context, "网络连接失败，请重试");
            }

            private void handleResult(LiveRedPacketInfo liveRedPacketInfo) {
                // A null body changes nothing on screen. Any non-null body plays the result
                // animation and hides the grab button before success is checked, so an
                // unsuccessful grab also removes the button and only the toast follows.
                if (liveRedPacketInfo != null) {
                    playResultAnimation();
                    grabButton.setVisibility(View.GONE);

                    if (liveRedPacketInfo.success) {
                        // A successful response with zero money is shown on the failure panel with
                        // its fail description and tip.
                        if (liveRedPacketInfo.redbagMoney == 0) {
                            failedLayout.setVisibility(View.VISIBLE);
                            failedTitleText.setText(liveRedPacketInfo.redbagFailDesc);
                            failedTipText.setText(liveRedPacketInfo.redbagTip);
                        } else {
                            resultLayout.setVisibility(View.VISIBLE);
                            moneyText.setText(DisplayUtils.formatPrice(liveRedPacketInfo.redbagMoney, 100));
                            moneyTipText.setText(liveRedPacketInfo.redbagTip);
                        }
                    } else {
                        // Falls back to the network error text when the response carries no
                        // message.
                        String msg = TextUtils.isEmpty(liveRedPacketInfo.message) ? "网络连接失败，请重试" : liveRedPacketInfo.message;
                        com.dovar.dtoast.DToast.showToast(context, msg);
                    }
                }
            }
        });

        // The listener's callbacks drive all UI changes after this send.
        ApiBlockChecker.sendRequest(centerRedPacketRequest);
    }

}
