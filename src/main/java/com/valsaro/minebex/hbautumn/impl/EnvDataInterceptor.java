/*
 * Adds the signed-in user's data to template data. A Map template gets an "env" entry of the form
 * {"user": user fields as a map}, and any other object passes through unchanged.
 */
package com.valsaro.minebex.hbautumn.impl;

import com.minebex.android.hbautumn.utils.IAutumnDataInterceptor;
import com.minebex.android.hbautumn.utils.JsonUtils;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;

import java.util.HashMap;
import java.util.Map;

public class EnvDataInterceptor implements IAutumnDataInterceptor {
    @Override
    public Object intercept(Object template) {
        if (template instanceof Map){
            MinebexUserInfo userInfo = AccountManager.getUser();
            // A fresh env map replaces any "env" entry the template already had.
            Map env = new HashMap();
            Map userMap = JsonUtils.toMap(userInfo);
            env.put("user",userMap);
            ((Map<String, Object>) template).put("env",env);
        }
        return template;
    }
}
