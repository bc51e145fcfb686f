/*
 * Validates a redirect URL whose path ends in ".js", answers the page, and then asks the Weex
 * container to load the URL. The target is the context itself when it is an IPageRedirect.
 * Otherwise it is the first WXDevFragment in the activity whose Weex instance id equals
 * "weex_instance_id" and which is also an IPageRedirect.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.weex.WXDevFragment;
import com.valsaro.minebex.weex.listener.IPageRedirect;

import java.net.URI;
import java.util.List;

import org.json.JSONObject;

@HyDefine(
        log = "2020年01月06日",
        desc = "Weex容器重定向功能",
        maintainer = "nora.ellis")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, type = "String", desc = "重定向url", name = "url")
})
@HyResultDefine(resp = {})
public class HybridActionRedirect implements HybridAction {
    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        String url = obj.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            if (!path.endsWith(".js")) {
                callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        // The page is answered before the redirect runs, so it gets success even if no matching
        // target is found.
        callback.actionDidFinish(null, null);
        if (context instanceof IPageRedirect) {
            ((IPageRedirect) context).redirect(url);
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (activity.getSupportFragmentManager() != null) {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    String instanceId = obj.optString("weex_instance_id");
                    // Scans the activity's fragments for the one whose Weex instance matches the
                    // caller's id.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WXDevFragment) {
                            WXDevFragment wxDevFragment = (WXDevFragment) fragment;
                            if (wxDevFragment.getInstance() != null &&
                                    TextUtils.equals(instanceId, wxDevFragment.getInstance().getInstanceId())) {
                                if (fragment instanceof IPageRedirect) {
                                    ((IPageRedirect) fragment).redirect(url);
                                    // Stops at the first match, so only one fragment is
                                    // redirected.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
