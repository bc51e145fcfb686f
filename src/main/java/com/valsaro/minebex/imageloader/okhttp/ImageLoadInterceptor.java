package com.valsaro.minebex.imageloader.okhttp;

import com.valsaro.minebex.imageloader.cdn.CdnSwitcher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Tells CdnSwitcher of every image load that fails: with no answer, or with an error status. */
public class ImageLoadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            CdnSwitcher.getInstance().onLoadFailure(request, CdnSwitcher.NO_RESPONSE_CODE, e.toString());
            throw e;
        }
        if (!response.isSuccessful()) {
            CdnSwitcher.getInstance().onLoadFailure(request, response.code(), response.message());
        }
        return response;
    }
}
