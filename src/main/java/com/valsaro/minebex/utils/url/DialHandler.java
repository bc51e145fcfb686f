package com.valsaro.minebex.utils.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.ActivityLauncher;

import java.util.regex.Pattern;

public class DialHandler extends UrlHandler {

    private static final String telPattern = "tel://\\d+";

	@Override
	public boolean canHandle(String url) {
		if (Pattern.matches(telPattern, url)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean handle(String url, Context context) {
		Intent dial = new Intent("android.intent.action.DIAL");
		dial.setData(Uri.parse("tel:"+url.replace("tel://", "")));
		dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The context is cast to Activity, so callers must pass an Activity here.
		ActivityLauncher.startActivity((Activity) context, dial);
		return true;
	}

}
