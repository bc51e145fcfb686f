/*
 * Drives a fine-location permission prompt and a location fix for an Activity, and reports both to
 * analytics. A caller starts with requestPermissionIfNeeded or requestPermissionWithLimit, which
 * either prompt the user or go straight to locate. The Activity's permission result must then be
 * forwarded to the matching onPermissionResult or onPermissionResultWithCount. Both handlers
 * report the user's choice, locate on a grant and persist a per-key record in SharedPreferences
 * that decides whether later calls prompt again. The static lastLocateTime throttles fixes across
 * all callers, and the static lastChoiceTimes links each prompt to its result so the decision time
 * can be measured.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.HBLocationUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.location.mock.LocationMockDTO;
import com.valsaro.minebex.utils.location.mock.MockLocationRequest;
import permissions.dispatcher.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

public final class LocationHelper {
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final int LOCATION_TYPE_CODE = 2;

    /**
     * Throttle window for locate: 5 × 60 × 1000 = 300,000 ms.
     */
    private static final int FIVE_MINUTES_MILLIS = 5 * 60 * 1000;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int.
     */
    public static final int ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
    public static final String HOME_VERSION_KEY = "home_version";
    public static final String VERSION_KEY = "version";
    public static final String EMPTY_STRING = "";
    public static final String PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Once three results have been recorded for a key in the limited flow, that flow never prompts
     * again.
     */
    public static final int MAX_REQUEST_COUNT = 3;

    /**
     * Time of the last successful fix, shared by every caller in the process; it starts at 0, so
     * the first throttled locate always passes.
     */
    private static long lastLocateTime;
    /**
     * Prompt start time per versionKey, held only in memory; reportChoice measures decision time
     * from it, so a choice is reported only if the prompt was shown in this process.
     */
    private static Map<String, Long> lastChoiceTimes = new HashMap<>();

    private LocationHelper() {
    }

    /**
     * 通用定位流程（1次机会）
     */
    public static void requestPermissionIfNeeded(Activity context, String versionKey,
                                                 int requestCode, HBLocationUtils.HBLocationListener listener) {
        SharedPreferences sp = context.getSharedPreferences(EMPTY_STRING, Activity.MODE_PRIVATE);
        // Despite its name, this flag records that a permission result was already handled for
        // this key in this app version. The key is plain concatenation, e.g. "home_version" +
        // "3.2.0" + 1 gives "home_version3.2.01", so a new app version asks once more.
        boolean hasLocationPermission = sp.getInt(versionKey + DeviceUtils.getVersionName(context) + 1, 0) != 0;
        // Prompts only on Android 6.0+ with the permission still missing; if the flag is set and
        // permission is denied, neither branch runs and the listener is never called.
        if (!hasLocationPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION})) {
            // 需要用户给与权限
            lastChoiceTimes.put(versionKey, System.currentTimeMillis());
            // The result must be forwarded to onPermissionResult with this same requestCode, or
            // the flag is never written.
            context.requestPermissions(new String[]{PERMISSION_FINE_LOCATION}, requestCode);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION})) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // locate applies the five-minute throttle, so a call soon after a fix returns without
            // calling the listener.
            locate(context, listener);
        }
    }

    /**
     * 惩罚型定位流程（3次机会）
     */
    public static void requestPermissionWithLimit(Activity context, String versionKey,
                                                  int requestCode, HBLocationUtils.HBLocationListener listener) {
        // Keys are concatenated the same way, e.g. "home_version" gives "home_version2" and
        // "home_versionlast_time2"; onPermissionResultWithCount writes these same two keys.
        String countKey = versionKey + 2;
        String lastTimeKey = versionKey + "last_time" + 2;

        SharedPreferences sp = context.getSharedPreferences(EMPTY_STRING, Activity.MODE_PRIVATE);
        int count = sp.getInt(countKey, 0);
        long lastTime = sp.getLong(lastTimeKey, 0);

        // 请求次数未达上限且距上次请求已超过一周
        boolean countByWeekMax = false;
        // A lastTime of 0 (never recorded) makes the gap huge, so a first call qualifies. Example:
        // count 1 with the last result 8 days ago gives 691,200,000 > 604,800,000, so it prompts
        // again.
        if (count < MAX_REQUEST_COUNT) {
            long now = System.currentTimeMillis();
            long durationFromLastTime = now - lastTime;
            if (durationFromLastTime > ONE_WEEK_MILLIS) {
                countByWeekMax = true;
            }
        }
        // When not eligible and the permission is missing, no branch runs and nothing happens.
        if (countByWeekMax && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION})) {
            // 需要用户给与权限
            lastChoiceTimes.put(versionKey, System.currentTimeMillis());
            context.requestPermissions(new String[]{PERMISSION_FINE_LOCATION}, requestCode);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION})) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            locate(context, listener);
        }
    }

    /**
     * 通用处理流程
     */
    public static void onPermissionResult(Activity context, String versionKey, int requestCode,
                                          HBLocationUtils.HBLocationListener listener, int reqCode,
                                          @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored and nothing is persisted.
        if (reqCode == requestCode) {
            //上报用户是否授予权限
            try {
                // Requires both the live permission state and verifyPermissions on grantResults to
                // succeed.
                boolean hasPermission = PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION}) && PermissionUtils.verifyPermissions(grantResults);
                reportChoice(versionKey, hasPermission ? 1 : 0);
                //获得权限
                if (hasPermission) {
                    // checkTime false bypasses the five-minute throttle, so a fresh grant always
                    // leads to a fix attempt.
                    locateIfStale(context, listener, false);
                }
            } catch (Exception ignore) {
            }
            // This runs outside the try, so even a failed report marks this version as asked, and
            // requestPermissionIfNeeded stops prompting until the version name changes.
            SharedPreferences sp = context.getSharedPreferences(EMPTY_STRING, Activity.MODE_PRIVATE);
            sp.edit().putInt(versionKey + DeviceUtils.getVersionName(context) + 1, 1).apply();
        }
    }

    /**
     * 惩罚型处理流程
     */
    public static void onPermissionResultWithCount(Activity context, String versionKey, int requestCode,
                                                   HBLocationUtils.HBLocationListener listener, int reqCode,
                                                   @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (reqCode == requestCode) {
            //上报用户是否授予权限
            try {
                boolean hasPermission = PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION}) && PermissionUtils.verifyPermissions(grantResults);
                reportChoice(versionKey, hasPermission ? 1 : 0);
                //获得权限
                if (hasPermission) {
                    locateIfStale(context, listener, false);
                }
            } catch (Exception ignore) {
            }

            String countKey = versionKey + 2;
            String lastTimeKey = versionKey + "last_time" + 2;
            SharedPreferences sp = context.getSharedPreferences(EMPTY_STRING, Activity.MODE_PRIVATE);
            // Count and time are updated on every matching result, granted or denied; after the
            // third, requestPermissionWithLimit stops prompting for this key.
            int createCount = sp.getInt(countKey, 0) + 1;
            sp.edit()
                    .putInt(countKey, createCount)
                    .putLong(lastTimeKey, System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * 定位
     */
    public static void locate(Activity context, HBLocationUtils.HBLocationListener listener) {
        // checkTime true applies the five-minute throttle.
        locateIfStale(context, listener, true);
    }

    public static void locateIfStale(Activity context, HBLocationUtils.HBLocationListener listener, boolean checkTime) {
        long now = System.currentTimeMillis();
        long queueTime = now - lastLocateTime;
        // Example: a last fix 4 minutes ago gives 240,000, which is not above 300,000, so nothing
        // happens and the listener is not called.
        if (queueTime > FIVE_MINUTES_MILLIS || !checkTime) {
            // On Android 6.0+, a missing permission silently skips the fix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.hasSelfPermissions(context, new String[]{PERMISSION_FINE_LOCATION})) {
                doLocate(context, listener);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                doLocate(context, listener);
            }
        }
    }

    public static void doLocate(final Activity context, final HBLocationUtils.HBLocationListener callback) {
        // The mock path runs only in debug builds with the mock_location preference on, and it
        // does not call reportLocation.
        if (DeviceUtils.isDebug() && PreferenceUtils.getBoolean(context, "mock_location", false)) {
            MockLocationRequest request = new MockLocationRequest();
            request.setRequestListener(new SimpleListener() {
                @Override
                public void onSuccess(Object data) {
                    // The response data is cast to LocationMockDTO.
                    onMockLocation((LocationMockDTO) data);
                }

                public void onMockLocation(LocationMockDTO dto) {
                    if (callback != null) {
                        callback.onSuccess(dto.province, dto.city, dto.district, dto.lat, dto.lng);
                    }
                    // Only successes refresh lastLocateTime, so after an error the next locate is
                    // not throttled.
                    lastLocateTime = System.currentTimeMillis();
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        // Mock errors pass EMPTY_STRING instead of the exception text.
                        callback.onError(EMPTY_STRING);
                    }
                }
            });
            ApiBlockChecker.sendRequest(request);
        } else {
            HBLocationUtils hbLocationUtils = new HBLocationUtils(context, EMPTY_STRING);
            hbLocationUtils.requestLocation(new HBLocationUtils.HBLocationListener() {
                @Override
                public void onSuccess(String province, String city, String district, double lat, double lon) {
                    // Analytics is sent before the caller's callback, on every real fix.
                    reportLocation(province, city, district, lat, lon);
                    if (callback != null) {
                        callback.onSuccess(province, city, district, lat, lon);
                    }
                    lastLocateTime = System.currentTimeMillis();
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
            // The listener is registered through requestLocation before start() is called.
            hbLocationUtils.start();
        }
    }

    public static void reportLocation(String province, String city, String district, double lat, double lon) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", EMPTY_STRING);
        map.put("city", city);
        map.put("province", province);
        map.put("district", district);
        map.put("lat", lat);
        map.put("lon", lon);
        AnalyseTracker.getInstance().sendEvent("life_location", map);
    }

    public static void reportChoice(String versionKey, int choice) {
        long current = System.currentTimeMillis();
        Long last = lastChoiceTimes.get(versionKey);
        // Skips the event when this key was never prompted in this process.
        if (last != null && last > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "生活帮_定位选择");
            map.put("choice", choice);
            // Milliseconds between prompt and result, e.g. a prompt at 10,000 and a result at
            // 13,500 give 3,500. The entry is not removed, so a repeated result measures from the
            // same prompt.
            map.put("choice_time", current - last);
            AnalyseTracker.getInstance().sendEvent("life_choice", map);
        }
    }
}
