/*
 * Opens a full-screen comment input over an Activity's window so a web page can collect typed
 * text. doAction builds a CommentView, sizes it around the bottom navigation bar, adds it to the
 * decor view and shows the keyboard. Sent text goes back to the page by running sendInputText with
 * a JSON object, or through the action callback when there is no WebView. Hiding the keyboard
 * removes the view and runs hideKeyboard() in the page. The static helpers decide whether a
 * navigation bar is showing and return its pixel height, or 0.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.keyboard.InputPanel;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.widget.CommentView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 弹出软键盘
 */
@HyDefine(desc = "弹出软键盘",
        log = "2019年12月31日",
        maintainer = "dev.one")
@HyParamDefine(param = {@ParamsDefine(name = "placeholder", type = "String", desc = "默认文案", necessary = false)})

@HyResultDefine(resp = {})
public class HybridActionShowKeyboard implements HybridAction {
    @Override
    public void doAction(JSONObject params, final WebView webView, Context context, final HybridActionCallback callback) {
        // Once the Activity is destroyed nothing is shown and the callback is never called.
        if (context != null && context instanceof Activity && BdUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        if (context instanceof Activity) {
            // params may be null, and optString returns an empty string for a missing key, so the
            // hint is only set for a non-empty value.
            String placeholder = params == null ? null : params.optString("placeholder");
            ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            final CommentView commentView = new CommentView(context);
            commentView.setAutoSend(false);
            if (!TextUtils.isEmpty(placeholder)) {
                commentView.setInputHint(placeholder);
            }
            commentView.closeKeyboardOutside(false);
            commentView.setId(R.id.comment_view);
            // Bottom inset for the input panel: 0 when no navigation bar is detected, otherwise
            // its height in pixels.
            commentView.setNavigationbarHeight(getBottomNavigationBarHeight(context));
            commentView.attach();
            // The view is added with MATCH_PARENT in both directions, so it fills the decor view
            // and covers the whole window, page included.
            viewGroup.addView(commentView, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
            commentView.showKeyboard();
            commentView.setOnInputSendListener(new InputPanel.OnInputSendListener() {
                @Override
                public void onSend(String text) {
                    // Empty input is dropped, so neither the page nor the callback hears about it.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }

                    Map<String, Object> map = new HashMap<>();

                    map.put("text", text);

                    // Without a WebView the text goes to the callback as a map with the key text,
                    // and this can happen on every send.
                    if (null == webView) {
                        callback.actionDidFinish(null, map);
                        return;
                    }

                    if (!TextUtils.isEmpty(text)) {
                        // 回调H5
                        String js = "javascript:sendInputText";
                        // Gson turns the map into the call argument; for example the text hi gives
                        // javascript:sendInputText({"text":"hi"}).
                        js += String.format("(%s)", new Gson().toJson(map));
                        callJs(js, webView);
                    }
                }
            });
            commentView.closeKeyboardOutside(true);
            commentView.setOnKeyboardListener(new CommentView.OnKeyboardListener() {
                @Override
                public void onKeyboardShow() {

                }

                @Override
                public void onKeyboardHide() {
                    // The view is removed on every hide, so each doAction call adds a new
                    // CommentView.
                    viewGroup.removeView(commentView);
                    if (webView == null) {
                        return;
                    }
                    String js = "javascript:hideKeyboard()";
                    callJs(js, webView);
                }
            });
            // With no WebView the action finishes only from onSend, not here.
            if (null == webView) {
                return;
            }
            callback.actionDidFinish(null, null);
        } else {
            // A non-Activity context has no window to attach to, so the action just finishes with
            // no result.
            callback.actionDidFinish(null, null);
        }
    }

    // Runs a javascript: string in the page, and does nothing when the WebView is null.
    private void callJs(String url, WebView webView) {
        if (null == webView) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 (KitKat)及以上，使用evaluateJavascript
            webView.evaluateJavascript(url, null);
        } else {
            webView.loadUrl(url);
        }
    }

    public static int getBottomNavigationBarHeight(Context context) {
        if (!checkHasShowNavigationBar(context)) {
            return 0;
        }
        return getRealBottomNavigationBarHeight(context);
    }

    public static int getRealBottomNavigationBarHeight(Context context) {
        //从系统资源中获取虚拟按键栏的高度
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Only the presence of the config_showNavigationBar resource is checked, not its value;
        // when it exists the framework's navigation_bar_height dimension is returned in pixels.
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    // Compares the real screen height, read through reflection, with the height of the window's
    // visible frame; context must be an Activity because it is cast to one.
    public static boolean checkHasShowNavigationBar(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            if (display != null) {
                try {
                    Class<?> displayClass = Class.forName("android.view.Display");
                    Method getRealMetricsMethod = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                    getRealMetricsMethod.invoke(display, realDisplayMetrics);
                    realHeight = realDisplayMetrics.heightPixels;
                } catch (Exception e) {
                    // If reflection fails realHeight stays 0, the difference below is negative and
                    // the result is false.
                    e.printStackTrace();
                }
            }
        }
        Rect contentRect = new Rect();
        Activity activity = ((Activity) context);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentRect);

        // For example, a real height of 2340, a visible frame of 2200 and a bar height of 126 give
        // 140 > 126, so the result is true.
        return realHeight - contentRect.height() > getRealBottomNavigationBarHeight(context);
    }
}
