package com.valsaro.minebex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * One-shot location for HBLocationUtils: asks the system's location service for a fix (network
 * first, else GPS), turns it into province, city and district with the Geocoder on a background
 * thread, and reports the result on the main thread to the listener. {@code from} names the
 * caller in the log.
 */
public class BaiduLocationUtils {

    private static final String TAG = "BaiduLocationUtils";

    public interface LocationStatesListener {
        void onLocationSuccess(String province, String city, String district, double lat, double lon);

        void onLocationFailed(String msg);
    }

    private final Context context;
    private final String from;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationStatesListener listener;
    private boolean started;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            stopUpdates();
            resolve(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public BaiduLocationUtils(Context context) {
        this(context, null);
    }

    public BaiduLocationUtils(Context context, String from) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.from = from;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationStatesListener(LocationStatesListener listener) {
        this.listener = listener;
    }

    /** Starts one location request; the listener hears exactly one result per start. */
    public void start() {
        if (locationManager == null) {
            fail("定位服务不可用");
            return;
        }
        if (!hasPermission()) {
            fail("没有定位权限");
            return;
        }
        String provider = pickProvider();
        if (provider == null) {
            fail("定位服务未开启");
            return;
        }
        started = true;
        Log.d(TAG, "start location from " + from + " via " + provider);
        try {
            locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
            fail("定位失败: " + e.getMessage());
        }
    }

    /** Stops a running request. */
    public void stop() {
        stopUpdates();
    }

    public void destroy() {
        stopUpdates();
        listener = null;
        locationManager = null;
    }

    private void stopUpdates() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private String pickProvider() {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    private void resolve(final Location location) {
        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        new Thread(() -> {
            String province = null;
            String city = null;
            String district = null;
            try {
                if (Geocoder.isPresent()) {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lon, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        province = address.getAdminArea();
                        city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                        district = address.getSubLocality();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "geocode failed: " + e.getMessage());
            }
            final String p = province;
            final String c = city;
            final String d = district;
            mainHandler.post(() -> {
                LocationStatesListener l = listener;
                if (l != null) {
                    l.onLocationSuccess(p, c, d, lat, lon);
                }
            });
        }, "location-geocode").start();
    }

    private void fail(String msg) {
        LocationStatesListener l = listener;
        if (l != null) {
            l.onLocationFailed(msg);
        }
    }
}
