/*
 * Turns WeChat callbacks into in-app navigation. onCreate registers the app id and hands the
 * launching intent to the SDK, which calls back onReq for requests sent from WeChat or onResp for
 * results of earlier calls. Both paths look for an extension JSON message shaped like
 * {"type":"open","parameters":{"target":...}}, open the target as an ACTION_VIEW intent, and then
 * finish the activity.
 */
package com.valsaro.beidian.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.minebex.common.share.platform.WXResponseHandler;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 微信客户端回调activity */
@PageTag
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String OPEN_ACTION = "open";
    private static final String KEY_EXT_MSG = "extMsg";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_TARGET = "target";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //getIntent()为程序通过微信拉起而传入的intent，通过api.handleIntent(intent, this)可以获取App传回的参数。
        api = WXAPIFactory.createWXAPI(this, Consts.getWXAppId(), false);
        api.registerApp(Consts.getWXAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //微信发送过来的请求
        String uri = parseRequestUrl(baseReq);
        // A request always yields a link: the built-in default when no target is found. As a
        // result, the app is opened even for plain messages.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //微信客户端的处理结果。
        try {
            // Shared result handling runs first; any exception it throws is swallowed so that
            // navigation and finish still happen.
            WXResponseHandler.handleResp(getApplicationContext(), baseResp);
        } catch (Exception e) {
        }
        String uri = parseResponseUrl(baseResp);
        // A response opens a screen only when it carried a target; otherwise the activity just
        // closes.
        if (!TextUtils.isEmpty(uri))
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        finish();
    }

    private String parseRequestUrl(BaseReq baseReq) {
        String uri = "beidianapp://bd/mart/home";
        //微信发送过来的请求

        try {
            String extMsg = "";
            // Only ShowMessageFromWX requests are inspected. messageExt is preferred, and the
            // app-extend object's extInfo is used only when messageExt is empty.
            if (baseReq instanceof ShowMessageFromWX.Req) {

                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                if (req.message != null) {
                    if(!TextUtils.isEmpty(req.message.messageExt)) {
                        extMsg = req.message.messageExt;
                    } else if (req.message.mediaObject instanceof WXAppExtendObject && !TextUtils.isEmpty(((WXAppExtendObject) req.message.mediaObject).extInfo)){
                        extMsg = ((WXAppExtendObject) req.message.mediaObject).extInfo;
                    }
                }
            }
            if (!TextUtils.isEmpty(extMsg)) {
                JsonObject objectMsg = JsonUtils.fromJson(extMsg, JsonObject.class);
                // Example: messageExt {"type":"open","parameters":{"target":"T"}} yields T. A type
                // other than open, a parameters value that is not an object, or a missing target
                // keeps the default.
                if (objectMsg != null && objectMsg.has(KEY_TYPE) && TextUtils.equals(objectMsg.get(KEY_TYPE).getAsString(), OPEN_ACTION)) {
                    if (objectMsg.has(KEY_PARAMETERS) && objectMsg.get(KEY_PARAMETERS).isJsonObject()) {
                        JsonObject parameters = objectMsg.get(KEY_PARAMETERS).getAsJsonObject();
                        if (parameters != null && parameters.has(KEY_TARGET) && parameters.get(KEY_TARGET).isJsonPrimitive()) {
                            uri = parameters.get(KEY_TARGET).getAsString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON and similar parse errors end here, leaving the default link.
            e.printStackTrace();
        }
        return uri;
    }

    private String parseResponseUrl(BaseResp baseResp) {
        String uri = "";
        try {
            // The response is serialized with JsonUtils and re-read with fastjson, so an extMsg
            // property can be read from whatever concrete response class arrived.
            String wxResp = JsonUtils.toJson(baseResp);
            JSONObject jsonObject = JSONObject.parseObject(wxResp);


            String extMsg;
            try {
                extMsg = jsonObject.getString(KEY_EXT_MSG);

            } catch (Exception e) {
                e.printStackTrace();
                extMsg = "";
            }
            // A null or empty extMsg skips parsing, so uri stays empty and onResp opens nothing.
            if (!TextUtils.isEmpty(extMsg)) {
                JsonObject objectMsg = JsonUtils.fromJson(extMsg, JsonObject.class);
                // Same type, parameters and target checks as parseRequestUrl, but the fallback is
                // empty instead of a default link.
                if (objectMsg != null && objectMsg.has(KEY_TYPE) && TextUtils.equals(objectMsg.get(KEY_TYPE).getAsString(), OPEN_ACTION)) {
                    if (objectMsg.has(KEY_PARAMETERS) && objectMsg.get(KEY_PARAMETERS).isJsonObject()) {
                        JsonObject parameters = objectMsg.get(KEY_PARAMETERS).getAsJsonObject();
                        if (parameters != null && parameters.has(KEY_TARGET) && parameters.get(KEY_TARGET).isJsonPrimitive()) {
                            uri = parameters.get(KEY_TARGET).getAsString();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before onCreate assigned api.
        if (api != null)
            api.detach();
    }
}
