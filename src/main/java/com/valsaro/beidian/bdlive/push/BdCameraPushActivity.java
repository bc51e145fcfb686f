/*
 * Hosts the camera live-push screen. It keeps the display on, turns off the toolbar and
 * swipe-back, and asks for camera and audio permissions. Only after they are granted does it show
 * the push fragment, passing along the live id, push URL and begin time from the launching intent.
 * If permission is denied, a dialog appears, and cancelling it closes the activity. Back presses
 * are posted to the default EventBus instead of being handled here.
 */
package com.valsaro.beidian.bdlive.push;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.state.BackPressedEvent;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionListener;

import de.greenrobot.event.EventBus;

//推流页面
@PageTag("摄像头推流")
@Router(bundleName = "Live", value = {"bd/live/camera_push"})
public class BdCameraPushActivity extends BdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.live_activity_base_fragment);
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The fragment is created only inside execute, so no push UI appears until both
        // permissions are granted.
        startPermissionCheck(new PermissionListener() {
            @Override
            public void execute() {
                showPushFragment();
            }

            @Override
            public void showDenied() {
                onAudioPermissionDenied();
            }

            @Override
            public void showNeverAsk() {
                onAudioPermissionNeverAsk();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    void showPushFragment() {
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        Bundle savedInstanceState = new Bundle();
        // Extras are copied only when live_id is non-empty; otherwise the fragment receives an
        // empty Bundle. A missing begin_time becomes 0.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("live_id"))) {
            String liveId = getIntent().getStringExtra("live_id");
            String pushurl = getIntent().getStringExtra("push_url");
            long begintime = getIntent().getLongExtra("begin_time", 0);
            savedInstanceState.putString("live_id", liveId);
            savedInstanceState.putString("push_url", pushurl);
            savedInstanceState.putLong("begin_time", begintime);
        }
        fragmentSwitcher.showFragment(BdCameraPushFragment.class.getName(), savedInstanceState);
    }

    void onAudioPermissionDenied() {
        // Cancelling finishes the activity, while onGoToSettings is left empty, so leaving for
        // settings keeps it open.
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_audio, true, new PermissionsHelper.NegativeCallBack() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onGoToSettings() {

            }
        });
    }

    void onAudioPermissionNeverAsk() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_audio, true, new PermissionsHelper.NegativeCallBack() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onGoToSettings() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity by
        // itself; only subscribers to BackPressedEvent react.
        EventBus.getDefault().post(new BackPressedEvent());
    }
}
