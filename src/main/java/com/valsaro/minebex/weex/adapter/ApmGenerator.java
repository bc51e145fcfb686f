package com.valsaro.minebex.weex.adapter;

import android.os.SystemClock;

import com.minebex.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes one performance recorder per Weex page: it notes when each render stage is reached and
 * writes the stage times, relative to the first, to the app log when the page ends.
 */
public class ApmGenerator {

    private static final String TAG = "WeexApm";

    public PageApm generateApmInstance(String type) {
        return new PageApm(type);
    }

    public static class PageApm {
        private final String mType;
        private final Map<String, Long> mStages = new LinkedHashMap<>();
        private final Map<String, Object> mProperties = new LinkedHashMap<>();
        private long mStart = -1;

        PageApm(String type) {
            mType = type;
        }

        public synchronized void onStage(String name) {
            long now = SystemClock.uptimeMillis();
            if (mStart < 0) {
                mStart = now;
            }
            mStages.put(name, now - mStart);
        }

        public synchronized void addProperty(String key, Object value) {
            mProperties.put(key, value);
        }

        public synchronized void onEnd() {
            Logger.get(TAG).log(mType, "stages=" + mStages + " properties=" + mProperties);
        }
    }
}
