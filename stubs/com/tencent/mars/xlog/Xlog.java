/*
 * Stand-in for Tencent Mars xlog's file appender (com.tencent.mars.xlog.Xlog). Mars's native,
 * compressed appender is not part of this build: this one appends plain text lines to
 * <logDir>/<prefix>_<yyyyMMdd>.xlog, and to logcat too when the console log is open.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;

    private static int sLevel = LEVEL_INFO;
    private static File sLogDir;
    private static String sPrefix;
    private static boolean sConsoleOpen = true;
    private static Writer sWriter;
    private static String sWriterDay;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        sLevel = level;
        sLogDir = new File(logDir);
        sPrefix = namePrefix;
        if (!sLogDir.exists() && !sLogDir.mkdirs()) {
            throw new IllegalStateException("cannot create log dir " + logDir);
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsoleOpen = open;
    }

    @Override
    public void logI(String tag, String msg) {
        if (sLevel > LEVEL_INFO) {
            return;
        }
        if (sConsoleOpen) {
            android.util.Log.i(tag, msg);
        }
        write("I", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (sLogDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (sWriter == null || !day.equals(sWriterDay)) {
                closeWriter();
                sWriter = new FileWriter(new File(sLogDir, sPrefix + "_" + day + ".xlog"), true);
                sWriterDay = day;
            }
            sWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + msg + "\n");
            sWriter.flush();
        } catch (IOException e) {
            android.util.Log.w("Xlog", "write failed", e);
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
                // Closing a log file that failed to close leaves nothing else to do.
            }
            sWriter = null;
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
        }
    }
}
