/*
 * Bridge screen that fetches customer-service info for an item and then sends the user to a chat
 * page. onCreate builds the views, starts a spinning loading icon and sends CustomerServiceRequest
 * with the iid from the route extras. On a successful reply, the server's target URL is opened
 * when service is available; otherwise the help_contact_url extra is used. All URLs go through
 * AdsHandlerChain. Every reply and error ends with finish, and the spinner stops when the request
 * completes.
 */
package com.valsaro.beishop.home.detail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.CustomerServiceInfo;
import com.valsaro.beishop.home.detail.request.CustomerServiceRequest;

/**
 * 客服中转页：请求客服接口后打开客服会话页面。
 */

@Router(bundleName = "Home", value = {"bd/seller/customer_service"}, login = true)
public class CustomerServerBridgeActivity extends BaseActivity {

    // Rotation animation for the loading icon; it is created in startLoadingAnimation and canceled
    // in onComplete.
    private ObjectAnimator rotateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerserverbridge);
        setupViews();
        requestCustomerService();
    }

    private void setupViews() {
        // Tapping the background area leaves the bridge without waiting for the request.
        findViewById(R.id.bg_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // This guard stops repeated calls from creating a second animator while one is still
        // spinning.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }
        ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
        ImageView ivLoadingCorner = (ImageView) findViewById(R.id.iv_loading_corner);
        TextView tvLoadingContent = (TextView) findViewById(R.id.tv_loading_content);
        RelativeLayout.LayoutParams ivCornerParams = (RelativeLayout.LayoutParams) ivLoadingCorner.getLayoutParams();
        // The corner badge sits 20 dp from the left for third-party login types and 60 dp
        // otherwise.
        if (BdLoginState.isThirdPartyType()) {
            ivCornerParams.leftMargin = BdUtils.dp2px(20);
        } else {
            ivCornerParams.leftMargin = BdUtils.dp2px(60);
        }
        // One full 0 to 360 degree turn every 1000 ms at constant speed, repeating until canceled.
        rotateAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0, 360);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Hiding the background view after finishing also stops it from taking taps while the
        // activity closes.
        findViewById(R.id.bg_empty).setVisibility(View.GONE);
    }

    private void requestCustomerService() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String iid = HBRouter.getString(extras, "iid");
        final String helpContactUrl = HBRouter.getString(extras, "help_contact_url");
        MinebexUserInfo userInfo = AccountManager.getUser();
        // An item id and a logged-in user (mUId above 0) are required; otherwise the page closes
        // at once without sending a request.
        if (TextUtils.isEmpty(iid) || userInfo.mUId <= 0) {
            finish();
            return;
        }

        // The second argument tags the request source as detail.
        CustomerServiceRequest request = new CustomerServiceRequest(iid, "detail");
        request.setRequestListener(new ApiRequestListener<CustomerServiceInfo>() {
            @Override
            public void onComplete() {
                // onComplete stops the spinner. It relies on the animator started in setupViews,
                // so setupViews must run before this request.
                rotateAnimator.cancel();
            }

            @Override
            public void onSuccess(CustomerServiceInfo serviceInfo) {
                handleServiceInfo(serviceInfo);
            }

            private void handleServiceInfo(CustomerServiceInfo serviceInfo) {
                if (serviceInfo.success) {
                    // Falls back to the help_contact_url extra when service is unavailable or the
                    // target URL is empty. If that is empty too, openCustomerServiceUrl does
                    // nothing.
                    if (serviceInfo.custAvailable && !TextUtils.isEmpty(serviceInfo.targetUrl)) {
                        openCustomerServiceUrl(serviceInfo.targetUrl);
                    } else {
                        openCustomerServiceUrl(helpContactUrl);
                    }
                } else {
                    // On failure only the server message is shown, and no URL is opened.
                    DToast.showToast(CustomerServerBridgeActivity.this, serviceInfo.msg);
                }
                // The bridge closes after every successful reply, whichever branch ran.
                CustomerServerBridgeActivity.this.finish();
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(CustomerServerBridgeActivity.this, "连接客服失败，请稍候重试");
                CustomerServerBridgeActivity.this.finish();
            }
        });
        // The request is queued through the base activity rather than run directly.
        addRequestToQueue(request);
    }

    private void openCustomerServiceUrl(String url) {
        // A null or empty URL is a no-op.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is wrapped as an Ads target so AdsHandlerChain picks the handler that opens it.
        Ads ads = new Ads();
        ads.target = url;
        AdsHandlerChain.handleAds(ads, this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
