/*
 * Shows a product's detail content in a nested WebView. setContent wraps HTML image fragments and
 * an outer HTML block into one page, adding a root-size script, lazy image loading and
 * tap-to-enlarge, and loads the result as a string. The constructor configures settings, registers
 * two JavaScript bridges and installs a client that handles every link itself, sending it to the
 * customer service page, the login screen, HBRouter or MartshowUrlHandler. setIidAndEvent stores
 * the product id and event label that the customer-service link reads when it is tapped. Page
 * alerts are shown as native dialogs on the owning activity.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.url.MartshowUrlHandler;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.views.NestedWebView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @description 商品详情web
 */
public class PdtWebView extends NestedWebView {

    protected UrlHandlerChain mHandlers;

    /**
     * The constructing Context is cast to Activity here, so the view must be created with an
     * Activity context or construction throws ClassCastException. This activity hosts the dialogs,
     * toasts, login launches and resource lookups.
     */
    private Activity mActivity;
    /**
     * Product id and event label, appended as iid and type to the customer-service URL. They stay
     * 0 and null until setIidAndEvent is called.
     */
    protected int iid;
    protected String mEvent;

    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        // Older platform WebViews register these three JavaScript interface names on their own.
        // Removing them below API 19 keeps them out of page scripts' reach; on newer levels
        // nothing is removed.
        if (Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        // Page file access is switched off, while JavaScript, DOM storage, databases and the app
        // cache are switched on, because the scripts that setContent injects run inside the page.
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // getDir with mode 0 (private) returns a private app directory named from "cache",
        // creating it if it does not exist.
        settings.setAppCachePath(context.getDir("cache", 0).getPath());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        }

        mHandlers = UrlHandlerChain.getInstance();
        // The click script built in setContent calls the name show_image, so renaming it here
        // breaks tap-to-enlarge.
        addJavascriptInterface(new ShowImageBridge(), "show_image");
        // HybridBridge receives this view and its context and is exposed to page scripts as
        // WebViewJavascriptBridge.
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");
        // A hybrid marker and the app's version name are appended to the default user agent. If
        // anything here throws, the default agent is kept unchanged.
        try {
            String userAgentString = settings.getUserAgentString();
            userAgentString = userAgentString + String.format(" Hybrid/1.0.1 Beidian/%s (Android)", DeviceUtils.getVersionName(getContext()));
            settings.setUserAgentString(userAgentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every branch of this client returns true, the catch included, so the WebView never
        // navigates on its own. A link is either handled by the app or dropped.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    final String scheme = uri.getScheme();
                    // A minebex-scheme link with target=customerService carries its destination in
                    // the url parameter, and iid and mEvent are read at tap time. For example,
                    // url=P with iid 42 and mEvent pdt gives P?iid=42&type=pdt.
                    if (TextUtils.equals(scheme, "minebex") && "customerService".equals(uri.getQueryParameter("target"))) {
                        final String customerUrl = uri.getQueryParameter("url") + "?iid=" + iid + "&type=" + mEvent;
                        // The login check and routing are posted to the activity's UI thread, and
                        // true is returned at once without waiting for them.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AccountManager.isLogin()) {
                                    String customerUrlEncode = customerUrl;
                                    try {
                                        // Encoding keeps the inner ? and & from being read as
                                        // parameters of the outer router URL. If UTF-8 is
                                        // unavailable, the raw string is used instead.
                                        customerUrlEncode = URLEncoder.encode(customerUrlEncode, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // The title comes from a string resource, and display_share is
                                    // always false.
                                    String url = "minebex://bb/base/customer?url=" + customerUrlEncode + "&iid=" + iid
                                            + "&title=" + mActivity.getString(R.string.my_custom_service) + "&display_share=" + false;
                                    HBRouter.open(getContext(), url);
                                } else {
                                    // Without a login the customer service page is not opened.
                                    // Instead, a toast asks the user to log in and the login
                                    // activity starts.
                                    DToast.showToast(mActivity, AppGlobals.getApplication().getResources().getText(R.string.tips_login_first).toString());
                                    Intent intent = ActivityLauncher.getLoginIntent((Context) mActivity);
                                    ActivityLauncher2.startActivity(mActivity, intent);
                                }

                            }
                        });
                        return true;
                    }

