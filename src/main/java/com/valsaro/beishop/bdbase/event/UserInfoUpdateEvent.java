package com.valsaro.beishop.bdbase.event;

/**
 * Posted when the user's nick name, avatar or introduction was updated; a null field is unchanged.
 */
public class UserInfoUpdateEvent {

    public String nickName;
    public String avatar;
    public String introduction;
}
