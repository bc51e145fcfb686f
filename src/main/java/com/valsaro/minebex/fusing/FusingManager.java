/*
 * Decides, from crashes persisted across launches, when to trigger fusing, and then runs every
 * registered interceptor. In the main process, init loads the stored crash count and triggers at
 * once if it is 2 or more. It also schedules a reset 10 seconds later and checks the stored crash
 * times. handleCrash works only after that init: it bumps or restarts the count and appends a
 * crash time. Triggering means starting FusingService, whose start command calls doFusing to run
 * the interceptors on a new thread. Count and times live in the FLAG_FILE preferences, which the
 * default interceptor deletes last.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 熔断管理类, 可用于管理各种需要熔断的功能操作（例如清除缓存文件等操作, 也可以添加自定义的拦截器)<br/>
 *     {@link #init(Context)} 会进行初始化一些变量(例如crash相关)<br/>
 *     {@link #handleCrash(Context)} 处理crash相关的逻辑, 判断是否触发熔断<br/>
 *     {@link #addInterceptor(IFusingInterceptor)} 添加特殊处理逻辑拦截器. <br/>
 *     {@link CacheCleanupInterceptor} 默认直接添加了默认的清除操作. <br/>
 */
public final class FusingManager {
    public static final String TAG = "FusingManager";
    /** 保存熔断配置的文件名称 */
    public static final String FLAG_FILE = "com.valsaro.minebex.fusing.fusing_flag";

    private static final String SAFE_MODE_SUFFIX = ":safemode"; // 安全模式进程名称后缀

    private static final String SEPARATOR = ";";
    private static final String VALUE_KEY = "fusing_value_key"; // 熔断触发次数 key.
    /**
     * Holds semicolon-separated crash timestamps in milliseconds; recordCrashTime keeps at most
     * the last three.
     */
    private static final String CRASH_TIME_KEY = "fusing_crash_time";

    private static final int SAFE_TIME_MS = 2 * 60 * 60 * 1000; // 2 * 60 * 60 * 1000, 2小时一个周期
    /**
     * Crashes within this delay after init count as startup crashes in handleCrash.
     */
    private static final int RESET_DELAY_MS = 10 * 1000;

    /**
     * Adds to this process's static list in any process; the list is run only by doFusing in the
     * process that calls it.
     */
    @Deprecated
    public static void addInterceptor(IFusingInterceptor interceptor) {
        interceptors.add(interceptor);
        Log.i(TAG, "addFusingInterceptor sFusingInterceptors size:" + interceptors.size() + "; proId:" + DisplayUtils.getProcessName(AppGlobals.getApplication()));
    }

