package com.minebex.android.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.minebex.android.reporter.core.adapter.ReporterFactoryAdapter;
import com.minebex.android.reporter.core.base.JsonSerializer;
import com.minebex.android.reporter.core.base.ReporterInterceptorChain;
import com.minebex.android.reporter.core.base.ReporterStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Queues reports and sends them in batches on its own thread: a batch goes out when it is full,
 * on flush, or at once for a real-time strategy. A batch that fails is kept and tried again on
 * the next send, up to the strategy's retry limit.
 */
public class ReportHandler {

    private static final String TAG = "ReportHandler";

    private final ReporterStrategy strategy;
    private final JsonSerializer serializer;
    private final ReporterInterceptorChain chain;
    private final Handler worker;

    private final List<Map<String, Object>> queue = new ArrayList<>();
    private final List<PendingBatch> failed = new ArrayList<>();

    private static final class PendingBatch {
        final String metaId = UUID.randomUUID().toString();
        final String content;
        int attempts;

        PendingBatch(String content) {
            this.content = content;
        }
    }

    public ReportHandler(Context context, ReporterFactoryAdapter factory) {
        this.strategy = factory.createStrategy();
        this.serializer = factory.createSerializer();
        this.chain = factory.createInterceptorChain();
        HandlerThread thread = new HandlerThread("reporter");
        thread.start();
        this.worker = new Handler(thread.getLooper());
    }

    /** Queues one report of this type for a product. */
    public void report(final String type, final Map<String, Object> data, final String product) {
        final Map<String, Object> trace = new HashMap<>();
        if (data != null) {
            trace.putAll(data);
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                trace.put("type", type);
                trace.put("product", product != null ? product : strategy.getProductName());
                if (chain != null) {
                    chain.proceed(trace);
                }
                queue.add(trace);
                if (strategy.isRealTime() || queue.size() >= strategy.getBatchLimit()) {
                    send();
                }
            }
        });
    }

    /** Sends everything queued now. */
    public void flush() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        if (!queue.isEmpty()) {
            int limit = Math.max(1, strategy.getBatchLimit());
            while (!queue.isEmpty()) {
                List<Map<String, Object>> batch = new ArrayList<>(queue.subList(0, Math.min(limit, queue.size())));
                queue.subList(0, batch.size()).clear();
                failed.add(new PendingBatch(serializer.encrypt(serializer.toJson(batch))));
            }
        }
        List<PendingBatch> batches = new ArrayList<>(failed);
        failed.clear();
        for (PendingBatch batch : batches) {
            int code = strategy.report(batch.content, batch.metaId);
            if (code >= 200 && code < 300) {
                continue;
            }
            batch.attempts++;
            if (batch.attempts <= strategy.getRetryLimit()) {
                failed.add(batch);
            } else {
                Log.w(TAG, "dropping report batch " + batch.metaId + " after " + batch.attempts + " tries");
            }
        }
    }
}
