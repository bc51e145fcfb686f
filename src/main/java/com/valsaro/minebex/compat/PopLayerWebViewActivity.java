/*
 * Transparent full-window web page: onCreate styles the window and reads the launch extras, the
 * shared red-packet rain manager is suppressed while the page is in front, and destruction posts a
 * RedPacketRouteInfo event when type is 0.
 */
package com.valsaro.minebex.compat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.redpacketrain.RedPacketRouteInfo;
import com.valsaro.minebex.redpacketrain.RedPacketTrainManager;
import com.valsaro.minebex.utils.StatusBarHelper;

import de.greenrobot.event.EventBus;

/**
 * 简约的WebViewActivity，提供WebView
 */

@PageTag(value = "PopLayerWebViewActivity", id = true)
@Router(bundleName = RouterConst.BUNDLE_COMPAT, value = RouterConst.POPLAYER_WEBVIEW, login = true)
public class PopLayerWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view and status bar are transparent over a match-parent window, with
        // pull-to-refresh and swipe-back turned off.
        webView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
        disablePullToRefresh();
        setSwipeBackEnable(false);
        Intent i = getIntent();
        routerUrl = i.getStringExtra("router");
        tabName = i.getStringExtra("tabName");
        beginTime = i.getLongExtra("beginTime", 0);
        activityId = i.getStringExtra("activityId");
        // Missing extras give null strings and 0 for beginTime and type, so a launch without a
        // type counts as the red-packet case.
        type = i.getIntExtra("type", 0);
    }

    private String routerUrl;
    private String tabName;
    private long beginTime;
    private String activityId;
    private int type;//0 为红包雨

    @Override
    protected void onResume() {
        super.onResume();
        RedPacketTrainManager.getInstance().suppressed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing sets the flag to false rather than restoring any earlier value.
        RedPacketTrainManager.getInstance().suppressed = false;
    }

    @Override
    protected void onDestroy() {
        // The event carries the activity id and begin time that were read in onCreate.
        if (type == 0) {
            EventBus.getDefault().post(new RedPacketRouteInfo(activityId, beginTime));
        }
        super.onDestroy();
    }
}
