/*
 * Base for product-description sections that each read one JSON key, decode it into the subclass's
 * type argument and render it. createView must run before any bind: it inflates the subclass
 * layout, keeps it as rootView and fills the @BindView fields. bindJson then takes the value under
 * getValueKey, skips an identical repeat, converts it via JsonUtils to the type read from the
 * subclass's generic superclass, and hands it to bindView. Static helpers size images to the
 * screen width and turn escaped line breaks into HTML breaks.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.holder.Holder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 图文描述基类
 */
public abstract class BasePictureTextHolder<T> extends Holder<T> {

    /**
     * When true, a bind whose value serializes to the same JSON text as the last one returns
     * without rebinding.
     */
    protected boolean ignoreSameValue = true;

    public static final String TYPE_KEY = "type";

    protected abstract String getValueKey();

    protected JsonElement jsonValue;

    /**
     * Set by the caller and read at tap time by the certificate section's click handler.
     */
    protected String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Kept so subclasses can attach click listeners to the whole section during bindView.
     */
    protected View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = createViewInternal(inflater, parent);
        if (rootView == null){
            return null;
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void bindJson(Context context, JsonObject jsonObject) {
        try {
            JsonElement jsonElement = jsonObject.get(getValueKey());
            // A first bind or a missing key always falls through, so the subclass then receives
            // null.
            if (ignoreSameValue && jsonValue != null && jsonElement != null && TextUtils.equals(jsonValue.toString(), jsonElement.toString())) {
                return;
            }

            jsonValue = jsonElement;
            T value = (jsonValue == null) ? null : JsonUtils.fromJson(jsonValue, resolveValueType());
            bindView(context, value);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns the first type argument of the direct generic superclass, e.g. List<FeaturesInfo>
     * for FeaturesHolder; a class that does not directly extend a parameterized base sees a raw
     * Class and throws.
     */
    private Type resolveValueType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return parameterized.getActualTypeArguments()[0];
    }

    protected abstract void bindView(Context context, T value);

    /**
     * Final with an empty body, so data reaches subclasses only through bindJson.
     */
    @Override
    @Deprecated
    final public void bind(T t) {
    }

    protected View createView(@LayoutRes int layoutResId, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }

    private static final int FALLBACK_MAX_SIZE = 8192;
    private final static int maxTextureSize = queryMaxTextureSize();
    /**
     * Both values are computed once at class initialization; a reported size of 5000 or less,
     * including 0, falls back to 8192.
     */
    private final static int maxImageHeight = maxTextureSize > 5000 ? maxTextureSize : FALLBACK_MAX_SIZE;

    /**
     * 动态重设视图使用比例加载图片
     */
    protected void setViewSize(View view, final BaseSizeHolderInfo sizeInfo) {
        if (view == null || sizeInfo == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = BdUtils.getScreenWidth(AppGlobals.getApplication());

        // A non-positive width gives zero height instead of dividing by zero.
        if (sizeInfo.width <= 0) {
            layoutParams.height = 0;
        } else {
            // E.g. screen width 1080 and info 750x1500 give 1080*1500/750 = 2160.
            int height = (int) (layoutParams.width * sizeInfo.height * 1.0 / sizeInfo.width);
            // E.g. 750x7000 gives 10080, clamped to 8192 under the fallback and letterboxed with
            // FIT_CENTER on white.
            if (height > maxImageHeight) {
                layoutParams.height = maxImageHeight;
                if (view instanceof ImageView) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ((ImageView) view).setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
                }
            } else {
                layoutParams.height = height;
                if (view instanceof ImageView) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    ((ImageView) view).setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.transparent));
                }
            }
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Takes the largest EGL_MAX_PBUFFER_WIDTH over all configs of the default display; returns 0
     * when no config is found.
     */
    public static int queryMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(display, new int[2]);

        int maxTextureSize = 0;
        int[] configurationsCount = new int[1];
        // The first call passes a null list only to learn the count that sizes the array.
        egl.eglGetConfigs(display, null, 0, configurationsCount);

        EGLConfig[] configurationsList = new EGLConfig[configurationsCount[0]];
        // the second query stores the number of returned configurations in the same array
        egl.eglGetConfigs(display, configurationsList, configurationsCount[0], configurationsCount);

        int[] textureSize = new int[1];
        for (int i = 0; i < configurationsCount[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
            if (maxTextureSize < textureSize[0]) {
                maxTextureSize = textureSize[0];
            }
        }
        egl.eglTerminate(display);
        Log.i("GLHelper", "Maximum GL texture size: " + Integer.toString(maxTextureSize));
        return maxTextureSize;
    }

    protected static void setHtmlText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            // The patterns match a literal backslash followed by r or n, not control characters;
            // the pair is replaced first so it becomes one break, since fromHtml ignores plain
            // newlines.
            text = text.replaceAll("\\\\r\\\\n", "<br/>").replaceAll("\\\\n", "<br/>");
            tv.setText(Html.fromHtml(text));
        }
    }

}
