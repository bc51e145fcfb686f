/*
 * Shows one message at a time in a PopupWindow placed under the status bar of the current
 * activity. setBizType must come first: it picks the IMsgViewHolder for the type and builds that
 * holder's view. show then asks the holder whether it may appear, renders the data, wires click
 * and swipe handling, registers lifecycle callbacks, opens the window and records exposure.
 * dismiss undoes this: it stops the auto-close timer, lets the holder release its own timers,
 * hides the window and unregisters the callbacks. The popup closes on a click, on an upward swipe
 * where the holder allows it, when the timer ends, or when its host activity is destroyed.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.bdmessage.holder.AppPushViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.FloatTopMsgViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.IMsgViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.CommonMsgViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.OrderNotPayViewHolder;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

/**
 * 消息悬浮窗口
 */
public class MessagePopupManager {
    /**
     * Activity that was current when show ran; onActivityDestroyed compares against it so that
     * only the destruction of the popup's own host closes it.
     */
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private IMsgViewHolder mViewHolder;
    private final CountDownHelper mCountDownHelper = new CountDownHelper();
    public static final String TYPE_CUSTOMER = "customer";
    public static final String TYPE_BD_IM = "bd_im";

    public static final String TYPE_IM_BIZ = "BIZ_TYPE_IM";
    public static final String TYPE_CART_PAY_ALERT_BIZ = "BIZ_TYPE_CART_PAY_ALERT";
    public static final String TYPE_COMMON_BIZ = "BIZ_TYPE_COMMON";
    public static final String TYPE_APP_PUSH_BIZ = "BIZ_TYPE_APP_PUSH";

    public static final int DISPLAY_DELAY_MS = 500;
    private View mView;

    // 倒计时结束时间的额外偏移（秒）
    private static int EXPIRE_OFFSET_SECONDS = 3;
    /**
     * Y of the last ACTION_DOWN in the view's own coordinates; the swipe check compares the
     * ACTION_UP position against it.
     */
    private int mLastTouchY;

    private CountDownHelper.OnCountDownListener mCountDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public MessagePopupManager() {

    }

    /**
     * Must run before show, because show returns false while no view exists. An empty type leaves
     * the current holder and view untouched. An unknown type clears the holder while the old view
     * remains, so a later show fails at canShow. Each call with a known type builds a fresh view.
     */
    public MessagePopupManager setBizType(String type) {
        if (TextUtils.isEmpty(type)) return this;

        switch (type) {
            case TYPE_COMMON_BIZ:
                this.mViewHolder = new CommonMsgViewHolder();
                break;
            case TYPE_IM_BIZ:
                this.mViewHolder = new FloatTopMsgViewHolder();
                break;
            case TYPE_CART_PAY_ALERT_BIZ:
                this.mViewHolder = new OrderNotPayViewHolder();
                break;
            case TYPE_APP_PUSH_BIZ:
                this.mViewHolder = new AppPushViewHolder();
                break;
            default:
                this.mViewHolder = null;
                break;
        }

        if (this.mViewHolder != null) {
            mView = this.mViewHolder.createView();
        }
        return this;
    }

    /**
     * Renders the data into the holder's view and installs the listeners; the click handler
     * captures this same data object.
     */
    private void bindHolder(final Object data) {
        if (mViewHolder == null) return;
        mViewHolder.render(data);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这地方if也有个问题，如果点击事件时没有Activity，也不会关闭悬浮窗，直接返回不往下处理就关闭不了悬浮窗。
                if (AppGlobals.getCurrentActivity() == null) return;
                // The popup is dismissed after any click, even when the holder finds no target to
                // open.
                mViewHolder.handleClick(data);
                dismiss();
            }
        });

        // Only holders that allow swiping get a touch listener; the others keep plain click
        // handling.
        if (mViewHolder.isSwipeDismissible()) {
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastTouchY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            // An up position above the down position dismisses. For example, down
                            // at y=80 and up at y=20 gives -60. Returning true consumes ACTION_UP,
                            // so the click listener does not fire as well. Every other event
                            // returns false, so normal click handling still runs.
                            if (y - mLastTouchY < 0) {
                                dismiss();
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Cancelling first keeps a single timer when show runs again. The end time is in epoch
        // seconds: at 12,345,678 ms it becomes 12,345 + 3 = 12,348. When that time is reached, the
        // listener's onFinish calls dismiss.
        mCountDownHelper.cancel();
        mCountDownHelper
                .setEndTime((DateUtils2.currentTimeMillis() / 1000)
                        + EXPIRE_OFFSET_SECONDS)
                .setListener(mCountDownListener)
                .start();
    }

    /**
     * 展示消息
     */
    public boolean show(Object data) {
        // Returns false with no side effects when there is no data or when setBizType has not
        // built a view.
        if (data == null || mView == null) return false;

        mActivity = AppGlobals.getCurrentActivity();
        // canShow needs a current activity, a holder, and the holder's own approval of the data.
        if (!canShow(data, mActivity)) return false;

        bindHolder(data);
        // This registration is paired with the unregister call in hidePopup.
        AppGlobals.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);

        // Once canShow passes, the method returns true and exposure is tracked, even if the
        // activity was destroyed meanwhile or showPopup threw.
        if (mActivity != null && !BdUtils.isActivityDestroyed(mActivity)) {
            try {
                showPopup(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mViewHolder != null) {
            mViewHolder.trackExposure();
        }

        return true;
    }

    private boolean canShow(Object data, Activity activity) {
        return activity != null
                && mViewHolder != null
                && mViewHolder.canShow(data, activity);
    }

    /**
     * 关闭消息
     */
    public void dismiss() {
        try {
            mCountDownHelper.cancel();
            if (mViewHolder != null) {
                mViewHolder.release();
            }
            hidePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopup(Activity activity) {
        if (activity == null || mView == null) return;
        // The decor view serves only as the anchor that gives showAtLocation a window token.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // A window still open from an earlier show is closed before the new window replaces it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 进场动画
        mPopupWindow.setAnimationStyle(R.style.apppush_anim_style);
        // Top gravity with a y offset equal to the status bar height places the popup just below
        // the status bar.
        mPopupWindow.showAtLocation(rootView, Gravity.TOP,
                0, DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()));

        // 弹窗显示后延时开始倒计时
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs through a Handler built with the no-arg constructor, which binds to the
                // calling thread's Looper. show must therefore be called on a thread that has one,
                // normally the main thread.
                startCountDown();
            }
        }, DISPLAY_DELAY_MS);
        // Reverses the GONE set by hidePopup, so the same view can be shown again.
        mView.setVisibility(View.VISIBLE);
    }

    private void hidePopup() {
        if (mPopupWindow == null || mView == null) return;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mView.setVisibility(View.GONE);

        AppGlobals.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * 弹窗所在的Activity销毁时关闭弹窗
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction of any other activity, or of the host after the popup has already
            // closed, is ignored.
            if (activity == mActivity
                    && mPopupWindow != null
                    && mPopupWindow.isShowing()) {
                dismiss();
            }
        }
    };
}
