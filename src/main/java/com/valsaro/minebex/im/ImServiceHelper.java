/*
 * Drives the IM login. connect checks the account and the cached address-and-token result; when
 * that result is missing, increaseRetry asks the server for a new one, and ipTokenListener calls
 * doLogin once it arrives. doLogin picks one address at random, sets the port and hands the
 * credentials to startLoginThread, which runs the supplied ImLoginCallback on a background thread.
 * The connecting flag and connectThread together stop a second login from starting while a token
 * request or a login thread is active. The helper also keeps the user's blocked list, loaded from
 * local storage at construction and replaceable from the server.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.immodel.IMShieldUserList;
import com.valsaro.minebex.im.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.im.request.GetShieldUsersRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.exception.IMException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImServiceHelper {
    private static final String TAG = "ServiceHelper";
    /**
     * Upper bound on token requests before increaseRetry stops; reset, resetRetry and logout set
     * the count back to 0.
     */
    private static final int MAX_RETRY_COUNT = 10;

    private int retryCount;
    private IMIpToken ipToken;
    private Context context;

    /**
     * True from the moment a token request is sent until its listener answers; isConnecting reads
     * it together with connectThread.
     */
    private boolean connecting;

    /**
     * Non-null while a login thread runs; the thread clears it in its finally block, and
     * cancelConnect clears it after interrupting.
     */
    private Thread connectThread;

    private ImLoginCallback loginListener;

    /**
     * 用户屏蔽列表
     */
    private List<IMShieldUser> shieldUsers;
    private boolean shieldListLoaded;
    private GetShieldUsersRequest shieldUsersRequest;

    public ImServiceHelper(Context context, ImLoginCallback loginCallback) {
        this.context = context;
        loginListener = loginCallback;

        // Starts from the locally saved list, so blocked users apply before the server list
        // arrives.
        shieldUsers = IMShieldHelper.loadShieldUsers(context);
    }

    /**
     * Does nothing when no account is signed in. Without a usable token it counts a retry and asks
     * for a new token.
     */
    public void connect() throws IMException {
        if (AccountManager.isLogin()) {
            if (ipToken == null || ipToken.mToken == null) {
                increaseRetry();
            } else {
                if (TextUtils.isEmpty(ipToken.mToken.mToken)) {
                    increaseRetry();
                } else {
                    // A non-empty token goes straight to login without contacting the token
                    // service.
                    doLogin();
                }
            }
        }
    }

    public void reset() throws IMException {
        // Clearing the token forces connect to request a fresh one, with the retry budget
        // restored.
        retryCount = 0;
        ipToken = null;
        connect();
    }

    /**
     * Synchronized with removeShieldUser so that two edits do not run at the same time.
     */
    public synchronized void addShieldUser(IMShieldUser user) {
        if (shieldUsers == null) {
            shieldUsers = new ArrayList<IMShieldUser>();
        }
        shieldUsers.add(user);
    }

    public synchronized void removeShieldUser(IMShieldUser user) {
        if (shieldUsers != null) {
            shieldUsers.remove(user);
        }
    }

    /**
     * Builds a probe user from the id and relies on IMShieldUser equality, since List.contains
     * compares with equals; returns false before any list exists.
     */
    public boolean isShieldedUser(String gid) {
        if (shieldUsers != null) {
            IMShieldUser shieldUser = new IMShieldUser(gid);
            return shieldUsers.contains(shieldUser);
        }
        return false;
    }

    public List<IMShieldUser> getShieldUsers() {
        return shieldUsers;
    }

    /**
     * Errors leave the previous list in place and shieldListLoaded false, so a later
     * requestShieldUsers can try again.
     */
    ApiRequestListener<IMShieldUserList> shieldUsersListener = new ApiRequestListener<IMShieldUserList>() {

        @Override
        public void onSuccess(IMShieldUserList result) {
            handleShieldUsers(result);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {

        }

        public void handleShieldUsers(IMShieldUserList result) {
            if (result != null) {
                // Any non-null reply marks the list as loaded, even one without users; only a
                // reply that has a user list replaces the in-memory list and is saved locally.
                shieldListLoaded = true;
                if (result.mShieldUsers != null) {
                    shieldUsers = result.mShieldUsers;
                    IMShieldHelper.saveShieldUsers(context, result.mShieldUsers);
                }
            }
        }
    };

    private void requestShieldUsers() {
        if (shieldListLoaded) {
            return;
        }
        // A new request is sent only when none exists or the previous one has finished, so
        // overlapping calls do not stack requests.
        if (shieldUsersRequest == null || shieldUsersRequest.isFinished) {
            shieldUsersRequest = new GetShieldUsersRequest();
            shieldUsersRequest.setRequestListener(shieldUsersListener);
            ApiBlockChecker.sendRequest(shieldUsersRequest);
        }
    }

    /**
     * Answers from the token service: success stores the result and logs in, an error spends
     * another retry, and every outcome clears connecting so a login thread may start.
     */
    private ApiRequestListener<IMIpToken> ipTokenListener = new ApiRequestListener<IMIpToken>() {

        @Override
        public void onSuccess(IMIpToken result) {
            handleIpToken(result);
        }

        @Override
        public void onComplete() {
            connecting = false;
        }

        @Override
        public void onError(Exception e) {
            connecting = false;
            increaseRetry();
            e.printStackTrace();
        }

        public void handleIpToken(IMIpToken result) {
            // connecting is cleared before doLogin because startLoginThread refuses to start while
            // it is true.
            connecting = false;
            ipToken = result;
            try {
                doLogin();
            } catch (Exception e) {
                // A login attempt that throws, for example one with no usable address, asks for
                // another token until the retry budget runs out.
                increaseRetry();
                e.printStackTrace();
            }
        }


    };

    public void resetRetry() {
        retryCount = 0;
    }

    private void increaseRetry() {

        // Counting stops once retryCount passes 10. From 0 it reaches at most 11, and after that
        // connecting is no longer set and no token is asked for.
        if (retryCount > MAX_RETRY_COUNT) {
            return;
        }

        retryCount++;
        connecting = true;
        C2CGetIMIpTokenRequest request = new C2CGetIMIpTokenRequest();
        request.setRequestListener(ipTokenListener);
        ApiBlockChecker.sendRequest(request);
    }

    private void doLogin() throws IMException {
        if (ipToken == null || ipToken.mToken == null) {
            return;
        }
        // The user's numeric id is turned into a string; vid may be empty and is not checked.
        String uid = AccountManager.getUser().mUId + "";
        String vid = PreferenceUtils.getString(AppGlobals.getApplication(), "gt_token");
        String deviceid = DeviceUtils.getUdid(AppGlobals.getApplication());
        String ip = "";
        if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
            // Spreads logins across the offered servers; with a single address the index is always
            // 0.
            int index = new Random().nextInt(ipToken.mImIps.size());
            ip = ipToken.mImIps.get(index);
        }
        String token = ipToken.mToken.mToken;
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(deviceid)
                || TextUtils.isEmpty(ip)) {
            // Dropping the token makes the next connect fetch a new one instead of retrying the
            // same data.
            ipToken = null;
            throw new IMException("登录信息有误");
        }
        // The port comes from the same token response and is set on the XMPP manager before the
        // login thread starts.
        BXmppManager.getInstance(context).setPort(ipToken.mPort);
        startLoginThread(uid, token, vid, deviceid, ip);
    }

    private boolean isConnecting() {
        // Either a pending token request or a live login thread blocks a new login.
        if (connectThread != null || connecting) {
            LogUtils.d(TAG, "a connection is still goign on!");
            return true;
        }
        return false;
    }

    private synchronized void startLoginThread(final String userId, final String token, final String vId,
                                               final String deviceId, final String ip) {
        // The method is synchronized, so two callers cannot both pass this check and start two
        // threads.
        if (isConnecting()) {
            return;
        }
        // When canConnect says no, no thread starts and no retry is counted.
        if (ImLoginUtils.canConnect(AppGlobals.getApplication())) {
            connectThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String connIp = ip;
                        // Host names ending in "com" are resolved first; an empty result falls
                        // back to the host name itself.
                        if (ip.endsWith("com")) {
                            String resolvedIp = ImLoginUtils.resolveHost(ip);
                            if (!TextUtils.isEmpty(resolvedIp)) {
                                connIp = resolvedIp;
                            }
                        }
                        if (loginListener != null) {
                            loginListener.login(userId, token, vId, deviceId, connIp);
                        }
                    } catch (Exception e) {
                        LogUtils.d(TAG, "登录失败");
                        e.printStackTrace();
                    } finally {
                        // Clearing the reference lets isConnecting allow the next login;
                        // cancelConnect may already have set it to null.
                        if (connectThread != null) {
                            synchronized (connectThread) {
                                connectThread = null;
                            }
                        }
                    }
                }
            });
            connectThread.start();
        }
    }

    public void logout() {
        if (loginListener != null) {
            loginListener.logout();
        }
        // Resets login state so the next account starts with a full retry budget, a fresh token
        // and a server reload of the blocked list; the saved local copy is not rewritten here.
        retryCount = 0;
        ipToken = null;
        shieldListLoaded = false;
        if (shieldUsers != null) {
            shieldUsers.clear();
        }
    }

    public void cancelConnect() {
        // Interrupting only signals the thread; a login already under way may still finish, and
        // the thread's finally block then clears the reference again.
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
            connectThread = null;
        }
    }
}
