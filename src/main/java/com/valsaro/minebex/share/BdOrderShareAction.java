package com.valsaro.minebex.share;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.Map;

/**
 * "beibeiaction://bd/order/share": the target of an order's "order_share" button. The url
 * parameters are the fields of a SharePlatform (platform, title, desc, link, icon, images, target,
 * mini_program_*, kvs; objects and lists as JSON text); the order is shared through ShareUtils to
 * that platform, WeChat when none is named.
 */
@Action(bundleName = "Core", value = "bd/order/share")
public class BdOrderShareAction extends HBAbstractAction<Map<String, String>> {

    @Override
    public Object action(Map<String, String> params) {
        Context context = mContext != null ? mContext.get() : null;
        Activity activity = context instanceof Activity ? (Activity) context : AppGlobals.getCurrentActivity();
        if (activity == null || params == null) {
            return false;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value != null && (value.startsWith("{") || value.startsWith("["))) {
                try {
                    json.add(entry.getKey(), new JsonParser().parse(value));
                } catch (JsonParseException e) {
                    json.addProperty(entry.getKey(), value);
                }
            } else {
                json.addProperty(entry.getKey(), value);
            }
        }
        SharePlatform platform = GsonUtils.fromJson(json.toString(), SharePlatform.class);
        if (platform == null) {
            return false;
        }
        if (platform.platform == null) {
            platform.platform = ShareUtils.WEIXIN;
        }
        ShareUtils.shareTo(activity, platform);
        return true;
    }
}
