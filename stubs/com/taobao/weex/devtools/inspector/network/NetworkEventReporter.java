/*
 * Stand-in for the Weex devtools inspector's network reporter (com.taobao.weex.devtools): what the
 * app's network listener reports about each call. No debugger is part of this build.
 */
package com.taobao.weex.devtools.inspector.network;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface NetworkEventReporter {

    void requestWillBeSent(InspectorRequest request);

    void responseHeadersReceived(InspectorResponse response);

    void dataReceived(String requestId, int dataLength, int encodedDataLength);

    void responseReadFinished(String requestId);

    void responseReadFailed(String requestId, String error);

    interface InspectorRequest {
        String id();

        String friendlyName();

        @Nullable
        Integer friendlyNameExtra();

        String url();

        String method();

        @Nullable
        byte[] body() throws IOException;

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        @Nullable
        String firstHeaderValue(String name);
    }

    interface InspectorResponse {
        String requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        boolean connectionReused();

        int connectionId();

        boolean fromDiskCache();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        @Nullable
        String firstHeaderValue(String name);
    }
}
