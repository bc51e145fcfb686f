/*
 * Stand-in for Tencent Mars xlog's log front (com.tencent.mars.xlog.Log): passes each line to the
 * installed LogImp (Xlog).
 */
package com.tencent.mars.xlog;

public class Log {

    /** Where log lines go. */
    public interface LogImp {
        void logI(String tag, String msg);

        void appenderClose();
    }

    private static volatile LogImp sLogImp;

    public static void setLogImp(LogImp imp) {
        sLogImp = imp;
    }

    public static LogImp getImpl() {
        return sLogImp;
    }

    public static void i(String tag, String msg) {
        LogImp imp = sLogImp;
        if (imp != null) {
            imp.logI(tag, msg);
        }
    }

    public static void appenderClose() {
        LogImp imp = sLogImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }
}
