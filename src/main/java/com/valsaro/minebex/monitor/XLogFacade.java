/*
 * Sets up the app's logging: init loads the Mars xlog native libraries, opens the xlog file
 * appender, then installs the Logger with a level and its printers. Each native step runs only
 * when MinebexConfig.skipSplash is true, the remote config enables Mars xlog and the code runs in
 * the main process. The initialized flag, guarded by the class lock, records whether the appender
 * is open; MarsLogPrinter checks it through isEnabled and closeMarsXLog clears it.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import com.minebex.log.LogConfig;
import com.minebex.log.Logger;
import com.minebex.log.printer.LogcatPrinter;
import com.minebex.log.printer.Printer;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.monitor.printer.MarsLogPrinter;
import com.valsaro.minebex.monitor.printer.ReporterPrinter;
import com.valsaro.minebex.utils.CacheDirs;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

public class XLogFacade {

    private static final String TAG = "monitor." + XLogFacade.class.getSimpleName();

    private static boolean initialized;

    synchronized public static boolean isEnabled() {
        return initialized;
    }

    public static void init() {

        loadNativeLibs();

        openMarsXLog();

        LogConfig.Builder configBuilder = new LogConfig.Builder();

        // With monitoring on, the level is the smallest int, and otherwise the largest, the two
        // extremes any level is compared against.
        if (HBConfigManager.getInstance().isUseMonitor()) {
            configBuilder = configBuilder.setLevel(Integer.MIN_VALUE);
        } else {
            configBuilder.setLevel(Integer.MAX_VALUE);
        }


        // Debug mode adds logcat output; otherwise only the reporter and Mars printers receive
        // entries.
        if( LogUtils.debugMode){
            LogcatPrinter logcatPrinter = new LogcatPrinter();
            ReporterPrinter reporterPrinter = new ReporterPrinter();
            MarsLogPrinter marsLogPrinter = new MarsLogPrinter();

            Logger.init(configBuilder.build(),
                    new Printer[]{reporterPrinter, logcatPrinter, marsLogPrinter});
        }else {
            MarsLogPrinter logcatPrinter = new MarsLogPrinter();
            ReporterPrinter reporterPrinter = new ReporterPrinter();
            Logger.init(configBuilder.build(),
                    new Printer[]{reporterPrinter, logcatPrinter });
        }
    }

    private static void loadNativeLibs(){
        if(!MinebexConfig.skipSplash){
            return;
        }
        if(!HBConfigManager.getInstance().isOpenMarsXlog()){
            return;
        }
        // Other processes of the app skip loading, so only the main process holds the native
        // libraries.
        if (!isMainProcess()) {
            return;
        }
        // These loads sit behind the same three checks as openMarsXLog, so the appender is opened
        // only where the libraries were loaded.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    synchronized public static void openMarsXLog(){
        if(!MinebexConfig.skipSplash){
            return;
        }
        if(!HBConfigManager.getInstance().isOpenMarsXlog()){
            return;
        }
        if (!isMainProcess()) {
            return;
        }

        // The flag makes repeated calls open the appender only once.
        if(!initialized)
        {
            // logPath sits under the app cache dir and cacheDir under the files dir, each ending
            // in fixed subfolders.
            final String logPath =  CacheDirs.getDir(AppGlobals.getApplication(), "").getAbsolutePath() + "/bbmarsxlog" + "/log";
            File xlogDir =  AppGlobals.getApplication().getFilesDir();
            final String cacheDir = xlogDir + "/xlog";

            // Any Throwable, including a failed native link, leaves initialized false and is sent
            // to Bugly's CrashReport instead of crashing the app.
            try {

                Xlog.appenderOpen(2, 0, cacheDir, logPath, "bbmarsxlog", "");
                Xlog.setConsoleLogOpen(false);

                Log.setLogImp(new Xlog());


                initialized = true;

            } catch (Throwable e) {
                initialized = false;
                CrashReport.postCatchedException(e);
            }

        }
    }

    synchronized public static void closeMarsXLog(){
        if(!MinebexConfig.skipSplash){
            return;
        }
        if(!HBConfigManager.getInstance().isOpenMarsXlog()){
            return;
        }
        if (!isMainProcess()) {
            return;
        }
        LogUtils.d(TAG,"closeMarsXLog execute ===========================");
        // Only an open appender is closed, so a second call closes nothing.
        if (initialized) {
            Log.appenderClose();
            initialized = false;
        }
    }

    private static boolean isMainProcess() {
        // The main process is the one whose name equals the package name.
        String main_process_name = DisplayUtils.getProcessName(AppGlobals.getApplication());

        return TextUtils.equals(main_process_name, AppGlobals.getApplication().getPackageName());
    }

}
