/*
 * Hosts the replay player with the same window setup as the live player: no toolbar or swipe back,
 * screen kept on, and status bar color set. It does not replace the audio phone listener, and it
 * shows BdLiveVodPlayerFragment with the intent's live_id.
 */
package com.valsaro.beidian.bdlive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarHelper;

/**
 * 回放播放页面
 */
@PageTag(value = "直播回放页", id = true)
@Router(bundleName = LiveRouteConstants.BUNDLE_NAME, value = LiveRouteConstants.VOD_PLAYER_ROUTE)
public class BdLiveVodPlayerActivity extends BaseLiveActivity {

    @IdTag("live_id")
    private String liveId;

    @IdTag("live_status")
    private String liveStatus = "回放";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.live_activity_base_fragment);
        setSwipeBackEnable(false);
        //设置保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentSwitcher switcher = new FragmentSwitcher(this);
        Bundle args = new Bundle();
        // When live_id is missing or empty, the fragment starts with an empty Bundle.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("live_id"))) {
            liveId = getIntent().getStringExtra("live_id");
            args.putString("live_id", getIntent().getStringExtra("live_id"));
        }
        switcher.showFragment(BdLiveVodPlayerFragment.class.getName(), args);
        StatusBarHelper.setStatusBarColor(this, 0, false);
    }

}
