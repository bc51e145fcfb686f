/*
 * Shows one video full screen through a player fragment. onCreate turns off the toolbar helper,
 * sets the window to full screen, inflates the layout and adds the fragment, whose arguments come
 * from the launching Intent. The Back key leaves the page only in portrait; in landscape it first
 * asks for portrait.
 */
package com.valsaro.minebex.compat.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbvideoplayer.util.ScreenOrientationUtils;
import com.valsaro.minebex.compat.R;
import com.valsaro.beishop.bdbase.BdBaseActivity;

@Router(bundleName = "Compat", value = {"bb/base/video_player"})
public class PlayerActivity extends BdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.video_player);
        // After a recreation the FragmentManager restores the fragment it already holds in
        // R.id.video_player, so a new one is built and added only on first creation; adding again
        // would stack a second player.
        if (fragment == null) {
            fragment = createPlayerFragment();
            fm.beginTransaction().add(R.id.video_player,
                    fragment, "video").commit();
        }
    }

    // Copies the Intent extras into fragment arguments and fills gaps with defaults: download
    // button shown, type 1, ratio 0.5625, not full screen, no close on full screen. Auto play is
    // always set, so the fragment starts playback whatever the type. Subclasses can override this
    // to supply another fragment.
    protected Fragment createPlayerFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(PlayerFragment.KEY_PATH, getIntent().getStringExtra(PlayerFragment.KEY_PATH));
        bundle.putBoolean(PlayerFragment.KEY_SHOW_DOWNLOAD, getIntent().getBooleanExtra(PlayerFragment.KEY_SHOW_DOWNLOAD, true));
        bundle.putBoolean(PlayerFragment.KEY_FULL_SCREEN_CLOSE, getIntent().getBooleanExtra(PlayerFragment.KEY_FULL_SCREEN_CLOSE, false));
        bundle.putInt(PlayerFragment.KEY_TYPE, HBRouter.getInt(getIntent().getExtras(), PlayerFragment.KEY_TYPE, 1));
        bundle.putFloat(PlayerFragment.KEY_RATIO, getIntent().getFloatExtra(PlayerFragment.KEY_RATIO, 0.5625f));
        bundle.putBoolean(PlayerFragment.KEY_FULL_SCREEN, getIntent().getBooleanExtra(PlayerFragment.KEY_FULL_SCREEN, false));
        bundle.putBoolean(PlayerFragment.KEY_AUTO_PLAY, true);
        return PlayerFragment.newInstance(bundle);
    }

    // In landscape or reverse landscape, Back only requests portrait and the activity stays open;
    // a second press in portrait goes to the default handling.
    @Override
    public void onBackPressed() {
        int orientation = ScreenOrientationUtils.getScreenOrientation(this);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
