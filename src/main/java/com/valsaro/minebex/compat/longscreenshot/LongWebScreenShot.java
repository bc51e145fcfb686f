/*
 * Makes a long screenshot of a web page. It loads the URL into a WebViewFragment added to the
 * activity and waits after the page loads. It then scrolls the WebView one screen at a time
 * through delayed handler messages, returns to the top, and grows the view to its content height,
 * capped at 8000 px. Finally it captures the view, adds the watermark and shows a preview dialog
 * carrying the share URL. The web URL, watermark and share URL must be set before
 * showWebViewFragment, and the activity is held only softly.
 */
package com.valsaro.minebex.compat.longscreenshot;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.WebViewFragment;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.IPageLoadListener;
import com.valsaro.beishop.bdbase.utils.BitmapUtils;
import com.valsaro.beishop.bdbase.view.ScreenCapturePreviewDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Delayed messages from the handler come back to handleMessage, which drives a small state
 * machine: MSG_SCROLL repeats until the page end or the scroll limit, then one MSG_CAPTURE
 * follows.
 */
public class LongWebScreenShot implements NoLeakHandler.MessageHandler {

    private static final int MSG_CAPTURE = 0x01;
    private static final int MSG_SCROLL = 0x02;
    private static final int SCREENSHOT_DELAY_MS = 3500;
    private static final int SCROLL_DELAY_MS = 600;
    private static final int CAPTURE_DELAY_MS = 1000;
    // 长图最大高度为 8000 像素，按屏幕高度换算可滑动的次数
    private static final int MAX_SCROLL_COUNT = (int) (8000.0F / BdUtils
            .getScreenHeight(AppGlobals.getApplication()) + 0.5F - 1.0F);
    /**
     * Holds every pending step of the sequence; cancelMessages clears both message kinds from it.
     */
    private final NoLeakHandler handler = new NoLeakHandler(this);

    private String shareUrl;
    private String webUrl;
    private String watermark;

    private WebViewFragment webViewFragment;
    private WebView webView;

    /**
     * The activity may be cleared at any time, so each use checks it and quietly does nothing when
     * it is gone.
     */
    private SoftReference<BaseActivity> activityRef;

    /**
     * 当前界面已经滑动次数。
     */
    private int scrollCount = 0;

    public LongWebScreenShot(BaseActivity activity){
        activityRef = new SoftReference<>(activity);
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    /**
     * locationId is the container view that receives the fragment. The bundle reads webUrl now, so
     * setWebUrl must come first. If the activity is already gone, the fragment is built but never
     * added.
     */
    public void showWebViewFragment(int locationId) {
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        webViewFragment.setArguments(bundle);
        // WebViewFragment calls onPageLoadError as it starts loading, onPageLoadStart when the page
        // has finished and onPageLoadFinish on a load error.
        webViewFragment.setPageLoadListener(new IPageLoadListener() {
            @Override
            public void onPageLoadStart() {
                // Per the callback order noted above, this fires once the page has finished, so
                // the scroll-and-capture sequence starts here.
                onPageLoaded(webViewFragment);
            }

            @Override
            public void onPageLoadFinish() {
                // A failed page still finishes loading; that finish must not start a capture.
                webViewFragment.setPageLoadListener(null);
                onCaptureFailed();
            }

            @Override
            public void onPageLoadError() {
                // Shows the loading dialog as loading begins; onCaptureFailed or a successful
                // capture dismisses it.
                showLoading();
            }
        });

        if(activityRef == null){
            return;
        }
        BaseActivity baseActivity = activityRef.get();
        if(baseActivity == null){
            return;
        }
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        Fragment frontFragment = fragmentManager.findFragmentByTag(WebViewFragment.class.getName());
        // Any earlier capture fragment under the same tag is removed first, so the container holds
        // only the new page.
        if (frontFragment != null) {
            fragmentManager.beginTransaction().remove(frontFragment).commit();
        }
        fragmentManager.beginTransaction().add(locationId, webViewFragment, WebViewFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Dropping pending messages stops any scroll or capture still queued from running after the
     * failure.
     */
    private void onCaptureFailed() {
        ToastUtils.show("生成长图失败");
        dismissLoading();
        cancelMessages();
    }

    private void showLoading() {
        if(activityRef == null){
            return;
        }
        BaseActivity baseActivity = activityRef.get();
        if(baseActivity == null){
            return;
        }
        baseActivity.showLoadingDialog(R.string.loading_gen_long_screen_shoot);
    }

    private void dismissLoading(){
        if(activityRef == null){
            return;
        }
        BaseActivity baseActivity = activityRef.get();
        if(baseActivity == null){
            return;
        }
        baseActivity.dismissLoadingDialog();
    }

    /**
     * If the WebView is not ready yet, the listener stays attached so a later callback can retry.
     * Otherwise it is detached so a repeat callback cannot start a second sequence, and the first
     * scroll waits 3.5 s.
     */
    private void onPageLoaded(WebViewFragment webViewFragment) {
        webView = webViewFragment.getWebView();
        if (webView == null) {
            return;
        }
        webViewFragment.setPageLoadListener(null);
        webView.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(MSG_SCROLL, SCREENSHOT_DELAY_MS);
            }
        });
    }

