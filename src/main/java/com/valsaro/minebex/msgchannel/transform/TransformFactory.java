/*
 * Two-way mapping between OkHttp requests or responses and channel types T and E.
 */
package com.valsaro.minebex.msgchannel.transform;

import okhttp3.Request;
import okhttp3.Response;

public interface TransformFactory<T, E> {
    T toMessage(Request okRequest);

    Response toResponse(E response);
}
