/*
 * Hosts the live-stream player. It sets up a window with no toolbar or swipe back that keeps the
 * screen on, passes the intent's live_id to BdLivePlayerFragment through FragmentSwitcher, and
 * sets the status bar color. The base class has already made it the single live activity and
 * routes back presses to the fragment.
 */
package com.valsaro.beidian.bdlive;

import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 观看视频页Activity
 */
@PageTag(value = "直播间", id = true)
@Router(bundleName = LiveRouteConstants.BUNDLE_NAME, value = LiveRouteConstants.PLAYER_ROUTE)
public class BdLivePlayerActivity extends BaseLiveActivity {

    @IdTag("live_id")
    private String liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.live_activity_base_fragment);
        setSwipeBackEnable(false);
        replaceAudioPhoneStateListener();
        //设置保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentSwitcher switcher = new FragmentSwitcher(this);
        Bundle args = new Bundle();
        // live_id is copied only when non-empty; otherwise the fragment gets an empty Bundle and
        // the @IdTag field stays null.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("live_id"))) {
            liveId = getIntent().getStringExtra("live_id");
            args.putString("live_id", liveId);
        }
        switcher.showFragment(BdLivePlayerFragment.class.getName(), args);
        StatusBarHelper.setStatusBarColor(this, 0, false);
    }

    /**
     * Android 6.0以下，通过反射替换直播SDK音频模块的电话状态监听
     */
    private void replaceAudioPhoneStateListener() {
        // Applies only below Android 6.0 (API 23).
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        try {
            // Calls the live SDK audio class's static method a to get its instance, then
            // overwrites its field c with a plain PhoneStateListener, whose callbacks do nothing.
            // Any reflection failure is logged and ignored, which leaves the SDK unchanged.
            Class<?> clazz = Class.forName("com.tencent.liteav.audio.impl.b");
            Method instance = clazz.getDeclaredMethod("a");
            instance.setAccessible(true);
            Object o = instance.invoke(null);
            Field field = o.getClass().getDeclaredField("c");
            field.setAccessible(true);
            field.set(o, new PhoneStateListener());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.get("live_player").info("msg: " + throwable.getMessage());
        }
    }
}
