/*
 * Receives JSON messages from page JavaScript through sendMessage and turns each target name into
 * a HybridAction class, found by reflection under the registered package prefixes. The action runs
 * on the WebView's thread, and only when the current page's host matches the configured host
 * whitelist. Results and errors return through a callback. It builds a javascript: URL that calls
 * WebViewJavascriptBridge.actionDidFinish with the message id and loads it in the same WebView.
 * The WebView and Context are held weakly, so every stage re-reads them and stops quietly once
 * either is gone.
 */
package com.valsaro.minebex.pay.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.utils.HybridLog;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid 与 Web Java 通信桥梁<br/>
 */
public class HybridBridge {
	/**
	 * Static, so all bridge instances share it, and it only grows. Each entry ends in
	 * ".HybridAction" so a capitalised target is appended directly. A HashSet has no order, so if
	 * two packages hold the same action name either may win.
	 */
	private static Set<String> actionClassPrefixes = new HashSet<String>();

	/**
	 * Weak references keep the bridge, which the WebView holds as its JavaScript interface, from
	 * keeping the view or its Context alive.
	 */
	private WeakReference<WebView> webViewRef;
	private WeakReference<Context> contextRef;

	public HybridBridge(WebView webView, Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.webViewRef = new WeakReference<WebView>(webView);
		// Runs for every bridge built, but the set ignores duplicates.
		registerActionPackage(context.getPackageName() + ".hybrid");
		registerActionPackage("com.valsaro.minebex.hybrid");
	}

	public static void registerActionPackage(String packageName) {
		actionClassPrefixes.add(packageName + ".HybridAction");
	}

	/**
	 * For example, "closePoplayer" with prefix p.hybrid.HybridAction becomes
	 * p.hybrid.HybridActionClosePoplayerForPay. Returns null when no prefix yields a loadable
	 * class, and an empty target makes substring(0, 1) throw.
	 */
	public Class findActionClass(String target) {

		if(TextUtils.equals("closePoplayer", target)) {
			target = target + "ForPay";
		}

		if (TextUtils.equals("tradeConfirm", target)) {
			target = target + "ForMemberCard";
		}

		// A prefix whose class is missing is skipped, and the first class that loads is returned.
		for (String prefix : actionClassPrefixes) {
			try {
				return Class.forName(prefix + target.substring(0, 1).toUpperCase(Locale.ROOT) + target.substring(1));
			} catch (ClassNotFoundException e) {
				// do nothing
			}
		}

		return null;
	}


	/**
	 * Called from page JavaScript on a WebView background thread; it parses and instantiates here,
	 * then posts the whitelist check and the action to the view's thread. The message needs an
	 * integer "id" and a string "target", and "data" defaults to an empty object. Any exception
	 * here is caught at the end, and no reply reaches the page.
	 */
	@JavascriptInterface
	public void sendMessage(final String message) {
		try {
			final WebView webView = webViewRef.get();
			if (webView == null) {
				LogUtils.d("Hybrid", "webview is recycled....");
				return;
			}
			LogUtils.d("Hybrid", message);

			JSONObject jo = new JSONObject(message);
			final int id = jo.getInt("id");
			final String target = jo.getString("target");
			JSONObject data;
			if (jo.optJSONObject("data") != null) {
				data = jo.optJSONObject("data");
			} else {
				data = new JSONObject();
			}

			LogUtils.d("Hybrid", "target: " + target + ", data: " + data.toString());
			HybridAction action;

			Class targetClass = findActionClass(target);
			// Needs a public no-argument constructor; a null class from findActionClass throws
			// here and lands in the outer catch.
			action = (HybridAction) targetClass.newInstance();

			webView.post(new Runnable() {
				@Override
				public void run() {

					WebView _webView = webViewRef.get();
					Context context = contextRef.get();
					if (_webView == null || context == null) {
						return;
					}

					// Stays false when the page URL is empty, so such pages are denied.
					boolean allowed = false;

					if (!TextUtils.isEmpty(_webView.getUrl())) {
						String host = Uri.parse(_webView.getUrl()).getHost();

						// A URL with no host returns without any reply to the page, unlike the
						// denied path below.
						if (TextUtils.isEmpty(host)) {
							HybridLog.getInstance()
									.log("host 不存在的链接：" + _webView.getUrl() + "调用了Hybrid：" + target);
							return;
						}

						for (String hostConfig : HBConfigManager.getInstance().getHybridHostWhiteList()) {
							// Matches the host itself or any subdomain; the leading dot keeps
							// "notexample.com" from matching "example.com".
							if (host.endsWith("." + hostConfig) || host.equals(hostConfig)) {
								allowed = true;
								break;
							}
						}
					}

					final HybridActionCallback d_callback = new HybridActionCallback() {
						@Override
						public void actionDidFinish(HybridActionError error, Object results) {
							final WebView _webView = webViewRef.get();
							final Context context = contextRef.get();
							if (_webView == null || context == null) {
								return;
							}
							String script;
							if (error != null) {
								JSONObject errorResult = new JSONObject();
								try {
									errorResult.put("code", error.code);
									errorResult.put("message", error.message);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								script = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, %s)", id,
										errorResult.toString().replace("%", "\\u0025"));
							} else {
								// Success replies pass (id, null, result): a String is JSON-quoted
								// into a JS string literal, and other values go through
								// String.valueOf, so a null result becomes null.
								if (results instanceof String) {
									script = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, %s)", id,
											toScriptString((String) results));
								} else {
									script = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, %s)", id,
											String.valueOf(results).replace("%", "\\u0025"));
								}
							}

							final String finalScript = script;
							if (_webView != null) {
								// Posted because an action may call actionDidFinish from any
								// thread, while loadUrl belongs on the view's thread.
								_webView.post(new Runnable() {
									@Override
									public void run() {
										try {
											WebView _webView = webViewRef.get();
											Context context = contextRef.get();
											if (_webView == null || context == null) {
												return;
											}
											_webView.loadUrl(finalScript);
										} catch (Throwable e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					};

					if (!allowed) {
						if (!TextUtils.isEmpty(_webView.getUrl())) {
							HybridLog.getInstance().log("不在白名单内的url：" + _webView.getUrl() + "调用了Hybrid：" + target);
						}
						Log.d("Hybrid", "不是白名单域名，不支持hybrid调用");

						// A denied call still answers the page with the access-denied error for
						// its id.
						d_callback.actionDidFinish(HybridActionError.getAccessDeniedError(), null);
						return;
					}

					action.doAction(data, _webView, context, d_callback);
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static String toScriptString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Only Boolean, the exact strings "true", "t" or "1", and Integers above zero give true; null,
	 * Long and "TRUE" all give false.
	 */
	public boolean toBoolean(Object object) {
		if (object instanceof Boolean) {
			return (Boolean) object;
		}

		if (object instanceof String) {
			String string = (String) object;
			return string.equals("true") || string.equals("t") || string.equals("1");
		}
		if (object instanceof Integer) {
			return ((Integer) object) > 0;
		}

		return false;
	}


	public static class HybridException extends Exception{
		public HybridException(String detailMessage) {
			super(detailMessage);
		}
	}
}
