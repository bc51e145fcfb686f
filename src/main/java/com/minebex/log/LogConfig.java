package com.minebex.log;

import android.util.Log;

/** Logger's settings: the lowest level (android.util.Log level) that is printed. */
public class LogConfig {

    final int level;

    private LogConfig(Builder builder) {
        this.level = builder.level;
    }

    public static class Builder {
        private int level = Log.VERBOSE;

        /** Messages below level are dropped: Integer.MIN_VALUE keeps all, MAX_VALUE none. */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
