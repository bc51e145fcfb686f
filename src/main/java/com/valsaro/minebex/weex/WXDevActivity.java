/*
 * Shows a Weex page named by the "url" intent extra. It falls back to a web page from the
 * "fallback_url" extra, or to a retry screen, when config turns Weex off, the request fails, or an
 * exception arrives before the first successful render. mRenderSuccess marks that first render,
 * and a redirect clears it again. Back, resume, activity results, permission results and share
 * success are fanned out to LifeCycle listeners held in a map keyed by class name. EventBus
 * GlobalEvents are passed into the live Weex instance, and errors and render timings are reported
 * to analytics and to the page as global events.
 */
package com.valsaro.minebex.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.event.GlobalEvent;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.util.BundleUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import com.minebex.common.analyse.AnalyseTracker;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public  class WXDevActivity extends BaseWXNavBarControlActivity implements LifeCycleListener {
    /**
     * Created lazily on the first addListener. HashMap order decides which listener is asked first
     * in each loop.
     */
    private Map<String, LifeCycle> listeners;

    @IdTag("url")
    protected String mUrl;
    @IdTag("fallback_url")
    protected String mSpareUrl;

    protected EmptyView mLoadingView;
    /**
     * True once the first render of the current url has succeeded. It decides whether an exception
     * triggers the fallback and whether the loading view may show again.
     */
    private boolean mRenderSuccess;

    /**
     * File-chooser callback waiting for a picked image; it is answered and cleared in
     * onActivityResult under TYPE_UPLOAD_IMAGE.
     */
    protected ValueCallback<Uri> mUploadMessage;
    protected static final int TYPE_UPLOAD_IMAGE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initView must run before renderPage, which reads mUrl and mLoadingView.
        initData();
        initView();
        renderPage();
        // Guarded because EventBus refuses to register the same subscriber twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initView() {
        setContainer((ViewGroup) findViewById(R.id.fl_container));
        mLoadingView = (EmptyView) findViewById(R.id.lv_lodingview);
    }

    public String getWeexUrl() {
        return mUrl;
    }

    @Override
    public void hybridRefresh() {
        // Tears down the current instance and clears the container so the re-render starts from an
        // empty view. It is also the retry action of the failed screen.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        renderPage();
    }

    @Override
    public void onBackPressed() {
        if (listeners != null) {
            for (Map.Entry<String, LifeCycle> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnCloseListener) {
                    boolean result = ((LifeCycle.OnCloseListener) entry.getValue()).onClose(this);
                    // A false return from onClose means the listener handled the back press, so
                    // the remaining listeners and the default back action are skipped.
                    if (!result) {
                        //child has handled closing, end here
                        return;
                    }
                }
            }
        }

        super.onBackPressed();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without a url extra there is nothing to render, so the activity is finished; the
        // fallback url is optional.
        if (bundle != null && bundle.containsKey("url")) {
            mSpareUrl = BundleUtils.getFallbackUrl(bundle);
            mUrl = bundle.getString("url");
        } else
            finish();
    }

    private void renderPage() {
        WeexConfig weexConfig = HBConfigManager.getInstance().getConfig(WeexConfig.class);
        // Any nonzero mDisableWeex sends the page straight to the fallback without trying Weex; a
        // missing config means Weex is used.
        if (weexConfig != null && weexConfig.mDisableWeex != 0) {
            jumpToWebView();
        } else {
            mLoadingView.resetAsFetching();
            renderPageByUrl(mUrl, mSpareUrl);
        }
    }

    @Override
    protected void onRedirectStart(String redirectUrl) {
        super.onRedirectStart(redirectUrl);
        // Later reports use the redirected url. Clearing mRenderSuccess lets a failure of the new
        // page fall back again.
        mUrl = redirectUrl;
        mLoadingView.resetAsFetching();
        mRenderSuccess = false;
    }

    @Override
    protected void onRequestError() {
        jumpToWebView();
    }

    private void jumpToWebView() {
        // With no fallback url, the loading view switches to a failed state whose click re-renders
        // the page. Otherwise the fallback opens in the web view route and this activity closes.
        if (TextUtils.isEmpty(mSpareUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hybridRefresh();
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
        // Once a render has succeeded, later loading states do not cover the page again.
        if (!mRenderSuccess)
            mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);
        performanceDataMap(instance, mUrl);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, final String errMsg) {
        // Takes the id from the activity's own instance, and uses an empty id when none exists
        // yet.
        final String instanceId = mInstance == null ? "" : mInstance.getInstanceId();
        //收集weex异常信息
        WeexAnalyser.collectException(instanceId, errMsg, errCode);
        //首次加载失败, 跳转H5
        if (!mRenderSuccess) {
            // After a successful render, exceptions are only reported and the page stays.
            jumpToWebView();
            EventTracker.trackEvent("e_name", "Weex容器_降级", "url", mUrl, "err_code", errCode, "err_msg", errMsg);
        }
        // The error is also sent to the page as a "perf_weex_error" global event carrying the url,
        // code and message.
        if (instance != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", mUrl);
            params.put("err_code", errCode);
            params.put("err_msg", errMsg);
            instance.fireGlobalEventCallback("perf_weex_error", params);
        }
    }

    @Override
    public void disablePullToRefresh() {
    }

    @Override
    public void enablePullToRefresh() {
    }

    @Override
    public void addListener(LifeCycle listener) {
        if (listeners == null)
            listeners = new HashMap<>();
        // put replaces any listener of the same class; for example, adding two instances of one
        // listener class leaves only the second.
        listeners.put(getKey(listener), listener);
    }

    private String getKey(LifeCycle listener) {
        return listener.getClass().getName();
    }

    @Override
    public void removeListener(LifeCycle listener) {
        if (listeners == null)
            return;
        // Removal is posted to the main looper. A listener that removes itself from inside one of
        // this activity's loops over the map then does not change the HashMap mid-iteration, which
        // could throw ConcurrentModificationException.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(getKey(listener));
            }
        });
    }

    //批量清理实现类监听器
    public void removeAllSpecifyListener(Class classImpl) {
        if (listeners == null)
            return;
        Iterator<Map.Entry<String, LifeCycle>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            LifeCycle lifeCycle = iterator.next().getValue();
            // Matches the exact class only, so subclasses of classImpl stay registered. Deleting
            // through the iterator keeps the loop valid.
            if (lifeCycle.getClass().equals(classImpl)) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listeners != null) {
            for (Map.Entry<String, LifeCycle> entry : listeners.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) entry.getValue()).onResume(this);
                }
            }
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        // Other result codes notify no listener; share listeners are always told success with
        // true.
        if (event.resultCode == 0) { //分享成功
            if (listeners != null) {
                for (Map.Entry<String, LifeCycle> entry : listeners.entrySet()) {
                    if (entry.getValue() instanceof LifeCycle.OnShareListener) {
                        ((LifeCycle.OnShareListener) entry.getValue()).shareSuccess(true);
                    }
                }
            }
        }
    }

    public void onEventMainThread(GlobalEvent event) {
        if (event == null || TextUtils.isEmpty(event.eventName)) {
            return;
        }

        // A null params map is replaced by an empty one before being passed on. Events that arrive
        // before an instance exists are dropped.
        if (event.params == null) {
            event.params = new HashMap<>();
        }

        if (mInstance != null) {
            mInstance.fireGlobalEventCallback(event.eventName, event.params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the result listeners before the upload handling below.
        if (listeners != null) {
            for (Map.Entry<String, LifeCycle> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) entry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (requestCode == TYPE_UPLOAD_IMAGE) {
            if (data != null && resultCode == RESULT_OK) {
                String link = data.getStringExtra("pick_extra_out");
                // The callback is delivered once and then cleared. On cancel or an empty link it
                // receives null.
                if (mUploadMessage != null && !TextUtils.isEmpty(link)) {
                    mUploadMessage.onReceiveValue(Uri.parse(link));
                    mUploadMessage = null;
                }
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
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
        // Stores the callback before starting the picker so onActivityResult can answer it.
        mUploadMessage = uploadMsg;
        getPicture();
    }

    protected void getPicture() {
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        // Restricting the intent to this package keeps the pick action from resolving to another
        // app.
        intent.setPackage(getPackageName());
        startActivityForResult(intent, TYPE_UPLOAD_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the listeners after the base class has handled them.
        if (listeners != null) {
            for (Map.Entry<String, LifeCycle> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnRequestPermissionsResultListener) {
                    ((LifeCycle.OnRequestPermissionsResultListener) entry.getValue()).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /** Reports the page's render performance ("perf_weex_performance") with its url. */
    private void performanceDataMap(WXSDKInstance instance, String url) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        if (instance != null) {
            try {
                // mWXPerformance is read by reflection. If the field is missing or inaccessible,
                // the exception is printed and the report carries only the url.
                Field field = WXSDKInstance.class.getDeclaredField("mWXPerformance");
                field.setAccessible(true);
                WXPerformance performance = (WXPerformance) field.get(instance);
                if (performance != null) {
                    data.putAll(performance.getMeasureMap());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same map goes to analytics and, when an instance exists, to the page as a global
        // event.
        AnalyseTracker.getInstance().track("perf_weex_performance", data);
        if (instance != null) {
            instance.fireGlobalEventCallback("perf_weex_performance", data);
        }
    }
}
