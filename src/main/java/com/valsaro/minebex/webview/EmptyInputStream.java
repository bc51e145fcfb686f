package com.valsaro.minebex.webview;

import java.io.InputStream;

/**
 * A stream with no bytes: what an intercepted resource reads as when it could not be loaded.
 */
class EmptyInputStream extends InputStream {

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return len == 0 ? 0 : -1;
    }

    @Override
    public int available() {
        return 0;
    }
}
