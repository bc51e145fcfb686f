/*
 * Hosts a hybrid web page inside a fragment. It reads the target URL and display flags from its
 * arguments and sets up a pull-to-refresh WebView. It then either hands the URL to UrlHandlerChain
 * or loads it with extra request headers. Page events flow from MyWebViewClient and
 * MineBexWebChromeClient into recordLastLoading, MonitorManager and a few shared flags; these
 * flags decide whether to reload without cache, stop after repeated blank pages, or finish the
 * activity. Pages call back through the JsBridge object exposed as "minebex", and NoLeakHandler
 * messages drive a share-content timeout and a three-second refresh timeout. File choosing,
 * camera, gallery and image saving pass through permission checks, and their results come back in
 * onActivityResult to the pending ValueCallback; registered LifeCycle listeners get resume,
 * permission, activity-result, close and share events until onDestroyView releases everything.
 */
package com.valsaro.minebex.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.monitor.MonitorManager;
import com.valsaro.minebex.communication.CallbackManager;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.net.WebSSR;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.WebViewReleaser;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HybridCommonListener;
import com.valsaro.beishop.bdbase.IPageLoadListener;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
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

/**
 * RuntimePermissions pairs with the WebViewFragmentPermissionsDispatcher calls below: methods
 * marked NeedsPermission run only once the permission is granted, and the OnPermissionDenied and
 * OnNeverAskAgain methods run otherwise.
 */
@RuntimePermissions
@PageTag(value = "WebViewFragment", id = true)
public class WebViewFragment extends BdBaseFragment implements LifeCycleListener, HybridContextListener, HybridCommonListener {
    private static final String TAG = "WebViewFragment";
    /**
     * invalid h5 tag name
     */
    public static final String INVALID_H5_URL_ANNYLISE_TAG = "perf_invalid_h5";

    /**
     * Pending callback for the single-Uri chooser path; it is answered and set to null on cancel,
     * on a non-OK activity result, on success and on an exception while preparing the file.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Array form set by onShowFileChooser; it follows the same answer-then-null pattern, and a
     * successful pick sends a one-element array.
     */
    public ValueCallback<Uri[]> mUploadMessageAndroid5;
    protected boolean isPaused;
    protected View.OnClickListener customMenuItemOnClickLister;
    protected boolean displayShareMenu = true;

    protected UserInfoTask mGetUserInfoTask;

    protected HBWebView mPullToRefreshWebView;
    protected WebView webView;
    protected WebViewReleaser webViewUtils;
    protected Menu mMenu;
    /**
     * True from onPageStarted until onPageFinished or a WHAT_REFRESH_TIMEOUT message clears it;
     * the timeout completes the pull-to-refresh only while this is still true.
     */
    protected boolean isRefreshing;
    protected String title;
    @IdTag("url")
    protected String originalUrl = "";
    protected UrlHandlerChain mHandlers;
    /**
     * The chrome client's title callback and JsBridge.setShareContent fill these share fields;
     * shareToTarget supplies defaults for any still empty before sharing.
     */
    protected String shareTitle = "", imgUrl = "", shareUrl = "", shareContent = "", shareCallback = "";
    /**
     * Platform list handed to showShareDialog; a page-supplied platform replaces it once its weibo
     * substring has been removed.
     */
    protected String sharePlatform = "weixin_timeline_qq_qzone_copy";
    protected ShareImageBuilder mShareAutumnImageManager;
    /**
     * Menu item ids: showCustomMenuItem removes MENU_SHARE and adds or retitles MENU_CUSTOM in
     * group 0, the same group setMenuGroupVisible toggles.
     */
    protected final int MENU_SHARE = 2;
    protected final int MENU_CUSTOM = 3;
    /**
     * Created lazily by addListener and cleared in onDestroyView; null means nothing was ever
     * added, which is why every dispatch loop checks it first.
     */
    private List<LifeCycle> listeners;
    /**
     * Kept current by onHiddenChanged so the DialogEvent handler does not refresh a hidden
     * instance.
     */
    private boolean mHidden;
    private boolean mHideShare;
    private String mHybridTitle;
    private ProgressBar mLoadingProgressBar;

    private IPageLoadListener mPageLoadListener;

    /**
     * Taken at the start of onCreateView and passed to recordPageStart on every page start, so
     * later loads are also timed from fragment creation.
     */
    private long mOncreateStartTime = 0;
    /**
     * When true, the paths that would finish the activity (empty URL, URL taken by the handler
     * chain, repeated blank pages, back press) leave it open, and the progress bar stays hidden.
     */
    private boolean isFromHomeActivity = false;

