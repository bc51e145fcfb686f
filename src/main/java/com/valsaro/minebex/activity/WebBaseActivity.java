/*
 * Base for web page activities. It reads launch options from the intent, including a switch that
 * turns off swipe-back, and merges query parameters prefixed with app_ from the url extra into the
 * argument bundle. It also lazily builds one AutumnEngine that two helpers share: one renders
 * share images from a template and data with QR codes, the other inflates template views into a
 * given parent. getShareBitmap returns an image only after createShareView has run, and
 * setAtmnRenderListener affects only a builder that already exists.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.share.ShareRenderListener;
import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.android.hbautumn.viewholder.AtmnViewGenerator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.minebex.utils.DeviceUtils;

import io.reactivex.annotations.Nullable;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.valsaro.minebex.AppGlobals;

/**
 * Webview 基类，提供公用的JS交互接口的实现
 */
public abstract class WebBaseActivity extends BaseSwipeBackActivity {

    /**
     * The extra holding the page URL whose query string getData scans.
     */
    protected static final String KEY_OF_URL = "url";
    // 原js传值
    protected static final String PREFIX_JS_URL_PARAMS = "app_";
    /**
     * 表示是否隐藏状态栏，[0:显示，1：隐藏]
     */
    protected static final String KEY_HIDDEN_STATUS_BAR = "statusBarHidden";
    protected static final String VALUE_HIDDEN_STATUS_BAR = "true";
    protected static final String VALUE_HIDDEN_STATUS_BAR_2 = "1";
    @Deprecated protected static final String KEY_HIDDEN_STATUS_BAR_OLD = "hide_status_view";
    /**
     * 表示是否隐藏导航bar，[0:显示，1：隐藏]
     */
    protected static final String KEY_HIDDEN_NAV_BAR = "navigationBarHidden";
    protected static final String VALUE_HIDDEN_NAV_BAR = "true";
    protected static final String VALUE_HIDDEN_NAV_BAR_2 = "1";
    @Deprecated protected static final String KEY_HIDDEN_NAV_BAR_OLD = "hide_nav_bar";
    /**
     * 表示状态栏文字[0:黑色，1：白色]
     */
    protected static final String KEY_STATUS_BAR_BLACK_ICON = "statusBarStyle";
    /**
     * Only "0" asks for dark icons. Any other value, or no value, does not.
     */
    protected static final String VALUE_STATUS_BAR_BLACK_ICON = "0";
    @Deprecated protected static final String KEY_STATUS_BAR_BLACK_ICON_OLD = "status_bar_style";

    /**
     * Created once by initAutumnEngine and shared by both helpers below.
     */
    protected AutumnEngine mAutumnEngine;
    protected AtmnViewGenerator mAtmnViewGenerator;
    protected ShareImageBuilder mShareAutumnImageManager;

