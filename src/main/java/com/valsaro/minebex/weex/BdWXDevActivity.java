/*
 * Hosts a Weex page whose address comes from the "url" intent extra, and falls back to the app's
 * web view route with "fallback_url" when Weex is switched off by config, the request fails, or
 * the page throws before its first successful render. onCreate runs initData, initView and
 * renderPage in that order, because rendering needs the loading view and container bound by
 * initView. Listeners registered through addListener sit in one map keyed by class name and
 * receive back presses, resumes, share successes, activity results and permission results. The
 * activity also routes picked images to a pending upload callback, saves images behind the storage
 * permission, and reports render performance.
 */
package com.valsaro.minebex.weex;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.compat.ImageCheckActivity;
import com.valsaro.minebex.compat.ImageSaver;
import com.valsaro.minebex.compat.longscreenshot.ILongWebScreenShot;
import com.valsaro.minebex.compat.longscreenshot.LongWebScreenShot;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HybridCommonListener;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * Function: WeexDev页面
 */
@Router(bundleName = "Compat", value = {"bb/base/weex", "weex"})
@PageTag(value = "weex页面", id = true)
@RuntimePermissions
public class BdWXDevActivity extends BaseWXNavBarControlActivity implements LifeCycleListener, ILongWebScreenShot, HybridCommonListener, PermissionCheckListener {
    // Intent extra keys read in initData; the "url" key must be present or the activity finishes.
    private static final String WEEX_URL = "url";
    private static final String WEEX_SPARE_URL = "fallback_url";
    // Created lazily by addListener, so every loop over it checks for null first; keyed by
    // listener class name, so at most one listener per class is held.
    private Map<String, LifeCycle> listeners;
    private EmptyView mLoadingView;
    // Set only by onRenderSuccess and cleared by onRedirectStart; while false, the loading view
    // may be shown and exceptions trigger the fallback.
    private boolean mRenderSuccess;
    private LongWebScreenShot mLongScreenShotHelper;

    @IdTag(WEEX_SPARE_URL)
    private String mSpareUrl;
    @IdTag(WEEX_URL)
    private String mUrl;
    protected ShareImageBuilder mShareAutumnImageManager;