    /**
     * "true" or "1" hides the status bar and a statusBarStyle of "0" selects dark font; a missing
     * key yields null, which matches neither, giving a visible bar with non-dark font.
     */
    protected void initStatusBar(Bundle args) {
        String hiddenStr = args.getString("statusBarHidden");
        String darkFont = args.getString("statusBarStyle"); // 0 for dark mode

        boolean hidden = "true".equals(hiddenStr) || "1".equals(hiddenStr);
        boolean isDarkFont = "0".equals(darkFont);
        StatusBarUtils.setStatusBar(getActivity(), hidden, isDarkFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken before any other setup so the creation cost is part of the page-start timing.
        mOncreateStartTime = SystemClock.elapsedRealtime();
        Bundle bundle = getArguments();
        initStatusBar(bundle);

        isFromHomeActivity = bundle.getBoolean("from_home", false);
        mFragmentView = inflater.inflate(R.layout.fragment_webview_page, container, false);
        title = bundle.getString("title");
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            originalUrl = url;
        }
        // Normalized before the scheme rewrite and before preLoadUrl, so the handler chain and the
        // WebView both receive the same form.
        originalUrl = HybirdCacheManager.normalizeUrl(originalUrl);
        //锤子手机的 WebView https 可能有问题,使用http替换https
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("SMARTISAN") && originalUrl.startsWith("https")) {
            originalUrl = originalUrl.replaceFirst("https", "http");
        }
        mHideShare = bundle.getBoolean("hide_share", false);
        // disable_cache arrives as a string; a missing or non-numeric value throws here and leaves
        // mDisableCache at 0, which keeps the local resource lookup in shouldInterceptRequest
        // active.
        try {
            mDisableCache = Integer.parseInt(bundle.getString("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHandlers = UrlHandlerChain.getInstance();
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.webview_loading_progressbar);
        mPullToRefreshWebView = (HBWebView) findViewById(R.id.activity_webview);
        webView = mPullToRefreshWebView.getRefreshableView();

        // Per-instance id kept on the view tag; releaseWebView reads it back to drop the callbacks
        // CallbackManager holds under that key.
        String webId = "communication_web_" + System.currentTimeMillis();
        webView.setTag(R.string.communication_web_id_key, webId);

        // Bound here and released in releaseWebView, which also sets webView to null.
        webViewUtils = new WebViewReleaser();
        webViewUtils.bind(webView);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The name must stay "minebex": scripts injected by onPageFinished and
        // fetchShareContentFromWebView call minebex.reloadWithoutCache and
        // minebex.setShareContent.
        webView.addJavascriptInterface(new JsBridge(), "minebex");

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so http resources may load inside
                // https pages; setMixedContentMode exists only from API 21, hence the guard.
                settings.setMixedContentMode(0);
            }
            String userAgent = settings.getUserAgentString();
            //防止重复添加
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" Hybrid/1.0.1 ")) {
                userAgent = userAgent.substring(0, userAgent.indexOf("Hybrid/1.0.1 "));
            }
            settings.setUserAgentString(userAgent
                    + String.format(" Hybrid/1.0.1 Beidian/%s (Android)", DeviceUtils.getVersionName(getActivity())));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remote debugging of page contents is enabled only in debug mode and on API 19 or later,
        // where the static method exists.
        if (LogUtils.debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new MineBexWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // Pull-down reloads the current URL through generateHeaders with If-Modified-Since, and
        // any exception is printed and ignored. Pull-up does nothing, since enablePullToRefresh
        // only sets PULL_FROM_START.
        mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    webView.loadUrl(webView.getUrl(), generateHeaders(webView.getUrl(), true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });

        // The same builder is also handed to a BdBaseActivity host as its share handler;
        // createShareView and getShareBitmap go through this instance.
        mShareAutumnImageManager = new ShareImageBuilder(getActivity());
        if (getActivity() instanceof BdBaseActivity) {
            ((BdBaseActivity) getActivity()).setShareHandler(mShareAutumnImageManager);
        }

        registerForContextMenu(webView);

        // Loads only when the handler chain did not take the URL; in that case preLoadUrl may
        // already have finished the activity.
        if (!preLoadUrl()) {
            loadUrl();
        }
        // Registered last and unregistered in onDestroyView; both onEventMainThread methods depend
        // on it.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    private boolean preLoadUrl() {
        // Unlike shouldOverrideUrlLoading, this passes a fresh Handler to the chain. A true result
        // means the URL was handled elsewhere, so the WebView never loads it and, outside the home
        // screen, the host activity closes.
        boolean shouldLoad = UrlHandlerChain.getInstance().dispatchUrl(originalUrl, getActivity(), webView, new Handler());
        if (shouldLoad) {
            //跳转到其他页面
            if (!isFromHomeActivity) {
                getActivity().finish();
            }
        }
        return shouldLoad;
    }

    protected int mDisableCache;

    public void setPageLoadListener(IPageLoadListener pageLoadListener) {
        this.mPageLoadListener = pageLoadListener;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Builds the headers map for loadUrl. Pull-to-refresh and reloadWithoutCache pass true and get
     * a fixed If-Modified-Since value, while the first load passes false. An empty URL returns
     * right away with at most that header; a host starting with the prefix tested below also gets
     * WebSSR.setClientPipe entries in the same map.
     */
    public Map<String, String> generateHeaders(String url, boolean needIfModifiedSince) {
        HashMap<String, String> headMap = new HashMap<>();
        if (needIfModifiedSince) {
            headMap.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }
        if (TextUtils.isEmpty(url)) {
            return headMap;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && host.startsWith("m.beidian.com")) {
            WebSSR.setClientPipe(headMap);
        }
        return headMap;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
    }

    /**
     * 订阅事件，只针对从首页进入的webview
     */
    public void onEventMainThread(DialogEvent event) {
        // Reacts only in a visible home-screen instance that is not already refreshing; the page
        // is scrolled to its top before the refreshing state starts.
        if (isFromHomeActivity && !mHidden && !mPullToRefreshWebView.isRefreshing()) {
            webView.scrollTo(0, 0);
            mPullToRefreshWebView.setRefreshing();
        }
    }

    /**
     * Shows the overlay with the given text; saveImgs calls it at save start, and a page URL
     * containing bloading=1 calls it with empty text.
     */
    @Override
    public void showLoading(String text) {
        TextView textLoading = ((TextView) findViewById(R.id.web_text_loading));
        textLoading.setText(text);
        findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        // Counterpart of showLoading; saveImgs calls it when saving completes, whatever the
        // result.
        TextView textLoading = ((TextView) findViewById(R.id.web_text_loading));
        textLoading.setText("");
        findViewById(R.id.web_loading).setVisibility(View.GONE);
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        // Does nothing until mMenu exists; after that mHideShare holds the inverse of the
        // requested visibility for group 0.
        if (mMenu != null) {
            mHideShare = !visible;
            mMenu.setGroupVisible(0, visible);
        }
    }

    @Override
    public void showCustomMenuItem(String name, View.OnClickListener listener) {
        // Empty names are ignored, and so is any call made before mMenu is set, listener included.
        // Otherwise the share item is removed and the custom item is reused or added, pinned to
        // the action bar and shown, and the listener is kept for its click.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mMenu != null) {
            mMenu.removeItem(MENU_SHARE);
            mHybridTitle = name;
            MenuItem item = mMenu.findItem(MENU_CUSTOM);
            if (item != null) {
                item.setTitle(name);
            } else {
                item = mMenu.add(0, MENU_CUSTOM, 0, name);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setVisible(true);
            customMenuItemOnClickLister = listener;
        }
    }

    @Override
    public void disablePullToRefresh() {
        if (mPullToRefreshWebView != null) {
            mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void enablePullToRefresh() {
        // Restores PULL_FROM_START, the only direction the refresh listener in onCreateView acts
        // on; disablePullToRefresh switches to DISABLED.
        if (mPullToRefreshWebView != null) {
            mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Stores the callback before the permission check, because getPicture and later
        // onActivityResult answer it through the field.
        mUploadMessage = uploadMsg;
        WebViewFragmentPermissionsDispatcher.getPictureWithPermissionCheck(WebViewFragment.this, "", getActivity());
    }

    @Override
    public void hybridRefresh() {
        // Guarded because releaseWebView sets webView to null.
        if (webView != null) {
            webView.reload();
        }
    }

    public void viewportSet(int initialScale, int useWideViewPort, int loadWithOverviewMode) {
        // Each argument takes effect only for its enabling value: a negative initialScale leaves
        // the scale alone, and 1 turns a setting on while any other number leaves it unchanged
        // rather than turning it off.
        if (initialScale >= 0) {
            webView.setInitialScale(initialScale);
        }
        if (useWideViewPort == 1) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (loadWithOverviewMode == 1) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    protected boolean validUrl(String url) {
        if (url.startsWith("http://")) {
            return true;
        } else if (url.startsWith("https://")) {
            return true;
        } else if (url.startsWith("ftp://")) {
            return true;
        } else if (url.startsWith("ftps://")) {
            return true;
        } else if (url.startsWith("file://")) {
            return true;
        } else if (url.startsWith("data://")) {
            return true;
        }
        return false;
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void getPicture(final String accept, final Activity activity) {

        // Offers two choices: item 0 goes through the CAMERA permission check to startCamera
        // (request code 100), item 1 opens the image picker with request code 200. Both results
        // arrive in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 调用摄像头
                        WebViewFragmentPermissionsDispatcher.startCameraWithPermissionCheck(WebViewFragment.this, activity);

                        break;
                    case 1: // 调用相册
                        final Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        BdUtils.startActivitySafely(activity, intent, 200);

                        break;
                }
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel answers both pending callbacks with null and clears them, so the next
                // chooser request starts clean.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageAndroid5 != null) {
                    mUploadMessageAndroid5.onReceiveValue(null);
                    mUploadMessageAndroid5 = null;
                }
            }
        };

        builder.setNegativeButton(activity.getString(R.string.cancel), cancelListener);
        builder.setItems(new String[]{"照相", "本地图库"}, listener);
        // With setCancelable(false), back press and outside taps cannot close the dialog; the two
        // items and Cancel are the only exits.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @NeedsPermission("android.permission.CAMERA")
    void startCamera(Activity activity) {
        // The camera writes to UPLOAD_DIR/upload.jpg through a content Uri from
        // CommonFileProvider; onActivityResult reads that fixed path for any OK result code other
        // than 200 and 300.
        final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Consts.UPLOAD_DIR, "upload.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(getActivity(), file));
        BdUtils.startActivitySafely(activity, intent, 100);
    }

    @Override
    public void saveImgWithCheck(String url, String toastText) {
        WebViewFragmentPermissionsDispatcher.saveImgWithPermissionCheck(this, url, toastText);
    }

    @Override
    public void saveImgsWithCheck(JSONArray array, String toastText) {
        WebViewFragmentPermissionsDispatcher.saveImgsWithPermissionCheck(this, array, toastText);
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveImg(String url, final String toastText) {
        // Loads the image through ImageLoader and stores it with BdUtils.saveBitmap. A null or
        // non-Bitmap result returns without a toast; load failure, a false save and an exception
        // all show the same failure toast.
        ImageLoader.with(this).load(url)
                .listener(new ImageLoaderListener() {

                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUri, String failReason) {
                        com.dovar.dtoast.DToast.showToast(getActivity(), "保存图片失败");
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUri, Object result) {
                        if (result == null || !(result instanceof Bitmap)) {
                            return;
                        }
                        Bitmap bitmap = (Bitmap) result;
                        try {
                            if (BdUtils.saveBitmap(getActivity(), bitmap)) {
                                com.dovar.dtoast.DToast.showToast(getActivity(), toastText);
                            } else {
                                com.dovar.dtoast.DToast.showToast(getActivity(), "保存图片失败");
                            }
                        } catch (Exception e) {
                            com.dovar.dtoast.DToast.showToast(getActivity(), "保存图片失败");
                        }
                    }
                }).start();
    }

    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveImgs(JSONArray array, final String toastText) {
        // ProductImageSaveHelper does the saving; the listener shows the overlay at start and
        // hides it at completion, and on success it uses toastText, or a default message when that
        // is empty.
        ProductImageSaveHelper productImageSaveHelper = new ProductImageSaveHelper(getActivity(), array);
        productImageSaveHelper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {

            @Override
            public void saveStart() {
                showLoading("正在保存...");
            }

            @Override
            public void saveComplete(boolean result) {
                if (result) {
                    if (TextUtils.isEmpty(toastText)) {
                        com.dovar.dtoast.DToast.showToast(getActivity(), "保存图片成功");
                    } else {
                        com.dovar.dtoast.DToast.showToast(getActivity(), toastText);
                    }
                } else {
                    com.dovar.dtoast.DToast.showToast(getActivity(), "保存图片失败");
                }
                dismissLoading();
            }

        });
        productImageSaveHelper.execute();
    }

    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void showDeniedForWriteStorage() {
        // Denial and never-ask-again for storage both show the same explanation dialog; the camera
        // pair below does the same with its own string.
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);

    }

    @OnNeverAskAgain("android.permission.WRITE_EXTERNAL_STORAGE")
    void showNeverAskForWriteStorage() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);

    }

    @OnPermissionDenied("android.permission.CAMERA")
    void showDeniedForCamera() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    @OnNeverAskAgain("android.permission.CAMERA")
    void showNeverAskForCamera() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to listeners implementing OnRequestPermissionsResultListener
        // after the fragment's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listeners != null) {
            for (LifeCycle lc : listeners) {
                if (lc instanceof LifeCycle.OnRequestPermissionsResultListener) {
                    ((LifeCycle.OnRequestPermissionsResultListener) lc).onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                }
            }
        }
    }

    protected Handler hookHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Listeners see every result first. A non-OK result answers both pending callbacks with
        // null, and nothing else happens.
        super.onActivityResult(requestCode, resultCode, intent);
        if (listeners != null) {
            for (LifeCycle lc : listeners) {
                if (lc instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) lc).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadMessageAndroid5 != null) {
                mUploadMessageAndroid5.onReceiveValue(null);
                mUploadMessageAndroid5 = null;
            }
            return;
        }

        // A gallery pick does not answer the callbacks yet: ImageCheckActivity is opened, and its
        // OK result comes back here with code 300 and the chosen path.
        if (requestCode == 200) { // 用户从图库选择图片
            // 需要调用图片查看页面
            Intent newIntent = new Intent(getActivity(), ImageCheckActivity.class);
            newIntent.setData(Uri.parse(intent.getDataString()));
            BdUtils.startActivityLeft(getActivity(), newIntent, 300);
        } else {
            try {
                String outputFile = Consts.UPLOAD_DIR + "upload.jpg";
                String outputFile2 = "";

                // Example: camera code 100 compresses UPLOAD_DIR + "upload.jpg" into UPLOAD_DIR +
                // "upload2.jpg", so source and output are different files; code 300 compresses the
                // checked path into upload.jpg. The file Uri then goes to whichever callback is
                // pending.
                if (requestCode == 300) {
                    String path = intent.getDataString();
                    ImageSaver.saveCompressedImage(getActivity(), path, outputFile, true);
                    outputFile2 = outputFile;
                } else {
                    outputFile2 = Consts.UPLOAD_DIR + "upload2.jpg";
                    ImageSaver.saveCompressedImage(getActivity(), outputFile, outputFile2, false);
                }
                File outFile = new File(outputFile2);
                Uri uri = Uri.fromFile(outFile);

                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
                if (mUploadMessageAndroid5 != null) {
                    if (uri != null)
                        mUploadMessageAndroid5.onReceiveValue(new Uri[]{uri});
                    else
                        mUploadMessageAndroid5.onReceiveValue(new Uri[]{});
                    mUploadMessageAndroid5 = null;
                }

            } catch (Exception ex) {
                // Any exception while compressing or building the Uri answers both callbacks with
                // null so the page is not left waiting.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageAndroid5 != null) {
                    mUploadMessageAndroid5.onReceiveValue(null);
                    mUploadMessageAndroid5 = null;
                }
            }
        }

    }

    public boolean canGoBack() {
        // The null check covers calls after releaseWebView.
        return webView != null && webView.canGoBack();
    }

    public void backWithWebView() {

        // Steps back in WebView history and records the page now shown as resumed. With no history
        // the activity finishes and a back navigation is recorded, except on the home screen,
        // where nothing happens.
        if (webView.canGoBack()) {
            webView.goBack();
            MonitorManager.getInstance().recordResume(webView.getUrl());

        } else {
            //如果是从首页跳转过来的，会有同一个页面的切换，不需要finish
            if (!isFromHomeActivity) {
                getActivity().finish();
                MonitorManager.getInstance().recordBackNavigation();
            }
        }
    }

    //记录最后连续出现多少个空白页面情况
    private int mCountBlank;

    // 针对 ssl error 的处理记录
    private String lastDownUrl = "";

    /**
     * Feeds WebView callbacks into the fragment's flags, monitoring and local cache; pageStarted
     * keeps the start time in milliseconds for each started URL.
     */
    private class MyWebViewClient extends WebViewClient {
        private HashMap<String, Long> pageStarted = new HashMap<>();

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            //如果url可以处理，执行处理后返回true，确保不加载当前的url
            if (WebViewFragment.this.shouldOverrideUrlLoading(view, url)) {
                mIsCurrentReload = true;
                if (mIsLastTMinebex) {
                    webView.stopLoading();
                    // 当从首页进入的webView，不需要finish()
                    if (!isFromHomeActivity) {
                        getActivity().finish();
                    }
                }
                return true;
            } else {
                mIsCurrentReload = false;
            }

            if (url != null && !url.contains("t.minebex.com") && url.startsWith("http")) {
                mIsLastTMinebex = false;
            }
            MonitorManager.getInstance().recordPageLeave(view.getUrl());

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (mDisableCache == 0) {
                int cleanIndex = url.contains("?") ? url.indexOf("?") : -1;
                String new_url = url;
                if (cleanIndex != -1)
                    new_url = url.substring(0, cleanIndex);
                String localResUrl = HybirdCacheManager.getCachePath(new_url);

                if (!TextUtils.isEmpty(localResUrl)) {
                    String mimeType = HybirdCacheManager.getMimeType(url);
                    FileInputStream inputStream = FileStreamHelper.openStream(localResUrl.replace("file://", ""));
                    WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                    Message msg = Message.obtain();
                    msg.arg1 = 10000;
                    msg.what = 200;
                    mNLHandler.sendMessageDelayed(msg, 300);
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        // 页面加载错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy error callback: the failure is recorded with its code and description, then
            // mPageLoadListener is notified.
            super.onReceivedError(view, errorCode, description, failingUrl);
            MonitorManager.getInstance().recordError(failingUrl, errorCode, description);
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageLoadFinish();
            }
        }

        /**
         * 仅6.0以上可用
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The API 23 overload is called for subresources as well; the report uses the page URL
            // from view.getUrl, and any Throwable is swallowed so monitoring cannot disturb
            // loading.
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    MonitorManager.getInstance().recordError(view.getUrl(), error.getErrorCode(), "https error " + error.getDescription());
                } catch (Throwable e) {
                }
            }
        }

        /**
         * 仅6.0以上可用
         */
        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    // HTTP error responses are reported with status code and reason phrase,
                    // against the page URL rather than the request's own URL.
                    MonitorManager.getInstance().recordError(view.getUrl(), errorResponse.getStatusCode(), "https error " + errorResponse.getReasonPhrase());
                } catch (Throwable e) {
                }
            }
        }

        /**
         * 接收SSL证书错误
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The request is cancelled rather than proceeded, and mIsSSLError is set so
            // onPageFinished can note the http form of the next https URL that finishes.
            try {
                //1.自签名导致的ssl错误
                //2.https -> http,https请求页面切换为http将提示ssl错误
                handler.cancel();
                mIsSSLError = true;
                MonitorManager.getInstance().recordError(view.getUrl(), error.getPrimaryError(), "https error " + error.getUrl());
            } catch (Throwable e) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The fragment's onPageStarted must run before recordLastLoading updates mLastUrl,
            // since it reads the previous value; it is called below, after the start time is
            // stored.
            pageStarted.put(url, System.currentTimeMillis());
            if (url.contains("bloading=1")) {
                showLoading("");
            }
            WebViewFragment.this.onPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);

            // 3s 超时处理
            isRefreshing = true;
            Message msg = Message.obtain();
            msg.what = WHAT_REFRESH_TIMEOUT;
            mNLHandler.sendMessageDelayed(msg, 3000);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            WebViewFragment.this.onPageFinished(view, url);

            // 页面内容为空时不带缓存重新加载
            if (!mIsLastTMinebex || !mIsCurrentReload) {
                // The empty-body check is skipped only when both flags are true, meaning the
                // previous page matched the tracked host and the last URL was taken by the handler
                // chain. Otherwise a page whose body.innerHTML is empty calls
                // JsBridge.reloadWithoutCache.
                view.loadUrl("javascript:(function(){" +
                        "if(document.body.innerHTML.length == 0) {minebex.reloadWithoutCache();}" +
                        "})()");
            }
            // Clearing the flag here turns any pending WHAT_REFRESH_TIMEOUT message into a no-op.
            isRefreshing = false;
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageLoadStart();
            }
        }
    }

    /**
     * 当捕获url后的回调，子类可以根据需要做刷新或是结束进度条之类的操作
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading, either because the handler chain consumed
        // the URL or because its scheme fails validUrl. recordLastLoading runs first, so an http
        // URL is recorded even when swallowed.
        recordLastLoading(view, url);
        if (mHandlers.dispatchUrl(url, getActivity(), webView, null)) {
            return true;
        }
        // 只能跳转，不能被系统下载
        if (!validUrl(url)) {
            return true;
        }
        return false;
    }

    private String mLastUrl;

    protected void recordLastLoading(WebView view, String url) {
        // Only http and https URLs that differ from mLastUrl count. Because onPageStarted repeats
        // the call for a URL already seen in shouldOverrideUrlLoading, each navigation is recorded
        // once, with the previous URL as its source.
        if (url.startsWith("http") && !TextUtils.equals(mLastUrl, url)) {
            Map<String, String> ext = new HashMap<>();
            if (!TextUtils.isEmpty(mLastUrl)) {
                try {
                    ext.put("last_url", URLEncoder.encode(mLastUrl, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            try {
                ext.put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            MonitorManager.getInstance().recordPageChange(url, mLastUrl);
            mLastUrl = url;
        }
    }

    private boolean mIsLastTMinebex = false;
    private boolean mIsCurrentReload = false;
    private boolean mIsSSLError = false;

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // mLastUrl still holds the previous page here, because recordLastLoading has not yet run
        // for this start.
        if (mLastUrl != null && mLastUrl.contains("t.minebex.com")) {
            mIsLastTMinebex = true;
        } else {
            mIsLastTMinebex = false;
        }
        MonitorManager.getInstance().recordPageStart(url, mOncreateStartTime);
        recordLastLoading(view, url);
    }

    /**
     * 子类发现网页加载完毕，可以针对当前title做相关的运行
     */
    protected void onPageFinished(WebView view, String finishUrl) {
        MonitorManager.getInstance().recordPageFinish(finishUrl);
        //停止刷新
        if (mPullToRefreshWebView != null) {
            // Ends the pull-to-refresh animation as soon as any page finishes.
            mPullToRefreshWebView.onRefreshComplete();
        }

        if (!TextUtils.isEmpty(finishUrl) && finishUrl.startsWith("https") && mIsSSLError) {
            String httpUrl = finishUrl.replaceFirst("https", "http");
            if (!httpUrl.equals(lastDownUrl)) {
                lastDownUrl = httpUrl;
                mIsSSLError = false;
            }
        }
        // Counts consecutive about:blank finishes, and any other URL resets the count. The third
        // in a row resets it to zero, stops loading and finishes the activity unless on the home
        // screen.
        if ("about:blank".equals(finishUrl)) {
            mCountBlank++;
            if (mCountBlank >= 3) {
                //先清零
                mCountBlank = 0;
                webView.stopLoading();
                // 当从首页进入的webView，遭遇黑屏，抑制关闭页面的操作
                if (!isFromHomeActivity) {
                    getActivity().finish();
                }
            }
        } else {
            mCountBlank = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (listeners != null) {

            // Resume is forwarded to OnResumeListener listeners with the host activity, then
            // recorded for the current URL.
            for (LifeCycle lc : listeners) {
                if (lc instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) lc).onResume(getActivity());
                }
            }
        }
        if (webView != null) {
            MonitorManager.getInstance().recordResume(webView.getUrl());
        }
    }


    @Override
    public void onShareDialogClick(int target) {
        // The share goes out before the base class handles the click.
        shareToTarget(target);
        super.onShareDialogClick(target);
    }

    private void shareToTarget(int target) {
        // Fills gaps in order: URL from the WebView, content from R.string.summary, title from
        // content, image from a fixed address. Content stays local, but the other three are
        // written back to the fields, so later shares reuse them; with both shareContent and
        // shareTitle empty, both texts become the summary string.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }

        String content = shareContent;
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.summary);
        }

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = content;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://b0.beicdn.com/img/op/1711/06/66384575974656_384x384.png";
        }
        shareToPlatform(target, content, shareUrl, imgUrl, shareTitle, null, 0);
    }

    /**
     * Fragment Pause时可能还没加载完成，用 isPaused 记录暂停状态
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

        try {
            // freeMemory is called by reflection, before the null check; a missing method or a
            // webView already set to null only raises an exception that is ignored.
            WebView.class.getMethod("freeMemory").invoke(webView);
        } catch (Exception ignored) {
        }
        if (webView != null) {
            MonitorManager.getInstance().recordPageLeave(webView.getUrl());
        }
    }

    protected void loadUrl() {
        // An empty URL closes the activity outside the home screen. Otherwise the load waits for
        // both the WebView and the activity and carries no If-Modified-Since header.
        if (TextUtils.isEmpty(originalUrl)) {
            if (!isFromHomeActivity) {
                getActivity().finish();
            }
            return;
        }

        if (webView != null && getActivity() != null) {
            webView.loadUrl(originalUrl, generateHeaders(originalUrl, false));
            if (mPageLoadListener != null) {
                mPageLoadListener.onPageLoadError();
            }
        }
    }

    @Override
    public void createShareView(JSONObject jData, JSONObject jWatermark, String qr, int addWatermark) {
        // Both share methods delegate to the builder that onCreateView created and passed to the
        // activity.
        mShareAutumnImageManager.renderWithQrCode(jData, jWatermark, qr, addWatermark);
    }

    @Override
    public Bitmap getShareBitmap() {
        return mShareAutumnImageManager.captureBitmap();
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, so each posts
     * its work with runOnUiThread before touching views or fragment fields.
     */
    protected class JsBridge {
        @JavascriptInterface
        public void reloadWithoutCache() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reloads with If-Modified-Since; failures, including a webView already
                        // set to null, are ignored.
                        webView.loadUrl(webView.getUrl(), generateHeaders(webView.getUrl(), true));
                    } catch (Exception e) {

                    }
                }
            });
        }

        /**
         * 联动渠道设置的分享
         */
        @JavascriptInterface
        public void setShareContent(final String jsonString) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Data counts only while WHAT_FETCH_SHARE_CONTENT is still pending, that is
                    // within 200 ms of fetchShareContentFromWebView; a reply after the timeout has
                    // already opened the dialog is dropped.
                    if (!mNLHandler.hasMessages(WHAT_FETCH_SHARE_CONTENT)) {
                        return;
                    }

                    if (getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject shareJson = new JSONObject(jsonString);
                        // title, desc, image and url are required, and a missing one throws
                        // JSONException before any field changes; platform and callback are
                        // optional and become empty strings.
                        String title = shareJson.getString("title");
                        String desc = shareJson.getString("desc");
                        String image = shareJson.getString("image");
                        String url = shareJson.getString("url");
                        String platform = shareJson.optString("platform");
                        String callback = shareJson.optString("callback");
                        // 获取到数据后，从待处理消息中移除
                        mNLHandler.removeMessages(WHAT_FETCH_SHARE_CONTENT);

                        shareTitle = title;
                        shareUrl = url;
                        imgUrl = image;
                        shareContent = desc;
                        if (!TextUtils.isEmpty(platform)) {
                            // 渠道定制分享，和weibo没关系，过滤掉
                            platform = platform.replace("weibo", "");
                            if (!TextUtils.isEmpty(platform))
                                sharePlatform = platform;
                        }
                        shareCallback = callback;
                        // 更新分享面板
                        int platformCode = showShareDialog(getActivity(), sharePlatform);
                        if (platformCode != 0) {
                            shareToTarget(platformCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    /**
     * Keeps share defaults in step with the page title, drives the progress bar, and turns every
     * WebView file-chooser entry point into a pending callback plus the storage-permission check.
     */
    @SuppressWarnings("all")
    private class MineBexWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title becomes the default share content and the current URL the default share
            // URL; a null URL clears both and the image as well.
            if (view.getUrl() != null) {
                shareUrl = view.getUrl();
                shareContent = title;
            } else {
                shareUrl = "";
                shareContent = "";
                imgUrl = "";
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Home-screen instances hide the bar on the first progress event; elsewhere it appears
            // below 100, follows the progress, and hides at 100.
            if (isFromHomeActivity) {
                if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
            } else {
                if ((progress < 100) && (mLoadingProgressBar.getVisibility() == View.GONE)) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }
                mLoadingProgressBar.setProgress(progress);
                if (progress >= 100)
                    mLoadingProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, progress);
        }

        public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType) {
            // Stores the single-Uri callback and starts the storage-permission check with the
            // page's accept type; the three-argument form below forwards here.
            mUploadMessage = uploadMsg;
            WebViewFragmentPermissionsDispatcher.getPictureWithPermissionCheck(WebViewFragment.this, acceptType, getActivity());
        }

        public void openFileChooserAndroid5(ValueCallback<Uri[]> uploadMsg) {
            mUploadMessageAndroid5 = uploadMsg;
            WebViewFragmentPermissionsDispatcher.getPictureWithPermissionCheck(WebViewFragment.this, "", getActivity());
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the callback will be answered later, which happens
            // through getPicture's cancel button or onActivityResult.
            openFileChooserAndroid5(filePathCallback);
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: EventBus is unregistered first so no event reaches a released WebView,
        // files in UPLOAD_DIR are deleted on a TaskExecutor thread, then the WebView is released,
        // pending messages are removed, an unfinished user-info task is cancelled and listeners
        // are cleared.
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(Consts.UPLOAD_DIR);
                    if (file.exists()) {
                        File[] tempList = file.listFiles();
                        for (File aTempList : tempList) {
                            aTempList.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        releaseWebView();
        removeMessage();
        // 销毁前取消获取用户信息的任务
        if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetUserInfoTask.cancel(true);
            mGetUserInfoTask = null;
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    protected void releaseWebView() {
        if (webView != null) {
            // The callback key must be read before webViewUtils.release and before webView is set
            // to null; afterwards every null check on webView in this class skips its work.
            String beanKey = (String) webView.getTag(R.string.communication_web_id_key);
            CallbackManager.getInstance().removeCallbacks(beanKey);
        }

        webViewUtils.release();
        webViewUtils = null;
        webView = null;
    }

    @Override
    public void addListener(LifeCycle listener) {
        // The list is created on first add; duplicates are allowed, and such a listener then
        // receives each event once per entry.
        if (listeners == null) {
            listeners = new ArrayList<LifeCycle>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LifeCycle listener) {
        if (listeners != null) {
            // Removal is posted to the main looper rather than done at once, so a listener
            // removing itself during one of the for-each dispatch loops does not cause
            // ConcurrentModificationException.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    public void removeAllSpecifyListener(Class clazz) {
        // Removes during iteration through the iterator itself; matching is by exact class, so
        // instances of subclasses of clazz stay registered.
        if (listeners == null) {
            return;
        }
        Iterator<LifeCycle> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LifeCycle listener = iterator.next();
            if (listener.getClass().equals(clazz)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取分享内容的消息，超时时间为 200 ms
     */
    private static final int WHAT_FETCH_SHARE_CONTENT = 1000;
    /**
     * Message codes for mNLHandler; removeMessage clears all three in onDestroyView.
     */
    private static final int WHAT_SET_WEB_PROGRESS = 200;
    private static final int WHAT_REFRESH_TIMEOUT = 1200;
    /**
     * WHAT_SET_WEB_PROGRESS passes arg1 to BaseActivity.setSupportProgress and prints any
     * exception, such as a host of another type. A WHAT_FETCH_SHARE_CONTENT message that fires
     * means no share data arrived in time, so the dialog opens with the current fields.
     * WHAT_REFRESH_TIMEOUT ends a pull-to-refresh still marked as refreshing.
     */
    protected NoLeakHandler mNLHandler = new NoLeakHandler(new NoLeakHandler.MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SET_WEB_PROGRESS) {
                int progress = msg.arg1;
                try {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).setSupportProgress(progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == WHAT_FETCH_SHARE_CONTENT) {
                // 若一定时间内，一直没有获取到分享内容，则展示分享面板
                int platformCode = showShareDialog(getActivity(), sharePlatform);
                if (platformCode != 0) {
                    shareToTarget(platformCode);
                }
            } else if (msg.what == WHAT_REFRESH_TIMEOUT) {
                if (isRefreshing) {
                    isRefreshing = false;
                    if (mPullToRefreshWebView != null) {
                        mPullToRefreshWebView.onRefreshComplete();
                    }
                }
            }
        }
    });

    private void fetchShareContentFromWebView() {
        // A fetch already pending makes repeat calls return at once. The script reads the
        // app_share_conf element and passes its value to setShareContent, while the delayed
        // message opens a 200 ms window; whichever comes first, reply or timeout, shows the share
        // dialog.
        if (mNLHandler.hasMessages(WHAT_FETCH_SHARE_CONTENT)) {
            return;
        }
        webView.loadUrl("javascript:var a = document.getElementById('app_share_conf'); " +
                "if(a != null) minebex.setShareContent(a.value)");
        mNLHandler.sendMessageDelayed(mNLHandler.obtainMessage(WHAT_FETCH_SHARE_CONTENT), 200);
    }


    /**
     * Static, so it keeps no reference to the fragment. The request runs in doInBackground, any
     * exception there becomes null, and onPostExecute stores only a non-null result in
     * AccountManager.
     */
    private static class UserInfoTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return requestUserInfo(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveUserInfo((MinebexUserInfo) result);
        }

        protected MinebexUserInfo requestUserInfo(Object... params) {
            MinebexUserInfo userInfo = null;
            try {
                userInfo = new GetUserInfoRequest().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        }

        protected void saveUserInfo(MinebexUserInfo userInfo) {
            if (userInfo != null)
                AccountManager.setUserInfo(userInfo);
        }
    }

    protected void navBackButtonPressed() {
        // Any OnCloseListener returning false vetoes the close and ends the loop, so listeners
        // after it are not asked; without a veto the activity finishes unless on the home screen.
        if (listeners != null) {
            for (LifeCycle lc : listeners) {
                if (lc instanceof LifeCycle.OnCloseListener && !((LifeCycle.OnCloseListener) lc).onClose(getActivity())) {
                    return;
                }
            }
        }
        //如果是从首页跳转过来的，会有同一个页面的切换，不需要finish
        if (!isFromHomeActivity) {
            getActivity().finish();
        }

    }

    public void onEventMainThread(ShareSuccessEvent closeShareDialogEvent) {
        // Only resultCode 0 counts as success. The page's callback script runs 100 ms later if one
        // was set, and OnShareListener listeners are told right away.
        if (closeShareDialogEvent.resultCode == 0) {
            if (webView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(shareCallback)) {
                            webView.loadUrl("javascript:" + shareCallback);
                        }
                    }
                }, 100);

            }
            if (listeners != null) {
                for (LifeCycle lc : listeners) {
                    if (lc instanceof LifeCycle.OnShareListener) {
                        ((LifeCycle.OnShareListener) lc).shareSuccess(true);
                    }
                }
            }
        }
    }

    /**
     * All three codes are removed so no delayed message runs after the WebView has been released.
     */
    private void removeMessage() {
        //尽量释放资源
        mNLHandler.removeMessages(WHAT_SET_WEB_PROGRESS);
        mNLHandler.removeMessages(WHAT_FETCH_SHARE_CONTENT);
        mNLHandler.removeMessages(WHAT_REFRESH_TIMEOUT);
    }

}
