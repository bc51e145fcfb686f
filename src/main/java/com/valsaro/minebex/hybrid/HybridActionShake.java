/*
 * Waits for a shake of the device on behalf of a web page and reports it through the hybrid
 * callback. doAction builds an accelerometer listener, stores it in shakeListener and registers
 * it. If that works, the action also subscribes to the hosting context's destroy event, so
 * onDestroy can unregister the listener. If there is no sensor service, no accelerometer or
 * registration fails, a toast is shown and the callback is never called.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ToastUtils;

import org.json.JSONObject;

@HyDefine(maintainer = "jordan.reed", log = "2015年12月17日", desc = "摇一摇")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionShake implements HybridAction, LifeCycle.OnDestroyListener {

    // Only suppresses the vibration; the sound, unregistering and callback still happen while it
    // is set.
    protected boolean isPaused;
    // Each doAction call overwrites this, so onDestroy unregisters only the most recently created
    // listener.
    private SensorEventListener shakeListener;

    @Override
    public void doAction(JSONObject param, WebView webView, final Context context, final HybridActionCallback callback) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            Sensor sensors = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The listener is assigned inside the condition, so the field is set even when
            // registerListener returns false and control falls through to the toast.
            if (sensors != null && sm.registerListener(shakeListener = new SensorEventListener() {
                // All start at zero, and a lastX of zero is treated as "no previous sample".
                float lastX, lastY, lastZ;
                long lastTime, lastShakeTime;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    float[] values = event.values;
                    // 获取传感器类型
                    int sensorType = event.sensor.getType();
                    long tempTime = System.currentTimeMillis();
                    if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                        long timeInterval = tempTime - lastTime;
                        // Readings within 100 ms of the last processed one are dropped, which
                        // throttles the check to about ten samples a second.
                        if (timeInterval > 100) {
                            lastTime = tempTime;
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = Math.abs(values[2]);

                            float deltaX = 0;
                            if (lastX != 0) {
                                // The jump in the summed axes per millisecond, scaled by 10000.
                                // For example, a sum going from 10 to 25 over 150 ms gives 15 /
                                // 150 * 10000 = 1000, which is above the 950 threshold.
                                deltaX = Math.abs(x + y + z - lastX - lastY - lastZ) / timeInterval * 10000;
                            }
                            // A shake also needs more than 1000 ms since the previous one;
                            // lastShakeTime starts at 0, so the first shake always passes that
                            // test.
                            if (deltaX > 950 && tempTime - lastShakeTime > 1000) {
                                lastShakeTime = tempTime;
                                if (!isPaused) {
                                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                }
                                // Sound errors are swallowed so they cannot prevent the unregister
                                // and callback below.
                                try {
                                    playShakeSound();
                                } catch (Exception e) {
                                }
                                // The listener removes itself, so each doAction call reports at
                                // most one shake.
                                sm.unregisterListener(this);
                                callback.actionDidFinish(null, null);
                            }
                            lastX = x;
                            lastY = y;
                            lastZ = z;

                        }
                    }

                }

                /**
                 * 播放摇一摇提示音
                 */
                public void playShakeSound() {
                    // The sound plays only when the "setting_shake_music" preference is false or
                    // missing.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_shake_music", false)) {
                        final MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.hangout_ringtone);
                        if (mPlayer == null)
                            return;

                        mPlayer.start();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, sensors, SensorManager.SENSOR_DELAY_NORMAL)) {
                // Without a shake the listener is unregistered when the page is destroyed.
                if (context instanceof LifeCycleListener) {
                    ((LifeCycleListener) context).addListener(this);
                }
                // Returning here skips the toast, which is meant only for the failure paths.
                return;
            }
        }
        ToastUtils.show(R.string.not_found_sensor_listener);
    }

    @Override
    public boolean onDestroy(Activity activity) {
        // Uses the destroyed activity's sensor manager to remove the stored listener, if one was
        // created.
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null && shakeListener != null) {
            sm.unregisterListener(shakeListener);
        }
        return true;
    }

}
