/*
 * Sends URLs that match the configured app-download pattern to an external viewer through
 * ACTION_VIEW, and shows a toast when no activity can take the intent.
 */
package com.valsaro.minebex.utils.url;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Pattern;

public class BrowserDownloadHandler extends UrlHandler {

	@Override
	public boolean canHandle(String url) {
		// The configured value is compiled as a regular expression on every call, and find()
		// accepts a match anywhere in the URL.
		return Pattern.compile(HBConfigManager.getInstance().getAppDownloadUrl()).matcher(url).find();
	}

	@Override
	public boolean handle(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the intent start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ToastUtils.show("你的手机不支持浏览器下载,请到应用市场下载");
		}
		// Returns true even after the toast, so the chain treats the URL as handled.
		return true;
	}

}
