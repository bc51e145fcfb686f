/*
 * Shows a task entry card with a round button area at the bottom of the screen. Tapping that area
 * while the game is open checks the network and login, runs a five-second countdown in the title,
 * and then loads the game URL into an embedded WebView over the card. Touches on the bottom layout
 * feed a GestureDetector, and countingDown blocks a second start while the timer runs. The WebView
 * client shows and hides the host activity's loading dialog and sends a page-exposure event. It
 * also hides the WebView after a main-frame error and hands links to the URL handler chain.
 */
package com.valsaro.minebex.usertask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.beishop.bdbase.R;

import java.util.Map;

/**
 * 用户任务的入口view
 */
public class TaskView extends RelativeLayout {
    /**
     * These are the gameStatus values given to setParams; any value other than STATUS_OPEN is
     * drawn and handled as closed.
     */
    private static final int STATUS_CLOSED = 0; //游戏关闭
    private static final int STATUS_OPEN = 1; //游戏开启
    private ImageView bgImage;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout bottomLayout;
    /**
     * Kept from the constructor. It is cast to Activity for the login screen and checked against
     * BaseActivity for the loading dialog and the pause state.
     */
    private Context context;
    private WebView webView;
    /**
     * Holds the last non-empty title from setParams, which is put back into titleView after the
     * countdown text replaces it.
     */
    private String title;
    private int gameStatus; //游戏状态，1开启/0关闭
    /**
     * Only a non-empty value overwrites this, so an update that passes null keeps the earlier game
     * URL.
     */
    private String url; //游戏地址
    private GestureDetector gestureDetector;
    /**
     * These are raw screen coordinates compared against getRawX and getRawY. centerY is the full
     * screen height, so the circle's center sits on the bottom edge and only its upper half is on
     * screen.
     */
    private int centerX,centerY,radius; //按钮的圆心坐标和半径，用于点击事件中判断
    /**
     * Set when the countdown starts and cleared in onFinish. While it is true, taps do not start
     * another countdown.
     */
    private boolean countingDown = false; //是否在倒计时中

