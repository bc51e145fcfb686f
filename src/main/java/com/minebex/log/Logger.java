package com.minebex.log;

import android.util.Log;

import com.minebex.log.printer.LogcatPrinter;
import com.minebex.log.printer.Printer;

/**
 * A tagged log that hands each message to every printer set by init(). Levels are android.util.Log
 * levels: debug lines are VERBOSE, info DEBUG, track INFO, then WARN and ERROR. Messages below the
 * configured level, or sent before init(), are dropped.
 */
public class Logger {

    private static volatile LogConfig sConfig;
    private static volatile Printer[] sPrinters = new Printer[0];

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /** Prints everything to logcat. */
    public static void init() {
        init(new LogConfig.Builder().build(), new Printer[]{new LogcatPrinter()});
    }

    public static void init(LogConfig config, Printer[] printers) {
        sPrinters = printers != null ? printers.clone() : new Printer[0];
        sConfig = config;
    }

    /** Whether init() has run, so messages get printed. */
    public static boolean isEnabled() {
        return sConfig != null;
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    private static void print(int level, String tag, String msg) {
        LogConfig config = sConfig;
        if (config == null || level < config.level) {
            return;
        }
        String text = String.valueOf(msg);
        for (Printer printer : sPrinters) {
            printer.print(level, tag, text);
        }
    }

    public void debug(String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public void info(String msg) {
        print(Log.DEBUG, tag, msg);
    }

    /** An info line about subject. */
    public void log(String subject, String msg) {
        info(subject + ": " + msg);
    }

    /** A tracking event, reported when tracking reports are on. */
    public void track(String msg) {
        print(Log.INFO, tag, msg);
    }

    public void warn(String msg) {
        print(Log.WARN, tag, msg);
    }

    public void error(String msg) {
        print(Log.ERROR, tag, msg);
    }

    public void error(String msg, Throwable tr) {
        print(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
