/*
 * Fetches image bytes for Glide by turning a GlideUrl into an asynchronous OkHttp call. loadData
 * enqueues the call, and on a 2xx response the body stream goes to Glide's callback. Transport
 * failures and other status codes are first reported to CdnSwitcher and then passed to the
 * callback as failures. The stream and body saved by the response callback are released by
 * cleanup, so Glide must call cleanup after the data is consumed.
 */
package com.valsaro.minebex.imageloader.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.valsaro.minebex.imageloader.cdn.CdnSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "OkHttpFetcher";

    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    /**
     * Written on OkHttp's callback thread in onResponse and read by cleanup; stays null if no
     * successful response arrived.
     */
    InputStream inputStream;
    ResponseBody responseBody;

    public OkHttpDataFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder =
                new Request.Builder().url(glideUrl.toStringUrl());
        // Every GlideUrl header is copied with addHeader, which keeps repeated names instead of
        // replacing them.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        final Request request = requestBuilder.build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String errMsg = "";
                        if (e != null) errMsg = e.toString();
                        // -1 is passed because no HTTP status exists on this path; the
                        // error-response branch passes the real code, e.g. 404.
                        CdnSwitcher.getInstance().onLoadFailure(request, -1, errMsg);
                        callback.onLoadFailed(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Saved before the status check so that cleanup can also close the body of
                        // error responses.
                        responseBody = response.body();
                        if (response.isSuccessful()) {
                            long contentLength = responseBody.contentLength();
                            // Wrapping with the declared length lets Glide check the stream
                            // against the body size the server announced.
                            inputStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                            callback.onDataReady(inputStream);
                        } else {
                            CdnSwitcher.getInstance().onLoadFailure(request, response.code(), "Error Response Code" + response.code());
                            callback.onLoadFailed(new HttpException(response.message(), response.code()));
                        }
                    }
                });
    }

    @Override
    public void cleanup() {
        // The stream is closed first and its close errors are swallowed, so the body is still
        // closed afterwards.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    /**
     * Empty, so a cancelled Glide request leaves the enqueued call running and its callbacks still
     * fire.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