    /**
     * 在安全模式下添加处理器.
     */
    public static void addInterceptorInSafeMode(Context context, IFusingInterceptor interceptor) {
        try {
            String proName = DisplayUtils.getProcessName(context.getApplicationContext());
            // Adds only when the process name is the package name plus the safe mode suffix, so
            // other processes ignore the call.
            if (TextUtils.equals(proName, AppGlobals.getApplication().getPackageName() + SAFE_MODE_SUFFIX)) {
                interceptors.add(interceptor);
                Log.i(TAG, "addFusingInterceptor sFusingInterceptors size:" + interceptors.size() + "; proId:" + DisplayUtils.getProcessName(AppGlobals.getApplication()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean initialized; // 是否已经初始化
    /**
     * Set 10 seconds after init by resetFusingValue; it switches handleCrash from the startup
     * branch to the later one.
     */
    private static boolean overSafeTime;
    /**
     * Once set, recordCrashTime and checkCrashWindow return early, so a launch or crash already
     * matched by the count rule does not also go through the time rules.
     */
    private static boolean fusingMatched; // 是否触发熔断
    /**
     * Run in insertion order by doFusing; the static block puts the cleanup interceptor first.
     */
    private static List<IFusingInterceptor> interceptors = new ArrayList<>();
    private static CacheCleanupInterceptor defaultInterceptor = new CacheCleanupInterceptor();
    /**
     * Count loaded once in init; later saves write to preferences only, so handleCrash compares
     * against the value seen at startup.
     */
    private static int fusingValue;

    static {
        interceptors.add(defaultInterceptor);
    }

    public static void doFusing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Interceptors run one after another on this single background thread, in list
                // order.
                for (IFusingInterceptor interceptor : interceptors) {
                    Log.i(TAG, "doFusing interceptor:" + interceptor.getClass().getName());
                    interceptor.intercept();
                }
            }
        }).start();
    }

    /**
     * 仅在主进程中生效: 读取熔断次数, 10秒后重置, 次数达到2次则触发熔断.
     */
    public static void init(final Context context) {
        try {
            String mProName = DisplayUtils.getProcessName(context.getApplicationContext());
            // Only the main process, whose name equals the package name, initializes; elsewhere
            // initialized stays false and handleCrash does nothing.
            if (TextUtils.equals(mProName, AppGlobals.getApplication().getPackageName())) {
                if (LogUtils.debugMode) {
                    File sp = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
                    if (sp.exists() && sp.isDirectory()) {
                        File[] listFiles = sp.listFiles();
                        for (File spFile : listFiles) {
                            LogUtils.d(TAG, "--- sp name:" + spFile.getName());
                        }
                    }
                }

                initialized = true;

                fusingValue = loadFusingValue(context);
                Log.i(TAG, "reset --------- sFusingValue:" + fusingValue);

                // 10s后重置触发次数
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted through a Handler bound to the calling thread's Looper, so init
                        // needs a Looper thread; without one the Handler constructor throws and
                        // the catch skips the count and crash-time checks.
                        resetFusingValue(context);
                    }
                }, RESET_DELAY_MS);

                // 连续crash 2次则触发熔断
                if (fusingValue >= 2) {
                    // Example: the last launch crashed twice in a row and stored 2; this launch
                    // starts the service and stores 0 so the next launch does not trigger again on
                    // the same count.
                    Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                    fusingMatched = true;
                    startFusingService(context);
                    saveFusingValue(context, 0);
                }

                // Runs the three-crashes-in-two-hours check only when the count rule has not
                // already matched.
                checkCrashWindow(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用此方法前需要先调用 {@link #init(Context)}.<br/>
     * 逻辑如下：<br/>
     *     1. 启动10秒内crash, 且之前已记录过crash --> 触发熔断
     *     2. 启动10秒后crash, 且之前已记录过crash, 有网络但配置未加载 --> 触发熔断
     *     其余情况重新计数为1次, 并记录crash时间.
     * @param context
     */
    public static void handleCrash(Context context) {
        Log.i(TAG, "handleCrash --------- start sFusingValue:" + fusingValue + "; isOverSafeTime:" + overSafeTime);
        // Before init, or outside the main process, crashes are neither counted nor timed.
        if (!initialized) {
            return;
        }

        // 连续crash 2次触发熔断
        if (!overSafeTime) { // 启动10秒内的crash
            // Example in the first 10 seconds: a startup count of 1 stores 2 and starts the
            // service; a count of 0 stores 1.
            if (fusingValue >= 1) {
                saveFusingValue(context, fusingValue + 1);
                fusingMatched = true;
                Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                startFusingService(context);
            } else {
                saveFusingValue(context, 1);
            }
        } else { // 启动10秒后的crash
            if (fusingValue >= 1) { // 仅在有网络且配置未加载时累计次数
                // After 10 seconds, an earlier crash counts again only when the network is up but
                // the config has not loaded; otherwise the count restarts at 1.
                if (NetworkUtils.isNetworkAvailable(context) &&
                        !ConfigManager2.getInstance().isConfigLoaded()) {
                    saveFusingValue(context, fusingValue + 1);
                    fusingMatched = true;
                    Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                    startFusingService(context);
                } else { // 否则重新计数
                    saveFusingValue(context, 1);
                }
            } else {
                // 之前没有记录则计为1次
                saveFusingValue(context, 1);
            }
        }

        // Time recording returns early when this crash already matched.
        recordCrashTime(context);
        Log.i(TAG, "handleCrash --------- end");
    }

    /**
     * 启动熔断服务
     */
    private static void startFusingService(Context context) {
        Log.i(TAG, "startFusingService ------------------- ");

        Intent service = new Intent(context, FusingService.class);
        context.startService(service);
    }

    /**<p>
     * 记录crash时间, 2小时内出现3次crash则触发熔断.
     *</p>
     * @param context 系统CONTEXT
     */
    private static void recordCrashTime(Context context) {
        if (fusingMatched) {
            return;
        }

        long crashTime = System.currentTimeMillis();
        String crashTimeStr = loadCrashTime(context);
        Log.i(TAG, "crashTimeStr:" + crashTimeStr);
        if (!"".equals(crashTimeStr)) {  // 已经有记录了。
            String[] crashTimeArr = crashTimeStr.split(SEPARATOR);
            int length = crashTimeArr.length;
            if (length >= 2) {
                try {
                    // 与最近2次记录比较
                    long first = Long.parseLong(crashTimeArr[length-2]);
                    // Compares the new time with the second-latest stored one; within 7,200,000 ms
                    // all three crashes fall in one two-hour window.
                    if (crashTime - first < SAFE_TIME_MS) {
                        // Matched: keeps the last two times plus this one, e.g. stored t1;t2 with
                        // t3 - t1 under two hours saves t1;t2;t3 and starts the service.
                        saveCrashTime(context, crashTimeArr[length-2] + SEPARATOR + crashTimeArr[length-1] + SEPARATOR + crashTime);
                        Log.i(TAG, "matched -------------------------- +++++++++++++++++++");
                        startFusingService(context);
                    } else {
                        // Not matched: drops older entries and keeps the latest stored time and
                        // this one, e.g. t1;t2 becomes t2;t3.
                        saveCrashTime(context, crashTimeArr[length-1] + SEPARATOR + crashTime);
                    }
                } catch (Exception e) {
                    // A malformed entry leaves the stored times unchanged.
                    e.printStackTrace();
                }
            } else {
                String times = String.valueOf(crashTime);
                // One entry is extended to two; a string of separators only splits into no entries
                // and is replaced by this time.
                if (length == 1) {
                    times = crashTimeArr[0] + SEPARATOR + crashTime;
                }
                saveCrashTime(context, times);
            }
        } else { // 第一次crash, 仅记录一次即可.
            saveCrashTime(context, String.valueOf(crashTime));
        }
    }

    /**
     * 最近3次crash在2小时内则触发熔断, 并清除crash时间记录.
     @param context 系统CONTEXT
     */
    private static void checkCrashWindow(Context context) {
        if (fusingMatched) {
            return;
        }
        String crashTimeStr = loadCrashTime(context);
        Log.i(TAG, "crashTimeStr:" + crashTimeStr);
        if (!"".equals(crashTimeStr)) {  // 已经有记录了。
            String[] crashTimeArr = crashTimeStr.split(SEPARATOR);
            int length = crashTimeArr.length;
            // Needs three entries; compares the newest with the third newest, the same window that
            // recordCrashTime tests.
            if (length >= 3) {
                try {
                    long first = Long.parseLong(crashTimeArr[length-1]);
                    long second = Long.parseLong(crashTimeArr[length-3]);
                    if (first - second < SAFE_TIME_MS) {
                        startFusingService(context);
                        // Removing the times keeps the next launch from matching on the same three
                        // crashes.
                        PrefsUtils.remove(context, FLAG_FILE, CRASH_TIME_KEY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动10秒后标记已过安全时间, 并重置熔断次数
     */
    private static void resetFusingValue(Context context) {
        // Later crashes in this launch take the after-startup branch of handleCrash.
        overSafeTime = true;

        PrefsUtils.putInt(context, FLAG_FILE, VALUE_KEY, 0);
        saveFusingValue(context, 0);
    }

    private static void saveFusingValue(Context context, int value){
        PrefsUtils.putInt(context, FLAG_FILE, VALUE_KEY, value);
    }

    private static int loadFusingValue(Context context){
        // Defaults to 0 when nothing is stored, e.g. after the cleanup interceptor deletes
        // FLAG_FILE.
        return PrefsUtils.getInt(context, FLAG_FILE, VALUE_KEY, 0);
    }

    private static void saveCrashTime(Context context, String value){
        PrefsUtils.putString(context, FLAG_FILE, CRASH_TIME_KEY, value);
    }

    private static String loadCrashTime(Context context){
        return PrefsUtils.getString(context, FLAG_FILE, CRASH_TIME_KEY, "");
    }
}