                    // Chat links are checked for login before the HBRouter step, so a logged-out
                    // user is sent to login rather than into the chat route.
                    if (url.startsWith("minebex://bb/im/newchat") && !AccountManager.isLogin()) {
                        DToast.showToast(mActivity, AppGlobals.getApplication().getResources().getText(R.string.tips_login_first).toString());
                        Intent intent = ActivityLauncher.getLoginIntent((Context) mActivity);
                        ActivityLauncher2.startActivity(mActivity, intent);
                        return true;
                    }

                    // HBRouter's boolean result decides whether the link ends here or moves on to
                    // the next handler.
                    if (HBRouter.open(mActivity, url)) {
                        LogUtils.d("HBRouter", "Hit Directly Open url = " + url);
                        return true;
                    }
                    LogUtils.i("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                    // Remaining URLs go to a fresh MartshowUrlHandler. A URL it cannot handle is
                    // still consumed, so nothing loads.
                    MartshowUrlHandler handler = new MartshowUrlHandler();
                    if (handler.canHandle(url)) {
                        handler.handle(url, mActivity);
                        return true;
                    } else {
                        return true;
                    }

                } catch (Exception e) {
                    // Any exception from the steps above is printed, and the link is still
                    // consumed.
                    e.printStackTrace();
                    return true;
                }
            }

        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                try {
                    if (view != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                        // The dialog cannot be cancelled, so the OK button is the only way to
                        // dismiss it. That button confirms the JsResult and lets the page script
                        // continue.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // An initial scale of 0 asks the WebView to use its default scaling.
        setInitialScale(0);
    }

    /**
     * Exposed to page scripts as show_image. The click script that setContent appends calls
     * showImage with the image's src, width and height.
     */
    class ShowImageBridge {
        @JavascriptInterface
        public void showImage(String url,int width,int height) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("image_url", url);
            // This is float division, so 750 by 500 gives 1.5. A height of 0 yields Infinity, or
            // NaN when width is also 0, instead of throwing.
            float widthHeight =  Float.valueOf(width) / Float.valueOf(height);
            bundle.putFloat("width_height", widthHeight);
            String routerUrl = BdUtils.buildSchemeUrl("bd/base/webview_display_image");
            // Bridge methods run on a WebView background thread. The route is opened with the
            // application context and receives the URL and the ratio in a Bundle.
            HBRouter.open(AppGlobals.getApplication(), routerUrl, bundle);
        }
    }

    /**
     * Call this before a customer-service link can be tapped. The link handler reads both fields
     * at tap time, so a later call affects later taps.
     */
    public void setIidAndEvent(int iid, String mEvent) {
        this.iid = iid;
        this.mEvent = mEvent;
    }

    /**
     * 把图片片段和外部html拼成页面并加载
     */
    public void setContent(String[] externalurls, String outerhtml, boolean isNewStyle) {
        // The page is assembled in this order: head with styles and root-size script, image
        // fragments, lazy-load script, outer HTML, click script, then closing tags. Each inline
        // script sees only the elements parsed before it.
        StringBuilder style = new StringBuilder();
        if (isNewStyle) {

            // isNewStyle picks a white (#fff) body, and the other branch differs only by #eee. The
            // head script sets the root font size to a sixteenth of the page width, so 1 rem is
            // 22.5 px on a 360 px page. The size is recomputed 300 ms after a resize or a restored
            // page show. The script also adds a viewport meta tag with scale 1/dpr, where dpr is 1
            // unless the app version string matches iphone.
            style.append(
                    "<!DOCTYPE html><html><head>" +
                        "    <meta charset=\"utf-8\">" +
                        "    <style type=\"text/css\">" +
                            "* {margin: 0;padding: 0} " +
                            "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #fff} " +
                            "a {text-decoration: none}" +
                        "</style>" +
                    "    <script> " +
                        "! function(a) {" +
                            "function g() {" +
                                "a.rem = e.getBoundingClientRect().width / 16, " +
                                "e.style.fontSize = a.rem + \"px\"" +
                            "} " +
                            "var b, " +
                            "h, " +
                            "c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, " +
                            "d = 1 / c, " +
                            "e = document.documentElement, " +
                            "f = document.createElement(\"meta\"); " +
                            "a.dpr = c, " +
                            "a.addEventListener(\"resize\", function() {" +
                                "clearTimeout(b), " +
                                "b = setTimeout(g, 300) " +
                            "}, !1), " +
                            "a.addEventListener(\"pageshow\", function(a) {" +
                                "a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) " +
                            "}, !1), " +
                            "e.setAttribute(\"data-dpr\", c), " +
                            "f.setAttribute(\"name\", \"viewport\"), " +
                            "f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", " +
                        "minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); " +
                    "</script>" + "</head>" + "<body>");
        } else {
            style.append(
                    "<!DOCTYPE html><html><head>" +
                        "    <meta charset=\"utf-8\">" +
                        "    <style type=\"text/css\">" +
                            "* {margin: 0;padding: 0} " +
                            "body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} " +
                            "a {text-decoration: none}" +
                        "</style>" +
                        "    <script> ! function(a) {" +
                            "function g() {" +
                                "a.rem = e.getBoundingClientRect().width / 16, " +
                                "e.style.fontSize = a.rem + \"px\"" +
                            "} " +
                            "var b, " +
                            "h, " +
                            "c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, " +
                            "d = 1 / c, " +
                            "e = document.documentElement, " +
                            "f = document.createElement(\"meta\"); " +
                            "a.dpr = c, " +
                            "a.addEventListener(\"resize\", function() {" +
                                "clearTimeout(b), " +
                                "b = setTimeout(g, 300) " +
                            "}, !1), " +
                            "a.addEventListener(\"pageshow\", function(a) {" +
                                "a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) " +
                            "}, !1), " +
                            "e.setAttribute(\"data-dpr\", c), " +
                            "f.setAttribute(\"name\", \"viewport\"), " +
                            "f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", " +
                        "minimum-scale=\" + d + \", user-scalable=no\"), e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); " +
                        "</script>" + "</head>" + "<body>");
        }
        // The externalurls entries are concatenated as raw HTML in array order. A null array
        // contributes nothing.
        StringBuilder srcImg = new StringBuilder();
        final String dataTmp = "height='%d' data-src=";
        if (externalurls != null) {
            for (int i = 0; i < externalurls.length; i++) {
                srcImg.append(externalurls[i]);
            }
        }

        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        float density = dm.density;

        // Screen width in pixels divided by density gives the width in dp, which is used as a
        // placeholder height. For example, 1080 px at density 3 gives 360.
        int heightTmp = (int) (screenWidth / density);
        String add = String.format(dataTmp, heightTmp);
        // In that example every "src=" in the fragments becomes "height='360' data-src=". Each
        // image then starts with a reserved height and no real source, and the lazy-load script
        // finds it by its data-src attribute.
        srcImg = new StringBuilder(srcImg.toString().replace("src=", add));

        style.append(srcImg.toString());

        // This script runs inline, so it collects [data-src] elements only from the fragments
        // above, not from outerhtml. Each element gets the placeholder as src and has its real URL
        // queued. On a first pass, and then on scroll debounced by 80 ms, an element near the
        // viewport receives its real src. Once loaded it drops its height attribute, and it leaves
        // the queue. Entries are spliced from the end so that earlier indexes stay valid. With
        // threshold 1280, a 640 px viewport and scroll 0, an element at offset 1800 has showTop
        // 520 and loads.
        style.append(
                "<script type = \"text/javascript\">(function(win, lib) {" +
                    "    var defaultConfig = {" +
                        "        placeholder: 'http://images.example/image/app/app_loading.jpg',"+
                        "        threshold: 50," +
                        "        originImgAttr: 'data-src',"+
                        "        markAttr: 'use-lazyload'"+
                    "    };"+
                        "    var slice = Array.prototype.slice;"+
                        "    var extend = function(tar) {"+
                        "        var i, j, args = slice.call(arguments, 1);"+
                        "        for (i in args) {"+
                        "            for (j in args[i]) {"+
                        "                tar[j] = args[i][j];"+
                        "            }"+
                        "        }"+
                        "        return tar;"+
                        "    };"+
                        "    var getStyle = function(elem, name) {"+
                        "        if (elem.style[name]) return elem.style[name];"+
                        "        else if (document.defaultView && document.defaultView.getComputedStyle) {"+
                        "            name = name.replace(/(A-Z)/g, '-$1');"+
                        "            name = name.toLowerCase();"+
                        "            var s = document.defaultView.getComputedStyle(elem, null);"+
                        "            return s && s.getPropertyValue(name);"+
                        "        } else if (elem.currentStyle) return elem.currentStyle[name];"+
                        "        else return null;"+
                        "    };"+
                        "    var getHeight = function(elem) {"+
                        "        return parseInt(getStyle(elem, 'height'));"+
                        "    };"+
                        "    var winHeight = function() {"+
                        "        var de = document.documentElement;"+
                        "        return window.innerHeight ||"+
                        "            (de && de.clientHeight) ||"+
                        "            document.body.clientHeight;"+
                        "    };"+
                        "    var offsetY = function(elem) {"+
                        "        return elem.offsetParent ?"+
                        "            elem.offsetTop + offsetY(elem.offsetParent) :"+
                        "            elem.offsetTop;"+
                        "    };"+
                        "    lib.lazyload = function(config) {"+
                        "        var cf = extend({}, defaultConfig, config),"+
                        "            len,"+
                        "            img,"+
                        "            scrollTop = 0,"+
                        "            screenHeight = winHeight(),"+
                        "            watingImg = [],"+
                        "            delImg = [],"+
                        "            dellen = 0;"+
                        "        var scrollLoadImg = function() {"+
                        "            scrollTop = document.body.scrollTop || document.documentElement.scrollTop;"+
                        "            len = watingImg.length;"+
                        "            delImg = [];"+
                        "            for (var i = 0; i <= len-1; i++) {"+
                        "                item = watingImg[i];"+
                        "                showTop = offsetY(item.img) - cf.threshold;"+
                        "                showBottom = showTop + 2 * cf.threshold + getHeight(item.img);"+
                        "                if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {"+
                        "                    if (item.oriImg) {"+
                        "                        item.img.setAttribute('src', item.oriImg);"+
                        "                        item.img.onload = function () {"+
                        "                            this.removeAttribute('height');"+
                        "                        };"+
                        "                    }"+
                        "                   delImg.push(i);"+
                        "                }"+
                        "            }"+
                        "            dellen = delImg.length;"+
                        "            for(;dellen--;){"+
                        "                watingImg.splice(delImg[dellen], 1);"+
                        "            }"+
                        "        };"+
                        "        var getLazyImg = function() {"+
                        "            var aImgs = document.querySelectorAll('[data-src]');"+
                        "            slice.call(aImgs).forEach(function(img, index) {"+
                        "                if (cf.placeholder !== null) {"+
                        "                    img.src = cf.placeholder;"+
                        "                }"+
                        "                var info = {"+
                        "                    img: img,"+
                        "                    oriImg: img.getAttribute(cf.originImgAttr)"+
                        "                };"+
                        "                watingImg.push(info);"+
                        "                img.removeAttribute(cf.markAttr);"+
                        "                img.removeAttribute(cf.originImgAttr);"+
                        "            });"+
                        "        };"+
                        "        getLazyImg();"+
                        "        setTimeout(function() {"+
                        "            scrollLoadImg();"+
                        "        });\n"+
                        " function debounce(action, idle) {\n"+
                        "    var last\n"+
                        "    return function () {\n"+
                        "      var args = arguments\n"+
                        "      var self = this;\n"+
                        "      clearTimeout(last)\n"+
                        "      last = setTimeout(function() {\n"+
                        "        action.apply(self, args)\n"+
                        "      }, idle)\n"+
                        "    }\n"+
                        "  };\n"+
                        " \n window.addEventListener('scroll', debounce(scrollLoadImg,80), false);\n"+
                        " \n        return {"+
                        "            getLazyImg: getLazyImg,"+
                        "            scrollLoadImg: scrollLoadImg,"+
                        "            watingImg: watingImg"+
                        "        };"+
                        "    };"+
                        "})(window, window.lib || (window.lib = {}));"+
                        "window.lib.lazyload({"+
                        "    threshold: 1280,"+
                        "    markAttr: 'data-src',"+
                        "    originImgAttr: 'data-src'"+
                        "}); </script>"
        );

        // outerhtml is appended after the lazy-load script, so its images load directly. An empty
        // or null value adds nothing.
        if (!TextUtils.isEmpty(outerhtml)) {
            style.append(outerhtml);
        }

        // This script runs last, so it sees every img from both the fragments and outerhtml.
        // Tapping an image not directly inside a link calls the show_image bridge with its current
        // src and size; an image with id my is skipped.
        String jsCode = "<script >var img = document.getElementsByTagName('img');" +
                "for ( var i=0; i < img.length; i++ ) {" +
                "if ( img[i].id !== 'my') {" +
                "img[i].addEventListener(\"click\", function () {" +
                "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) {" +
                "show_image.showImage(this.src, this.width, this.height);" +
                "}" +
                "}, true);" +
                "}" +
                "}</script>";
        style.append( jsCode ).append("</body></html>");

        String html = style.toString();
        // The whole page is loaded as a UTF-8 HTML string with no base URL and no history URL.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
