/*
 * Blocks or unblocks a user for instant messaging on request from the web page, based on "toggle"
 * and "uid". A true toggle saves the user through IMShieldHelper and adds it to IMManager's list;
 * false deletes it from both. Either way a ShieldListEvent is posted on the default EventBus so
 * subscribers can refresh. The callback is never invoked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.im.IMShieldHelper;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.event.ShieldListEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "监听屏蔽用户", log = "2020年01月13日", maintainer = "chris.jordan")
@HyParamDefine(param = {})
@HyResultDefine(resp = { @ParamsDefine(name = "toggle", type = "Boolean", desc = "开关状态", necessary = true),
        @ParamsDefine(name = "uid", type = "String", desc = "uid", necessary = true)
})
public class HybridActionListenBlockUserStatus implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        // optBoolean returns false when "toggle" is absent, so a request without it takes the
        // unblock branch.
        boolean toggle = jsonObject.optBoolean("toggle");
        String uid = jsonObject.optString("uid");
        if(toggle){
            // Each store gets its own IMShieldUser built from the same uid.
            IMShieldHelper.saveShieldUser(context,new IMShieldUser(uid));
            IMManager.getInstance().addShieldUser(new IMShieldUser(uid));
        }else{
            IMShieldHelper.deleteShieldUser(context,new IMShieldUser(uid));
            IMManager.getInstance().removeShieldUser(new IMShieldUser(uid));
        }
        // Posted after both branches, so subscribers are told of every change.
        EventBus.getDefault().post(new ShieldListEvent(1));
    }
}
