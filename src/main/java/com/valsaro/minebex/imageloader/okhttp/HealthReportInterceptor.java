/*
 * Wraps each OkHttp call to time it in wall-clock milliseconds and passes the outcome to
 * SslHealthReporter. Results are keyed by the request's full URL string, so each distinct URL gets
 * its own stats entry.
 */
package com.valsaro.minebex.imageloader.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Times each call in milliseconds and reports it keyed by chain.request().url(). HTTPS calls count
 * as TYPE_CUSTOM and all others as TYPE_DEFAULT.
 */
class HealthReportInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Holds milliseconds, not nanoseconds; the reported duration is the difference of the two
        // readings, e.g. 1200 and 1450 give 250.
        final long startNanos = System.currentTimeMillis();
        Response response = null;
        try {
            response = chain.proceed(chain.request());
            final long endNanos = System.currentTimeMillis();
            SslHealthReporter.report(
                    chain.request().isHttps() ? SslHealthReporter.TYPE_CUSTOM : SslHealthReporter.TYPE_DEFAULT,
                    chain.request().url().toString(),
                    endNanos - startNanos,
                    response,
                    null);
            return response;
        } catch (Throwable throwable) {
            // On any throwable the duration is reported as 0 with no response, so only the failure
            // message is counted; the throwable is then rethrown so the caller still gets the
            // error.
            SslHealthReporter.report(
                    chain.request().isHttps() ? SslHealthReporter.TYPE_CUSTOM : SslHealthReporter.TYPE_DEFAULT,
                    chain.request().url().toString(),
                    0L,
                    null,
                    throwable);
            throwable.printStackTrace();
            throw throwable;
        }
    }
}
