package com.minebex.android.hbautumn.utils;

import android.content.Context;

/**
 * Opens the link of a template node's href.
 */
public interface IAutumnRouter {

    void route(Context context, String url);
}
