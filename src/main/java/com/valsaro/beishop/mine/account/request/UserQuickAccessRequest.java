/*
 * POST to beidian.auth.quick.app whose reply becomes QuickAccessModel; callers chain setToken and
 * a passport setter onto a new instance.
 */
package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.mine.account.model.QuickAccessModel;

public class UserQuickAccessRequest extends BaseApiRequest<QuickAccessModel> {

    public UserQuickAccessRequest(){
        setApiMethod("beidian.auth.quick.app");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UserQuickAccessRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }


    /**
     * Joins pswd and key with three spaces before encrypting, so "abc" and "k1" become "abc   k1";
     * if encrypt throws, the trace prints, passport stays unset and the request is still returned.
     */
    public UserQuickAccessRequest setPassport(String pswd,String key) {
        try {
            mEntityParams.put("passport", SecurityUtils.encrypt(pswd + "   " + key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Same body as setPassport, writing the same passport entry.
     */
    public UserQuickAccessRequest setPassportAlt(String pswd,String key) {
        try {
            mEntityParams.put("passport", SecurityUtils.encrypt(pswd + "   " + key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
