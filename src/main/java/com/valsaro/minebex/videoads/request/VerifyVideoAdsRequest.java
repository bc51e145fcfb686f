/*
 * Builds a POST call to "rebate.fish.video.done" that reports a finished video. The constructor
 * puts the app flavor and the user id into the body. The setters add the business id with its
 * encrypted form, the scene id, and optional extra data.
 */
package com.valsaro.minebex.videoads.request;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.videoads.util.VideoAdsHelper;

/**
 * 上报视频信息接口
 *
 */
public class VerifyVideoAdsRequest extends BaseApiRequest<CommonData> {

    public VerifyVideoAdsRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("rebate.fish.video.done");
        mEntityParams.put("appName", MinebexConfig.appFlavor);
        // With no logged-in user the uid is sent as "0".
        int userId = AccountManager.getUser() != null ? AccountManager.getUser().mUId : 0;
        mEntityParams.put("uid", String.valueOf(userId));
    }

    public VerifyVideoAdsRequest setBizId(String bizId) {
        mEntityParams.put("bizId", bizId);
        // cipherText is added only for a non-empty bizId; VideoAdsHelper.encrypt returns the plain
        // input if encryption throws.
        if (!TextUtils.isEmpty(bizId)) {
            mEntityParams.put("cipherText", VideoAdsHelper.encrypt(bizId));
        }
        return this;
    }

    public VerifyVideoAdsRequest setSceneId(String sceneId) {
        mEntityParams.put("sceneId", sceneId);
        return this;
    }

    public VerifyVideoAdsRequest setExtraData(String extraData) {
        // Empty or null extra data leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(extraData)) {
            mEntityParams.put("extraData", extraData);
        }
        return this;
    }

    /**
     * 使用单独的网关
     */
    @Override
    protected String getHost() {
        return "https://api.shop.example/gateway/route";
    }
}