    private void autoScroll() {
        // Scrolling ahead renders lazily loaded content before capture. For example, a screen
        // height of 2000 gives MAX_SCROLL_COUNT = (int)(4.0 + 0.5 - 1.0) = 3, so there are at most
        // 3 scrolls, 600 ms apart.
        if (webView.canScrollVertically(1) && scrollCount < MAX_SCROLL_COUNT) {
            LogUtils.d("autoScrollWebViewPage", String.format("cur count = %d", scrollCount));
            webView.scrollBy(0, BdUtils.getScreenHeight(AppGlobals.getApplication()));
            scrollCount++;
            handler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY_MS);
        } else {
            // The count is reset so the next run starts fresh, and the view returns to the top so
            // the capture begins there. measure(0, 0) asks for the unconstrained content height,
            // which is capped at the same 8000 px limit. That height is then set on the view, and
            // the capture waits 1 s.
            scrollCount = 0;
            webView.scrollTo(0, 0);
            webView.measure(0, 0);
            int height = webView.getMeasuredHeight();
            if (height > 8000) {
                height = 8000;
            }
            webView.getLayoutParams().height = height;
            handler.sendEmptyMessageDelayed(MSG_CAPTURE, CAPTURE_DELAY_MS);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CAPTURE:
                // Captures at scale 1.0. A null or zero-sized bitmap counts as a failure.
                Bitmap bitmap = BitmapUtils.captureWebView(webView, 1.0F);
                if (bitmap == null || activityRef == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    onCaptureFailed();
                    return;
                }
                BaseActivity baseActivity = activityRef.get();
                if(baseActivity == null){
                    onCaptureFailed();
                    return;
                }

                // Only the watermarked bitmap reaches the preview dialog, together with the share
                // URL.
                Bitmap watermarkedBitmap = BitmapUtils.addWatermark(bitmap, watermark);
                if(watermarkedBitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
                    onCaptureFailed();
                    return;
                }
                dismissLoading();
                ScreenCapturePreviewDialog screenCapturePreviewDialog = new ScreenCapturePreviewDialog(baseActivity, watermarkedBitmap, null);
                screenCapturePreviewDialog.setUrl(shareUrl);
                screenCapturePreviewDialog.show();
                break;
            case MSG_SCROLL:
                autoScroll();
                break;
        }
    }

    /**
     * Public so the owner can stop the sequence; it is also called on every failure path.
     */
    public void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_CAPTURE);
    }

    /**
     * Records only an analytics event, "event_share", with the share URL, the longcapture channel
     * and the current page's router name. It does not open any share UI itself.
     */
    public void share(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "调用分享组件");
        map.put("url", shareUrl);
        map.put("channel", "longcapture");
        map.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        AnalyseTracker.getInstance().track("event_share", map);
    }
}
