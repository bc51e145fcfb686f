/*
 * Hosts the PdtWebView that shows a product's HTML detail inside a ScrollView supplied by the
 * caller. onCreateView configures the web settings and wires two callbacks. The parent-scroll
 * provider reports whether the outer scroll has reached its bottom. The scroll listener records
 * the deepest visible bottom edge reached. On pause, the fragment at index 0 sends a "list_show"
 * tracking event with that depth, the view height and their ratio. The loading and content methods
 * return early whenever the web view is null, which is the case before the view is created and
 * after it is destroyed.
 */
package com.valsaro.beishop.home.detail.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ScrollView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.interfaces.IPdtWebFragment;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.views.NestedScrollView;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PdtWebFragment extends BaseFragment implements IPdtWebFragment {
    private PdtWebView mWebView;
    private ScrollView mScroll;
    /**
     * Read from the arguments in onCreate; only index 0 reports exposure on pause.
     */
    private int mIndex = 0;
    private View mRoot;
    private int mScrollMaxDeep = 0;//用于列表曝光 滚动到最深处，用于判断曝光区域

    /**
     * The index goes into the arguments Bundle, so it is still there when the fragment is
     * recreated.
     */
    public static PdtWebFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        PdtWebFragment f = new PdtWebFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndex = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pdtdetail_fragment_webdetail, container, false);
        mWebView = (PdtWebView) v.findViewById(R.id.webview);
        // Zoom is turned off and JavaScript is enabled. Wide viewport together with overview mode
        // fits the page to the view's width.
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setParentScrollProvider(new NestedScrollView.ParentScrollProvider() {
            @Override
            public boolean isParentScrollable() {
                if (null != mScroll) {
                    // The parent counts as scrollable only when it sits exactly at its bottom. For
                    // example, scrollY 1200 plus height 800 equals a child height of 2000, which
                    // gives true.
                    if (mScroll.getScrollY() + mScroll.getHeight() == mScroll.getChildAt(0).getHeight()) {
                        return true;
                    }
                } else {
                    return false;
                }
                return false;
            }

            @Override
            public ViewGroup getParentViewGroup() {
                return mScroll;
            }
        });
        mWebView.setOnScrollChangedListener(new NestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollPositionChanged(int scrollX, int scrollY) {
                // Keeps the greatest bottom edge seen so far. For example, scrollY 1500 plus
                // height 900 gives 2400, and the stored value only ever grows.
                int bottom = mWebView.getScrollY() + mWebView.getHeight();
                if (mScrollMaxDeep < bottom) {
                    mScrollMaxDeep = bottom;
                }
            }
        });
        mRoot = v;
        return v;
    }

    public void setParentScrollView(ScrollView scroll) {
        mScroll = scroll;
    }

    public boolean isBottom() {
        if (mWebView == null) {
            return false;
        }
        // Content height is in CSS pixels, so it is multiplied by the scale before comparing. For
        // example, 1000 × 2.0 gives 2000, and a visible bottom of 900 + 1095 = 1995 is 5 px away,
        // within the 10 px tolerance, so the view counts as at the bottom.
        float webViewContentHeight = mWebView.getContentHeight() * mWebView.getScale();// webView内容的高度
        float webViewCurrentHeight = (mWebView.getHeight() + mWebView.getScrollY());// 当前可见区域底部位置

        return Math.abs(webViewContentHeight - webViewCurrentHeight) <= 10;
    }

    public void loadUrl(String url) {
        if (mWebView == null) {
            return;
        }
        // The URL passes through HybirdCacheManager.normalizeUrl before it is loaded.
        mWebView.loadUrl(HybirdCacheManager.normalizeUrl(url));
    }

    /**
     * @param iid       宝贝id
     * @param itemEvent 统计埋点Event
     */
    public void setIidAndEvent(int iid, String itemEvent) {
        if (mWebView == null) {
            return;
        }
        mWebView.setIidAndEvent(iid, itemEvent);
    }

    public void setContent(String[] files, String shareStr, boolean isActivity) {
        try {
            // Any exception thrown here is caught and printed, including the NullPointerException
            // raised when the web view is not yet created or already released.
            mWebView.setContent(files, shareStr, isActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Dropping the reference makes the later loading and content methods return early, because
        // they all check for null.
        if (mWebView != null) {
            mWebView = null;
        }
    }


    @Override
    public void loadContent(String html) {
        if (mWebView != null) {
            // Loads raw HTML as UTF-8 with no base URL.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void setContentV2(String[] htmls, String shareStr) {
        setContent(htmls, shareStr, false);
    }

    @Override
    public void setParentScroller(ScrollView scrollView) {
        setParentScrollView(scrollView);
    }

    public void setBackgroundColor(int color) {
        if (mRoot != null) {
            mRoot.setBackgroundColor(color);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the first fragment sends the exposure event.
        if (mIndex == 0) {
            sendListShowInfo();
        }
    }

    private void sendListShowInfo() {
        // If the user never scrolled, the depth defaults to one view height, so pagenum comes out
        // as 1.0.
        if (mScrollMaxDeep == 0) {
            mScrollMaxDeep = mWebView.getHeight();
        }
        if (mWebView.getHeight() <= 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("e_name", "区块名称");
        data.put("router", "bd/product/detail");
        data.put("position", mScrollMaxDeep);//当前已经滚动的位置
        data.put("resolution", mWebView.getHeight());//当前区块的分辨率
        // pagenum is depth divided by view height. For example, a depth of 2400 in an 800 px view
        // gives 3.0 screens.
        float pagenum = (float) mScrollMaxDeep / (float) mWebView.getHeight();
        data.put("pagenum", pagenum);
        AnalyseTracker.getInstance().trackEvent("list_show", data);
    }
}
