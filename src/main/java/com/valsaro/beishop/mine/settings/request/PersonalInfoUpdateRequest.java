/*
 * POST request that updates profile fields. Unlike the other requests here it extends
 * BaseApiRequest directly, and each setter returns this for chaining.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PersonalInfoUpdateRequest extends BaseApiRequest<CommonData> {

    public PersonalInfoUpdateRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("beidian.user.info.update");
    }

    /**
     * Only fields whose setter is called are put into the body.
     */
    public PersonalInfoUpdateRequest setAvatar(String avatar){
        mEntityParams.put("avatar",avatar);
        return this;
    }

    public PersonalInfoUpdateRequest setNick(String nick){
        mEntityParams.put("nick",nick);
        return this;
    }

    public PersonalInfoUpdateRequest setWechatId(String wechatId){
        mEntityParams.put("wechat_id",wechatId);
        return this;
    }

    public PersonalInfoUpdateRequest setProfile(String profile){
        mEntityParams.put("profile",profile);
        return this;
    }

    public PersonalInfoUpdateRequest clearAll(){
        // clear_all is stored as the integer 1, while every other field is the string as passed.
        mEntityParams.put("clear_all",1);
        return this;
    }
}
