/*
 * Builds the POST request that binds a third-party account to the member. Its body carries the
 * encrypted auth code, the auth type, and the oath security and access type values, each set by a
 * chained setter.
 */
package com.valsaro.beishop.mine.bindwechat.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信绑定
 */
public class WechatBindRequest extends BaseApiRequest<WechatBindData> {

    /**
     * Matches platform type 2, which WechatBindHelper checks on incoming share events.
     */
    public static final int OAUTH_TYPE_WECHAT = 2; // 微信

    public WechatBindRequest() {
        setApiMethod("beidian.member.thirdparty.bind");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 设置微信授权后返回的CODE码
     */
    public WechatBindRequest setOauthCode(String oAuthCode) {
        try {
            // The code is URL-encoded as UTF-8 first and then encrypted. If encoding throws,
            // oauth_code is left out and the request is still returned.
            mEntityParams.put("oauth_code", SecurityUtils.encrypt(URLEncoder.encode(oAuthCode, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 第三方授权类型
     */
    public WechatBindRequest setOauthType(int type) {
        mEntityParams.put("oauth_type", type);
        return this;
    }

    public WechatBindRequest setOathSecurity(String oathSecurity) {
        // The value is stored as given; WechatBindHelper passes "" rather than null when the host
        // has none.
        mEntityParams.put("oath_security", oathSecurity);
        return this;
    }

    public WechatBindRequest setOauthAccessType(String accessType) {
        mEntityParams.put("oauth_access_type", accessType);
        return this;
    }
}
