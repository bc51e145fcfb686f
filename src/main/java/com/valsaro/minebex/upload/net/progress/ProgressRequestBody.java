/*
 * Wraps another OkHttp request body and tells a listener how many bytes have gone out so far, and
 * the total, while the body is written. Content type and length come straight from the wrapped
 * body; only writeTo adds the counting sink in between.
 */
package com.valsaro.minebex.upload.net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final UploadProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before writing. If the delegate reports -1 for an unknown
        // length, every progress call receives -1 as the total.
        final long length = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count is cumulative, so writes of 4096 and then 2048 bytes report 4096 and
                // then 6144.
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, length);
                }
                super.write(source, byteCount);
            }
        });
        delegate.writeTo(bufferedSink);
        // Flushing pushes out bytes still held in the wrapper's buffer, so the last progress call
        // and the real write both happen before writeTo returns.
        bufferedSink.flush();
    }
}
