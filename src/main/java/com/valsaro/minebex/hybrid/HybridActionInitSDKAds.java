/*
 * Initializes a third-party ad SDK named by the request's "type", using the "app_id" inside
 * "android_data". "csj" goes through TTAdSdk.init with a config built by AdSdkConfigUtils, "vlion"
 * through ADManager, and "gdt" only reports success. Each successful csj or vlion init is recorded
 * in a static map, so a later request for the same type answers "success" at once without
 * initializing again. Any other type, or a missing android_data object, returns without calling
 * the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.vlion.ad.core.ADManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.utils.AdSdkConfigUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@HyDefine(desc = "初始化广告SDK", log = "2020年3月18日", maintainer = "alex.morgan")
@HyParamDefine(param = { @ParamsDefine(necessary = true, name = "type", type = "String", desc = "SDK名称")
        , @ParamsDefine(necessary = true, name = "android_data", type = "Object", desc = "android所需数据")
        , @ParamsDefine(necessary = true, name = "ios_data", type = "Object", desc = "android所需数据")
})
@HyResultDefine(resp = { })
public class HybridActionInitSDKAds implements HybridAction {


    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        try {
            String type = jsonObject.optString("type");
            JSONObject data = jsonObject.optJSONObject("android_data");
            // Unboxed only after the null check, since a type never initialized has no entry.
            Boolean init = initMap.get(type);
            if(init != null && init){
                callback.actionDidFinish(null, "success");
                return;
            }
            if(TextUtils.equals(type,"csj") && data != null){
                String appid = data.optString("app_id");
                // A null result from TTAdSdk.init counts as failure, and the type is not recorded,
                // so a later request tries again.
                if (TTAdSdk.init(AppGlobals.getApplication(), AdSdkConfigUtils.buildCsjConfig(appid)) == null){
                    callback.actionDidFinish(null, "failed");
                }else {
                    initMap.put(type,true);
                    callback.actionDidFinish(null, "success");
                }
            }else if(TextUtils.equals(type,"vlion") && data != null){
                String appid = data.optString("app_id");
                try {
                    ADManager.getInstance().init(AppGlobals.getApplication(), appid);
                    initMap.put(type,true);
                    callback.actionDidFinish(null, "success");
                } catch (Exception exception){
                    callback.actionDidFinish(null, "failed");
                    exception.printStackTrace();
                }
            }else if(TextUtils.equals(type,"gdt") && data != null){
                // Nothing is initialized or recorded for gdt, so every gdt request runs this
                // branch.
                callback.actionDidFinish(null, "success");
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    // Static, so it is shared by every instance of this action; it holds only types whose init
    // succeeded.
    private static Map<String,Boolean> initMap = new HashMap<>();
}
