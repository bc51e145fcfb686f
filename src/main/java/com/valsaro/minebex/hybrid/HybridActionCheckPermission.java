/*
 * Lets the web page ask which Android permissions the app currently holds. doAction checks that a
 * non-empty permissions array is present. checkPermissions then walks that array and builds a
 * status array of 1 for granted and 0 for not granted, in the same order, wrapped as {"status":
 * [...]}. The callback is kept in a field between the two methods, so doAction must store it
 * before checkPermissions runs. The install-from-unknown-sources permission is answered separately
 * from the normal runtime check.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import permissions.dispatcher.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否有权限
 */
@HyDefine(
        desc = "检查是否有权限",
        maintainer = "tom.liu",
        log = "2019年12月30日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "permissions",
                necessary = true,
                desc = "要检查的权限列表",
                type = "Array")
)
@HyResultDefine(
        resp = @ParamsDefine(name = "data",
                necessary = true,
                desc = "返回数据",
                type = "Object")
)
public class HybridActionCheckPermission implements HybridAction {

    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // Stored first so that every error path below and checkPermissions report through the same
        // callback.
        mCallback = callback;

        if (param == null) {
            mCallback.actionDidFinish(new HybridActionError(0, "参数错误"), null);
            return;
        }

        JSONArray permissions = null;
        try {
            // getJSONArray throws JSONException when the key is missing or its value is not an
            // array, and the catch turns that into the same parameter error as an empty array.
            permissions = param.getJSONArray("permissions");
            if (permissions == null || permissions.length() == 0) {
                mCallback.actionDidFinish(new HybridActionError(0, "参数错误"), null);
                return;
            }
            checkPermissions(context, permissions);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.actionDidFinish(new HybridActionError(0, "参数错误"), null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions(Context context, JSONArray jsonArray) {
        JSONArray statusArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            String permission = jsonArray.optString(i);
            // Short names are expanded, e.g. CAMERA becomes android.permission.CAMERA. Names
            // already containing the prefix are kept as they are, and an empty entry stays empty.
            if (!TextUtils.isEmpty(permission) && !permission.contains("android.permission.")) {
                permission = "android.permission." + permission;
            }
            String[] permArray = new String[]{permission};
            // REQUEST_INSTALL_PACKAGES is answered through canRequestPackageInstalls rather than
            // the runtime permission check. That method exists only from API 26, so older versions
            // report 0.
            if(permission.contains("REQUEST_INSTALL_PACKAGES")){
                if(Build.VERSION.SDK_INT >= 26){
                    statusArray.put(AppGlobals.context.getPackageManager().canRequestPackageInstalls() ? 1 : 0);
                }else {
                    statusArray.put(0);
                }

            }else if (PermissionUtils.hasSelfPermissions(context, permArray)) {
                // PermissionUtils checks the single permission wrapped in permArray against the
                // given context.
                statusArray.put(1);
            } else {
                statusArray.put(0);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", statusArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if putting status failed, in which case the object is empty.
        mCallback.actionDidFinish(null, jsonObject);
    }

}
