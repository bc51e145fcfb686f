/*
 * Forwards every log entry to Mars xlog at info level, but only when skipSplash is set and
 * XLogFacade reports the appender as open.
 */
package com.valsaro.minebex.monitor.printer;

import com.minebex.log.printer.Printer;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.monitor.XLogFacade;
import com.tencent.mars.xlog.Log;

public class MarsLogPrinter implements Printer {

    @Override
    public void print(int logLevel, String tag, String msg) {
        if(!MinebexConfig.skipSplash){
            return;
        }
        if (XLogFacade.isEnabled()) {
            Log.i(tag, msg);
        }
    }
}
