/*
 * Supplies the reporter library with an upload strategy, the encrypting serializer and an
 * interceptor chain that stamps device, app and user fields onto each trace map. UploadStrategy
 * sends report text as a gzip-compressed POST to the fixed endpoint and returns the HTTP status
 * code, or 0 when the request fails. ReporterChain runs its one DeviceInfoInterceptor, which uses
 * the Context given to the factory to read carrier, network and screen data.
 */
package com.valsaro.minebex.monitor.reporter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.android.reporter.core.adapter.ReporterFactoryAdapter;
import com.minebex.android.reporter.core.base.JsonSerializer;
import com.minebex.android.reporter.core.base.ReporterInterceptor;
import com.minebex.android.reporter.core.base.ReporterInterceptorChain;
import com.minebex.android.reporter.core.base.ReporterStrategy;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;

/**
 * 日志上报器
 */
public class LogReporterFactory extends ReporterFactoryAdapter {

    private static final String LOG_TAG = "LogReporterFactory";
    /**
     * Used by ReporterChain to build DeviceInfoInterceptor, which reads system services and
     * display metrics from it.
     */
    private Context context;

    private static final String REPORT_URL = "https://log.example/n3.gif";
    public static final String PRODUCT_NAME = "marvin3";
    /**
     * Returned unchanged by getBatchLimit and getRetryLimit.
     */
    private static final int BATCH_LIMIT = 20;
    private static final int RETRY_LIMIT = 25;

    public LogReporterFactory(Context context) {
        this.context = context;
    }

    @Override
    public ReporterStrategy createStrategy() {
        return new UploadStrategy();
    }

    @Override
    public JsonSerializer createSerializer() {
        return new EncryptedJsonSerializer();
    }

    @Override
    public ReporterInterceptorChain createInterceptorChain() {
        return new ReporterChain();
    }

    /**
     * 上报业务策略
     */
    class UploadStrategy implements ReporterStrategy {

