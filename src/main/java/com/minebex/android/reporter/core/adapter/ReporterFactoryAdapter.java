package com.minebex.android.reporter.core.adapter;

import com.minebex.android.reporter.core.base.JsonSerializer;
import com.minebex.android.reporter.core.base.ReporterInterceptorChain;
import com.minebex.android.reporter.core.base.ReporterStrategy;

/**
 * Supplies the parts a ReportHandler works with.
 */
public abstract class ReporterFactoryAdapter {

    public abstract ReporterStrategy createStrategy();

    public abstract JsonSerializer createSerializer();

    public abstract ReporterInterceptorChain createInterceptorChain();
}
