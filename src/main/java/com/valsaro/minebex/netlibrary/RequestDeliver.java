/*
 * Callback pair for delivering either a response with its decoded body text or an error.
 */
package com.valsaro.minebex.netlibrary;

import okhttp3.Response;

public interface RequestDeliver {

    void deliverResponse(Response response, String body);

    void deliverError(Exception exception);
}
