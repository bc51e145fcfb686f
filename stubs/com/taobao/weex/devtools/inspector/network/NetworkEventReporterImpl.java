/*
 * Stand-in for the Weex devtools inspector's network reporter (com.taobao.weex.devtools): no
 * debugger is ever attached in this build, so every report is dropped.
 */
package com.taobao.weex.devtools.inspector.network;

public class NetworkEventReporterImpl implements NetworkEventReporter {

    private static final NetworkEventReporterImpl INSTANCE = new NetworkEventReporterImpl();

    public static NetworkEventReporter get() {
        return INSTANCE;
    }

    @Override
    public void requestWillBeSent(InspectorRequest request) {
    }

    @Override
    public void responseHeadersReceived(InspectorResponse response) {
    }

    @Override
    public void dataReceived(String requestId, int dataLength, int encodedDataLength) {
    }

    @Override
    public void responseReadFinished(String requestId) {
    }

    @Override
    public void responseReadFailed(String requestId, String error) {
    }
}
