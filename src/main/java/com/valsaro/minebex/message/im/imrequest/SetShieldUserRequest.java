/*
 * Builds a POST to the shield-operate API method. Callers chain setShieldUid and setShieldType on
 * a new instance to fill the form body before it is sent.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SetShieldUserRequest extends BaseApiRequest<CommonData> {
    /**
     * Values for setShieldType; each is sent as its decimal string, so ADD goes out as "1".
     */
    public static final int SHIELD_ACTION_ADD = 1;
    public static final int SHIELD_ACTION_REMOVE = 2;

    public SetShieldUserRequest() {
        setApiMethod("minebex.im.user.shield.operate");
        setRequestType(NetRequest.RequestType.POST);
    }

    public SetShieldUserRequest setShieldUid(String uid) {
        mEntityParams.put("shield_uid", uid);
        return this;
    }

    public SetShieldUserRequest setShieldType(int type) {
        mEntityParams.put("type", String.valueOf(type));
        return this;
    }
}
