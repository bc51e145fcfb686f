/*
 * Turns log entries into maps and hands them to ReporterManager under the "log" key, subject to
 * remote config switches. A master switch gates everything, levels below 3 are dropped, and DEBUG
 * and INFO entries also need the track switch. ERROR entries are flushed at once rather than
 * waiting in the reporter.
 */
package com.valsaro.minebex.monitor.printer;

import android.util.Log;

import com.minebex.android.reporter.ReporterManager;
import com.minebex.log.printer.Printer;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.monitor.SessionId;
import com.valsaro.minebex.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ReporterPrinter implements Printer {

    @Override
    public void print(int logLevel, String tag, String msg) {

        if (!HBConfigManager.getInstance().isOpenXlogServerReport()) {
            return;//log上报的一级开关
        }
        if (logLevel < 3) {
            return;//跳过低于3的等级，只对info，track，warn，error 进行上报
        }
        if (logLevel == Log.INFO && !HBConfigManager.getInstance().isOpenXlogTrackReport()) {
            return;//跳过track，如果埋点上报关闭，则track不上报
        }
        if (logLevel == Log.DEBUG && !HBConfigManager.getInstance().isOpenXlogTrackReport()) {
            return;//跳过info，如果埋点上报关闭，则info也不上报
        }

        //转换为上报格式
        Map<String, Object> obj = new HashMap<>();
        obj.put("content", msg);
        obj.put("timestamp", System.currentTimeMillis());
        obj.put("tag", "event");
        // Example: level 6 becomes ERRR, 5 WARN, 4 TRACK, and any other remaining level, such as
        // 3, INFO.
        if(logLevel == Log.ERROR){
            obj.put("level","ERRR");//error时将日志等级展示为ERRR
        }else if(logLevel == Log.WARN){
            obj.put("level","WARN");//warn时将日志等级展示为WARN
        }else if(logLevel == Log.INFO){
            obj.put("level","TRACK");//info时将日志等级展示为TRACK
        }else {
            obj.put("level", "INFO");//其他时将日志等级展示为INFO
        }
        obj.put("tag",tag);
        // The process-wide session id ties together all entries from one run.
        obj.put("session_id", SessionId.getSessionId());
        obj.put("module", "");

        LogUtils.d("XLogReporter","tag: "+tag+"; logLevel:"+obj.get("level")+"; report ------------- + msg:"+msg+"；sessionid:"+obj.get("session_id"));

        ReporterManager.getInstance().with(AppGlobals.getApplication()).report("log", obj, "marvin3");

        if (logLevel == Log.ERROR) {
            //如果是error，立即上报
            ReporterManager.getInstance().flush();
        }
    }
}
