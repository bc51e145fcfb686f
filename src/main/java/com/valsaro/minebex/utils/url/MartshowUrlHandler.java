/*
 * Maps web URLs on the shop, store and finance hosts to in-app screens. canHandle accepts those
 * hosts, their subdomains, or any host matching hostPattern. handle then tries, in order, an ads
 * JSON query parameter, a martshow page, an item detail page, a tuan detail page and a moment
 * detail page, building a router intent from the first match and launching it from the activity.
 * Hosts that only match hostPattern pass canHandle but build no intent in handle, so handle
 * returns false for them.
 */
package com.valsaro.minebex.utils.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MartshowUrlHandler extends UrlHandler {

    /**
     * Public and mutable; UrlHandlerChain.openUrl also reads this field and hostPattern.
     */
    public static String storeHost = "store.example";
    /**
     * String.matches tests the whole host, so the leading and trailing .* let either name appear
     * anywhere in it.
     */
    public static String hostPattern = ".*(warehouse\\.example|groupbuy\\.example).*";
    private static final String shopHost = "shop.example";
    private static final String financeHost = "finance.example";
    /**
     * Query parameter whose value is an ads JSON string; when present it is checked before every
     * page pattern.
     */
    private static final String appInfoParam = "beibeiapp_info";
    private static final String martshowPattern = "www\\.shop\\.example/martshow/(\\d+).html";
    /**
     * Group 1 is the item id; the optional group 2 captures a #sid=digits suffix.
     */
    private static final String detailPattern = "www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?";
    private static final String tuanDetailPattern = "www\\.shop\\.example/tuan/detail/(\\d+).html";
    /**
     * Group 1 is the mid query value.
     */
    private static final String momentDetailPattern = "m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)";
    private static final String eventIdParam = "event_id";
    private static final String midParam = "mid";
    private static final String iidParam = "iid";
    private static final String vidParam = "vid";

    @Override
    public boolean canHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL parsedURL = new URL(url);
            String host = parsedURL.getHost();
            return isHostOf(host, shopHost) || isHostOf(host, storeHost) || isHostOf(host, financeHost) || host.matches(hostPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
	}

    /**
     * Case-insensitive match on the domain itself or a real subdomain: with domain a.b, the hosts
     * a.b and x.a.b pass but xa.b does not.
     */
    private static boolean isHostOf(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

	@Override
	public boolean handle(String url, Context context) {
		// Launching needs an Activity, so any other context is declined.
		if (context == null || !(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;

		Intent intent = null;

		try {
			URL parsedURL = new URL(url);
			Uri uri = Uri.parse(url);

			String host = parsedURL.getHost();
			// Labelled block: each matching branch fills intent and breaks out to the shared
			// launch code at the end.
			resolve:
			if (isHostOf(host, shopHost) || isHostOf(host, storeHost) || isHostOf(host, financeHost)) {

                // Ads Action.
                if (!TextUtils.isEmpty(uri.getQueryParameter(appInfoParam))) {
                    // Ads JSON bypasses the page patterns; mRawParams keeps the original string
                    // next to the parsed object.
                    String adsJson = uri.getQueryParameter(appInfoParam);
                    Ads ads = JsonUtils.fromJson(adsJson, Ads.class);
                    ads.mRawParams = adsJson;
                    return AdsHandlerChain.handleAds(ads, context);
                }

				// Each pattern is tried with find(), so it may match anywhere in the URL,
				// including inside a longer path.
				Matcher matcher = Pattern.compile(martshowPattern).matcher(url);
				if (matcher.find()) {
					intent = UriHelper.parseUriIntent("minebex://brand");
					matcher = Pattern.compile(martshowPattern).matcher(url);
					if (matcher.find()) {
						intent.putExtra(eventIdParam, Integer.valueOf(matcher.group(1)));
						intent.putExtra(midParam, Integer.valueOf(matcher.group(1)));
					} else {
						break resolve;
					}

					// A numeric fragment, as in 123.html#456, is passed on as iid 456; a
					// non-numeric fragment is dropped by the empty catch.
					if (!TextUtils.isEmpty(Uri.parse(url).getFragment())) {
						try {
							intent.putExtra(iidParam, Integer.parseInt(Uri.parse(url).getFragment()));
						} catch (Exception e) {
						}
					}
					break resolve;
				}

				matcher = Pattern.compile(detailPattern).matcher(url);
				if (matcher.find()) {
					intent = UriHelper.parseUriIntent("minebex://oversea_item_detail");
					matcher = Pattern.compile(detailPattern).matcher(url);
					if (matcher.find()) {
						intent.putExtra(iidParam, Integer.valueOf(matcher.group(1)));
						if (!TextUtils.isEmpty(matcher.group(2))) {
							// The sid digits become vid: #sid=78 splits on = and yields 78.
							intent.putExtra(vidParam, Integer.valueOf(matcher.group(2).split("=")[1]));
						}
					}
					break resolve;
				}

				matcher = Pattern.compile(tuanDetailPattern).matcher(url);
				if (matcher.find()) {
					// 跳转拼团
					intent = UriHelper.parseUriIntent("minebex://tuan_item_detail");
					matcher = Pattern.compile(tuanDetailPattern).matcher(url);
					if (matcher.find()) {
						intent.putExtra(iidParam, Integer.valueOf(matcher.group(1)));
					}
					break resolve;
				}

				matcher = Pattern.compile(momentDetailPattern).matcher(url);
				if (matcher.find()) {
					// 跳转动态详情
					matcher = Pattern.compile(momentDetailPattern).matcher(url);
					if (matcher.find()) {
						// Moment detail is launched directly with the mid string and returns
						// without going through the shared intent launch.
						ActivityLauncher.startMomentDetail(activity, String.valueOf(matcher.group(1)));
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as Integer.valueOf overflowing on a very long id, is only
			// logged; an intent assigned before the exception is still launched below.
			e.printStackTrace();
		}

		// A null intent means nothing was built, so the chain goes on to its next handler.
		if (intent != null) {
			ActivityLauncher.startActivity(activity, intent);
            return true;
		}
		return false;
	}
}
