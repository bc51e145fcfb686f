/*
 * Caches the user's verification status in shared preferences and refreshes it from the server.
 * createStatusRequest builds a request whose success handler stores the result through
 * saveVerified and then tells an optional callback. refreshIfStale sends such a request through
 * ApiBlockChecker when nothing has been stored yet or the stored value is older than ten minutes.
 * isVerified reads only the cache, so it returns false until a fetch succeeds, and clearCache
 * removes all three keys so the next refreshIfStale fetches again.
 */
package com.valsaro.minebex.module.member;

import android.app.Application;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;

public class RealNameAuthManager {

    public static final String PREF_VERIFIED = "minebex_pref_verified";
    public static final String PREF_VERIFIED_UPDATED = "minebex_pref_verified_updated";
    public static final String PREF_VERIFICATION_UPDATED_TIME = "minebex_pref_verified_updated_time";
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long UPDATE_INTERVAL = 10 * 60 * 1000;

    public interface RealNameAuthCallBack {
        void onResult(boolean verified);
    }

    private static void fetchStatus() {
        AuthStatusRequest request = RealNameAuthManager.createStatusRequest(null);
        ApiBlockChecker.sendRequest(request);
    }

    public static AuthStatusRequest createStatusRequest(final RealNameAuthCallBack callBack) {
        AuthStatusRequest request = new AuthStatusRequest();
        request.setRequestListener(new ApiRequestListener<AuthResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AuthResult result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(AuthResult result) {
                // The cache is written before the callback runs, so a callback that calls
                // isVerified already sees the new value.
                saveVerified(result.isVerified);
                if(callBack != null) callBack.onResult(result.isVerified);
            }

        });
        return request;
    }

    public static void saveVerified(Boolean value) {
        Application app = AppGlobals.getApplication();
        PreferenceUtils.put(app, PREF_VERIFIED, value.booleanValue());
        // This flag tells a stored false apart from no value at all, since isVerified also
        // defaults to false.
        PreferenceUtils.put(app, PREF_VERIFIED_UPDATED, true);
        PreferenceUtils.put(app, PREF_VERIFICATION_UPDATED_TIME, System.currentTimeMillis());
    }

    public static boolean isVerified() {
        return PreferenceUtils.get(AppGlobals.getApplication(), PREF_VERIFIED, false);
    }

    private static boolean isVerifiedUpdated() {
        return PreferenceUtils.get(AppGlobals.getApplication(), PREF_VERIFIED_UPDATED, false);
    }

    public static void refreshIfStale() {
        Long lastUpdated =  PreferenceUtils.get(AppGlobals.getApplication(), PREF_VERIFICATION_UPDATED_TIME, 0L);
        // Example: a result saved at time 0 is still fresh at 599999 ms and triggers a fetch at
        // 600001 ms.
        if(!isVerifiedUpdated() || System.currentTimeMillis() - lastUpdated > UPDATE_INTERVAL) {
            fetchStatus();
        }
    }

    public static void clearCache() {
        Application app = AppGlobals.getApplication();
        PreferenceUtils.remove(app, PREF_VERIFIED);
        PreferenceUtils.remove(app, PREF_VERIFIED_UPDATED);
        PreferenceUtils.remove(app, PREF_VERIFICATION_UPDATED_TIME);
    }
}
