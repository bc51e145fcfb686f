package com.valsaro.minebex.weex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.valsaro.minebex.weex.listener.IPageRedirect;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;
import com.valsaro.minebex.weex.utils.WeexAnalyser;

import java.util.HashMap;
import java.util.Map;

/**
 * A Weex page as a fragment (for tab hosts). Arguments: "url" of the bundle and "fallback_url",
 * the web page opened in its place when the bundle cannot be fetched or rendered.
 */
public class WXDevFragment extends Fragment implements IWXRenderListener, IPageRedirect {

    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    protected String mUrl;
    protected String mFallbackUrl;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean mRenderSuccess;
    private int loadGeneration;

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString("url");
            mFallbackUrl = args.getString("fallback_url");
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(mUrl);
    }

    private void load(final String url) {
        final int generation = ++loadGeneration;
        mRenderSuccess = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                final String code = AbstractDevActivity.fetchBundle(url);
                final long networkTime = SystemClock.elapsedRealtime() - start;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration || !isAdded() || getContext() == null) {
                            return;
                        }
                        if (code == null || !JsCodeCheckUtils.isCompliant(url, code)) {
                            openFallback();
                            return;
                        }
                        render(url, code, networkTime);
                    }
                });
            }
        }, "weex-bundle").start();
    }

    private void render(String url, String code, long networkTime) {
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(getContext());
        mInstance.registerRenderListener(this);
        mInstance.addUserTrackParameter("network_time", networkTime);
        RenderContainer renderContainer = new RenderContainer(getContext());
        mContainer.removeAllViews();
        mContainer.addView(renderContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mInstance.setRenderContainer(renderContainer);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        mInstance.render(AbstractDevActivity.pageName(url), code, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /** Opens the fallback web page in place of this one, if there is one. */
    private void openFallback() {
        if (TextUtils.isEmpty(mFallbackUrl) || getContext() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", mFallbackUrl);
        HBRouter.open(getContext(), "minebex://bb/base/webview", bundle);
    }

    @Override
    public void redirect(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            load(url);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mRenderSuccess = true;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mRenderSuccess = true;
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WeexAnalyser.collectException(instance == null ? "" : instance.getInstanceId(), msg, errCode);
        if (!mRenderSuccess) {
            openFallback();
        }
    }

    @Override
    public void onDestroyView() {
        loadGeneration++;
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        super.onDestroyView();
    }
}
