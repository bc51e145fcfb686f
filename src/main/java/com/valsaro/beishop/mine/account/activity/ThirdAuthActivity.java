/*
 * Third-party authorization screen. Another app or a hybrid page opens it through the router with
 * URL-encoded extras. It shows the logged-in user's avatar and masked nickname, and on
 * confirmation requests an auth token using the client info it was given. onCreate binds the
 * views, then reads the extras and does one of three things: shows the cached user, fetches the
 * profile, or sends the user to LoginActivity for a result. Cancel, a refused login and a token
 * response all go through finishWithToken. That method returns the token either as a router URL or
 * as an intent to the source package, then finishes.
 */
package com.valsaro.beishop.mine.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.model.ThirdAuthCode;
import com.valsaro.beishop.mine.account.request.GetAuthLoginCodeRequest;
import com.valsaro.beishop.mine.MineConfig;

import java.net.URLDecoder;

/**
 * 第三方授权登录
 */
@PageTag
@Router(bundleName = "Mine", value = {"bd/user/oauth_login"})
public class ThirdAuthActivity extends BdBaseActivity {

    // Both launches of LoginActivity use this request code, so onActivityResult treats a first
    // login and a re-login after an auth-code error the same way.
    private static final int REQUEST_CODE_LOGIN = 10005;
    // Nicknames at least this long keep their first and last characters with two asterisks between
    // them. Shorter ones keep only the first character.
    private static final int MASK_NICK_MIN_LENGTH = 3;

    private HBTopbar topBar;

    //账号登录授权 token
    private String authToken = "";

    //源应用
    private String sourceText;
    //目标应用包名
    private String sourcePackage;
    //目标回调地址
    private String sourceTarget;

    private ImageView avatarView;

    private TextView accountView;

    private TextView descView;

    private TextView userPolicyView;

    private TextView loginButton;

