/*
 * Plays one of two bundled sounds. The name "shake_failed" selects the failure sound, and any
 * other name, including a missing one, selects the success sound. Playback is skipped when the
 * "setting_shake_music" preference is true. The callback is invoked at once, without waiting for
 * the sound.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.R;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "播放音效",
        maintainer = "owen.price")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, type = "String", desc = "音效名称", name = "name")
})
@HyResultDefine(resp = {
})
public class HybridActionPlaySound implements HybridAction {
    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        String name = obj.optString("name");

        // Success sound is the default. For example, name "shake_ok" or "" still plays
        // shake_success.
        int res = R.raw.shake_success;
        if (TextUtils.equals(name, "shake_failed")) {
            res = R.raw.shake_failed;
        }

        MediaPlayer mediaPlayer = MediaPlayer.create(context, res);
        // Releases the player once playback finishes, since each call creates a new MediaPlayer.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key reads as false, so the sound plays unless the preference has been set.
        boolean mute = preferences.getBoolean("setting_shake_music", false);
        if (!mute) {
            mediaPlayer.start();
        }

        // Answers before playback ends, with no error and no data.
        callback.actionDidFinish(null, null);
    }
}
