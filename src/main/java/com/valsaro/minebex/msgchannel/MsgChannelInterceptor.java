/*
 * Intercepts OkHttp calls and routes those that carry an X-API-Method header over the message
 * channel. A call is routed this way only when the remote config and the local switch are both on,
 * the method is allowed, and the monitor reports the channel available. Any other call, or any
 * null result from the channel, goes through chain.proceed as usual.
 */
package com.valsaro.minebex.msgchannel;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MsgChannelInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        Request request = chain.request();
        try {
            String methodName = request.header("X-API-Method");
            long startTime = System.nanoTime();
            // The checks run in order, and the last one creates the MsgChannel singleton, so that
            // is built only for a call that passed the cheaper checks first.
            if (methodName != null && isMsgChannelEnabled() && MsgChannelConfig.isAllowedMethod(methodName)
                    && MsgChannel.getInstance(AppGlobals.getApplication()).getMonitor().isAvailable()) {
                LogUtils.d("IMTime", "interceptor time:" + (System.nanoTime() - startTime));
                response = MsgChannel.getInstance(AppGlobals.getApplication()).sendRequest(request, methodName);
            }

            // A null here covers a skipped channel, a call on the main thread, a timeout and a
            // failed build; each falls back to the network.
            if (response == null) {
                response = chain.proceed(request);
            }

            if (methodName != null) {
                // Converts nanoseconds to milliseconds by integer division; for example,
                // 12,500,000 ns logs as 12.
                LogUtils.d("IMTime Format1", "interceptor real time:" + (System.nanoTime() - startTime) / (1000 * 1000) + "; method:" + methodName);
            }
        } finally {

        }
        return response;
    }

    private boolean isMsgChannelEnabled() {
        return HBConfigManager.getInstance().isOpenMsgChannel() && MsgChannelConfig.isEnabled();
    }

}
