/*
 * Stand-in for a log hook of the app's Glide build (com.bumptech.glide.util.GlideLogManager,
 * not in the published Glide): the app installs an ILogEngine, and Glide-side code (the CDN
 * switcher) logs through it; without an engine the messages go to android.util.Log.
 */
package com.bumptech.glide.util;

import android.util.Log;

public final class GlideLogManager {

    private static final GlideLogManager INSTANCE = new GlideLogManager();

    private volatile ILogEngine logEngine;

    /** Receives a log line; level is an android.util.Log level. */
    public interface ILogEngine {
        int log(String tag, String info, int level);

        /** Whether every level goes to the engine, whatever Log would let through. */
        boolean isLoggable();
    }

    private GlideLogManager() {
    }

    public static GlideLogManager getInstance() {
        return INSTANCE;
    }

    public void setLogEngine(ILogEngine engine) {
        logEngine = engine;
    }

    /** An installed engine that takes every level gets them all; otherwise Log decides. */
    public static boolean isLoggable(String tag, int level) {
        ILogEngine engine = INSTANCE.logEngine;
        return engine != null && engine.isLoggable() || Log.isLoggable(tag, level);
    }

    public static void w(String tag, String msg) {
        ILogEngine engine = INSTANCE.logEngine;
        if (engine != null) {
            engine.log(tag, msg, Log.WARN);
        } else {
            Log.w(tag, msg);
        }
    }
}
