/*
 * Gates outgoing API requests. sendRequest drops a request without notice when AccountGuard
 * reports no login or no session, or when the request's method name has a block entry whose window
 * contains the current server time. Otherwise it hands the request to NetClient for asynchronous
 * execution. While the public static block map is null, nothing is blocked.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;

import java.util.Map;

/**
 * 检查待发送请求是否在黑名单请求中，若在黑名单且处于有效期内，则不发送该请求
 */
public class ApiBlockChecker {
    public static Map<String, ApiBlock> apiBlocks;


    public static AccountGuard accountGuard = new AccountGuard();

    /**
     * 检查接口api是否在被屏蔽的名单中
     */
    private static boolean isBlocked(String apiMethod) {
        if (apiBlocks == null || TextUtils.isEmpty(apiMethod) || !apiBlocks.containsKey(apiMethod))
            return false;
        ApiBlock block = apiBlocks.get(apiMethod);
        long currentTime = DateUtils2.getServerTime(0L);
        // Both bounds are exclusive: with gmt_begin 100 and gmt_end 200, server time 150 blocks
        // the request, while 100 or 200 lets it through.
        if (currentTime > block.gmt_begin && currentTime < block.gmt_end) {
            return true;
        }
        return false;
    }

    public static void sendRequest(BaseApiRequest request) {
        if (accountGuard.isNotLoggedIn() || isBlocked(request.mApiMethod)) {
            return;
        }
        NetClient.executeAsync(request);
    }

    /**
     * 帐号守护者：当检测到帐号未登录或session为空时，屏蔽接口请求
     */
    public static class AccountGuard {
        public boolean isNotLoggedIn() {
            // The device's user must be logged in to the device and the API session set up; a
            // signed-out user's requests (the login's own) leave too.
            if (!DeviceUtils.isLoggedIn() || !DeviceUtils.hasSession()) {
                return true;
            } else
                return false;
        }
    }


}
