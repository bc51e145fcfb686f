/*
 * Supplies the analytics tracker with its parts. `report` gzips a batch of serialized events and
 * POSTs it to a URL that subclasses build in `createReportUrl`. The getters hand out interceptors,
 * a Gson serializer with DES encryption, report strategies, the log directory and the error URL.
 * `SystemEventStrategy` also reacts to lifecycle events and gates reporting on device permission
 * and the static `sReportEnabled` switch. `SysStartTimer` is a shared static instance that reports
 * startup duration at most once.
 */
package com.valsaro.minebex.analyse;

import com.minebex.log.Logger;
import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseFactory;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.interceptor.EventInterceptor;
import com.minebex.common.analyse.strategy.AnalyseInterceptor;
import com.minebex.common.analyse.strategy.AnalyseLog;
import com.minebex.common.analyse.strategy.JsonSerializer;
import com.minebex.common.analyse.strategy.Strategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.nezha.NezhaStrategy;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.event.SysStopEvent;
import com.valsaro.minebex.monitor.page.PageLifeMonitor;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.CacheDirs;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.Response;

public abstract class AnalyseFactoryAdapter implements AnalyseFactory {

    public static final String TAG = "AnalyseFactoryAdapter";

    public static final String BIG_DATA_KEY = "big_data_2";
    public static final String LOC_DISCARD_LOCATION = "loc_discard";
    public static int lastReportCode = 0;
    /**
     * Static switch read by `SystemEventStrategy` for every event other than login and logout.
     */
    public static boolean sReportEnabled = true;
    protected static final int REPORT_SUCCESS_CODE = 200;
    protected static final float THOUSAND = 1000.0F;
    protected static final int BATCH_SIZE = 20;

    public static SysStartTimer startTimer = new SysStartTimer();
    /**
     * Other code sets `startTime` and `endTime` on the shared instance. `reported` is only set,
     * never cleared, so `reset` (called on each sys_start) cannot make the event fire twice.
     * Setting `skipped` suppresses it entirely.
     */
    public static class SysStartTimer {

        public long endTime = 0;
        public long startTime = 0;
        public boolean skipped = false;
        public boolean started;
        public boolean reported;

        public SysStartTimer() {
            reported = false;
            reset();
        }

        public void reset() {
            started = false;
        }

        /**
         * The "tc" value is `endTime - startTime`, in whatever unit those fields were set, sent as
         * a string. If they were never set, it is "0".
         */
        public void reportStart() {

            if (reported || skipped || started) {
                return;
            }

            started = true;
            reported = true;

            HashMap<String, Object> map = new HashMap<>();
            map.put("tc", Long.toString(endTime - startTime));

            AnalyseTracker.getInstance().trackEvent("sys_start_tc", map);
        }

    }

    /**
     * `batchSize` is static, so constructing any subclass sets it for the whole tracker.
     */
    public AnalyseFactoryAdapter() {
        AnalyseTracker.batchSize = BATCH_SIZE;
    }

    @Override
    public int report(String content) {
        return report(content, "");
    }

