package com.minebex.common.analyse;

import com.minebex.common.analyse.interceptor.EventInterceptor;
import com.minebex.common.analyse.strategy.AnalyseInterceptor;
import com.minebex.common.analyse.strategy.AnalyseLog;
import com.minebex.common.analyse.strategy.JsonSerializer;
import com.minebex.common.analyse.strategy.Strategy;

import java.util.List;

/** What the app gives the tracker: where and how batches are reported, and the event pipeline. */
public interface AnalyseFactory {

    /** @return the HTTP status of the report (200 is done) */
    int report(String content);

    int report(String content, String label);

    List<AnalyseInterceptor> getAnalyseInterceptors();

    JsonSerializer getJsonSerializer();

    List<Strategy> getStrategies();

    List<EventInterceptor> getEventInterceptors();

    String getLogDir();

    String getErrorReportUrl();

    String getUploadUrl();

    AnalyseLog getAnalyseLog();
}
