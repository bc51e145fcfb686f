package com.minebex.android.reporter.core.base;

/**
 * Where and how a batch of reports is sent.
 */
public interface ReporterStrategy {

    /**
     * Sends one batch.
     *
     * @param content the serialized (and encrypted) batch
     * @param metaId  id of the batch, the same on every retry
     * @return the HTTP status, 0 when the send failed
     */
    int report(String content, String metaId);

    String getUrl();

    String getProductName();

    /** Reports per batch; a full batch is sent at once. */
    int getBatchLimit();

    /** True to send every report as soon as it is queued. */
    boolean isRealTime();

    /** How often a failed batch is tried again before it is dropped. */
    int getRetryLimit();
}