    //授权获得加密串
    private  String oauthClientInfo;
    // Kept so a new tap can finish an unfinished request and onDestroy can finish the pending one.
    private GetAuthLoginCodeRequest authLoginCodeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_login_third_auth);
        setSwipeBackEnable(false);
        // Views must be bound before loadUserInfo runs, because it may call bindUserInfo right
        // away with a cached user.
        initView();

        loadUserInfo();
    }

    private void initView() {
        topBar = findViewById(R.id.top_bar);

        topBar.setOnClickListener(new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                int id = v.getId();
                // Only the top bar child whose id is 2 cancels the authorization. Other top bar
                // clicks are ignored.
                if (id == 2) {
                    finishWithToken("");
                }
            }
        });

        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracks the tap through analyse, then requests the code. A repeated tap replaces
                // a request that is still running.
                analyse("");
                requestAuthLoginCode();
            }
        });

        avatarView = findViewById(R.id.iv_avatar);
        accountView = findViewById(R.id.tv_account);
        descView = findViewById(R.id.tv_desc);

        userPolicyView = findViewById(R.id.tv_user_policy);
        userPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no agreement URL is configured, a built-in webview route is used. Otherwise
                // the configured value is appended to the router scheme.
                if (TextUtils.isEmpty(MineConfig.getBeidianAuthAgreementUrl())) {
                    HBRouter.open(mContext, HBRouter.URL_SCHEME + "://bb/base/webview?url=https://shurufa.company.example/service/appInput/rule/authorization.html");
                }else{
                    HBRouter.open(mContext, HBRouter.URL_SCHEME + "" + MineConfig.getBeidianAuthAgreementUrl());
                }
            }
        });
    }

    private void loadUserInfo() {

        //授权获取授权码参数
        oauthClientInfo = getDecodedParam("oauth_client_info");

        // The target, label and package decide where finishWithToken sends the result and what the
        // description shows. Each value is URL-decoded first.
        sourceTarget = getDecodedParam("source_target");
        sourceText = getDecodedParam("source_text");
        sourcePackage = getDecodedParam("source_package");

        // A logged-in user with both avatar and phone cached is shown at once. If either is empty,
        // the profile is fetched. A logged-out user is sent to log in first.
        if (AccountManager.isLogin()) {
            MinebexUserInfo userInfo = AccountManager.getUser();
            if (!TextUtils.isEmpty(userInfo.mAvatar)
                    && !TextUtils.isEmpty(userInfo.mTelephone)) {
                bindUserInfo(userInfo);
            } else {
                requestUserInfo();
            }
        } else {
            ToastUtils.show("");
            Intent intent = new Intent(this, LoginActivity.class);
            // The result comes back in onActivityResult, which fetches the profile on success and
            // otherwise cancels the authorization.
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }

    // Also receives the BdUserInfo fetched by requestUserInfo, so that type must be assignable to
    // this parameter.
    private void bindUserInfo(MinebexUserInfo data) {
        ImageLoader.with(this).load(data.mAvatar).asAvatar().into(avatarView);
        String nickName = "";
        if (!TextUtils.isEmpty(data.mNick)) {
            // 昵称只显示首尾字符，中间用星号遮挡
            if (data.mNick.length() >= MASK_NICK_MIN_LENGTH) {
                // Example: "Alice" becomes "A**e", "Bob" becomes "B**b" and "Al" becomes "A*".
                // Middle characters are never shown.
                nickName = data.mNick.substring(0, 1) + "**" + data.mNick.substring(data.mNick.length() - 1, data.mNick.length());
            } else {
                nickName = data.mNick.substring(0, 1) + "*";
            }
            accountView.setText(nickName);
        }
        // The masked nick is formatted into the description resource, and the source app label is
        // appended when present. With an empty nick, accountView is left unchanged.
        descView.setText(String.format(getString(R.string.login_third_auth_desc), nickName) + (!TextUtils.isEmpty(sourceText) ? sourceText : ""));
    }

    // Fetches the profile through the request queue. onError does nothing, so after a failure the
    // page stays without user details.
    private void requestUserInfo() {
        UserInfoGetRequest request = new UserInfoGetRequest();
        request.setRequestListener(new ApiRequestListener<BdUserInfo>() {
            @Override
            public void onSuccess(BdUserInfo bdUserInfo) {
                bindUserInfo(bdUserInfo);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(request);
    }


    /**
     * 获取授权登录code码
     */
    private void requestAuthLoginCode(){
        // Finishes an earlier request that is still running before replacing it.
        if(authLoginCodeRequest != null && !authLoginCodeRequest.isFinish()){
            authLoginCodeRequest.finish();
        }
        authLoginCodeRequest = new GetAuthLoginCodeRequest();
        authLoginCodeRequest.setOauthClientInfo(oauthClientInfo);
        authLoginCodeRequest.setRequestListener(loginCodeListener);
        addRequestToQueue(authLoginCodeRequest);
    }

    // One listener shared by every auth-code request.
    private ApiRequestListener<ThirdAuthCode> loginCodeListener = new ApiRequestListener<ThirdAuthCode>() {
        @Override
        public void onSuccess(ThirdAuthCode result) {
            // If the response has no token, authToken keeps its previous value and the server
            // message is shown. finishWithToken still runs afterwards.
            if(result.success && result.data != null && !TextUtils.isEmpty(result.data.token)){
                authToken = result.data.token;
            }else{
                ToastUtils.show(result.message);
            }
            finishWithToken(authToken);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            // Only an ApiError with one of two specific error codes is handled: the session is
            // logged out and the user logs in again through the shared request code. Any other
            // error leaves the page open.
            if(e instanceof ApiError){
                if(TextUtils.equals(((ApiError) e).err_code, "2") || TextUtils.equals(((ApiError) e).err_code, "100")){
                    HandlerExceptionUtils.config.logout();
                    ToastUtils.show("");
                    Intent intent = new Intent(ThirdAuthActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        }
    };


    private String getDecodedParam(String key) {
        // Reads the extra for this key through the router helper.
        String param = HBRouter.getString(getIntent().getExtras(), key);
        try {
            // If decoding throws, for example on a malformed percent escape, the undecoded value
            // is returned.
            param = URLDecoder.decode(param, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    private void finishWithToken(String token) {
        if (TextUtils.isEmpty(sourcePackage)) { //hybrid方式
            // Without a source package, the token is appended to sourceTarget and the result is
            // opened as a router URL.
            HBRouter.open(this, buildTargetUrl(token));
        } else {
            // With a source package, sourceTarget becomes the intent action, the intent is limited
            // to that package, and the token goes in the "token" extra.
            final Intent intent = new Intent();
            intent.setPackage(sourcePackage);
            intent.setAction(sourceTarget);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("token", token);
            startActivity(intent);
        }
        // The screen closes after either hand-off.
        finish();
    }

    private String buildTargetUrl(String token) {
        // Example: "cb?x=1" becomes "cb?x=1&token=T" and "cb" becomes "cb?token=T". The token is
        // appended without URL encoding.
        if (sourceTarget.contains("?")) {
            return sourceTarget + "&token=" + token;
        }
        return sourceTarget + "?token=" + token;
    }

    @Override
    public void onBackPressed() {
        // Back cancels the authorization by returning an empty token to the source, rather than
        // just closing.
        finishWithToken("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes a request that is still in flight when the screen is destroyed.
        if(authLoginCodeRequest != null && !authLoginCodeRequest.isFinish()){
            authLoginCodeRequest.finish();
            authLoginCodeRequest = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login fetches the profile to fill the page, and any other result cancels
        // with an empty token. Other request codes fall through.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                requestUserInfo();
            } else {
                finishWithToken("");
            }
            return;
        }
    }
}
