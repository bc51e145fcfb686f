/*
 * Sends each analytics log line to the app Logger at debug level, under the "LogcatAnalyseLog"
 * tag.
 */
package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.strategy.AnalyseLog;
import com.minebex.log.Logger;

public class LogcatAnalyseLog implements AnalyseLog {

    @Override
    public void log(String xlog) {
        Logger.get("LogcatAnalyseLog").debug(xlog);
    }
}