    /**
     * Returns the HTTP code of a successful response. It returns `Integer.MAX_VALUE` when the
     * compressed body is 61440 bytes or more, without sending. It returns 200 when the request
     * failed but a session id was given. It returns 0 on failure without a session id, or on any
     * exception.
     */
    @Override
    public int report(String content, String sessionId) {

        try {
            NetRequest netRequest = new NetRequest();
            String bigDataUrl = createReportUrl(sessionId);
            netRequest.url(bigDataUrl);
            netRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
            netRequest.addHeader("Content-Encoding", "gzip");
            netRequest.addHeader("User-Agent", "minebex-android/" + DeviceUtils.getVersionName(AppGlobals.getApplication()));
            netRequest.type(NetRequest.RequestType.POST);

            //body的内容
            byte[] bodyContent = gzip(content.getBytes("UTF-8"));
            if (bodyContent.length >= 61440) {
                return Integer.MAX_VALUE; // 不需要再次上传了.
            }
            LogUtils.d(TAG, "bodyContent size:" + (bodyContent.length / 1024));
            netRequest.body(bodyContent);
            Response response = NetClient.executeSync(netRequest);
            // `isSuccessful` covers codes 200 to 299. The response is closed before its code is
            // read; the code stays available after close.
            if (response != null && response.isSuccessful()) {
                Object body = response.body();
                if (body != null) {
                    response.close();
                }
                return response.code();
            } else {
                if (response != null) {
                    Object body = response.body();
                    if (body != null) {
                        response.close();
                    }
                }
                if (!TextUtils.isEmpty(sessionId)) {
                    return 200;
                }
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * The GZIP stream must be closed before the bytes are read, because close writes the trailer.
     * Reading earlier would give a truncated stream. If the write fails, the bytes written so far
     * are still returned. Null data fails at `data.length` before `bos` exists, so an empty array
     * is returned.
     */
    protected byte[] gzip(byte[] data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream(data.length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
        } catch (Exception e) {
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ignored) {
            }
        }


        return (bos == null) ? new byte[]{} : bos.toByteArray();
    }

    protected abstract String createReportUrl(String sessionId);

    @Override
    public List<AnalyseInterceptor> getAnalyseInterceptors() {
        List<AnalyseInterceptor> list = new ArrayList<>();
        list.add(new AppAnalyseInterceptor(AppGlobals.getApplication()));
        return list;
    }

    @Override
    public JsonSerializer getJsonSerializer() {
        return new GsonJsonSerializer();
    }

    @Override
    public List<Strategy> getStrategies() {
        List<Strategy> strategies = new ArrayList<>();
        strategies.add(new DefaultStrategy());
        strategies.add(new NezhaStrategy());
        strategies.add(new SystemEventStrategy());
        return strategies;
    }

    @Override
    public List<EventInterceptor> getEventInterceptors() {
        List<EventInterceptor> list = new ArrayList<>();
        list.add(new DiscardLocationInterceptor());
        return list;
    }

    @Override
    public String getLogDir() {
        return getLogDirectory();
    }

    /**
     * Static, so code without an adapter instance can find the same log folder.
     */
    public static String getLogDirectory() {
        File dir = CacheDirs.getDir(AppGlobals.getApplication(), "bbmarsxlog/log");
        return dir.getAbsolutePath();
    }

    @Override
    public String getErrorReportUrl() {
        return HBConfigManager.getInstance().getErrorReportUrl();
    }

    @Override
    public AnalyseLog getAnalyseLog() {
        return new LogcatAnalyseLog();
    }


    static class SystemEventStrategy implements Strategy {

        @Override
        public boolean shouldReport(Event event) {
            String eventType = event.getEventType();
            if (TextUtils.equals(eventType, "login")) {
                Logger.get("Account").info("login " + event.getKv());
                return true; // 不丢弃登录事件
            } else if (TextUtils.equals(eventType, "logout")) {
                Logger.get("Account").info("logout");
                return true; // 不丢弃退出事件
            } else if (TextUtils.equals(eventType, "sys_start")) {
                DateUtils2.markAppStart();
                startTimer.reset();

                AnalyseManager.getInstance().onSysStart();


            } else if (TextUtils.equals(eventType, "sys_stop")) {
                EventBus.getDefault().post(new SysStopEvent());
                try {
                    AnalyseManager.getInstance().onSysStop();
                    PageLifeMonitor.clearSampledPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return DeviceUtils.isReportAllowed() && sReportEnabled;
        }
    }

    static class DiscardLocationInterceptor implements EventInterceptor {

        @Override
        public boolean filter(Event event) {
            // Returns false only for events whose location equals `LOC_DISCARD_LOCATION`.
            // `TextUtils.equals` treats a null location as not equal, so such events pass.
            return !TextUtils.equals(event.getLocation(), LOC_DISCARD_LOCATION);
        }
    }

    static class GsonJsonSerializer implements JsonSerializer {

        private Gson gson = new Gson();

        @Override
        public String toJson(Object object) {
            return gson.toJson(object);
        }

        @Override
        public Map<String, Object> fromJson(String detailJson) {
            // The anonymous TypeToken subclass keeps the generic type so Gson builds a
            // `Map<String, Object>`. By Gson's default rules, JSON numbers come back as Double.
            return gson.fromJson(detailJson, new TypeToken<Map<String, Object>>() {
            }.getType());
        }

        @Override
        public String encrypt(String content) {
            return encryptDes(content, Consts.LOG_ENCRYPT_KEY);
        }

        /**
         * `DESKeySpec` reads the first 8 key bytes and throws when there are fewer. Any failure
         * returns an empty string. The "DES" transformation uses the provider's default mode and
         * padding. `Base64.DEFAULT` adds line breaks and a trailing newline to the result.
         */
        public String encryptDes(String message, String key) {
            try {
                SecureRandom sr = new SecureRandom();
                DESKeySpec dks = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
                byte[] encryptedData = cipher.doFinal(message
                        .getBytes());
                return new String(Base64.encode(encryptedData, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