    public TaskView(Context context) {
        super(context);
        initView(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.task_layout,this);
        webView = findViewById(R.id.webview);
        initWebview(webView);
        bgImage = findViewById(R.id.iv_task_bg);
        titleView = findViewById(R.id.tv_task_title);
        descView = findViewById(R.id.tv_task_desc);
        bottomLayout = findViewById(R.id.rl_bottom);

        // On a 1080-pixel-wide screen, centerX is 540.
        centerX = DisplayUtils.getScreenWidth(context)/2;
        centerY = DisplayUtils.getScreenHeight(context); //屏幕高度
        radius = DisplayUtils.dp2px(context,82.0F);
        gestureDetector = new GestureDetector(context,new TapGestureListener());
        bottomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event so it can recognise the tap. The touch is consumed
                // only for an ACTION_DOWN inside the circle, so the rest of that gesture reaches
                // this listener, while touches outside fall through to the views below.
                gestureDetector.onTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(isInCircle(event.getRawX(),event.getRawY())){
                        return  true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * An empty url, title or desc keeps the previous value. gameStatus is always applied and picks
     * the coloured or grey background.
     */
    public void setParams(String url,String title,String desc,int gameStatus){
        if(!TextUtils.isEmpty(url)){
            this.url = url;
        }
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            this.title = title;
        }
        if(!TextUtils.isEmpty(desc)){
            descView.setText(desc);
        }
        this.gameStatus = gameStatus;
        if(gameStatus == STATUS_OPEN){
            bgImage.setImageResource(R.drawable.taskview_bg_color);
        }else{
            bgImage.setImageResource(R.drawable.taskview_bg_gray);
        }
    }

    /**
     * 开始启动游戏，显示5秒倒计时
     */
    public void startLoading(){
        // Checks the network first and then login. A logged-out user is sent to the login screen,
        // which needs context to be an Activity or the cast throws.
        if(!NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())){
            DToast.showToast(context,"网络错误，开启游戏失败");
            return;
        }
        if(!AccountManager.isLogin()){
            DToast.showToast(context,"请先登录");
            Intent intent = ActivityLauncher.getLoginIntent(context);
            ActivityLauncher.startLoginActivity((Activity) context, intent);
            return;
        }
        // Runs 5000 ms, ticking every 1000 ms. countingDown is set right after start, so a tap
        // during the countdown is ignored.
        new TaskCountDownTimer(5000,1000).start();
        countingDown = true;
        EventTracker.getInstance().trackEvent(null,"任务入口点击",null);

    }
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps inside the circle are claimed even when the game is closed or already counting
            // down, so nothing else acts on them.
            if(isInCircle(e.getRawX(),e.getRawY())){
                if(gameStatus == STATUS_OPEN && !countingDown){ //未开始游戏才响应
                    startLoading();
                }
                return true;
            }
            return false;
        }
    }

    class MyWebClient extends WebViewClient {

        private UrlHandlerChain mHandlers;

        public MyWebClient() {
            mHandlers = UrlHandlerChain.getInstance();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            switchLoadingDialog(true);
            // The event is sent only when current page info exists. The map carries the view's
            // game URL, not the URL the page reports.
            PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
            if (pageInfo != null && pageInfo.toMap() != null) {
                Map<String, Object> map = pageInfo.toMap();
                map.put("e_name", "浮层曝光");
                map.put("url", TaskView.this.url);
                AnalyseTracker.getInstance().onEvent("float_start", map);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            switchLoadingDialog(false);
        }

        @Override
        public void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Sub-resource failures are ignored; only a main-frame failure closes the game view.
            if (!request.isForMainFrame()) {
                return;
            }
            // The visibility check lets the toast and reset run once. Loading an empty URL and
            // hiding the WebView drops the failed page, and later errors only dismiss the dialog.
            if(webView.getVisibility() == VISIBLE){
                DToast.showToast(context, "网络错误，开启游戏失败");
                webView.loadUrl("");
                webView.setVisibility(GONE);
            }
            switchLoadingDialog(false);

        }

        /**
         * This older callback has no main-frame check, so any error it reports closes the game
         * view. On newer platforms, the default request-based callback forwards main-frame errors
         * here, and the visibility check keeps the toast from showing twice.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(webView.getVisibility() == VISIBLE){
                DToast.showToast(context, "网络错误，开启游戏失败");
                webView.loadUrl("");
                webView.setVisibility(GONE);
            }
            switchLoadingDialog(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links the handler chain accepts are not loaded in the WebView. A new Handler is
            // created on each call on the current thread.
            if(mHandlers.dispatchUrl(url, context, webView, new Handler())){
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    /**
     * 加载游戏的内部webview
     */
    private void loadGameUrl(String url){
        // An empty URL, for example when setParams never received a non-empty one, shows the
        // network error toast instead of loading.
        if(TextUtils.isEmpty(url)){
            DToast.showToast(context,"网络错误，开启游戏失败");
            return;
        }
        webView.loadUrl(url);
        webView.setVisibility(VISIBLE);


    }

    public void initWebview(WebView wv) {
        // Colour 0 is fully transparent, so the card shows behind the game page.
        wv.setBackgroundColor(0);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new MyWebClient());
        // These three built-in interfaces are removed only on API levels below 19.
        if (Build.VERSION.SDK_INT < 19) {
            wv.removeJavascriptInterface("searchBoxJavaBridge_");
            wv.removeJavascriptInterface("accessibility");
            wv.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings webSettings = wv.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //hybrid js交互webview
        wv.addJavascriptInterface(new HybridBridge(wv, getContext()), "WebViewJavascriptBridge");

        try {
            // The default user agent is kept and the Hybrid tag and app version are appended. If
            // anything throws, the user agent stays unchanged.
            String ua = webSettings.getUserAgentString();
            if (Build.VERSION.SDK_INT >= 21)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webSettings.setUserAgentString(ua + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceUtils.getVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换loading状态
     */
    public void switchLoadingDialog(boolean show) {
        // Does nothing unless context is a BaseActivity, and exceptions from the dialog calls are
        // swallowed.
        try {
            if (show) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoadingDialog("加载中", false);
                }
            } else {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares the squared distance with the squared radius, so a point on the edge counts as
     * inside. For example, with center (540, 2000) and radius 246, the point (540, 1800) is 200
     * away and inside.
     */
    public boolean isInCircle(float x,float y){
        //勾股定理判断点是否在圆内
        if(Math.pow(x-centerX,2) + Math.pow(y-centerY,2)<=Math.pow(radius,2)){
            return true;
        }
        return false;
    }
    class TaskCountDownTimer extends CountDownTimer{

        /**
         * @param millisInFuture 总时间
         * @param countDownInterval 回调间隔
         */
        public TaskCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding instead of truncating turns 4999 ms into 5 s and 1001 ms into 1 s.
            int seconds = Math.round(millisUntilFinished/1000f);
            titleView.setText("任务开启中…"+seconds+"s");

        }

        @Override
        public void onFinish() {
            countingDown = false;
            titleView.setText(title);
            // The game loads only while the BaseActivity is not paused. Otherwise the countdown
            // ends with the title restored and nothing loaded, and the user has to tap again.
            if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isPause) {
                loadGameUrl(url);
            }
        }
    }
}
