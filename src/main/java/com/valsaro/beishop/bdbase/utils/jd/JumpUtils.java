/*
 * Opens a destination by trying three things in order. It first tries an external ACTION_VIEW
 * intent for the URL, then HBRouter with the target path and extras, and finally RouterUtils.
 */
package com.valsaro.beishop.bdbase.utils.jd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.RouterUtils;

public class JumpUtils {

    public static void open(Activity activity, String targetPath, String url, Bundle extras) {
        Intent intent;
        // The intent is started only when url is non-empty, activity is non-null and some activity
        // resolves it. Otherwise control falls through, so a null activity with a URL still
        // reaches the router steps.
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            if (activity != null) {
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    activity.startActivity(intent);
                    return;
                }
            }
        }
        // An empty url comes straight here. When HBRouter.open returns true the route was handled,
        // and RouterUtils is skipped.
        if (HBRouter.open(activity, targetPath, extras)) {
            return;
        }
        RouterUtils.tryOpenRoute(activity, targetPath);
    }


}
