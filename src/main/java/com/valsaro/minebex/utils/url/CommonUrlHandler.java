package com.valsaro.minebex.utils.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.ActivityLauncher;

/**
 * Links the system's apps open rather than the web view: mail (mailto:), messages (sms:, smsto:)
 * and the app store (market://).
 */
public class CommonUrlHandler extends UrlHandler {

    private static final String[] PREFIXES = {"mailto:", "sms:", "smsto:", "market://"};

    @Override
    public boolean canHandle(String url) {
        if (url == null) {
            return false;
        }
        for (String prefix : PREFIXES) {
            if (url.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handle(String url, Context context) {
        if (context == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Intent intent = scheme.startsWith("sms") || scheme.equals("mailto")
                ? new Intent(Intent.ACTION_SENDTO, uri) : new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivity(context, intent);
        return true;
    }
}
