/*
 * Classifies a throwable as an SSL error when it is any SSLException.
 */
package com.valsaro.minebex.net;

import javax.net.ssl.SSLException;

public class SslErrorChecker {

    static boolean isSslError(Throwable ex) {

        return ex instanceof SSLException;
    }

}
