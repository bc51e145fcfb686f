/*
 * Fills the unpaid-order reminder popup with a thumbnail, a title and a countdown to the alert's
 * gmtEnd, then routes to the alert's target on tap. An alert of type 1 uses an
 * hours:minutes:seconds layout with a description. Any other type shows minutes and seconds
 * labelled 分 and 秒. The alert kept by render steers both the countdown format and the analytics
 * event name sent. The timer started on each render runs until release cancels it.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult;
import com.valsaro.beishop.bdbase.utils.CountDownHelper;

import java.util.HashMap;
import java.util.Locale;

public class OrderNotPayViewHolder implements IMsgViewHolder {
    private View mRootView;
    private ImageView mLogoView;
    private TextView mTitleView;
    private TextView mCountdownMinuteView;
    private TextView mCountdownSecondView;
    private TextView mDescView;
    private TextView mCountdownHourView;
    private TextView mHourDescView;
    private TextView mMinuteDescView;
    private TextView mSecondDescView;

    private OrderNotPayInfoResult.AlertInfo mAlertInfo;
    private final CountDownHelper mCountDownHelper = new CountDownHelper();

    @Override
    public void handleClick(Object data) {
        navigateTarget((OrderNotPayInfoResult.AlertInfo) data);
    }

    @Override
    public boolean canShow(Object data, Activity activity) {
        // The alert's content is not checked; only an activity and a logged-in account are
        // required.
        return canShow((OrderNotPayInfoResult.AlertInfo) data, activity);
    }

    @Override
    public void render(Object data) {
        showInfo((OrderNotPayInfoResult.AlertInfo) data);
    }

    @Override
    public boolean isSwipeDismissible() {
        return false;
    }

    @Override
    public View createView() {
        mRootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_order_not_pay_msg_view, null);
        mLogoView = mRootView.findViewById(R.id.iv_logo);
        mTitleView = mRootView.findViewById(R.id.tv_title);
        mCountdownMinuteView = mRootView.findViewById(R.id.tv_countdown_minute);
        mCountdownSecondView = mRootView.findViewById(R.id.tv_countdown_second);
        mDescView = mRootView.findViewById(R.id.tv_desc);
        mCountdownHourView = mRootView.findViewById(R.id.tv_countdown_houer);
        mHourDescView = mRootView.findViewById(R.id.tv_hour_desc);
        mMinuteDescView = mRootView.findViewById(R.id.tv_minute_desc);
        mSecondDescView = mRootView.findViewById(R.id.tv_second_desc);
        return mRootView;
    }

    public boolean canShow(OrderNotPayInfoResult.AlertInfo alertInfo, Activity activity) {
        if (activity == null) return false;
        if (!AccountManager.isLogin()) return false;
        return true;
    }

    public void showInfo(OrderNotPayInfoResult.AlertInfo info) {
        // A null alert returns before anything changes, so the previously kept alert stays in
        // place.
        if (info == null) return;
        mAlertInfo = info;
        ImageLoader.with(AppGlobals.getApplication()).load(info.thumbImg).defaultPlaceholder().into(mLogoView);
        mTitleView.setText(info.title);

        // Type 1 shows the description, the hour cells and a colon between minutes and seconds.
        // Other types leave the description as it was, hide the hours and use the 分 and 秒 labels.
        // The tick listener reads the same type to decide whether to split hours off the minutes.
        if (info.type == 1) {
            mDescView.setText(info.desc);
            mCountdownHourView.setVisibility(View.VISIBLE);
            mHourDescView.setVisibility(View.VISIBLE);
            mSecondDescView.setVisibility(View.GONE);
            mMinuteDescView.setText(":");
        } else {
            mCountdownHourView.setVisibility(View.GONE);
            mHourDescView.setVisibility(View.GONE);
            mSecondDescView.setVisibility(View.VISIBLE);
            mMinuteDescView.setText("分");
            mSecondDescView.setText("秒");
        }

        // The timer starts on every render, whatever the type.
        startCountDown(info);
    }

    /**
     * Ticks every 100 ms for the one-decimal seconds. onFinish is empty, so expiry leaves the
     * popup as it is. Starting again cancels the timer of an earlier render.
     */
    private void startCountDown(OrderNotPayInfoResult.AlertInfo info) {
        mCountDownHelper
                .setEndTime(info.gmtEnd)
                .setListener(mCountDownListener)
                .start(100L);
    }

    @Override
    public void release() {
        mCountDownHelper.cancel();
    }

    /**
     * 导航到对应的界面
     */
    public void navigateTarget(OrderNotPayInfoResult.AlertInfo alertInfo) {
        // With no alert or no target nothing opens and no click is tracked, though the manager
        // still closes the popup.
        if (alertInfo == null || TextUtils.isEmpty(alertInfo.target)) return;
        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), alertInfo.target);
        trackClick();
    }

    @Override
    public void trackExposure() {
        // Type 1 reports the final-payment reminder and every other type reports the
        // pending-payment reminder; both send the router and the user id. With no stored alert,
        // the else branch runs.
        if (mAlertInfo != null && mAlertInfo.type == 1) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "APP首页_待付尾款提醒悬浮曝光");
            eventMap.put("uid", AccountManager.getUser().mUId);
            AnalyseTracker.getInstance().sendEvent("float_start", eventMap);
        } else {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "APP首页_待支付提醒悬浮曝光");
            eventMap.put("uid", AccountManager.getUser().mUId);
            AnalyseTracker.getInstance().sendEvent("float_start", eventMap);
        }
    }

    @Override
    public void trackClick() {
        // Uses the same split by type as trackExposure, sent as a click event.
        if (mAlertInfo != null && mAlertInfo.type == 1) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "APP首页_待付尾款提醒悬浮点击");
            eventMap.put("uid", AccountManager.getUser().mUId);
            AnalyseTracker.getInstance().sendEvent("event_click", eventMap);
        } else {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "APP首页_待支付提醒悬浮点击");
            eventMap.put("uid", AccountManager.getUser().mUId);
            AnalyseTracker.getInstance().sendEvent("event_click", eventMap);
        }
    }

    private CountDownHelper.OnCountDownListener mCountDownListener = new CountDownHelper.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // For type 1, 3,725,400 ms gives 62 total minutes, so hours are 1, minutes 2 and
            // seconds 5.4. For other types no hours are split off, so minutes stay at 62 and
            // seconds are the same 5.4.
            long totalMinutes = millisUntilFinished / 1000 / 60;
            int minutes = (int) totalMinutes;
            float seconds = millisUntilFinished / 1000f % 60;

            // 小时环节
            if (mAlertInfo != null && mAlertInfo.type == 1) {
                int hours = (int) (totalMinutes / 60);
                minutes = minutes - hours * 60;
                mCountdownHourView.setText(String.format(Locale.CHINA, "%02d", hours));
            }

            mCountdownMinuteView.setText(String.format(Locale.CHINA, "%02d", minutes));
            // Seconds keep one decimal, refreshed by the 100 ms ticks, and values under ten appear
            // without a leading zero, for example 5.4.
            mCountdownSecondView.setText(String.format(Locale.CHINA, "%02.1f", seconds));
        }

        @Override
        public void onFinish() {

        }
    };
}
