/*
 * Singleton that routes a URL to whatever can open it, trying in order HBRouter, a fixed list of
 * built-in UrlHandlers, handlers from registered UrlProcessors, and finally the ads chain for
 * app-scheme URLs. openUrl adds a last step that opens unhandled http or https links in the web
 * view intent from ActivityLauncher, limited to known hosts when logEnabled is set. Processors are
 * collected from MineBexActionManager by each getInstance call that finds the list still empty.
 */
package com.valsaro.minebex.utils.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.util.ArrayList;
import java.util.List;

/**
 * Url处理工具类。
 * <p>
 * 通过添加自定义UrlProcessor实现可扩展。
 */
public class UrlHandlerChain {

	/**
	 * Lets outside code contribute handlers that need the WebView and its Handler; getHandlers is
	 * called again on every dispatch.
	 */
	public interface UrlProcessor {
		public List<UrlHandler> getHandlers(Context context, WebView webView, Handler mWebHandler);
	}

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static UrlHandlerChain instance = new UrlHandlerChain();
	private List<UrlProcessor> processors = new ArrayList<UrlProcessor>();
	/**
	 * Filled on first dispatch; order matters because the first handler that both accepts and
	 * handles the URL wins.
	 */
	private List<UrlHandler> handlers = new ArrayList<UrlHandler>(); // 全局handler

	/**
	 * url分发
	 * 
	 * @param url
	 * @param context
	 * @param mWebView
	 * @param mWebHandler
	 * @return true代表成功分发(不会再去打开该URL),false代表没有处理。
	 */
	public boolean dispatchUrl(String url, Context context, WebView mWebView, Handler mWebHandler) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

        try {
            // The router gets the first try; a hit returns true before any handler runs.
            if (HBRouter.open(context, url)) {
                LogUtils.d("HBRouter", "Hit Directly Open url = " + url);
                return true;
            }

            boolean result = dispatchToHandlers(url, context);
            if (!result) {
                result = dispatchToProcessors(url, context, mWebView, mWebHandler);
            }

            // 如果是ads中的scheme,则使用AdsHandlerChain中的方法进行处理
            if (!result) {
                Uri uri = Uri.parse(url);
                // Only URLs whose scheme is minebex or equals appFlavor are parsed as ads.
                if (TextUtils.equals(uri.getScheme(), "minebex") || TextUtils.equals(uri.getScheme(), MinebexConfig.appFlavor)) {
                    Ads ads = AdsHandlerChain.parseAds(uri);
                    result = AdsHandlerChain.handleAds(ads, context);
                }
            }

            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

	private boolean dispatchToHandlers(String url, Context context) {
		// Built-in handlers are created lazily; MartshowUrlHandler comes before
		// BrowserDownloadHandler, so a shop URL that also matches the download pattern reaches the
		// download handler only if the martshow handler returns false.
		if (handlers.isEmpty()) {
			handlers.add(new MartshowUrlHandler());
			handlers.add(new BrowserDownloadHandler());
			handlers.add(new CommonUrlHandler());
            handlers.add(new QqChatHandler());
            handlers.add(new DialHandler());
		}

		for (UrlHandler handler : handlers) {
			// A handler that accepts the URL but returns false from handle does not stop the loop;
			// the next handler is tried.
			if (handler.canHandle(url) && handler.handle(url, context)) {  //寻找匹配的UrlHandler
				return true;
			}
		}

		return false;
	}
	
	
	private boolean dispatchToProcessors(String url, Context context, WebView mWebView, Handler mWebHandler) {
		// A fresh local list per dispatch that shadows the field, so processor handlers never join
		// the built-in list.
		List<UrlHandler> handlers = new ArrayList<UrlHandler>();
		for (UrlProcessor processor : processors) {
			handlers.addAll(processor.getHandlers(context, mWebView, mWebHandler));
		}
		
		for (UrlHandler handler : handlers) {
			if (handler.canHandle(url) && handler.handle(url, context)) {  //寻找匹配的UrlHandler
				return true;
			}
		}
		
		return false;
	}

	public boolean openUrl(String url, Context context) {

		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// No WebView or Handler is passed, so processors receive null for both.
		boolean result = dispatchUrl(url, context, null, null);
		if (result) {
			return true;
		}

		try {

			Uri uri = Uri.parse(url);

			// Only web schemes reach the web view; any other scheme that is still unhandled
			// returns false.
			if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
				if (MinebexConfig.logEnabled) {
					// With logEnabled set, hosts outside the listed domains and the
					// MartshowUrlHandler host rules return false here; contains() matches a domain
					// anywhere in the host, and a null host throws into the empty catch, leaving
					// result false.
					if (!uri.getHost().contains("shop.example") && !uri.getHost().contains("deals.example") && !uri.getHost().contains("parenting.example") && !uri.getHost().contains("finance.example") &&
                            !uri.getHost().contains("stage.shop-cn.example") && !uri.getHost().contains("stage-dev.shop-cn.example") && !uri.getHost().contains(MartshowUrlHandler.storeHost) &&
                            !uri.getHost().matches(MartshowUrlHandler.hostPattern)) {
						return result;
					}
					Intent intent =  ActivityLauncher.getWebViewIntent(context);
					intent.putExtra("url", url);
					context.startActivity(intent);
				} else {
					Intent intent = ActivityLauncher.getWebViewIntent(context);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static UrlHandlerChain getInstance() {

        // 添加外界传来的url处理类
		if (instance.processors.isEmpty()) {
			// Keeps only the registered objects that implement UrlProcessor; if none do, the
			// lookup repeats on the next call.
			List<Object> lists = MineBexActionManager.getActions("beibeiaction://minebex/register_url");
			for (Object obj : lists) {
				if (obj instanceof UrlProcessor) {
					instance.processors.add((UrlProcessor) obj);
				}
			}
		}

		return instance;
	}
}
