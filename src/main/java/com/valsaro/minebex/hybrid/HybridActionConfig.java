/*
 * Negotiates which hybrid actions the page may use. The page sends jsApiList, an object mapping
 * action names to a requirement flag, and every name registered with HybridBridge is echoed back
 * in the reply array. When an unregistered name is flagged required, an upgrade dialog is shown
 * instead and no reply is sent. Both dialog buttons close the Activity, and the positive one first
 * starts an app update.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP支持的hybrid
 */
@HyDefine(
        desc = "获取APP支持的hybrid",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "jsApiList",
                necessary = true,
                desc = "jsApi列表",
                type = "Object")
)
@HyResultDefine(
        resp = @ParamsDefine(name = "data",
                necessary = true,
                desc = "支持的hybrid集合",
                type = "Array")
)
public class HybridActionConfig implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, final Context context,final HybridActionCallback callback) {
        // A destroyed Activity cannot show the dialog, so the request is dropped here without any
        // reply.
        if (context != null && context instanceof Activity) {
            if (BdUtils.isActivityDestroyed((Activity) context))
                return;
        }
        try {
            // getJSONObject throws when jsApiList is missing or not an object, which ends in the
            // failed error below.
            final JSONObject jsonObject = param.getJSONObject("jsApiList");
            final JSONArray array = new JSONArray();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String apiMethod = it.next();
                // For example, {"share":"optional","scan":"optional"} with only share registered
                // yields ["share"], because unregistered names not marked required are skipped
                // silently.
                if (HybridBridge.getHybridAction(apiMethod) != null) {
                    array.put(apiMethod);
                } else {
                    // Only the exact string required triggers the upgrade dialog, and any other
                    // value lets the name be skipped.
                    if ("required".equals(jsonObject.getString(apiMethod))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提升");
                        builder.setMessage("需要升级新版本，才能拥有该功能~");
                        builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).finish();
                            }
                        });

                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The update is started before the Activity is finished.
                                HBUpdateAgent.getInstance().update();
                                ((Activity) context).finish();
                            }
                        });
                        builder.show();
                        // The first required but unsupported action stops the scan: later keys are
                        // not examined, and the callback is not called on this path.
                        return;
                    }
                }
            }
            callback.actionDidFinish(null, array);
        } catch (JSONException e) {
            // Reached when jsApiList cannot be read, and reported as a generic failure.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
