/*
 * Shows a web page inside a pull-to-refresh WebView and connects it to the app's URL routing,
 * sharing, image saving, file upload, permission prompts and page monitoring. onCreate reads the
 * intent, rewrites the URL scheme in normalizeUrl and configures the WebView. It then either hands
 * the URL to UrlHandlerChain or loads it with headers from buildRequestHeaders. MyWebViewClient
 * and MineBexWebChromeClient pass navigation, progress, file-chooser and fullscreen events back to
 * the activity, and page script calls back in through the ShareJsBridge object exposed as
 * "minebex". Share requests, progress updates and a load watchdog are posted as delayed messages
 * on mNLHandler, and handleMessage acts on their what codes. Registered LifeCycle listeners
 * receive pause, resume, result, permission, share, close and destroy callbacks, and they can veto
 * closing the page.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.monitor.MonitorManager;
import com.valsaro.minebex.communication.CallbackManager;
import com.valsaro.minebex.compat.longscreenshot.ILongWebScreenShot;
import com.valsaro.minebex.compat.longscreenshot.LongWebScreenShot;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.home.HomeConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WebViewReleaser;
import com.valsaro.minebex.utils.WhiteBitmap;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.webview.HBWebViewClient;
import com.valsaro.beishop.bdbase.BDBaseWebviewActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HybridCommonListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.event.LoginEvent;
import com.valsaro.beishop.bdbase.event.WebViewJsEvent;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@PageTag(value = "WebViewActivity", id = true)
@RuntimePermissions
@Router(bundleName = "Compat", value = {"bb/base/webview"})
public class WebViewActivity extends BDBaseWebviewActivity implements LifeCycleListener, HybridBackToTopListener, ILongWebScreenShot, HybridCommonListener {
    public static final String PERF_INVALID_H5 = "perf_invalid_h5";
    /**
     * 视频
     */
    public static final int REQUEST_VIDEO = 101;
    // Passed to TextView.setTextSize(float), which reads the value as scaled pixels; used when
    // setCenterTitle restyles the title view.
    private static final float TITLE_TEXT_SIZE = 16;
    // Scaled-pixel size that showCustomMenuItem applies to the right-hand menu text.
    private static final float MENU_TEXT_SIZE = 14;
    private static final String TAG = "WebViewActivity";
    // Renders the share image for createShareView and captures it as a bitmap for getShareBitmap.
    protected ShareImageBuilder shareHelper;
    protected UrlHandlerChain urlHandlerChain;
    // Pending answer for a page's file input in the single-Uri form used by the openFileChooser
    // hooks. Each path that answers it calls onReceiveValue and then sets it to null, so one
    // chooser is never answered twice.
    protected ValueCallback<Uri> fileCallback;
    // Array form of the pending file-input answer, set by onShowFileChooser. It is answered with
    // an empty array when no file came back, or with null on cancel or error.
    public ValueCallback<Uri[]> fileCallbackArray;
    // Created lazily by addListener, so it stays null until the first listener registers; every
    // dispatch loop checks for null first.
    private List<LifeCycle> lifeCycleListeners;
    protected HBWebView hbWebView;
    protected boolean needsRefresh = true;
    // True between onPause and onResume.
    protected boolean paused;

    // Page URL from the intent, rewritten in place by normalizeUrl; if it is still empty when
    // loadCurrentUrl runs, the activity finishes instead of loading.
    @IdTag("url")
    protected String url = "";
    protected String title;
    // Set from the hide_back_to_top extra or by onBackToTop; while true, the scroll listener keeps
    // the back-to-top button hidden.
    private boolean hideBackToTop;


    // Share payload filled by setShareContent from the page's config. shareToPlatformByIndex
    // writes its URL, title and image fallbacks back into these fields, so later shares reuse
    // them.
    protected String shareTitle = "";
    protected String shareImage = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String shareCallbackJs = "";
    // Underscore-joined platform list handed to showShareDialog; setShareContent replaces it with
    // the page's list after removing weibo from it.
    protected String sharePlatforms = "weixin_timeline_qq_qzone_copy";
    // 0 lets shouldInterceptRequest serve files from HybirdCacheManager; any other number from the
    // disable_cache extra turns that off. A non-numeric extra fails to parse and leaves the value
    // at 0.
    protected int disableCache;
    // True from onPageStarted until onPageFinished or the 3-second watchdog; onShareClick refuses
    // to share while it is set.
    protected boolean pageLoading;

    // Last http-prefixed URL seen by onUrlChanged; it is the previous page passed to
    // recordPageChange and the value that onPageStartedHandle tests for short links.
    private String currentUrl;

    protected WebView webView;
    private FrameLayout bannerAdContainer;
    private FrameLayout feedAdContainer;
    private FrameLayout videoContainer;
    // Bound to the WebView in onCreate and released in releaseWebView, after which both this field
    // and webView are null.
    protected WebViewReleaser webViewHelper;
    protected View backToTopView;
    // Holds the page URL, watermark and share URL for the long screenshot; filled by
    // setShareContent or setLongScreenShotData and shown in screenCaptureContainer.
    private LongWebScreenShot longWebScreenShot;
    private View screenCaptureContainer;
    private ProgressBar progressBar;
    // Cancelled in onDestroy if it has not finished yet.
    protected UserInfoTask userInfoTask;
    // elapsedRealtime taken at the start of onCreate and passed to recordPageStart on every page
    // start, so each measurement counts from the creation of the activity, not from the
    // navigation.
    private long startTime = 0;
    // Requested together through startPermissionCheck when a page asks for geolocation.
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    // 是否关闭https, true表示当前设备https有问题，全部用http
    private static boolean httpsClosed = false;
    // Set when normalizeUrl leaves an https URL; onPageFinishedHandle uses it to decide whether
    // repeated blank pages should switch https off for the process.
    private boolean isHttpsPage = false;
    // Rewrites url in place in three steps: an optional upgrade to https, a read of the stored
    // opt-out, and an optional downgrade to http. An empty url returns untouched.
    private void normalizeUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Upgrade step: only for http URLs whose host contains the shop host marker, and only
        // while https is not closed and the remote config flag is on.
        if (!httpsClosed && HomeConfig.isWebHttpsV2Enabled()) {
            String host = Uri.parse(url).getHost();
            if (url.startsWith("http://") && (host != null && host.contains("shop.example"))) {
                url = url.replaceFirst("http://", "https://");
            }
        }
        try {
            // ORed so that a true set earlier in the process (by repeated blank pages) is never
            // cleared by the preference. A failed read is ignored and leaves the flag as it was.
            httpsClosed = httpsClosed || PreferenceUtils.getBoolean(this, "web_close_https", false);
        } catch (Exception e) {
        }

        // Downgrade applies on one device brand or whenever https is closed. Because the
        // preference is read only after the upgrade step, a single call can upgrade an http URL
        // and then downgrade it again, ending on http.
        if (((!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("SMARTISAN")) || httpsClosed)
                && url.startsWith("https://")) {
            url = url.replaceFirst("https://", "http://");
        }
        // Checked after both rewrites, so it reflects the scheme that will actually be loaded.
        if (url.startsWith("https://")) {
            isHttpsPage = true;
        }
    }

    // Resizes the window for the soft keyboard and starts with it hidden.
    // enableSlowWholeDocumentDraw makes the WebView draw content outside the visible area too,
    // which whole-page captures need; the platform expects this call before any WebView is
    // created.
    private void setupWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so that base-class setup time is included in the page-start
        // measurement.
        startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setupWindow();
        // Only a non-empty title extra overrides the field; otherwise it stays null and the title
        // bar falls back to an empty string.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }
        String intentUrl = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(intentUrl)) {
            url = intentUrl;
        }
        // Must run before handleUrlInterception and loadCurrentUrl, because both read url.
        normalizeUrl();
        // Any nonzero integer extra hides the back-to-top button for the whole life of the page.
        hideBackToTop = HBRouter.getInt(intent.getExtras(), "hide_back_to_top", 0) != 0;
        try {
            if (intent.getStringExtra("disable_cache") != null) {
                disableCache = Integer.parseInt(intent.getStringExtra("disable_cache"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置title的logo image
        String logoImg = intent.getStringExtra("title_image_url");
        // Precedence for the title bar: a logo image URL wins, then a non-empty title, and
        // otherwise an empty title is set.
        if (!TextUtils.isEmpty(logoImg)) {
            addCenterLogoByUrl(logoImg);
        } else if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        } else {
            setCenterTitle("");
        }

        urlHandlerChain = UrlHandlerChain.getInstance();

        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        hbWebView = (HBWebView) findViewById(R.id.activity_webview);

        bannerAdContainer = (FrameLayout) findViewById(R.id.fl_banner_ads);
        feedAdContainer = (FrameLayout) findViewById(R.id.fl_feed_ads);

        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);

        // Evaluates to 1 when the extra is the string "false" or "0" and to 0 otherwise; either
        // that or the refreshUnable flag switches pull-to-refresh off.
        int defaultRefresh = TextUtils.equals(intent.getStringExtra("defautlRefresh"), "false")
                || TextUtils.equals(intent.getStringExtra("defautlRefresh"), "0") ? 1 : 0;
        boolean refreshUnable = intent.getBooleanExtra("refreshUnable", false);
        if (defaultRefresh != 0 || refreshUnable) {
            hbWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The pull-to-refresh wrapper owns the real WebView; every later call goes to this inner
        // view.
        webView = hbWebView.getRefreshableView();
        // Unique per creation because of the timestamp; stored as a view tag so that
        // releaseWebView can remove the CallbackManager entries registered under it.
        String webId = "communication_web_" + System.currentTimeMillis();
        webView.setTag(R.string.communication_web_id_key, webId);
        webViewHelper = new WebViewReleaser();
        webViewHelper.bind(webView);
        //全屏适配
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode makes pages with a wider layout width fit the screen;
        // applyWebSettings can set these again but never turns them off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The name "minebex" must match the object that the injected scripts in onPageFinished and
        // requestShareConfig call.
        webView.addJavascriptInterface(new ShareJsBridge(), "minebex");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http subresources instead of
                // blocking all of them.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//支持混合模式
            }
            String originalUA = webSettings.getUserAgentString();
            // If the UA already carries the hybrid marker, it is cut back to the text before the
            // marker before the marker and the current app version name are appended, so the
            // marker appears only once.
            if (!TextUtils.isEmpty(originalUA) && originalUA.contains(" Hybrid/1.0.1 ")) {
                int index = originalUA.indexOf("Hybrid/1.0.1 ");
                originalUA = originalUA.substring(0, index);
            }
            webSettings.setUserAgentString(originalUA + String.format(" Hybrid/1.0.1 Beidian/%s (Android)", DeviceUtils.getVersionName(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remote inspection of page content is enabled only in debug mode and only on KitKat and
        // above.
        if (LogUtils.debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //监听
        webView.setWebChromeClient(new MineBexWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // The long-press save dialog is installed only when remote config enables it.
        if (HomeConfig.isWebSaveImgEnabled()) {
            webView.setOnLongClickListener(longClickListener);
        }
        //监听下拉刷新
        hbWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String title = WebViewActivity.this.webView.getTitle();
                    if (!TextUtils.isEmpty(title) && mLogoView == null)
                        WebViewActivity.this.setCenterTitle(title);
                    // The title is refreshed from the page only when no logo view replaces the
                    // text title.
                    WebViewActivity.this.webView.loadUrl(WebViewActivity.this.webView.getUrl(), buildRequestHeaders(WebViewActivity.this.webView.getUrl(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });

        shareHelper = new ShareImageBuilder(this);
        registerForContextMenu(webView);
        setupScrollListener();
        // Pull-to-refresh may be switched off here by an extra or by the URL. After that,
        // UrlHandlerChain gets the first look at the URL, and loadCurrentUrl runs only when the
        // chain declines it.
        checkDisablePull(getIntent(), intentUrl);
        //拦截需要跳到其他页面的url
        if (!handleUrlInterception()) {
            //当前页面load url
            loadCurrentUrl();
        }
        // Delivers ShareSuccessEvent, WebViewJsEvent and LoginEvent to the onEventMainThread
        // methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        screenCaptureContainer = findViewById(R.id.container_screen_capture);
        // Created after the view lookups, but it is still null if any setShareContent call or
        // share arrives before onCreate reaches this line.
        longWebScreenShot = new LongWebScreenShot(this);
    }

    // The base class builds the title view; this override then restyles the middle top-bar view at
    // index 1 as bold, dark text at TITLE_TEXT_SIZE. The restyling is skipped when the top bar or
    // view is missing.
    @Override
    public void setCenterTitle(String title) {
        super.setCenterTitle(title);
        if(topBar != null) {
            TextView centerTitle = (TextView) topBar.getTopbarView(Layout.MIDDLE, 1);
            if (centerTitle != null) {
                centerTitle.setTextSize(TITLE_TEXT_SIZE);
                centerTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (getResources() != null) {
                    centerTitle.setTextColor(getResources().getColor(R.color.color_222222));
                }
            }
        }
    }

    // Same pattern as setCenterTitle, applied to the right top-bar view at index 1, with
    // MENU_TEXT_SIZE and no bold.
    @Override
    public void showCustomMenuItem(String title, View.OnClickListener onClickListener) {
        super.showCustomMenuItem(title, onClickListener);
        if(topBar != null) {
            TextView rightTitle = (TextView) topBar.getTopbarView(Layout.RIGHT, 1);
            if (rightTitle != null) {
                rightTitle.setTextSize(MENU_TEXT_SIZE);
                if (getResources() != null) {
                    rightTitle.setTextColor(getResources().getColor(R.color.color_222222));
                }
            }
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    // While a page is loading, only a toast is shown; otherwise requestShareConfig asks the page
    // for its share config before the dialog opens.
    @Override
    public void onShareClick() {
        if (pageLoading) {
            com.dovar.dtoast.DToast.showToast(this, "网页加载中，请稍后再试");
        } else {
            requestShareConfig();
        }
    }

    // Builds per-request headers for loadUrl. noCache is true for pull refresh and
    // reloadWithoutCache and false for the first load.
    public Map<String, String> buildRequestHeaders(String url, boolean noCache) {
        Map<String, String> headers = new HashMap<>();
        if (noCache) {
            // A conditional request with a fixed past timestamp makes the server treat any current
            // copy as modified and send a full response instead of 304.
            headers.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }

        Uri uri = Uri.parse(url);
        // Only hosts that start with the mobile shop host receive the WebSSR client headers; the
        // null and empty checks keep URLs without a host out.
        if (uri != null && !TextUtils.isEmpty(uri.getHost()) && uri.getHost().startsWith("m.shop.example")) {
            WebSSR.setClientPipe(headers);
        }

        return headers;
    }

    // The cast assumes that the pull-to-refresh view's inner WebView is the scroll-listenable
    // subclass.
    public void setupScrollListener() {
        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                final WebViewActivity activity = WebViewActivity.this;
                if (activity == null) {
                    return;
                }
                // is this blocking UI?
                ViewStub stub = (ViewStub) activity.findViewById(R.id.webview_back_top);
                // The stub is inflated on the first scroll event; after inflate the stub leaves
                // the view hierarchy, so this lookup finds nothing on later scrolls.
                if (stub != null) {
                    stub.inflate();
                }
                // Looked up once after inflation; a tap scrolls to the top and hides the button
                // itself.
                if (backToTopView == null) {
                    backToTopView = activity.findViewById(R.id.img_back_top);
                    backToTopView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.scrollTo(0, 0);
                            backToTopView.setVisibility(View.GONE);
                        }
                    });
                }
                // 无论怎样，都隐藏
                if (hideBackToTop) {
                    backToTopView.setVisibility(View.GONE);
                    return;
                }

                // The button is visible only when l is below t and l is above the display
                // threshold from DisplayUtils; any other scroll position hides it.
                if (l < t && l > DisplayUtils.getTopThreshold(WebViewActivity.this)) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
    }


    // Long-press on an image offers a single save option; other hit types and images with an empty
    // source get nothing.
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (webView != null) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                if (hitTestResult == null) {
                    return false;
                }
                // 仅处理图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    final String imageUrl = hitTestResult.getExtra();
                    if (TextUtils.isEmpty(imageUrl)) {
                        return false;
                    }
                    // 底部弹出对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                    builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    saveImageFromUrl(imageUrl);
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                }
            }
            // Always returns false, so the default long-press handling, including the context menu
            // registered in onCreate, still runs.
            return false;
        }
    };

    // Downloads the image through ImageLoader and saves the bitmap asynchronously, with a toast
    // for each outcome; a result that is not a Bitmap counts as a failure.
    private void saveImageFromUrl(String url) {
        ImageLoader.with(this).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
                showLoadingDialog();
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String errorMsg) {
                dismissLoading();
                com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object resource) {
                dismissLoading();
                // A null resource also fails the instanceof check, so it ends in the failure
                // toast.
                if (resource != null && resource instanceof Bitmap) {
                    BdUtils.saveBitmap(WebViewActivity.this, (Bitmap) resource, new BdUtils.OnBitmapSaveListener() {
                        @Override
                        public void onSaveSuccess(String imagePath) {
                            com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存成功");
                        }

                        @Override
                        public void onSaveFailed() {
                            com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存失败");
                        }
                    });
                } else {
                    com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存失败");
                }
            }
        }).start();
    }

    // Shows the in-page loading overlay with a hint; an empty hint is used when a URL carries
    // bloading=1.
    @Override
    public void showLoading(String hint) {
        ((TextView) findViewById(R.id.web_text_loading)).setText(hint);
        findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
    }

    // Clears the hint and hides the same overlay that showLoading shows.
    @Override
    public void dismissLoading() {
        ((TextView) findViewById(R.id.web_text_loading)).setText("");
        findViewById(R.id.web_loading).setVisibility(View.GONE);
    }

    // Both toggles are guarded because they can be called before hbWebView is found.
    @Override
    public void disablePullToRefresh() {
        if (hbWebView != null) {
            hbWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void enablePullToRefresh() {
        if (hbWebView != null) {
            hbWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    // Stores the single-Uri callback first; the picker flow that WebViewActivityPermissions starts
    // answers it later from showImageChooser or onActivityResult.
    @Override
    public void openFileChooser(ValueCallback<Uri> title) {
        fileCallback = title;
        WebViewActivityPermissions.getPicture(this, "", WebViewActivity.this);
    }

    // Reloads the page as it is, without the no-cache header; LoginEvent uses this to refresh
    // after a login.
    @Override
    public void hybridRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    // A negative modifier leaves the scale unchanged, and only the value 1 enables the other two
    // settings; any other value leaves them as they are.
    public void applyWebSettings(int modifier, int useWideViewPort,
                                 int loadWithOverviewMode) {
        if (modifier >= 0) {
            webView.setInitialScale(modifier);
        }
        if (useWideViewPort == 1) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (loadWithOverviewMode == 1) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    // The chain gets a fresh main-thread Handler. If it consumes the URL, the activity finishes
    // without loading anything.
    private boolean handleUrlInterception() {
        // 拦截关于商品跳转等URL
        if (UrlHandlerChain.getInstance().dispatchUrl(url, this, webView, new Handler())) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    // Runs once storage permission is granted; lets the user pick between the camera and the
    // gallery.
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void showImageChooser(String title, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        // Cancel answers whichever file callback is pending with null, so the page can open a
        // chooser again.
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
            }
        });
        // The camera option goes through the generated permission class so that takePhoto only
        // runs with camera permission; the gallery option starts a pick with request code 200.
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        WebViewActivityPermissions.startCamera(WebViewActivity.this, activity);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        BdUtils.startActivitySafely(activity, intent, 200);
                        break;
                }
            }
        });
        // Back and outside taps cannot dismiss the dialog, so every path ends in an item or the
        // cancel button, both of which answer the page.
        builder.setCancelable(false);
        builder.create().show();
    }

    // The camera writes full-size output to upload.jpg in UPLOAD_IMAGE_DIR through a FileProvider
    // URI; the result returns with request code 100 and is compressed in handleCaptureResult.
    @NeedsPermission("android.permission.CAMERA")
    void takePhoto(Activity activity) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, new File(Consts.UPLOAD_IMAGE_DIR, "upload.jpg")));
        BdUtils.startActivitySafely(activity, intent, 100);
    }

    // 录像
    @NeedsPermission("android.permission.CAMERA")
    void recordVideo(Activity activity) {
        // Recorded video returns with REQUEST_VIDEO, and onActivityResult passes its data Uri
        // straight to the page.
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置清晰度
        BdUtils.startActivitySafely(activity, intent, REQUEST_VIDEO);
    }

    // Denial and never-ask-again show the same camera explanation dialog.
    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain("android.permission.CAMERA")
    void onCameraPermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    // Only storage and camera results go to the generated dispatcher, and the check looks only at
    // the first permission in the array. Listeners then receive every result, including location
    // ones.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && permissions.length > 0
                && (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") || permissions[0].equals("android.permission.CAMERA"))) {
            WebViewActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        }

        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnRequestPermissionsResultListener) {
                    ((LifeCycle.OnRequestPermissionsResultListener) lifeCycle).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    // Same dialog for both storage outcomes; the pending save or pick simply does not run.
    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void onStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain("android.permission.WRITE_EXTERNAL_STORAGE")
    void onStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    // Runs after the storage check in saveImgsWithCheck; ProductImageSaveHelper saves the images
    // in the array and reports start and completion so the overlay can be shown and hidden.
    @Override
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveImages(final JSONArray jsonArray, final String message) {
        ProductImageSaveHelper saveHelper = new ProductImageSaveHelper(mContext, jsonArray);
        saveHelper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
            @Override
            public void saveStart() {
                showLoading("正在保存...");
            }

            @Override
            public void saveComplete(boolean isSuccess) {
                if (isSuccess) {
                    // An empty caller message falls back to the default success text.
                    String showMsg = TextUtils.isEmpty(message) ? "保存图片成功" : message;
                    com.dovar.dtoast.DToast.showToast(WebViewActivity.this, showMsg);
                } else {
                    com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存图片失败");
                }
                dismissLoading();
            }
        });
        saveHelper.execute();
    }

    @Override
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveImage(final String url, final String message) {
        ImageLoader.with(this).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String errorMsg) {
                com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imageUrl, Object resource) {
                // When the loaded resource is not a Bitmap, no toast is shown at all.
                if (resource != null && resource instanceof Bitmap) {
                    try {
                        if (BdUtils.saveBitmap(WebViewActivity.this, (Bitmap) resource)) {
                            com.dovar.dtoast.DToast.showToast(WebViewActivity.this, message);
                        } else {
                            com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        com.dovar.dtoast.DToast.showToast(WebViewActivity.this, "保存图片失败");
                    }
                }
            }
        }).start();
    }

    // Listeners see every result first; the activity then routes successful results by request
    // code and answers pending file callbacks with null on any other result code.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) lifeCycle).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick (200) is not returned directly: it opens ImageCheckActivity with
            // request code 300, and that result later reaches handleCaptureResult.
            if (requestCode == 200) {
                Intent intent = new Intent(WebViewActivity.this, ImageCheckActivity.class);
                intent.setData(Uri.parse(data.getDataString()));
                BdUtils.startActivityLeft(WebViewActivity.this, intent, 300);
            } else if (requestCode == REQUEST_VIDEO) {
                handleFileChooserResult(data);
            } else {
                // Camera results (100), ImageCheckActivity results (300) and any other successful
                // request code end up here.
                handleCaptureResult(requestCode, data);
            }
        } else {
            // A cancelled or failed result still answers both callbacks with null, which releases
            // the page's file input.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            }
        }
    }

    // Compresses the image and hands the page a file Uri. For 300, the source is the Intent's data
    // string and the output is upload.jpg; for other codes, upload.jpg from the camera is
    // compressed into upload2.jpg.
    private void handleCaptureResult(int requestCode, Intent data) {
        try {
            final Uri result;
            String filePath = Consts.UPLOAD_IMAGE_DIR + "upload.jpg";
            if (requestCode == 300) {
                ImageSaver.saveCompressedImage(WebViewActivity.this, data.getDataString(), filePath, true);
            } else {
                //压缩
                String toPath = Consts.UPLOAD_IMAGE_DIR + "upload2.jpg";
                ImageSaver.saveCompressedImage(WebViewActivity.this, filePath, toPath, false);
                filePath = toPath;
            }
            // The Uri points at the compressed file, not at the original pick or capture.
            result = Uri.fromFile(new File(filePath));
            if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
            if (fileCallbackArray != null) {
                if (result != null) {
                    fileCallbackArray.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbackArray.onReceiveValue(new Uri[]{});
                }
                fileCallbackArray = null;
            }
        } catch (Exception e) {
            // Any failure in compression or Uri building answers both callbacks with null instead
            // of leaving them pending.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            }
        }
    }

    // A null Intent or missing data gives null to the single-Uri callback and an empty array to
    // the array callback.
    private void handleFileChooserResult(Intent intent) {
        Uri result = null;
        if (intent != null) {
            result = intent.getData();
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            if (result != null) {
                fileCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                fileCallbackArray.onReceiveValue(new Uri[]{});
            }
            fileCallbackArray = null;
        }
    }

    // Tracks page-to-page moves for monitoring. URLs not starting with http are ignored, and a
    // repeat of the current URL records nothing.
    protected void onUrlChanged(WebView view, String url) {
        if (!url.startsWith("http")) {
            return;
        }
        // recordPageChange receives the old currentUrl before it is overwritten; swapping the next
        // two steps would report the new URL as its own predecessor.
        if (!TextUtils.equals(currentUrl, url)) {
            Map<String, String> refer = new HashMap<>();
            if (!TextUtils.isEmpty(currentUrl)) {
                try {
                    refer.put("last_url", URLEncoder.encode(currentUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            try {
                refer.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            // 替换为新的url
            MonitorManager.getInstance().recordPageChange(url, currentUrl);
            currentUrl = url;
        }
    }

    // Records the URL and then decides whether the WebView must not load it. True means the chain
    // consumed it or the scheme is outside the list in isHttpUrl.
    protected boolean shouldHandleUrl(WebView view, String url) {
        // Record URL
        onUrlChanged(view, url);

        // The chain gets a null Handler here, unlike the initial interception in
        // handleUrlInterception.
        if (urlHandlerChain.dispatchUrl(url, this, webView, null)) {
            return true;
        } else if (!isHttpUrl(url)) {
            // A scheme such as mailto is not in the isHttpUrl list, so it is swallowed rather than
            // loaded.
            return true;
        } else {
            return false;
        }
    }

    protected boolean isHttpUrl(String url) {
        if (url.startsWith("http://")) {
            return true;
        }
        if (url.startsWith("https://")) {
            return true;
        }
        if (url.startsWith("ftp://")) {
            return true;
        }
        if (url.startsWith("ftps://")) {
            return true;
        }
        if (url.startsWith("file://")) {
            return true;
        }
        return url.startsWith("data://");
    }

    // The short-link test reads currentUrl before this call's onUrlChanged updates it, so it may
    // reflect the previous page or a URL already recorded by shouldOverrideUrlLoading.
    public void onPageStartedHandle(WebView view, String url, Bitmap favicon) {
        if (currentUrl != null && currentUrl.contains("t.mall.example")) {
            isShortLinkPage = true;
        } else {
            isShortLinkPage = false;
        }
        MonitorManager.getInstance().recordPageStart(url, startTime);
        onUrlChanged(view, url);
    }

    // Stops the pull-refresh spinner and counts consecutive about:blank finishes; any other URL
    // resets the count.
    protected void onPageFinishedHandle(WebView view, String url) {
        MonitorManager.getInstance().recordPageFinish(url);
        if (hbWebView != null) {
            hbWebView.onRefreshComplete();
        }

        if ("about:blank".equals(url)) {
            blankPageCount++;
            // Example: three blank finishes in a row on an https page set httpsClosed for the
            // whole process, so later normalizeUrl calls downgrade to http, and the activity
            // closes.
            if (blankPageCount >= 3) {
                blankPageCount = 0;
                if (isHttpsPage) {
                    httpsClosed = true;
                }
                webView.stopLoading();
                finish();
            }
        } else {
            blankPageCount = 0;
        }
    }

    // Adds scheme blocking, URL routing, local cache serving, error monitoring and load-state
    // tracking on top of HBWebViewClient.
    private class MyWebViewClient extends HBWebViewClient {
        private HashMap<String, Long> pageStarted = new HashMap<>();

        /**
         * Only URLs outside the app's own http, beidian, minebex, java and file prefixes are
         * checked, against a prefix blacklist from remote config; an empty URL or empty list
         * blocks nothing.
         */
        private boolean isForbiddenScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (!(url.startsWith("http") || url.startsWith("beidian") || url.startsWith("minebex") || url.startsWith("java") || url.startsWith("file"))) {
                List<String> blackList = HomeConfig.getAppOpenUrlBlackList();
                if (blackList != null && !blackList.isEmpty()) {
                    for (int i = 0; i < blackList.size(); i++) {
                        if (url.startsWith(blackList.get(i))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Returning true stops the WebView from loading the URL. Blocked schemes stop first;
         * routed or non-web URLs then mark the page as forbidden, and on a short-link page they
         * also close the activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (isForbiddenScheme(url)) {
                return true;
            }
            // Example: on a short-link page, a redirect to a URL that the chain consumes both
            // opens the target and finishes this activity, so the blank short-link page is not
            // left behind.
            if (shouldHandleUrl(view, url)) {
                isForbiddenPage = true;
                if (isShortLinkPage) {
                    webView.stopLoading();
                    finish();
                }
                return true;
            }
            isForbiddenPage = false;
            // Leaving the short-link state requires an http URL without the short-link host
            // marker; other schemes keep the current state.
            if (url != null && !url.contains("t.mall.example")) {
                if (url.startsWith("http")) {
                    isShortLinkPage = false;
                }
            }
            // Marks the outgoing page as paused in monitoring before the base client handles the
            // load.
            MonitorManager.getInstance().recordPause(view.getUrl());
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * When caching is allowed, a request whose query-less URL has a local file is answered
         * from disk; for example, a.js?v=2 looks up a.js. The MIME type is still taken from the
         * full URL.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (disableCache == 0) {
                String path = HybirdCacheManager.getCachePath(url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
                if (!TextUtils.isEmpty(path)) {
                    String mimeType = HybirdCacheManager.getMimeType(url);
                    final FileInputStream inputStream = FileStreamHelper.openStream(path.replace("file://", ""));
                    @SuppressWarnings("deprecation")
                    final WebResourceResponse rsp = new WebResourceResponse(mimeType,
                            "UTF-8", inputStream);

                    // what 200 with arg1 10000 is posted 300 ms later, the code that handleMessage
                    // turns into setSupportProgress(10000).
                    Message msg = Message.obtain();
                    msg.arg1 = 10000;
                    msg.what = 200;
                    mNLHandler.sendMessageDelayed(msg, 300);
                    return rsp;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Legacy error hook: recorded with the failing URL, code and description after the base
         * handling.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MonitorManager.getInstance().recordError(failingUrl, errorCode, description);
        }

        /**
         * The request-based variant runs on API 23 and above; monitoring failures are swallowed so
         * error reporting cannot crash the page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    MonitorManager.getInstance().recordError(view.getUrl(), error.getErrorCode(), "webview error " + error.getDescription());
                } catch (Throwable e) {
                    //ignore
                }
            }
        }

        /**
         * HTTP status errors, including those of subresources, are recorded against the page URL
         * with the status code and reason phrase.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    MonitorManager.getInstance().recordError(view.getUrl(), errorResponse.getStatusCode(), "http error " + errorResponse.getReasonPhrase());
                } catch (Throwable e) {
                    //ignore
                }
            }
        }

        /**
         * The SSL error is cancelled, so the page is not loaded over a bad certificate. If cancel
         * throws, the base handling runs instead, and the error is recorded either way.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                try {
                    handler.cancel();
                } catch (Exception e) {
                    super.onReceivedSslError(view, handler, error);
                }
            }
            try {
                MonitorManager.getInstance().recordError(view.getUrl(), error.getPrimaryError(), "https error " + error.getUrl());
            } catch (Throwable e) {
                //ignore
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        /**
         * Shows the overlay for URLs carrying bloading=1, fills a missing favicon with a white
         * bitmap, sets pageLoading and starts a 3-second watchdog message (1200).
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStarted.put(url, System.currentTimeMillis());

            if (url.contains("bloading=1")) {
                showLoading("");
            }
            if (favicon == null) {
                favicon = WhiteBitmap.getWhiteBitmap();
            }
            onPageStartedHandle(view, url, favicon);
            // The activity's own start handling runs before the base client sees the event.
            super.onPageStarted(view, url, favicon);
            pageLoading = true;

            // 这里加个时间监听，以防万一网页加载失败，onPageFinished没有回调导致在当前页所有点击事件都无法响应
            Message msg = Message.obtain();
            msg.what = 1200;
            mNLHandler.sendMessageDelayed(msg, 3000);
        }

        /**
         * Clears pageLoading and, for a page that finished with an empty body, asks the bridge to
         * reload it once without cache.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageFinishedHandle(view, url);
            // The check is skipped only when the page is both a short-link page and marked
            // forbidden.
            if (!isShortLinkPage || !isForbiddenPage) {
                // 页面内容为空时通过js无缓存重新加载一次
                view.loadUrl("javascript:(function(){if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}})()");
            }
            pageLoading = false;
        }
    }

    // Exposed to page script as "minebex"; its methods are called off the UI thread, so each moves
    // its work to the UI thread with runOnUiThread before touching the WebView or share state.
    protected class ShareJsBridge {

        /**
         * Reloads the current URL with the If-Modified-Since header from buildRequestHeaders;
         * errors, for example after the WebView has been released, are ignored.
         */
        @JavascriptInterface
        public void reloadWithoutCache() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl(webView.getUrl(), buildRequestHeaders(webView.getUrl(), true));
                    } catch (Exception ignore) {
                    }
                }
            });
        }

        /**
         * Answer to requestShareConfig. It only has effect while message 1000 is still pending,
         * which gives the page 200 ms; a later or unprompted call is ignored.
         */
        @JavascriptInterface
        public void setShareContent(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNLHandler.hasMessages(1000)) {
                        if (isFinishing())
                            return;
                        try {
                            JSONObject jo = new JSONObject(params);
                            // title, desc, image and url are required: a missing key throws before
                            // message 1000 is removed, so the fallback dialog in handleMessage
                            // still opens with the defaults.
                            String title = jo.getString("title");
                            String desc = jo.getString("desc");
                            String image = jo.getString("image");
                            String link = jo.getString("url");
                            String platform = jo.optString("platform");
                            String callbackJS = jo.optString("callback");
                            longWebScreenShot.setWebUrl(jo.optString("page_url"));
                            longWebScreenShot.setWatermark(jo.optString("qcode_url"));
                            longWebScreenShot.setShareUrl(link);
                            // Removing the pending message stops handleMessage from opening a
                            // second dialog with the defaults.
                            mNLHandler.removeMessages(1000);
                            shareTitle = title;
                            shareUrl = link;
                            shareImage = image;
                            shareDesc = desc;

                            if (!TextUtils.isEmpty(platform)) {
                                // Example: weixin_weibo_qq becomes weixin__qq. If only weibo was
                                // given, the result is empty and the previous platform list is
                                // kept.
                                platform = platform.replace("weibo", "");
                                if (!TextUtils.isEmpty(platform)) {
                                    sharePlatforms = platform;
                                }
                            }
                            shareCallbackJs = callbackJS;
                            // showShareDialog returns a platform index to share to directly; 0
                            // means the dialog waits for a click, which arrives through
                            // onShareDialogClick.
                            int index = showShareDialog(WebViewActivity.this, sharePlatforms);
                            if (index != 0) {
                                shareToPlatformByIndex(index);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    // Called with the button's desired visibility, so true here allows the button and false hides
    // it on the next scroll.
    @Override
    public void onBackToTop(boolean isBackTopVisible) {
        hideBackToTop = !isBackTopVisible;
    }

    @Override
    public LongWebScreenShot getLongWebScreenShot() {
        return longWebScreenShot;
    }

    // Same fields that setShareContent fills from the page_url, qcode_url and url values.
    @Override
    public void setLongScreenShotData(String pageUrl, String qCodeUrl, String link) {
        longWebScreenShot.setWebUrl(pageUrl);
        longWebScreenShot.setWatermark(qCodeUrl);
        longWebScreenShot.setShareUrl(link);
    }

    // Shares first, then lets the base class handle the click (for example, closing the dialog).
    @Override
    public void onShareDialogClick(int clickViewId) {
        shareToPlatformByIndex(clickViewId);
        super.onShareDialogClick(clickViewId);
    }

    // Fills missing share fields before sharing. An empty URL takes the WebView's current URL, an
    // empty description the summary string, an empty title the description text, and an empty
    // image a default image URL.
    private void shareToPlatformByIndex(int clickViewId) {
        // 16: 长截屏分享
        if (clickViewId == 16) {
            longScreenShotShare();
        } else {
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = webView.getUrl();
            }

            // The description fallback is kept local, while the URL, title and image fallbacks are
            // stored in the fields and reused by later shares.
            String shareTxt = shareDesc;
            if (TextUtils.isEmpty(shareTxt)) {
                shareTxt = getString(R.string.summary);
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = shareTxt;
            }
            if (TextUtils.isEmpty(shareImage)) {
                shareImage = "http://b0.cdn.example/img/op/1711/06/66384575974656_384x384.png";
            }
            shareToPlatform(clickViewId, shareTxt, shareUrl, shareImage, shareTitle, null, 0);
        }
    }

    //本地长截屏分享
    @Override
    public void longScreenShotShare() {
        // Both steps are null-guarded because the screenshot helper is created at the end of
        // onCreate.
        if (longWebScreenShot != null)
            longWebScreenShot.share();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.error_no_net);
            return;
        }
        if (longWebScreenShot != null)
            longWebScreenShot.showWebViewFragment(screenCaptureContainer.getId());
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    // Acts on three message codes. 200 sets the support progress from arg1. 1000 is the fallback
    // share dialog when the page did not answer in time. 1200 is the load watchdog.
    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (msg.what == 200) {
            //更新进度条
            try {
                setSupportProgress(msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.what == 1000) {
            // A share request that fires after the activity started finishing is dropped.
            if (isFinishing())
                return;
            int index = showShareDialog(this, sharePlatforms);
            if (index != 0) {
                shareToPlatformByIndex(index);
            }
        } else if (msg.what == 1200) {
            // 超时兜底：onPageFinished 未回调时重置加载状态
            if (pageLoading) {
                pageLoading = false;
                if (hbWebView != null) {
                    hbWebView.onRefreshComplete();
                }
            }
        }
    }

    // Drives the progress bar, title, file choosers, fullscreen video and geolocation prompts.
    private class MineBexWebChromeClient extends WebChromeClient {
        /**
         * The view currently shown fullscreen; non-null means a second onShowCustomView is
         * rejected.
         */
        private View lastFullScreenView;
        private int toolBarHeight;

        /**
         * Forwards to onTitleReceived, which subclasses can override.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            onTitleReceived(view, title);
        }

        /**
         * Example: progress 40 shows the hidden bar at 40, and progress 100 sets it to 100 and
         * hides it again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);

            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }

            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            WebViewActivityPermissions.getPicture(WebViewActivity.this, acceptType, WebViewActivity.this);
        }

        /**
         * Helper for onShowFileChooser that stores the array callback before starting the same
         * picker.
         */
        public void openFileChooserAndroid5(ValueCallback<Uri[]> uploadMsg, String acceptType) {
            fileCallbackArray = uploadMsg;
            WebViewActivityPermissions.getPicture(WebViewActivity.this, acceptType, WebViewActivity.this);
        }

        /**
         * Three-argument variant; the capture hint is dropped and the call is routed to the
         * two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Returning true tells the WebView that this class now owns filePathCallback and will
         * answer it.
         */
        @Override
        @RequiresApi(api = 21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only the first accepted type is forwarded; an empty accept list passes an empty
            // string.
            openFileChooserAndroid5(filePathCallback, fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "");
            return true;
        }

        /**
         * Moves the player view into videoContainer, hides the top bar and switches the window to
         * fullscreen. A request that arrives while a view is already shown is answered with
         * onCustomViewHidden.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (this.lastFullScreenView != null) {
                callback.onCustomViewHidden();
            } else {
                if (topBar != null) {
                    topBar.setVisibility(View.GONE);
                }
                videoContainer.removeAllViews();
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                LogUtils.d("ToVmp", "onShowCustomView");

                this.lastFullScreenView = view;
            }
        }

        /**
         * Reverses onShowCustomView in the opposite order; it returns early when nothing is shown,
         * so a stray hide call changes no flags.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (this.lastFullScreenView == null) {
                return;
            }

            if (topBar != null) {
                topBar.setVisibility(View.VISIBLE);
            }
            videoContainer.setVisibility(View.GONE);
            videoContainer.removeAllViews();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            LogUtils.d("ToVmp", "onHideCustomView");
            this.lastFullScreenView = null;
        }

        /**
         * Runs the activity's permission check for both location permissions and answers the
         * page's prompt with the outcome.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // The last argument false means the WebView does not remember the decision, so
                    // the page is asked again next time.
                    callback.invoke(origin, true, false);
                }

                @Override
                public void showDenied() {
                    // Denial still answers the callback before the explanation dialog, so the
                    // page's geolocation request gets a result instead of hanging.
                    callback.invoke(origin, false, false);
                    PermissionsHelper.showPermissionDialog(AppGlobals.getCurrentActivity(), R.string.webview_location_permission);
                }

                @Override
                public void showNeverAsk() {
                    callback.invoke(origin, false, false);
                    PermissionsHelper.showPermissionDialog(AppGlobals.getCurrentActivity(), R.string.webview_location_permission);
                }
            }, LOCATION_PERMISSIONS);
        }
    }

    // A logo in the center takes priority over the page's title.
    protected void onTitleReceived(WebView view, String title) {
        if (mLogoView == null)
            setCenterTitle(title);
    }

    // Fetches the user info in the background and stores it on the main thread; static, so it
    // holds no reference to the activity.
    private static class UserInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveUserInfo((MinebexUserInfo) result);
        }

        /**
         * Any request failure is logged and yields null.
         */
        protected MinebexUserInfo fetchUserInfo(Object... params) {
            MinebexUserInfo info = null;
            try {
                GetUserInfoRequest request = new GetUserInfoRequest();
                info = request.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * A null result leaves the stored account info unchanged.
         */
        protected void saveUserInfo(MinebexUserInfo result) {
            if (result != null) {
                AccountManager.setUserInfo(result);
            }
        }
    }

    // An empty url (for example, no url extra, or one that normalizeUrl left empty) closes the
    // activity; otherwise the URL is loaded without the no-cache header.
    protected void loadCurrentUrl() {
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url, buildRequestHeaders(url, false));
        }
    }

    // Every OnCloseListener is asked, even after one has refused; any false keeps the page open,
    // and otherwise the WebView history is tried before finishing.
    @Override
    public void onBackPressed() {
        boolean intercept = false;
        List<LifeCycle> lifeCycles = lifeCycleListeners;
        if (lifeCycles != null) {
            for (LifeCycle lifeCycle : lifeCycles) {
                if (lifeCycle instanceof LifeCycle.OnCloseListener) {
                    if (!((LifeCycle.OnCloseListener) lifeCycle).onClose(this)) {
                        intercept = true;
                    }
                }
            }
        }
        if (intercept) {
            return;
        }
        goBackOrFinish();
    }

    /**
     * 跳转到本页面的方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch with a new URL reuses this instance. An empty url extra keeps the current
        // page, but the disable-pull check still applies.
        super.onNewIntent(intent);
        String intentUrl = intent.getStringExtra("url");
        String intentTitle = intent.getStringExtra("title");
        // Missing titles fall back to a fixed app title string.
        if (TextUtils.isEmpty(intentTitle)) {
            intentTitle = "贝店";
        }
        checkDisablePull(intent, intentUrl);
        //判断url是否为有效的地址
        if (!TextUtils.isEmpty(intentUrl)) {
            // History is cleared so that Back cannot return to the page from the previous launch;
            // the logo is removed so the title text shows.
            webView.clearHistory();
            setCenterTitle(intentTitle);
            //切换title的logo icon
            removeCenterLogo();
            url = intentUrl;
            normalizeUrl();
            loadCurrentUrl();
        }
    }

    // Disabled by a true extra or by the string "disable_pull" anywhere in the URL. The method
    // only disables and never re-enables pull-to-refresh.
    private void checkDisablePull(Intent intent, String intentUrl) {
        boolean disablePull = intent.getBooleanExtra("disable_pull", false);
        if (!disablePull) {
            disablePull = !TextUtils.isEmpty(intentUrl) && intentUrl.contains("disable_pull");
        }
        if (disablePull) {
            disablePullToRefresh();
        }
    }

    // Listeners are told first, then the paused state, cache release and monitoring are updated.
    @Override
    protected void onPause() {
        super.onPause();
        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnPauseListener) {
                    ((LifeCycle.OnPauseListener) lifeCycle).onPause(this);
                }
            }
        }
        paused = true;
        // 释放cache内存
        try {
            // freeMemory is called through reflection; if the method is absent or fails, the
            // exception is swallowed.
            Method m = WebView.class.getMethod("freeMemory");
            m.invoke(webView);
        } catch (Exception e) {
        }
        if (webView != null) {
            MonitorManager.getInstance().recordPause(webView.getUrl());
        }
    }

    // paused is cleared before listeners run, so they see the resumed state.
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) lifeCycle).onResume(this);
                }
            }
        }
        if (webView != null) {
            MonitorManager.getInstance().recordResume(webView.getUrl());
        }
    }

    // Injects script that reads the element with id app_share_conf and passes its value to the
    // bridge, then schedules fallback message 1000 after 200 ms. A pending 1000 means a request is
    // already running, so repeated taps add nothing.
    private void requestShareConfig() {
        if (mNLHandler.hasMessages(1000)) {
            return;
        }
        webView.loadUrl("javascript:" + "var a = document.getElementById('app_share_conf'); if(a != null) minebex.setShareContent(a.value)");
        mNLHandler.sendMessageDelayed(mNLHandler.obtainMessage(1000), 200);
    }

    // Clears the progress, share and watchdog codes so that none of them runs against a destroyed
    // activity.
    private void removeHandlerMessages() {
        mNLHandler.removeMessages(200);
        mNLHandler.removeMessages(1000);
        mNLHandler.removeMessages(1200);
    }

    // Removes CallbackManager entries under this page's id before releasing; both fields are null
    // afterwards.
    protected void releaseWebView() {
        // 释放通信回调中持有的webview，避免内存泄漏
        if (webView != null) {
            CallbackManager.getInstance().removeCallbacks((String)webView.getTag(R.string.communication_web_id_key));
        }
        webViewHelper.release();
        webViewHelper = null;
        webView = null;
    }

    // Deletes picker files asynchronously, releases the WebView, clears messages, cancels the user
    // task and unregisters from EventBus before notifying destroy listeners.
    @Override
    protected void onDestroy() {
        // Every file directly under UPLOAD_IMAGE_DIR is deleted on a background thread, including
        // the upload.jpg and upload2.jpg written by the picker.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    File file = new File(Consts.UPLOAD_IMAGE_DIR);
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (File f : files) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        releaseWebView();
        removeHandlerMessages();
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.cancel(true);
            userInfoTask = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //执行被监听对象的方法
        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnDestroyListener) {
                    // A listener that returns false ends teardown at once: super.onDestroy runs,
                    // and the remaining listeners, the list clear and the screenshot message
                    // cancel are skipped.
                    boolean graceful = ((LifeCycle.OnDestroyListener) lifeCycle).onDestroy(this);
                    if (!graceful) {
                        super.onDestroy();
                        return;
                    }
                }
            }
        }
        if (lifeCycleListeners != null) {
            lifeCycleListeners.clear();
        }
        if (longWebScreenShot != null) {
            longWebScreenShot.cancelMessages();
        }
        super.onDestroy();
    }

    // EventBus calls this on the main thread. resultCode 0 runs the page's share callback script
    // after 100 ms and tells OnShareListener listeners that sharing succeeded.
    public void onEventMainThread(ShareSuccessEvent shareSuccessEvent) {
        if (shareSuccessEvent.resultCode == 0) {
            if (webView != null) {
                // 延迟执行分享回调
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The callback script comes from the last setShareContent; an empty one
                        // runs nothing.
                        if (!TextUtils.isEmpty(shareCallbackJs)) {
                            webView.loadUrl("javascript:" + shareCallbackJs);
                        }
                    }
                }, 100);
            }
            if (lifeCycleListeners != null) {
                for (LifeCycle lifeCycle : lifeCycleListeners) {
                    if (lifeCycle instanceof LifeCycle.OnShareListener) {
                        ((LifeCycle.OnShareListener) lifeCycle).shareSuccess(true);
                    }
                }
            }
        }
    }

    // Runs the event's value as page script; null events and empty values are ignored.
    public void onEventMainThread(WebViewJsEvent holder) {
        if (holder != null && !TextUtils.isEmpty(holder.getValue())) {
            webView.loadUrl("javascript:" + holder.getValue());
        }
    }

    // A login anywhere in the app reloads this page through hybridRefresh.
    public void onEventMainThread(LoginEvent event) {
        hybridRefresh();
    }

    // Unlike onBackPressed, this stops at the first listener that refuses, and later listeners are
    // not asked; it also finishes directly without trying the WebView history.
    protected void finishWithCloseCheck() {
        if (lifeCycleListeners != null) {
            for (LifeCycle lifeCycle : lifeCycleListeners) {
                if (lifeCycle instanceof LifeCycle.OnCloseListener
                        && !((LifeCycle.OnCloseListener) lifeCycle).onClose(this)) {
                    return;
                }
            }
        }
        finish();
    }

    // Moves back through WebView history when possible and reports it as a resume; otherwise it
    // closes the activity and records the close.
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            MonitorManager.getInstance().recordResume(webView.getUrl());
        } else {
            finish();
            MonitorManager.getInstance().recordClose();
        }
    }

    // Both share-image methods delegate to the ShareImageBuilder created in onCreate.
    @Override
    public void createShareView(JSONObject shareData, JSONObject template, String userId, int templateId) {
        shareHelper.renderWithQrCode(shareData, template, userId, templateId);
    }

    @Override
    public Bitmap getShareBitmap() {
        return shareHelper.captureBitmap();
    }

    // The list is created on first use; the same listener added twice is called twice.
    @Override
    public void addListener(LifeCycle lifeCycle) {
        if (lifeCycleListeners == null) {
            lifeCycleListeners = new ArrayList<>();
        }
        lifeCycleListeners.add(lifeCycle);
    }

    // Removal is posted to the main looper, which keeps it out of any loop over the list that is
    // running on the main thread at that moment, where a direct remove would throw
    // ConcurrentModificationException.
    @Override
    public void removeListener(final LifeCycle cycle) {
        if (lifeCycleListeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lifeCycleListeners.remove(cycle);
                }
            });
        }
    }

    // Removes listeners whose class is exactly cls through the iterator; subclasses of cls stay
    // registered.
    @Override
    public void removeAllSpecifyListener(Class cls) {
        if (lifeCycleListeners == null) {
            return;
        }
        Iterator<LifeCycle> cycleIterator = lifeCycleListeners.iterator();

        while (cycleIterator.hasNext()) {
            LifeCycle lifeCycle = cycleIterator.next();
            if (lifeCycle.getClass().equals(cls)) {
                cycleIterator.remove();
            }
        }
    }

    // Both save entry points go through the generated permission class, which calls saveImage or
    // saveImages only once storage permission is granted.
    @Override
    public void saveImgWithCheck(String img, String pid) {
        WebViewActivityPermissions.saveImg(this, img, pid);
    }

    @Override
    public void saveImgsWithCheck(JSONArray array, String message) {
        WebViewActivityPermissions.saveImgs(this, array, message);
    }

    // Containers from the layout for page ads; they are null if the layout lacks them.
    public ViewGroup getBannerAdContainer() {
        return bannerAdContainer;
    }

    public ViewGroup getFeedAdContainer() {
        return feedAdContainer;
    }

    /** The full-page container a video ad is shown in. */
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    // Always true, so the base class never shows its right-hand button.
    @Override
    public boolean shouldHideRightButton() {
        return true;
    }

    // True when the page start saw a short-link URL in currentUrl; a routed navigation from such a
    // page finishes the activity, and an http URL without the short-link host marker clears it.
    private boolean isShortLinkPage = false;
    // 防止跳转到外链后会再次拦截跳转js
    private boolean isForbiddenPage = false;
    // Consecutive about:blank finishes; the third one closes the page and, on an https page, turns
    // https off for the process.
    private int blankPageCount = 0;
}
