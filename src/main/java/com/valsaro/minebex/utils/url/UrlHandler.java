package com.valsaro.minebex.utils.url;

import android.content.Context;

/**
 * One link kind UrlHandlerChain can open in the app: canHandle says whether the url is of this
 * kind, handle opens it and says whether it did (false lets the chain try the next handler).
 */
public abstract class UrlHandler {

    public abstract boolean canHandle(String url);

    public abstract boolean handle(String url, Context context);
}