        @Override
        public int report(String kClogs, String kClogsMetaID) {
            LogUtils.d(LOG_TAG, "resport content:" + kClogs);
            try {
                NetRequest request = new NetRequest();
                request.url(getUrl());
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                request.addHeader("Content-Encoding", "gzip");
                request.addHeader("User-Agent", "shop-android/" + DeviceUtils.getVersionName(AppGlobals.getApplication()));
                request.type(NetRequest.RequestType.POST);
                // The UTF-8 bytes are gzipped to match the Content-Encoding header set above.
                request.body(gzipCompress(kClogs.getBytes("UTF-8")));
                Response response = NetClient.executeSync(request);
                // On success, the body is closed and the code, held by the Response object, is
                // still returned afterwards.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        response.close();
                    }
                    return response.code();
                }
                if (response != null && response.body() != null) {
                    response.close();
                }
            } catch (Exception e) {
            }
            // 0 signals failure: a non-success response, no response or any exception.
            return 0;
        }

        @Override
        public String getUrl() {
            return REPORT_URL;
        }

        @Override
        public String getProductName() {
            return PRODUCT_NAME;
        }

        @Override
        public int getBatchLimit() {
            return BATCH_LIMIT;
        }

        @Override
        public boolean isRealTime() {
            return false;
        }

        @Override
        public int getRetryLimit() {
            return RETRY_LIMIT;
        }
    }

    /**
     * 上报拦截器链
     */
    class ReporterChain extends ReporterInterceptorChain {

        public ReporterChain() {
            // Because the chain is an inner class, the interceptor receives the Context passed to
            // the factory's constructor.
            addInterceptor(new DeviceInfoInterceptor(context));
        }

        @Override
        public void proceed(Map<String, Object> traceMap) {
            // Interceptors run in insertion order and all mutate the same map in place, so a later
            // one may overwrite keys set by an earlier one.
            for (ReporterInterceptor interceptor : interceptors) {
                interceptor.intercept(traceMap);
            }
        }
    }

    /**
     * 打点中加上设备信息
     */
    class DeviceInfoInterceptor implements ReporterInterceptor {

        private Context appContext;

        public DeviceInfoInterceptor(Context context) {
            appContext = context;
        }

        @Override
        public void intercept(Map<String, Object> traceMap) {
            // Carrier and access keys are added only when there is a value. The keys below are
            // always written, with build and patches always empty strings.
            addCarrier(traceMap);
            addNetworkAccess(traceMap);
            traceMap.put("appnm", MinebexConfig.appFlavor);
            traceMap.put("brand", getBrand());
            traceMap.put("channel", DeviceUtils.getChannel(AppGlobals.getApplication()));
            traceMap.put("device_model", getDeviceModel());
            traceMap.put("device_id", DeviceUtils.getUdid(AppGlobals.getApplication()));
            traceMap.put("os", "android");
            traceMap.put("os_version", getOsVersion());
            traceMap.put("version", DeviceUtils.getVersionName(AppGlobals.getApplication()));
            traceMap.put("build", "");
            traceMap.put("sprint_version", MinebexConfig.versionLabel);
            traceMap.put("sprint_version_code", Integer.toString(MinebexConfig.versionCode));
            traceMap.put("patches", "");
            MinebexUserInfo userInfo = AccountManager.getUser();
            // When AccountManager returns no user, userid is sent as an empty string rather than
            // left out.
            if (userInfo != null) {
                traceMap.put("userid", Integer.toString(userInfo.mUId));
            } else {
                traceMap.put("userid", "");
            }
            traceMap.put("cpu", getCpuAbi());
            traceMap.put("resolution", getResolution());
        }

        private void addCarrier(Map<String, Object> traceMap) {
            // If getSystemService returns null, the carrier key is simply omitted.
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String carrier = manager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(carrier)) {
                    traceMap.put("carrier", carrier);
                }
            }
        }

        private String getBrand() {
            String brand = Build.MANUFACTURER;
            // Turns a null or empty Build field into "" so the trace never carries null.
            return TextUtils.isEmpty(brand) ? "" : brand;
        }

        private String getCpuAbi() {
            String cpuAbi = Build.CPU_ABI;
            return TextUtils.isEmpty(cpuAbi) ? "" : cpuAbi;
        }

        private String getDeviceModel() {
            String model = Build.MODEL;
            return TextUtils.isEmpty(model) ? "" : model;
        }

        private String getResolution() {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            // Height comes first: a display 1080 pixels wide and 1920 high gives "1920*1080".
            return dm.heightPixels + "*" + dm.widthPixels;
        }

        private void addNetworkAccess(Map<String, Object> traceMap) {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A missing or disconnected active network is reported as access "net_error". A
                // connected one adds its type name, such as WIFI or MOBILE, and its subtype when
                // present.
                if (info != null && info.isConnected()) {
                    String accessType = info.getTypeName();
                    if (!TextUtils.isEmpty(accessType)) {
                        traceMap.put("access", accessType);
                    }
                    String accessSubType = info.getSubtypeName();
                    if (!TextUtils.isEmpty(accessSubType)) {
                        traceMap.put("access_subtype", accessSubType);
                    }
                } else {
                    traceMap.put("access", "net_error");
                }
            }
        }

        private String getOsVersion() {
            String osVersion = Build.VERSION.RELEASE;
            return TextUtils.isEmpty(osVersion) ? "" : osVersion;
        }

        private boolean hasPermission(Context context, String permission) {
            PackageManager pm = context.getPackageManager();
            return (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
    }

    //gzip input byte array
    private byte[] gzipCompress(byte[] uncompressedBuffer) {
        ByteArrayOutputStream compressedBuffer = null;
        GZIPOutputStream gzipOut = null;
        try {
            // The input length is only the initial capacity; the buffer grows if the gzip output
            // is larger.
            compressedBuffer = new ByteArrayOutputStream(uncompressedBuffer.length);
            gzipOut = new GZIPOutputStream(compressedBuffer);
            gzipOut.write(uncompressedBuffer);
        } catch (Exception e) {

        } finally {
            try {
                if (gzipOut != null) {
                    // Closing the gzip stream writes the remaining compressed data and the
                    // trailer, so the bytes are read only after this close.
                    gzipOut.close();
                }
                if (compressedBuffer != null) {
                    compressedBuffer.close();
                }
            } catch (IOException e) {
            }
        }
        // An exception during write is ignored, and whatever was written is returned.
        // compressedBuffer is null only if its own construction threw, for example on a null
        // input, and then an empty array is returned.
        return compressedBuffer == null ? new byte[0] : compressedBuffer.toByteArray();
    }

}
