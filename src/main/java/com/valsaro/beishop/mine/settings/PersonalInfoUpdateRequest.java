/*
 * POST request to the user info update API. Each setter puts one field under its JSON key into the
 * entity params and returns this, so calls chain; for example, setNick(n).setProfile(p) builds one
 * request carrying "nick" and "profile".
 */
package com.valsaro.beishop.mine.settings;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PersonalInfoUpdateRequest extends BaseApiRequest<CommonData> {

    public PersonalInfoUpdateRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.user.info.update");
    }

    /**
     * 头像
     */
    public PersonalInfoUpdateRequest setAvatar(String avatar) {
        this.mEntityParams.put("avatar", avatar);
        return this;
    }

    /**
     * 昵称
     */
    public PersonalInfoUpdateRequest setNick(String nick) {
        this.mEntityParams.put("nick", nick);
        return this;
    }

    /**
     * 微信号
     */
    public PersonalInfoUpdateRequest setWechatId(String wechatId) {
        // The JSON key is "wechat_id", which differs from the Java name.
        this.mEntityParams.put("wechat_id", wechatId);
        return this;
    }

    /**
     * 个人简介
     */
    public PersonalInfoUpdateRequest setProfile(String profile) {
        this.mEntityParams.put("profile", profile);
        return this;
    }
}
