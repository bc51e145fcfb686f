package com.valsaro.beishop.bdbase.event;

/**
 * Posted when the user changed a profile field; a null field is unchanged.
 */
public class UserInfoChangeEvent {

    public String avatar;
    public String desc;
    public String nickName;

    public UserInfoChangeEvent(String avatar, String desc, String nickName) {
        this.avatar = avatar;
        this.desc = desc;
        this.nickName = nickName;
    }
}