    // Its view id is used as the host container when the long screenshot fragment is shown.
    private View mContainerScreenCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() inside initData only schedules closing, so onCreate still goes on to initView
        // and renderPage for a missing or rejected url.
        initData();
        initView();
        renderPage();
        mLongScreenShotHelper = new LongWebScreenShot(this);
    }


    private void initView() {
        setContainer((ViewGroup) findViewById(R.id.fl_container));
        mLoadingView = (EmptyView) findViewById(R.id.lv_lodingview);
        mContainerScreenCapture = findViewById(R.id.container_screen_capture);
    }

    @Override
    public void hybridRefresh() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        //remove原来的render，重新render
        if (mContainer != null) mContainer.removeAllViews();

        renderPage();
    }

    @Override
    public void onBackPressed() {
        // Every OnCloseListener is asked, with no early exit, and back is blocked if any one
        // returns false; for example, with one listener returning true and another false, the
        // press is swallowed.
        boolean disableBack = false;
        if (listeners != null) {
            Iterator iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LifeCycle> entry = (Map.Entry<String, LifeCycle>) iterator.next();
                if (entry.getValue() instanceof LifeCycle.OnCloseListener) {
                    if (!((LifeCycle.OnCloseListener) entry.getValue()).onClose(BdWXDevActivity.this)) {
                        disableBack = true;
                    }
                }
            }
        }
        if (disableBack) {
            return;
        }
        super.onBackPressed();
    }

    private void initData() {
        // Built before the extras are checked, so share calls have a builder even on the path that
        // finishes.
        mShareAutumnImageManager = new ShareImageBuilder(this);
        final Bundle bundle = getIntent().getExtras();
        // A bundle without the "url" key, or no bundle at all, closes the activity; the fallback
        // URL is read only when "url" is present and may be null.
        if (bundle != null && bundle.containsKey(WEEX_URL)) {
            mSpareUrl = bundle.getString(WEEX_SPARE_URL);
            mUrl = bundle.getString(WEEX_URL);

            // 不支持淘宝站内页面
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("taobao.com")) {
                // The toast shows only in debug mode, but the page closes in every mode.
                if (LogUtils.debugMode) {
                    DToast.showToast(this, "不支持淘宝页面");
                }
                finish();
                return;
            }
			// Registration happens only once the url has passed both checks, and onDestroy pairs
			// it with unregister.
			EventBus.getDefault().register(this);
        } else {
            finish();
        }
    }


    private void renderPage() {
        // A missing config counts as Weex enabled; any non-zero mDisableWeex sends the page
        // straight to the fallback.
        WeexConfig weexConfig = ConfigManager.getInstance().getConfig(WeexConfig.class);
        if ((weexConfig != null && weexConfig.mDisableWeex != 0)) {
            jumpToWebView();
        } else {
            mLoadingView.resetAsFetching();
            renderPageByUrl(mUrl, mSpareUrl);
        }
    }

    public String getSpareUrl() {
        return mSpareUrl;
    }

    public String getTitleText() {
        // Reads the middle topbar view at index 1 and casts it to TextView; returns an empty
        // string when no view sits there.
        View v = mTopbar.getTopbarView(Layout.MIDDLE, 1);
        if (v != null) {
            return ((TextView) v).getText().toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onRequestError() {
        // A failed request for the Weex bundle takes the same fallback path as disabled Weex.
        jumpToWebView();
    }

    private void jumpToWebView() {
        // With no fallback URL the loading view turns into a failed state whose click re-renders
        // through hybridRefresh; otherwise the web view route opens with the fallback URL and this
        // activity closes.
        if (TextUtils.isEmpty(mSpareUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BdWXDevActivity.this.hybridRefresh();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", mSpareUrl);
            HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
            finish();
        }
    }

    @Override
    protected void onLoadingState() {
        // After the first successful render, later loading states leave the page visible instead
        // of covering it again.
        if (!mRenderSuccess)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Marks the first render done, hides the loading view and reports performance once per
        // successful render.
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);
        performanceDataMap(instance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // Refreshes only hide the loading view; they neither set mRenderSuccess nor report
        // performance.
        mLoadingView.setVisibility(View.GONE);
    }

    private void performanceDataMap(WXSDKInstance instance) {
        // 使用反射读取 WXSDKInstance 的 mWXPerformance 字段
        try {
            Field field = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            field.setAccessible(true);
            WXPerformance wxPerformance = (WXPerformance) field.get(getWXInstance());
            // Overrides the SDK's network time with the activity's own measurement when one was
            // recorded.
            if (mNetWorkTime != 0) {
                wxPerformance.networkTime = mNetWorkTime;
            }
            // Keys from the measure map are added last, so a measure key named "url" or "biz_id"
            // replaces the value set here.
            Map urlMap = new HashMap<>();
            urlMap.put("url", mUrl);
            PageInfo currentPage = AnalyseManager.getInstance().getCurrentPageInfo();
            if (currentPage != null && currentPage.params.get("biz_id") != null) {
                urlMap.put("biz_id", currentPage.params.get("biz_id"));
            }

            if (wxPerformance != null) {
                Map map = wxPerformance.getMeasureMap();
                urlMap.putAll(map);
            }
            AnalyseTracker.getInstance().track("perf_weex_performance", urlMap);
            if (instance != null) {
                // Sends the same map to the page as a global event so the script can read its own
                // timing.
                instance.fireGlobalEventCallback("perf_weex_performance", urlMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // apd 性能日志
        WeexConfig weexConfig = ConfigManager.getInstance().getConfig(WeexConfig.class);
        if (weexConfig != null && weexConfig.mLogEnable == 1) {
            Map<String, Object> map = new HashMap<>();
            String url = mUrl;
            // 裁剪传给后台的url，去除?后的内容
            if (mUrl.contains("?")) url = mUrl.substring(0, mUrl.indexOf("?"));
            map.put("url", url);
            // 获取缓存的version和model
            if (model == 1) {
                String headVersion = HybirdCacheManager.getCacheConfig().optString("version");
                map.put("version", headVersion);
                // 取出对应url的数据
                org.json.JSONObject hybrid = HybirdCacheManager.getCacheConfig().optJSONObject(url);
                if (hybrid != null) {
                    map.put("package_version", hybrid.optString("version"));
                }
            }
            map.put("cache", model);
            map.put("time", mNetWorkTime);

            AnalyseTracker.getInstance().track("perf_apd_performance", map);
        }
    }


    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // 埋点收集异常信息
        WeexAnalyser.collectException(mInstance == null ? "" : mInstance.getInstanceId(), msg, errCode);
        // Exceptions before the first render fall back to the web view or the failed state; later
        // ones leave the rendered page in place.
        if (!mRenderSuccess)
            jumpToWebView();
        // The error event is still fired to the page even if the fallback has just called
        // finish().
        if (instance != null){
            Map<String, Object> map = new HashMap<>();
            map.put("url", mUrl);
            map.put("err_code", errCode);
            map.put("err_msg", msg);
            instance.fireGlobalEventCallback("perf_weex_error", map);
        }
    }

    @Override
    public void addListener(LifeCycle listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(getKey(listener), listener);
    }

    private String getKey(LifeCycle listener) {
        return listener.getClass().getName();
    }

    @Override
    public void removeListener(final LifeCycle listener) {
        if (listeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(getKey(listener));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listeners != null) {
            Iterator iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LifeCycle> entry = (Map.Entry<String, LifeCycle>) iterator.next();
                if (entry.getValue() instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) entry.getValue()).onResume(BdWXDevActivity.this);
                }
            }
        }
    }


    // EventBus calls this method on the main thread; only a resultCode of 0 counts as success, and
    // other results notify nobody.
    public void onEventMainThread(ShareSuccessEvent event) {
        if (event.resultCode == 0) {
            if (listeners != null) {
                Iterator iterator = listeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LifeCycle> entry = (Map.Entry<String, LifeCycle>) iterator.next();
                    if (entry.getValue() instanceof LifeCycle.OnShareListener) {
                        ((LifeCycle.OnShareListener) entry.getValue()).shareSuccess(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listeners != null) {
            Iterator iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LifeCycle> entry = (Map.Entry<String, LifeCycle>) iterator.next();
                if (entry.getValue() instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) entry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            // Upload flow: the picker result (100) opens ImageCheckActivity for request 300; the
            // 300 result compresses the chosen image into upload.jpg, and any other OK code
            // recompresses upload.jpg into upload2.jpg.
            if (requestCode == TYPE_UPLOAD_IMAGE) { //选择图片
                Intent intent = new Intent(this, ImageCheckActivity.class);
                intent.setData(Uri.parse(data.getDataString()));
                BdUtils.startActivityLeft(this, intent, 300);
            } else {
                try {
                    String fileSave = Consts.TEMP_IMAGE_PATH + "upload.jpg";
                    String fileSave2;
                    if (requestCode == 300) {
                        ImageSaver.saveCompressedImage(this, data.getDataString(), fileSave, true);
                        fileSave2 = fileSave;
                    } else {
                        fileSave2 = Consts.TEMP_IMAGE_PATH + "upload2.jpg";
                        ImageSaver.saveCompressedImage(this, fileSave, fileSave2, false);
                    }
                    // The file URI goes to the pending callback once and the callback is cleared,
                    // so a later result cannot answer the same request.
                    Uri result = Uri.fromFile(new File(fileSave2));
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                } catch (Exception e) {
                    // A failed save still completes the callback with null, and so does any result
                    // that is not RESULT_OK.
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public void saveImgWithCheck(final String url, final String msg) {
        BdWXDevActivityPermissionsDispatcher.saveImgWithPermissionCheck(this, url, msg);
    }

    @Override
    public void saveImgsWithCheck(final JSONArray urls, final String msg) {
        BdWXDevActivityPermissionsDispatcher.saveImgsWithPermissionCheck(this, urls, msg);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImgs(JSONArray urls, final String msg) {
        ProductImageSaveHelper helper = new ProductImageSaveHelper(mContext, urls);
        helper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
            @Override
            public void saveStart() {
                showLoading("正在保存...");
            }

            @Override
            public void saveComplete(boolean result) {
                if (result) {
                    String showMsg = msg;
                    if (TextUtils.isEmpty(showMsg)) {
                        showMsg = "保存图片成功";
                    }
                    DToast.showToast(BdWXDevActivity.this, showMsg);
                } else {
                    DToast.showToast(BdWXDevActivity.this, "保存图片失败");
                }

                dismissLoading();
            }
        });
        helper.execute();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImg(String url, final String msg) {
        ImageLoader.with(this).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String failReason) {
                DToast.showToast(BdWXDevActivity.this, "保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object info) {
                if (info != null && info instanceof Bitmap) {
                    try {
                        boolean ret = BdUtils.saveBitmap(BdWXDevActivity.this, (Bitmap) info);
                        if (ret) {
                            DToast.showToast(BdWXDevActivity.this, msg);
                        } else {
                            DToast.showToast(BdWXDevActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        DToast.showToast(BdWXDevActivity.this, "保存图片失败");
                    }
                }
            }
        }).fetch();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForWriteStorage() {
        PermissionsHelper.showPermissionDialog(this, com.valsaro.minebex.compat.R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForWriteStorage() {
        PermissionsHelper.showPermissionDialog(this, com.valsaro.minebex.compat.R.string.string_permission_external_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 用于startPermissionCheck的回调接口
        if (REQUEST_PERMISSION == requestCode) {
            // Apps targeting below API 23 do not get reliable grant results, so the actual
            // permission state is checked and a missing permission counts as denied.
            if (getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(this, permissions)) {
                if (null != mListener) {
                    mListener.showDenied();
                }

                mListener = null;

                return;
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                // user clicked ok！
                if (null != mListener) {
                    mListener.execute();
                }
            } else {
                // A denial with no rationale to show means the user chose never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                    // user clicked never ask again！
                    if (null != mListener) {
                        mListener.showNeverAsk();
                    }

                } else {
                    // user clicked denied!
                    if (null != mListener) {
                        mListener.showDenied();
                    }
                }
            }

            // Cleared after any outcome so each listener fires at most once per request.
            mListener = null;
        }

        // Only a result whose first permission is WRITE_EXTERNAL_STORAGE goes to the dispatcher
        // here; all others go to the base class.
        if (permissions != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BdWXDevActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 用于LifeCycle的listener
        if (listeners != null) {
            Iterator iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LifeCycle> entry = (Map.Entry<String, LifeCycle>) iterator.next();
                if (entry.getValue() instanceof LifeCycle.OnRequestPermissionsResultListener) {
                    ((LifeCycle.OnRequestPermissionsResultListener) entry.getValue()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
        BdWXDevActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @Override
    public void createShareView(org.json.JSONObject jsonObject, org.json.JSONObject jsonObject1, String s, int i) {
        // Share image rendering and capture are delegated to the builder made in initData.
        mShareAutumnImageManager.renderWithQrCode(jsonObject, jsonObject1, s, i);
    }

    @Override
    public Bitmap getShareBitmap() {
        return mShareAutumnImageManager.captureBitmap();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        getPicture();
    }

    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    private void getPicture() {
        // ACTION_PICK on external images, returned under TYPE_UPLOAD_IMAGE to start the upload
        // flow.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        BdUtils.startActivitySafely(this, i, TYPE_UPLOAD_IMAGE);
    }

    // Pending upload callback, or null when none is waiting.
    private ValueCallback<Uri> mUploadMessage;
    private static final int TYPE_UPLOAD_IMAGE = 100;

    // Only one permission check is tracked; a new startPermissionCheck replaces any listener still
    // waiting.
    private PermissionListener mListener;
    private static final int REQUEST_PERMISSION = 1111;

    @Override
    public void startPermissionCheck(PermissionListener listener, String... permissions) {
        if (null == listener) {
            return;
        }

        mListener = listener;

        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            // already has permissions！
            listener.execute();
        } else {
            // no permissions！send request!
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onRedirectStart(String url) {
        super.onRedirectStart(url);
        mUrl = url;

        mLoadingView.resetAsFetching();
        mRenderSuccess = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

    @Override
    public LongWebScreenShot getLongWebScreenShot() {
        return mLongScreenShotHelper;
    }

    @Override
    public void setLongScreenShotData(String webUrl, String imgUrl, String cookies) {
        mLongScreenShotHelper.setWebUrl(webUrl);
        mLongScreenShotHelper.setWatermark(imgUrl);
        mLongScreenShotHelper.setShareUrl(cookies);
    }

    @Override
    public void longScreenShotShare() {
        if (null != mLongScreenShotHelper) {
            mLongScreenShotHelper.share();
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(com.valsaro.minebex.compat.R.string.error_no_net);
            return;
        }
        if (mLongScreenShotHelper != null) {
            mLongScreenShotHelper.showWebViewFragment(mContainerScreenCapture.getId());
        }
    }
}
