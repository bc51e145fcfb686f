/*
 * Wraps BaiduLocationUtils to deliver a single-shot location result. requestLocation installs the
 * callback and start begins locating. The first success or failure stops the underlying locator
 * and forwards the outcome to the caller's listener. On success it also saves the coordinates and
 * any non-empty province and city names to preferences. After destroy the wrapper holds no
 * locator, so later calls have no effect.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * @Discription 定位工具类。通过requestLocation设置监听，成功或失败后会回调监听。
 */
public class HBLocationUtils {
    private HBLocationListener listener;
    private BaiduLocationUtils baiduLocationUtils;
    private Context context;

    public HBLocationUtils(Context context) {
        this.context = context;
        baiduLocationUtils = new BaiduLocationUtils(context);
    }

    public HBLocationUtils(Context context, String from) {
        this.context = context;
        baiduLocationUtils = new BaiduLocationUtils(context, from);
    }

    public interface HBLocationListener {
        void onSuccess(String province, String city, String district, double lat, double lon);

        void onError(String error);
    }

    /**
     * 设置定位结果的监听
     */
    public void requestLocation(HBLocationListener listener) {
        // The listener field is read only when a callback fires, so a later requestLocation call
        // changes who receives the result.
        this.listener = listener;
        if (baiduLocationUtils != null)
            baiduLocationUtils.setLocationStatesListener(new BaiduLocationUtils.LocationStatesListener() {
                @Override
                public void onLocationSuccess(String province, String city, String district, double lat, double lon) {
                    baiduLocationUtils.stop();

                    // Any missing name counts as failure, and the coordinates are not saved in
                    // that case.
                    if (province == null || city == null || district == null) {
                        HBLocationUtils.this.listener.onError("获取位置信息失败!");
                        return;
                    }

                    // Coordinates are stored as strings. The district is trimmed but never stored;
                    // it is only passed to onSuccess.
                    PreferenceUtils.putString(context, "key_lat", String.valueOf(lat));
                    PreferenceUtils.putString(context, "key_lon", String.valueOf(lon));
                    province = province.trim();
                    city = city.trim();
                    district = district.trim();

                    // A name that is blank after trimming leaves the previously stored value in
                    // place.
                    if (!TextUtils.isEmpty(province)) {
                        PreferenceUtils.putString(context, "key_province_name", province);
                    }
                    if (!TextUtils.isEmpty(city)) {
                        PreferenceUtils.putString(context, "key_city_name", city);
                    }

                    HBLocationUtils.this.listener.onSuccess(province, city, district, lat, lon);
                }

                @Override
                public void onLocationFailed(String msg) {
                    baiduLocationUtils.stop();
                    HBLocationUtils.this.listener.onError(msg);
                }
            });
    }

    /**
     * 启动
     */
    public void start() {
        if (baiduLocationUtils != null)
            baiduLocationUtils.start();
    }

    /**
     * 暂停
     */
    public void stop() {
        if (baiduLocationUtils != null)
            baiduLocationUtils.stop();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Nulling the field after destroy turns start, stop and requestLocation into no-ops.
        if (baiduLocationUtils != null) {
            baiduLocationUtils.destroy();
            baiduLocationUtils = null;
        }
    }
}
