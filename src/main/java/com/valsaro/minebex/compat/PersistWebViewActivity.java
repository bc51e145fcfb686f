/*
 * Customer-service web page opened by route: a routed launch picks its URL, clicked links are
 * routed, opened in new web activities or left to this view, and back navigation chooses between
 * finishing, going back or reloading the service page. A ServiceCloseEvent on the event bus queues
 * message 1000 on finishHandler, which finishes the activity; onNewIntent and onDestroy drop
 * pending 1000 messages. Screenshots taken on service pages are uploaded and their URL is passed
 * to the page's screenCapture script.
 */
package com.valsaro.minebex.compat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 一直保存webView的Activity
 */
@Router(login = true, bundleName = RouterConst.BUNDLE_COMPAT, value = { RouterConst.CUSTOMER })
@PageTag
public class PersistWebViewActivity extends WebViewActivity {

    public static String currentActivityName = PersistWebViewActivity.class.getName();

    // Static, so it reflects whichever instance last resumed or paused.
    public static boolean isResumed = false;

    private MainThreadEventReceiver eventReceiver;

    // 1000 为关闭页面的消息
    protected Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1000 is handled; going through the handler defers finish() instead of
            // running it inside the event callback.
            switch (msg.what) {
                case 1000: {
                    finish();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Only launches with router_target override url, and an empty url extra falls back to the
        // configured service page; this runs before super.onCreate.
        if (HBRouter.getString(bundle, "router_target") != null) {
            String tempUrl = HBRouter.getString(bundle, "url");
            if (TextUtils.isEmpty(tempUrl)) {
                //跳转到落地页去:默认进入客服详情页
                url = ConfigManager.getInstance().getCustomServer();
            } else {
                url = tempUrl;
            }
        }
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        hbWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        finishHandler.removeMessages(1000);
        // Registered here and unregistered in onDestroy, so the bus stops delivering close events
        // once the activity is gone.
        eventReceiver = new MainThreadEventReceiver();
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch cancels a queued close, which keeps the reused activity open; the new
        // intent's extras are not read.
        finishHandler.removeMessages(1000);
    }

    @Override
    protected boolean shouldHandleUrl(WebView view, String url) {
        // Checks run in order: service-page title, router, parent handling, download pages, then
        // links to other pages; true means the URL was taken over here.
        if (TextUtils.equals(url, ConfigManager.getInstance().getCustomServer())) {
            setCenterTitle("客服与帮助");
        }
        if (openRouterUrl(url, this)) {
            return true;
        }
        if (super.shouldHandleUrl(view, url)) {
            return true;
        }

        try {
            // A URL without a path makes getPath() return null, and the resulting exception is
            // swallowed so the next check still runs.
            if (Uri.parse(url).getPath().endsWith("downloadserver")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("hide_share", true);
                intent.putExtra("title", "大图浏览");
                ActivityLauncher.startActivitySafely(this, intent);
                return true;
            }
        } catch (Exception e) {
        }

        // Example: a link to another page that does not match the cached service pattern opens a
        // new activity, while the current URL or a matching one returns false.
        if (webView != null && !TextUtils.equals(url, webView.getUrl()) && !saveImageFromUrl(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("hide_share", true);
            ActivityLauncher.startActivitySafely(this, intent);
            return true;
        }

        return false;
    }

    // Empty URLs skip the router, and any throwable from it is swallowed so the caller falls back
    // to web handling; the class name goes along as pre_activity.
    public boolean openRouterUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Bundle trackBundle = new Bundle();
            trackBundle.putString("pre_activity", this.getClass().getName());
            if (HBRouter.open(context, url, trackBundle)) {
                LogUtils.d("HBRouter", "Hit Directly Open url = " + url);
                return true;
            }
        } catch (Throwable e) {
            //发生任何异常，都走H5逻辑
        }
        return false;
    }

