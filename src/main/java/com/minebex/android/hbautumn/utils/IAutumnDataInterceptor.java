package com.minebex.android.hbautumn.utils;

/**
 * Gets the template data (as a Map) before rendering and returns the data to render.
 */
public interface IAutumnDataInterceptor {

    Object intercept(Object data);
}