    /**
     * Builds the engine on the first call only. Both createShareView and createAtmnView call this
     * before they use the engine.
     */
    protected void initAutumnEngine() {
        if (mAutumnEngine == null) {
            mAutumnEngine = new AutumnEngine.Builder().build(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // disablePanBack may arrive as a boolean extra or as the string "1" or "true", and any
            // one of them turns swipe-back off. Reading a string extra with getBooleanExtra yields
            // the default false, which is why the string checks are separate.
            boolean disable = intent.getBooleanExtra("disablePanBack", false);
            disable = disable || TextUtils.equals(intent.getStringExtra("disablePanBack"), "1");
            disable = disable || TextUtils.equals(intent.getStringExtra("disablePanBack"), "true");
            if (disable) {
                setSwipeBackEnable(false);
            }
        }
    }

    //================================Hybrid ================================================
    protected Bundle getData() {
        // Never returns null, because missing extras become an empty bundle.
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args == null) {
            args = new Bundle();
        }
        if (args.containsKey(KEY_OF_URL)) {
            String url = args.getString(KEY_OF_URL);
            try {
                Uri uri = Uri.parse(url);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        // Example: a url ending in ?app_title=Home with no title extra puts
                        // title=Home into the bundle. An existing non-empty title extra wins over
                        // the URL.
                        if (key.startsWith(PREFIX_JS_URL_PARAMS)) {
                            String root = key.replaceFirst(PREFIX_JS_URL_PARAMS, "");
                            String rootValue = args.getString(root);
                            // 仅当root为空时，从url中获取，以root为准
                            if (TextUtils.isEmpty(rootValue)) {
                                args.putString(root, uri.getQueryParameter(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Reached, for example, with a null url or an opaque URI such as mailto:x, where
                // getQueryParameterNames throws. The activity is finished, but the bundle is still
                // returned, and the toast appears only in debug builds.
                e.printStackTrace();
                finish();
                if (DeviceUtils.isDebug()) {
                    Toast.makeText(AppGlobals.application, "url格式错误:" + url, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return args;
    }

    // 根据模版和数据生成分享图片
    public void createShareView(JSONObject wishSetJson, JSONObject dataJson, List<String> qrcodeUrls, int qrcodeSize, ShareRenderListener shareRenderListener) {
        // The builder is created once and reused, so each call only sets its render listener and
        // starts a new render. The four-argument overload below passes null as the listener.
        initAutumnEngine();
        if (mShareAutumnImageManager == null) {
            mShareAutumnImageManager = new ShareImageBuilder(this, mAutumnEngine);
        }
        mShareAutumnImageManager.setRenderListener(shareRenderListener);
        mShareAutumnImageManager.renderWithQrCodes(wishSetJson, dataJson, qrcodeUrls, qrcodeSize);
        }

    public void createShareView(JSONObject wishSetJson, JSONObject dataJson, List<String> qrcodeUrls, int qrcodeSize) {
        createShareView(wishSetJson, dataJson, qrcodeUrls, qrcodeSize, null);
    }

    @Nullable
    public Bitmap getShareBitmap() {
        // Returns null until createShareView has created the builder. After that it returns
        // whatever the builder captures.
        if (mShareAutumnImageManager != null) {
            return mShareAutumnImageManager.captureBitmap();
        }
        return null;
    }

    @Nullable
    public Bitmap getShareBitmap(int pageId) {
        if (mShareAutumnImageManager != null) {
            return mShareAutumnImageManager.captureBitmap(pageId);
        }
        return null;
    }

    public void createAtmnView(ViewGroup targetParent, JSONObject templateJson, JSONObject dataJson) {
        // Does nothing when any argument is null.
        if (targetParent == null || templateJson == null || dataJson == null) {
            return;
        }
        initAutumnEngine();
        if (mAtmnViewGenerator == null) {
            mAtmnViewGenerator = new AtmnViewGenerator.Builder(this).setEngine(mAutumnEngine).build();
        }

        try {
            // Wraps the template under the fixed name template_web_base and converts it from
            // org.json to Gson form by serializing and reparsing it. It is then applied to the
            // engine before the view is generated under that same name.
            JSONObject tempJson = new JSONObject();
            tempJson.putOpt("template_web_base", templateJson);
            JsonObject jsonObj = new JsonParser().parse(tempJson.toString()).getAsJsonObject();
            mAutumnEngine.applyTemplate(jsonObj);
        } catch (Exception e) {
            // A failure here is only logged, and generateView still runs.
            e.printStackTrace();
        }
        mAtmnViewGenerator.generateView(targetParent, dataJson, "template_web_base");
    }

    public void setAtmnRenderListener(ShareRenderListener renderListener) {
        // Has no effect before createShareView has built the share builder.
        if (mShareAutumnImageManager != null) {
            mShareAutumnImageManager.setRenderListener(renderListener);
        }
    }

    public void removeAllSpecifyListener(Class listenerClass) {}

// ================================Hybrid end ================================================

}