    @Override
    protected void onPageFinishedHandle(WebView view, String url) {
        super.onPageFinishedHandle(view, url);
        // Clearing history once the service page loads makes it the bottom of the back stack, so
        // canGoBack is false there.
        if (TextUtils.equals(url, ConfigManager.getInstance().getCustomServer())) {
            if (webView != null){
                webView.clearHistory();
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * 跳转到首页的指定tab
     */
    @Deprecated
    protected void normalizeUrl() {
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("tab", 4);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver makes a second call skip the unregister.
        finishHandler.removeMessages(1000);
        if (eventReceiver != null) {
            EventBus.getDefault().unregister(eventReceiver);
            eventReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both go through setupWindow.
        setupWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            setupWindow();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScreenShotTaken(String path) {
        // Only the service page, or URLs containing one of the two help or robot page names,
        // upload the screenshot; the failure callbacks do nothing.
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        String url = webView.getUrl();
        if (url.contains(ConfigManager.getInstance().getCustomServer()) || url.contains("help/myService.html") || url
                .contains("robot_beidian.html")) {
            ImageUploadHelper.uploadImage(path, new ImageUploadHelper.UploadListener() {
                @Override
                public void onUploadStart() {

                }

                @Override
                public void onUploadSuccess(String source, String imageUrl) {
                    String url = String.format("javascript:screenCapture('%s')", imageUrl);
                    // evaluateJavascript needs API 19; older versions run the same script through
                    // a javascript: URL.
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        if (webView != null) {
                            webView.evaluateJavascript(url, null);
                        }
                    } else {
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                }

                @Override
                public void onUploadError(String errorMsg) {

                }

                @Override
                public void onUploadFinish() {

                }
            }, "beiimg");
        }
    }

    // Service or help pages finish at once unless the URL contains the robot page name. Otherwise,
    // URLs matching the cached service pattern either step back from the two consult pages
    // (finishing when there is no history) or go through finishWithCloseCheck; every other URL
    // finishes.
    protected void setupWindow() {
        if (webView != null && webView.getUrl() != null) {
            if (webView.getUrl().contains(ConfigManager.getInstance().getCustomServer()) || webView.getUrl()
                    .contains("help/myService.html")) {
                if (!webView.getUrl().contains("robot_beidian.html")) {
                    finish();
                    return;
                }
            }
        }

        if (isCustomerServiceUrl()) {
            String url = webView.getUrl();
            if (TextUtils.equals(url, "http://m.minebex.com/help/product-consult.html") || TextUtils
                    .equals(url, "http://m.minebex.com/help/order-consult.html")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finishWithCloseCheck();
            }
        } else {
            finish();
        }

    }

    public void handleUrlInterception() {
        finish();
    }

    public void requestShareConfig() {
        goBackOrFinish();
    }

    // Shows a dialog asking whether to keep the conversation: the negative button only finishes,
    // and the positive one reloads the service page through goBackOrFinish.
    protected void removeHandlerMessages() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒").setMessage("是否保留当前对话?").setNegativeButton("我待会还要咨询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("结束对话", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBackOrFinish();
            }
        }).create().show();
    }

    private class MainThreadEventReceiver {

        /**
         * Removing first keeps at most one queued finish, even when several close events arrive.
         */
        public void onEventMainThread(ServiceCloseEvent serviceCloseEvent) {
            finishHandler.removeMessages(1000);
            finishHandler.sendEmptyMessage(1000);
        }
    }

    private void goBackOrFinish() {
        if (webView != null) {
            webView.loadUrl(ConfigManager.getInstance().getCustomServer());
        }
    }

    private boolean isCustomerServiceUrl() {
        if (webView == null) {
            return false;
        }
        String url = webView.getUrl();
        Log.e("webView.getUrl()", "" + webView.getUrl());
        return saveImageFromUrl(url);
    }

    // Pattern.matches needs the whole URL to match the configured expression; an empty URL, or a
    // null or invalid pattern, gives false.
    private boolean saveImageFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return Pattern.matches(ConfigManager.getInstance().getLive800CachedReg(), url);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivityName = PersistWebViewActivity.class.getName();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
}
