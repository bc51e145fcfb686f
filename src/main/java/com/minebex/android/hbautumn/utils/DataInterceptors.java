/*
 * Holds one replaceable data interceptor; intercept converts the input to a Map with
 * JsonUtils.toMap and returns the interceptor's result, or the input unchanged when none is set.
 */
package com.minebex.android.hbautumn.utils;

import java.util.Map;

public final class DataInterceptors {

    private DataInterceptors() {
    }

    private static IAutumnDataInterceptor interceptor;

    public static void setInterceptor(IAutumnDataInterceptor interceptor) {
        DataInterceptors.interceptor = interceptor;
    }

    public static Object intercept(Object origin) {
        if (interceptor != null) {
            Map temp = JsonUtils.toMap(origin);
            origin = interceptor.intercept(temp);
        }
        return origin;
    }

}
