/*
 * Builds and fills the popup content for an app push: title icon, title, description, right icon
 * and, when the push has an end time, a live hours-minutes-seconds countdown. MessagePopupManager
 * calls createView once, then canShow, render and trackExposure on show, handleClick on tap and
 * release on dismiss. The push kept by render is what both tracking methods report. A private
 * timer redraws the digits every 100 ms until release cancels it.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.bdmessage.model.AppPushData;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppPushViewHolder implements IMsgViewHolder {
    /**
     * Tick period in milliseconds; 100 ms lets the seconds display show tenths.
     */
    private static final int COUNTDOWN_INTERVAL_MS = 100;

    private View mRootView;
    private ImageView mTitleIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private ImageView mRightIconView;
    private LinearLayout mTimeContainer;
    private TextView mTimeDescView;
    private TextView mCountdownHourView;
    private TextView mHourDescView;
    private TextView mCountdownMinuteView;
    private TextView mMinuteDescView;
    private TextView mCountdownSecondView;
    private TextView mSecondDescView;

    private AppPushData mPushData;
    private final CountDownHelper mCountDownHelper = new CountDownHelper();

    @Override
    public void handleClick(Object data) {
        // These Object overloads cast to AppPushData, so data of any other type throws
        // ClassCastException here.
        navigateTarget((AppPushData) data);
    }

    @Override
    public boolean canShow(Object data, Activity activity) {
        return canShow((AppPushData) data, activity);
    }

    @Override
    public void render(Object data) {
        renderData((AppPushData) data);
    }

    @Override
    public boolean isSwipeDismissible() {
        return true;
    }

    @Override
    public View createView() {
        // Inflated with the application context and no parent; the PopupWindow attaches the view
        // later.
        mRootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_app_push, null);
        mTitleIconView = mRootView.findViewById(R.id.iv_title_icon);
        mTitleView = mRootView.findViewById(R.id.tv_title);
        mDescView = mRootView.findViewById(R.id.tv_desc);
        mRightIconView = mRootView.findViewById(R.id.iv_right_icon);
        mTimeContainer = mRootView.findViewById(R.id.ll_time_container);
        mTimeDescView = mRootView.findViewById(R.id.tv_time_desc);
        mCountdownHourView = mRootView.findViewById(R.id.tv_countdown_houer);
        mHourDescView = mRootView.findViewById(R.id.tv_hour_desc);
        mCountdownMinuteView = mRootView.findViewById(R.id.tv_countdown_minute);
        mMinuteDescView = mRootView.findViewById(R.id.tv_minute_desc);
        mCountdownSecondView = mRootView.findViewById(R.id.tv_countdown_second);
        mSecondDescView = mRootView.findViewById(R.id.tv_second_desc);
        return mRootView;
    }

    /**
     * The push itself is not checked: showing needs only an activity and a logged-in account.
     */
    public boolean canShow(AppPushData data, Activity activity) {
        if (activity == null) return false;
        if (!AccountManager.isLogin()) return false;
        return true;
    }

    public void renderData(AppPushData data) {
        if (data == null) return;

        // Stored before drawing so that trackExposure and trackClick, which take no argument,
        // report this push.
        mPushData = data;
        // Each icon loads only for a non-empty URL; otherwise its view is hidden rather than left
        // with an older image.
        if (!TextUtils.isEmpty(data.mTitleIcon)) {
            ImageLoader
                    .with(AppGlobals.getApplication())
                    .load(data.mTitleIcon)
                    .defaultPlaceholder()
                    .into(mTitleIconView);
            mTitleIconView.setVisibility(View.VISIBLE);
        } else {
            mTitleIconView.setVisibility(View.GONE);
        }
        mTitleView.setText(data.mTitle);
        mDescView.setText(data.mContent);
        if (!TextUtils.isEmpty(data.mRightIcon)) {
            ImageLoader
                    .with(AppGlobals.getApplication())
                    .load(data.mRightIcon)
                    .defaultPlaceholder()
                    .into(mRightIconView);
            mRightIconView.setVisibility(View.VISIBLE);
        } else {
            mRightIconView.setVisibility(View.GONE);
        }

        // A gmtEnd of zero or less means no deadline: the timer row is hidden, no countdown
        // starts and an earlier render's countdown stops.
        if (data.gmtEnd > 0) {
            mTimeContainer.setVisibility(View.VISIBLE);

            mTimeDescView.setText(data.mTimeDesc);

            startCountDown(data);

            // Hours are judged once, here, from the remaining seconds. For example, 5,400 s gives
            // 1 and shows the hour cells, while 3,000 s gives 0 and hides them. They are not
            // re-evaluated as the countdown runs.
            int hours = (int) (DateUtils2.getRemainingSeconds(data.gmtEnd) / 60 / 60);
            if (hours > 0) {
                mCountdownHourView.setVisibility(View.VISIBLE);
                mHourDescView.setVisibility(View.VISIBLE);
            } else {
                mCountdownHourView.setVisibility(View.GONE);
                mHourDescView.setVisibility(View.GONE);
            }

        } else {
            mTimeContainer.setVisibility(View.GONE);
            mCountDownHelper.cancel();
        }
    }

    /**
     * This timer only updates the digits. Its onFinish does nothing, so it never closes the popup.
     * Starting again cancels the timer of an earlier render.
     */
    private void startCountDown(AppPushData data) {
        mCountDownHelper
                .setEndTime(data.gmtEnd)
                .setListener(mCountDownListener)
                .start(COUNTDOWN_INTERVAL_MS);
    }

    @Override
    public void release() {
        mCountDownHelper.cancel();
    }

    /**
     * 导航到对应的界面
     */
    public void navigateTarget(AppPushData data) {
        if (data == null) return;

        // Without a target nothing opens and no click is tracked, though the manager still closes
        // the popup.
        if (TextUtils.isEmpty(data.target)) return;

        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), data.target);

        trackClick();
    }

    @Override
    public void trackExposure() {
        // Returns without sending anything when render never received a push.
        if (mPushData == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("target", mPushData.target);
        params.put("push_id", mPushData.mPushId);
        params.put("title", mPushData.mTitle);
        params.put("type", "mall");
        params.put("desc", mPushData.mContent);
        EventTracker.getInstance().sendEvent("push_show", params);
    }

    @Override
    public void trackClick() {
        if (mPushData == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("push_id", mPushData.mPushId);
        params.put("type", "mall");
        EventTracker.getInstance().sendClickEvent("商城下拉push_点击", params);
    }

    private CountDownHelper.OnCountDownListener mCountDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time. For example, 3,725,400 ms gives 3,725 s and 62 total
            // minutes, so hours are 1, minutes 2 and seconds 3,725.4 mod 60 = 5.4, shown as 01, 02
            // and 5.4.
            long totalMinutes = millisUntilFinished / 1000 / 60;
            int hours = (int) (totalMinutes / 60);
            int minutes = (int) totalMinutes - hours * 60;
            float seconds = millisUntilFinished / 1000f % 60;
            mCountdownHourView.setText(String.format(Locale.CHINA, "%02d", hours));
            mCountdownMinuteView.setText(String.format(Locale.CHINA, "%02d", minutes));
            // The width 2 in %02.1f is shorter than a one-decimal value such as 5.4, so seconds
            // below ten show with no leading zero.
            mCountdownSecondView.setText(String.format(Locale.CHINA, "%02.1f", seconds));
        }

        @Override
        public void onFinish() {

        }
    };
}
