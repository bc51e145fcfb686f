/*
 * Static helpers for shop screens: price and date text, spannable titles with remote icon images,
 * clipboard and keyboard access, screen and notch metrics, saving bitmaps and videos into the
 * public DCIM/Camera folder, touch-area and margin tweaks, analytics tracking and permission
 * checks. Most helpers stand alone. A few are shared: dp2px and halfToPx for sizing, getCameraDir
 * for the save folder, getActivity for unwrapping contexts, and VerticalImageSpan, which centres
 * the image in every icon-in-text method. The icon-in-text methods build a SpannableString with
 * placeholder slots and fill each slot when its image load returns, calling setText again each
 * time. Application-wide objects are read from AppGlobals.
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.IOUtils2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BdUtils {

    private final static int MAX_ICON_WIDTH = 100;
    private final static int MIN_COUNT = 5;
    /**
     * Cap on how many icon views setIconPromotions adds; entries past this count are never read.
     */
    private final static int MAX_ICON_COUNT = 3;

    /**
     * Default gap between icons in setIconPromotions, in dp; it is converted to pixels at call
     * time by DisplayUtils.dp2px.
     */
    private static final float DEFAULT_ICON_MARGIN_DP = 4;

    public static void clearCookies(Context context) {
        // On older Android releases CookieManager requires a CookieSyncManager instance to exist
        // first, so one is created before getInstance is called.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on, so new cookies are stored again after the wipe.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        // Session cookies are removed first, then every remaining cookie.
        cookieManager.removeAllCookie();
    }

    // 获取剪切板内容
    public static String getClipboardText(Context context) {
        // Returns an empty string, never null, whenever no usable text is found: no clipboard
        // service, no clip, no description, a non-text MIME type, a null item or empty text.
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null && clip.getItemCount() >= 1) {
                // 无文本类型的数据
                ClipDescription description = clipboardManager.getPrimaryClipDescription();
                if (description == null)
                    return "";
                // Only plain-text and HTML clips are read, and only their first item; a clip
                // holding just a URI list takes the else branch and yields "".
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item == null)
                        return "";
                    CharSequence sequence = item.getText();
                    if (TextUtils.isEmpty(sequence)) {
                        return "";
                    }
                    return sequence.toString();
                } else {
                    return "";
                }
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    // 加删除线
    public static void strikeThrough(TextView tvPrice) {
        // The strike flag is OR-ed into the paint's current flags, so flags already set stay on;
        // setStrikePrice and setPriceText instead replace all flags.
        tvPrice.getPaint().setFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * "\u00A5{intPrice}.{dotPrice}" 构建价格样式
     *
     * @param intSize  \u00A5{intPrice}部分文字大小
     * @param dotSize  .{dotPrice}部分文字大小
     */
    public static CharSequence buildPriceSpan(String prefix, int intPrice, float intSize, float dotSize) {
        // The prefix is joined to the DisplayUtils.formatPrice text, and the first "." found
        // splits the integer part from the fraction. For prefix "¥" and formatted text "24.99",
        // the dot is at index 3, so intSize covers "24" (1 to 3) and dotSize covers ".99" (3 to
        // 6). The prefix gets no size span, and a "." inside the prefix would be found first.
        String priceWithPrefix = prefix+DisplayUtils.formatPrice(intPrice, 100);
        int indexOfDot = priceWithPrefix.indexOf(".");
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(priceWithPrefix);
        if (indexOfDot >= 0) {
            // Sizes go through dp2px, so intSize and dotSize are treated as dp and do not follow
            // the user's font scale.
            priceTextSpan.setSpan(new AbsoluteSizeSpan(dp2px(intSize)), prefix.length(), indexOfDot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTextSpan.setSpan(new AbsoluteSizeSpan(dp2px(dotSize)), indexOfDot, priceWithPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no dot in the formatted text, everything after the prefix gets intSize.
            priceTextSpan.setSpan(new AbsoluteSizeSpan(dp2px(intSize)), prefix.length(), priceWithPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceTextSpan;
    }

    /**
     * 有底部虚拟按键时返回其高度，否则返回 0
     */
    public static int getNavigationBarHeightIfVisible(Context ctx) {
        // hasNavigationBar casts ctx to Activity, so this method also needs an Activity context.
        if (!hasNavigationBar(ctx)) {
            return 0;
        }

        return getNavigationBarHeight(ctx);
    }

    public static void copyToClipboard(Context context, String str) {
        ClipboardManager cmgr = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The clip label is null; readers such as getClipboardText only look at the text.
        ClipData data = ClipData.newPlainText(null, str);
        try {
            // Failures from the clipboard service are printed and dropped, so the caller gets no
            // signal. A null service throws NullPointerException inside this try and is dropped
            // the same way.
            cmgr.setPrimaryClip(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context ctx) {
        int result = 0;
        // The height is read only when the framework declares a config_showNavigationBar bool
        // resource. A zero identifier means the resource is absent, and 0 is returned.
        boolean hasNavigation = ctx.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0;
        if (hasNavigation) {
            // Pixel height comes from the framework dimen navigation_bar_height, already scaled
            // for the current density.
            int resourceIdNb = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = ctx.getResources().getDimensionPixelSize(resourceIdNb);
        }
        return result;
    }

    /**
     * 判断当前Activity是否有底部虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        // Compares the full physical screen height with the height of the window's visible frame;
        // if the gap is at least the navigation bar height, a bar is reported. Example: real
        // height 2340 and visible frame 2214 leave 126; with a 126-pixel bar, 126 is not less than
        // 126, so the result is true.
        boolean hasNavigationBar = false;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int realHeight = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            if (display != null) {
                try {
                    // getRealMetrics is called by reflection. If the call fails, realHeight stays
                    // 0 and the gap goes negative, so no bar is reported whenever the bar height
                    // is positive.
                    Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
                    realHeight = metrics.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The context is cast to Activity to reach its window, so a non-Activity context throws
        // ClassCastException here.
        Rect contentRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(contentRect);
        int usefulRealHeight = realHeight - contentRect.height();

        if (usefulRealHeight < getNavigationBarHeight(context)) {
            hasNavigationBar = false;
        } else {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        // From API 17, getRealMetrics gives the full display size including system bars; earlier
        // releases fall back to DisplayUtils. A missing window service leaves 0.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                screenWidth = metrics.widthPixels;
            }
        } else {
            screenWidth = DisplayUtils.getScreenWidth(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        // Same approach as getScreenWidth, reading heightPixels instead of widthPixels.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                screenHeight = metrics.heightPixels;
            }
        } else {
            screenHeight = DisplayUtils.getScreenHeight(context);
        }
        return screenHeight;
    }

    /**
     * 价格格式化（分转元），保留两位小数
     */
    public static String formatPrice(double price){
        // Divides by 100 and keeps two decimals, so 12345 becomes "123.45".
        return formatPrice(price,2);
    }

    /**
     * 价格格式化（分转元）
     * @param minFraction 价格小数位数目
     */
    public static String formatPrice(double price,int minFraction){
        // Zero returns "0.00" before any pattern is built, whatever minFraction asks for.
        if (price==0)
            return "0.00";

        // The pattern is "##0." followed by minFraction zeros, so minFraction 3 gives "##0.000"
        // and 12345 formats as "123.450". Rounding uses DecimalFormat's default HALF_EVEN mode,
        // and the decimal separator comes from the default locale.
        StringBuffer priceFormatPattern = new StringBuffer();
        priceFormatPattern.append("##0.");
        for (int i=0;i<minFraction;i++){
            priceFormatPattern.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(priceFormatPattern.toString());
        return decimalFormat.format(price/100);
    }

    /**
     * 构建一个字号sp大小以元为单位的价格, 格式为：¥2499
     *
     * @param prefix 需要添加的前缀
     */
    public static CharSequence buildPriceSpanWithSize(String prefix, int price, float sp) {
        // priceWithPrefix holds only the DisplayUtils.formatPrice output; the prefix is added in
        // the builder. The span starts right after the prefix and runs priceLength characters, so
        // only the number is resized.
        String priceWithPrefix = DisplayUtils.formatPrice(price, 100);
        int priceLength = priceWithPrefix.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + priceWithPrefix);
        // A non-positive size falls back to 30, which dp2px treats as dp: on a density-3 screen
        // that is 90 pixels.
        sp = sp > 0 ? sp : 30;
        builder.setSpan(new AbsoluteSizeSpan(dp2px(sp)),
                prefix.length(), prefix.length() + priceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence buildYuanSpan(int price, float sp) {
        // Uses the yuan sign U+00A5 as the prefix of a sized number.
        return buildPriceSpanWithSize("\u00A5", price, sp);
    }

    /**
     * 构建以元为单位的价格，格式为：¥2499
     */
    public static CharSequence buildYuanSpan(int price) {
        // Returns a plain String with no spans; only the overload taking sp applies a size.
        return appendPrice("\u00A5", price);
    }

    public static CharSequence appendPrice(String who, int price) {
        return who + DisplayUtils.formatPrice(price, 100);
    }

    public static void setStrikePrice(TextView tvOriginPrice, String prefix, int price) {
        StringBuffer text = new StringBuffer();
        text.append(prefix).append("\u00A5").append(DisplayUtils.formatPrice(price, 100));
        // All paint flags are replaced by anti-alias plus strike-through, clearing any other flag
        // set on this TextView.
        tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginPrice.setText(new SpannableStringBuilder(text));
    }

    public static void setPriceText(TextView textView, String prefix, int price) {
        // Non-positive prices clear the text instead of showing a price.
        if (price <= 0) {
            textView.setText("");
            return;
        }
        StringBuffer text = new StringBuffer();
        text.append(prefix).append("\u00A5").append(DisplayUtils.formatPrice(price, 100));
        // Uses the same flag replacement as setStrikePrice, so this text is also drawn with
        // strike-through.
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(new SpannableStringBuilder(text));
    }

    public static int dp2px(float dpValue) {
        // Reads density from the application context, so no Context argument is needed. Adding 0.5
        // before the int cast rounds positive values to nearest: 4 dp at density 2.75 gives 11.5,
        // cast to 11; 0.5 dp gives 1.875, cast to 1.
        Context context = AppGlobals.getApplication().getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        // Same rounding as dp2px(float), but with the given context's density and an int dp value.
        return (int) ((float) dp * context.getResources().getDisplayMetrics().density + 0.5D);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, so unlike dp2px the result grows
        // when system text is enlarged.
        float fontScale = AppGlobals.getApplication().getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String buildSchemeUrl(String uri) {
        // Builds a router URL from HBRouter's scheme constant, "://" and the given path;
        // getActivityClass and openHomeWithLogout depend on this form.
        return HBRouter.URL_SCHEME + "://" + uri;
    }

    public static Class getActivityClass(String uri) {
        String url = buildSchemeUrl(uri);
        // HBRouter resolves the scheme URL to its registered Activity class.
        return HBRouter.getActivityName(url);
    }

    public static String getTrustLoginUrl(String target) {
        String loginUrl = "https://api.mall.example/login/trust.html";
        try {
            RequestParams params = new RequestParams();

            // Unix seconds; the same value is appended to the target and sent as the ts parameter.
            long timestamp = System.currentTimeMillis() / 1000;

            // The timestamp is joined with "&" when the target already has a query string,
            // otherwise with "?"; "page?x=1" becomes "page?x=1&ts=" plus the seconds.
            if (target.contains("?")) {
                target = target + "&ts=" + String.valueOf(timestamp);

            } else {
                target = target + "?ts=" + String.valueOf(timestamp);
            }

            String session = PreferenceUtils.getString(AppGlobals.getApplication(), "minebex_pref_session");
            String uuid = DeviceUtils.getUdid(AppGlobals.getApplication());

            params.put("ts", String.valueOf(timestamp));
            params.put("t", target);
            params.put("udid", uuid);
            params.put("session", session);
            params.put("os", "Android");
            params.put("version", DeviceUtils.getVersionName(AppGlobals
                    .getApplication()));

            // The signature is computed over the query string of the six parameters before sign
            // itself is added, so sign is not part of the text it signs.
            String sign = SecurityUtils.sign(params.toQueryString(true), true);
            params.put("sign", sign);

            // The final address uses the other query-string form of the same parameters, now
            // including sign.
            loginUrl = "https://api.mall.example/login/trust.html"+"?"+params.toQueryString(false);

        } catch (Exception e) {
            // Any exception, including a null target, is printed and leaves loginUrl as the bare
            // address with no parameters.
            e.printStackTrace();
        }

        return loginUrl;
    }

    public static void setTextWithIcon(final TextView textView, final String text,
            String icon, final int width, final int height) {

        // A missing icon, or a non-positive width or height, shows plain text without loading any
        // image.
        if (TextUtils.isEmpty(icon)){
            textView.setText(text);
            return;
        }

        if (width <= 0 ||height <=0){
            textView.setText(text);
            return;
        }

        // Plain text is shown at once so the view is not blank while the icon loads; success
        // replaces it, and failure sets the same text again.
        textView.setText(text);
        ImageLoader
                .with(AppGlobals.getApplication())
                .load(icon)
                .asBitmap()
                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String imageUri, String reason) {
                        textView.setText(text);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUri, Object object) {
                        Bitmap bitmap = (Bitmap) object;

                        Drawable drawable = new BitmapDrawable(null, bitmap);
                        // Icon width and height are halved before the dp conversion, so a 60 by 32
                        // icon becomes 30 by 16 dp.
                        drawable.setBounds(0, 0, BdUtils.halfToPx(width), BdUtils.halfToPx(height));
                        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                        // The four letters "oval" are a placeholder that the image span draws
                        // over, and the space after them stays as the gap before the text.
                        // SPAN_INCLUSIVE_EXCLUSIVE over 0 to 4 covers exactly those letters.
                        SpannableString spannableString = new SpannableString("oval " + text);
                        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                    }
                })
                .fetch();
    }

    /**
     * 左边右icon图而垂直居中的textView
     */
    public static void setTextWithPromotion(final TextView textView, final String text, IconPromotion iconPromotion) {
        // Shows plain text when there is no promotion, no icon URL or a non-positive icon size.
        // Otherwise it follows setTextWithIcon, with the size read from the promotion.
        if (iconPromotion == null || TextUtils.isEmpty(iconPromotion.mIcon)) {
            textView.setText(text);
            return;
        }

        final int width = iconPromotion.mIconWidth;
        final int height = iconPromotion.mIconHeight;

        if (width <= 0 ||height <=0){
            textView.setText(text);
            return;
        }

        textView.setText(text);
        ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).asBitmap()
                .listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String s, String s1) {
                textView.setText(text);
            }

            @Override
            public void onLoadSuccessed(View view, String s, Object o) {
                Bitmap object = (Bitmap) o;
                Drawable drawable = new BitmapDrawable(null, object);
                drawable.setBounds(0, 0, BdUtils.halfToPx(width),
                        BdUtils.halfToPx(height));
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                SpannableString spannableString = new SpannableString(
                        "oval" + " " + text);
                spannableString.setSpan(imageSpan, 0, 4,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        })
         .fetch();

    }

    /**
     * @param iconPromotions 当iconPromotions size 大于0时，在文字前展示所有 icon 角标，else 展示普通文案
     */
    public static void setTextWithPromotions(final TextView textView, final String text, List<IconPromotion> iconPromotions) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            textView.setText(text);
            return;
        }

        // One five-character slot, "oval ", is reserved per promotion ahead of the text, so icon i
        // covers characters 5*i to 5*i+4. With three promotions the slots are 0-4, 5-9 and 10-14,
        // and the text starts at 15.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < iconPromotions.size(); i++) {
            stringBuffer.append("oval ");
        }
        stringBuffer.append(text);
        final SpannableString spannableString = new SpannableString(
                stringBuffer);
        // Each load sets its span on the one shared SpannableString and then calls setText. Icons
        // therefore appear in the order their loads finish, and each later success shows every
        // icon placed so far. The view is not touched until the first load returns.
        for (int i = 0; i < iconPromotions.size(); i++) {
            final IconPromotion iconPromotion = iconPromotions.get(i);
            final int width = iconPromotion.mIconWidth;
            final int height = iconPromotion.mIconHeight;
            final int index = i;

            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).asBitmap().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                    // A failed load shows the plain text, without slots or icons.
                    textView.setText(text);
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    Bitmap object = (Bitmap) o;
                    Drawable drawable = new BitmapDrawable(null, object);
                    drawable.setBounds(0, 0, BdUtils.halfToPx(width),
                            BdUtils.halfToPx(height));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 5 * index, 4 + 5 * index,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }).fetch();
        }
    }

    /**
     * @param iconPromotion iconPromotion 角标，与 titleTag 一起展示
     */
    public static void setTitleWithTagAndPromotion(final TextView textView, final String text, final TitleTag titleTag, IconPromotion iconPromotion) {

        if (titleTag == null && iconPromotion == null) {
            textView.setText(text);
            return;
        }

        // Slots are reserved in a fixed order, promotion icon first and title tag second. With
        // both present, the promotion span covers 0-4 and the tag span 5-9; with only a tag, the
        // tag covers 0-4.
        StringBuffer stringBuffer = new StringBuffer();
        if (iconPromotion != null && !TextUtils.isEmpty(iconPromotion.mIcon)) {
            stringBuffer.append("oval ");
        }
        if (titleTag != null && !TextUtils.isEmpty(titleTag.text)) {
            stringBuffer.append("oval ");
        }

        stringBuffer.append(text);
        final SpannableString spannableString = new SpannableString(
                stringBuffer);

        if (iconPromotion != null && !TextUtils.isEmpty(iconPromotion.mIcon)) {
            final int width = iconPromotion.mIconWidth;
            final int height = iconPromotion.mIconHeight;

            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).asBitmap().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                    // A failed promotion icon load resets the view to the plain text.
                    textView.setText(text);
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    Bitmap object = (Bitmap) o;
                    Drawable drawable = new BitmapDrawable(null, object);
                    drawable.setBounds(0, 0, BdUtils.halfToPx(width),
                            BdUtils.halfToPx(height));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 0, 4,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
            }).fetch();
        }

        if (titleTag != null && !TextUtils.isEmpty(titleTag.text)) {
            // The tag comes from an inflated layout that is never attached to a window. Once its
            // icon arrives, it is measured, laid out and captured into a bitmap.
            final View tagView = LayoutInflater.from(textView.getContext()).inflate(
                    R.layout.layout_title_tag, null);
            final ImageView iconView = (ImageView) tagView.findViewById(R.id.iv_title_tag_icon);
            TextView textTagView = (TextView) tagView.findViewById(R.id.tv_title_tag_text);
            ImageView bgView = (ImageView) tagView.findViewById(R.id.iv_title_tag_bg);

            textTagView.setText(titleTag.text);
            // Each colour is parsed on its own. A malformed value throws IllegalArgumentException,
            // which is printed and leaves that attribute at its default, so one bad colour does
            // not stop the tag.
            try {
                textTagView.setTextColor(Color.parseColor(titleTag.textColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            GradientDrawable drawable = new GradientDrawable();
            try {
                drawable.setColor(Color.parseColor(titleTag.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            try {
                // Stroke width is 0.5 dp as rounded by dp2px, and corner radius is 2 dp.
                drawable.setStroke(BdUtils.dp2px(0.5F), Color.parseColor(titleTag.borderColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            drawable.setCornerRadius(BdUtils.dp2px(2.0F));
            bgView.setBackground(drawable);
            ImageLoader.with(textView.getContext()).load(titleTag.icon).dontAnimate().listener(
                    new ImageLoaderListener() {
                        @Override
                        public void onLoadSuccessed(View view, String imageUri, Object object) {
                            iconView.setImageBitmap((Bitmap) object);
                            // getViewBitmap must run before getWidth and getHeight. It measures
                            // and lays out the detached view, and only after that are its width
                            // and height non-zero for the span bounds.
                            Bitmap convertViewBitmap = getViewBitmap(tagView);
                            Drawable drawable1 = new BitmapDrawable(convertViewBitmap);
                            drawable1.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
                            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable1);
                            // The tag slot position depends on whether a promotion slot was
                            // reserved ahead of it, matching the order in which the buffer was
                            // built.
                            if (iconPromotion == null || TextUtils.isEmpty(iconPromotion.mIcon)) {
                                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableString.setSpan(imageSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(spannableString);
                        }

                        // A failed tag icon load does nothing, so the tag image is never drawn.
                        @Override
                        public void onLoadFailed(View view, String imageUri, String reason) {
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }
                    }).fetch();
        }
    }

    public static void setTitleWithTag(final TextView textView, final String text, final TitleTag titleTag) {
        if (titleTag == null || TextUtils.isEmpty(titleTag.text)) {
            textView.setText(text);
        } else {
            // The tag's own text is the placeholder here, and the image span later covers exactly
            // titleTag.text.length() characters at the start. Nothing is set on the view until the
            // tag icon loads, so it keeps its previous text meanwhile.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(titleTag.text).append(text);
            final SpannableString spannableString = new SpannableString(
                    stringBuffer);
            final View tagView = LayoutInflater.from(textView.getContext()).inflate(
                    R.layout.layout_title_tag, null);
            final ImageView iconView = (ImageView) tagView.findViewById(R.id.iv_title_tag_icon);
            TextView textTagView = (TextView) tagView.findViewById(R.id.tv_title_tag_text);
            ImageView bgView = (ImageView) tagView.findViewById(R.id.iv_title_tag_bg);

            textTagView.setText(titleTag.text);
            try {
                textTagView.setTextColor(Color.parseColor(titleTag.textColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            GradientDrawable drawable = new GradientDrawable();
            try {
                drawable.setColor(Color.parseColor(titleTag.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            try {
                drawable.setStroke(BdUtils.dp2px(0.5F), Color.parseColor(titleTag.borderColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            drawable.setCornerRadius(BdUtils.dp2px(2));
            bgView.setBackground(drawable);
            ImageLoader.with(textView.getContext()).load(titleTag.icon).dontAnimate().listener(
                    new ImageLoaderListener() {
                        @Override
                        public void onLoadSuccessed(View view, String imageUri, Object object) {
                            iconView.setImageBitmap((Bitmap) object);
                            Bitmap convertViewBitmap = getViewBitmap(tagView);
                            Drawable drawable = new BitmapDrawable(convertViewBitmap);
                            drawable.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
                            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                            spannableString.setSpan(imageSpan, 0, titleTag.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                        }

                        @Override
                        public void onLoadFailed(View view, String imageUri, String reason) {
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }
                    }).fetch();
        }
    }

    private static Bitmap getViewBitmap(View addViewContent) {
        // The view has no parent, so it is measured with UNSPECIFIED specs to take its natural
        // size and then laid out at the origin. This is what gives it a real width and height and
        // lets it draw.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        // buildDrawingCache renders the laid-out view into the view's cached bitmap, and
        // getDrawingCache returns that bitmap.
        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }


    public static void setTextWithPromotionsAsync(final TextView textView, final String text, List<IconPromotion> iconPromotions, ImageLoadTaskExecutor executor) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            textView.setText(text);
            return;
        }

        // Same five-character slot layout as setTextWithPromotions, but each image is fetched
        // through the given executor instead of ImageLoader.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < iconPromotions.size(); i++) {
            stringBuffer.append("oval ");
        }
        stringBuffer.append(text);
        final SpannableString spannableString = new SpannableString(
                stringBuffer);
        for (int i = 0; i < iconPromotions.size(); i++) {
            final IconPromotion iconPromotion = iconPromotions.get(i);
            final int width = iconPromotion.mIconWidth;
            final int height = iconPromotion.mIconHeight;
            final int index = i;

            executor.addTask(null, iconPromotion.mIcon, null, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(null, bitmap);
                    drawable.setBounds(0, 0, BdUtils.halfToPx(width),
                            BdUtils.halfToPx(height));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 5 * index, 4 + 5 * index,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }

                @Override
                public void onFailed() {
                    textView.setText(text);
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored.
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View is used so getWindowToken has an object to call; that
        // view is not attached, so its token is null.
        if (null == view) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int halfToPx(int value) {
        // Halves the value as a float before the dp conversion, so odd values keep the half: 45
        // becomes 22.5 dp.
        return DisplayUtils.dp2px(value / 2f);
    }

    /**
     * 获取时间日期的文案:今天/明天/其他日期
     *
     * @param serviceTimestamp 当前服务器时间戳
     */
    public static String formatTimeLabel(long serviceTimestamp) {
        // serviceTimestamp is in seconds and is multiplied by 1000 for Date. The branch depends on
        // DateUtils2: when isSameDay holds, only the hour is shown; when isNotTomorrow holds,
        // month, day and hour are shown; otherwise the literal 明天 comes before the hour.
        long currentZero = DateUtils2.getZeroTime(0L);
        if (DateUtils2.isSameDay(serviceTimestamp, currentZero)) {
            return formatDate(1000L * serviceTimestamp, "", "", "HH点");
        } else if (DateUtils2.isNotTomorrow(serviceTimestamp, currentZero)) {
            return formatDate(1000L * serviceTimestamp, "MM月", "dd日", "HH点");
        } else {
            return formatDate(1000L * serviceTimestamp, "", "明天", "HH点");
        }
    }

    public static String formatDate(long dateStamp, String monthFlag, String dayFlag, String timeFlag) {
        // Characters such as 月, 日 and 点 are not SimpleDateFormat pattern letters, so they are
        // copied literally, and an empty flag drops its part. Output uses the default locale and
        // time zone: 14:30 local time with "HH点" gives "14点".
        String monthTimeFormatFlag = monthFlag + dayFlag + timeFlag;

        SimpleDateFormat dateFormat = new SimpleDateFormat(monthTimeFormatFlag);
        Date date = new Date(dateStamp);
        return dateFormat.format(date);
    }

    public static void startActivityWithAnim(Activity activity, Intent intent) {
        // A requestCode of -1 delivers no result, the same as startActivity; the transition
        // override must come right after the start call to apply to this launch.
        activity.startActivityForResult(intent, -1);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    public static String getDcimPath() {
        // Path of the public DCIM folder on shared storage; this method does not create it.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
    }

    public static File getCameraDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath(), "Camera");
        // Creates DCIM/Camera when it is missing; the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 保存分享图片
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final OnBitmapSaveListener listener) {
        // Passes true as saveToCamera, which goes through saveBitmapAs and a media-scanner
        // broadcast.
        saveBitmapWithPermission(context, bitmap, listener, true);
    }

    /**
     * 保存分享图片（开启权限检查）
     */
    public static void saveBitmapWithPermission(final Context context, final Bitmap bitmap, final OnBitmapSaveListener listener, final boolean saveToCamera) {
        // Runs only when the context implements PermissionCheckListener. For any other context
        // nothing is saved, and the listener is never called.
        if (context instanceof PermissionCheckListener) {
            ((PermissionCheckListener) context).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    // The millisecond time in the name keeps names distinct for saves at least a
                    // millisecond apart.
                    String filename = "img_" + System.currentTimeMillis() + ".jpg";
                    boolean saved;
                    // true goes through saveBitmapAs, which also broadcasts a media scan; false
                    // writes the same file without the broadcast.
                    if (saveToCamera) {
                        saved = saveBitmapAs(context, bitmap, filename);
                    } else {
                        saved = saveBitmapToCamera(context, bitmap, filename, false);
                    }

                    if (listener != null) {
                        if (saved) {
                            // The reported path is rebuilt from the camera folder and the file
                            // name.
                            String dir = getCameraDir().getAbsolutePath();
                            String path = dir + File.separator + filename;
                            listener.onSaveSuccess(path);
                        } else {
                            listener.onSaveFailed();
                        }
                    }
                }

                @Override
                public void showDenied() {
                    // Denial and never-ask both show the same storage permission dialog, on the
                    // activity unwrapped from the context.
                    PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(BdUtils.getActivity(context), R.string.string_permission_external_storage);
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * 保存分享图片
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // Names the file with only the millisecond time and a .jpg suffix.
        return saveBitmapAs(context, bitmap, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 保存图片-图片指定名字（自行保证不重复）
     */
    public static boolean saveBitmapAs(Context context, Bitmap bitmap, String filename) {
        return saveBitmapToCamera(context, bitmap, filename, true);
    }

    /**
     * 保存图片-图片指定名字（自行保证不重复）
     */
    public static boolean saveBitmapToCamera(Context context, Bitmap bitmap, String filename, boolean shouldToast) {
        if (context == null || bitmap == null) {
            return false;
        }

        // A name ending in neither .jpg nor .png gets .jpg added; the bytes are always JPEG at
        // quality 100, even under a .png name.
        if (!filename.endsWith(".jpg") && !filename.endsWith(".png")) {
            filename = filename + ".jpg";
        }
        File packageDir = getCameraDir();
        File imageFile = new File(packageDir, filename);
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // shouldToast only controls the media-scanner broadcast that makes the file visible to
            // gallery apps; no toast is shown here.
            if (shouldToast) {
                // 通知媒体库扫描新文件
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(imageFile)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly also handles the null stream left when opening the file fails.
            IOUtils2.closeQuietly(fos);
        }

        // 保存系统相册
        if (success) {
            return true;
        } else {
            Uri url = null;
            try {
                String filename_bitmap = "shop_" + System.currentTimeMillis();
                url = ImageSaver.saveBitmapToGallery(context.getContentResolver(), bitmap,
                        filename_bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url != null;
        }
    }

    /**
     * 保存视频
     *
     * @param context  上下文
     * @param url      视频URL地址
     * @param filename 保存视频的文件名
     */
    public static boolean saveVideo(Context context, String url, String filename) {
        // Needs a context and a non-empty URL. ".mp4" is appended when absent, and the name is
        // resolved inside DCIM/Camera before InsertVideoUtils downloads to that absolute path.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!filename.endsWith(".mp4")) {
            filename = filename + ".mp4";
        }
        File packageDir = getCameraDir();
        filename = new File(packageDir, filename).getAbsolutePath();

        return InsertVideoUtils.downloadVideo(context, url, filename);
    }

    /**
     * 保存视频
     *
     * @param context  上下文
     * @param url      视频URL地址
     * @param filename 保存视频的文件名
     */
    public static boolean saveVideo(Context context, String url, String filename,
            InsertVideoUtils.DownloadProgressListener downloadProgressListener) {
        // Same path handling as the other saveVideo, with progress passed to the listener.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!filename.endsWith(".mp4")) {
            filename = filename + ".mp4";
        }
        File packageDir = getCameraDir();
        filename = new File(packageDir, filename).getAbsolutePath();

        return InsertVideoUtils
                .downloadVideoWithProgress(context, url, filename, downloadProgressListener);
    }

    public static void saveImage(final Context context, String url) {
        // An empty message makes the default success and failure toasts appear.
        saveImageWithMessage(context, url, "");
    }

    /**
     * A non-empty message replaces both the success and the failure toast, so the same words are
     * shown either way.
     */
    public static void saveImageWithMessage(final Context context, String url, final String message) {
        ImageLoader.with(context).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String s, String s1) {
                DToast.showToast(context, TextUtils.isEmpty(message) ? "图片保存到相册失败" : message);
            }

            @Override
            public void onLoadSuccessed(View view, String s, Object o) {
                try {
                    // A null or non-Bitmap result counts as failure.
                    if (o == null || !(o instanceof Bitmap)) {
                        DToast.showToast(context, TextUtils.isEmpty(message) ? "图片保存到相册失败" : message);
                        return;
                    }
                    // Saves through saveBitmap, which writes to DCIM/Camera and broadcasts a media
                    // scan; any exception here is reported as failure.
                    boolean isSuccess = BdUtils.saveBitmap(context, (Bitmap) o);
                    DToast.showToast(context, isSuccess ? (TextUtils.isEmpty(message) ? "图片保存到相册成功" : message) : (TextUtils
                            .isEmpty(message) ? "图片保存到相册失败" : message));
                } catch (Exception e) {
                    DToast.showToast(context, TextUtils.isEmpty(message) ? "图片保存到相册失败" : message);
                }
            }
        }).fetch();
    }

    public static Activity getActivity(Context context) {
        // Walks down the ContextWrapper chain until an Activity is found. An Application is a
        // ContextWrapper whose base context is not a wrapper, so it yields null, as does a null
        // context.
        Context outContext = context;

        // 获取真正的context
        while (outContext instanceof ContextWrapper) {
            if (outContext instanceof Activity) {
                return (Activity) outContext;
            }

            Context temp = ((ContextWrapper) outContext).getBaseContext();
            outContext = temp;
        }

        return null;
    }

    public static void startActivitySafely(Activity act, Intent intent, int requestCode) {
        try {
            // Any exception, such as ActivityNotFoundException when no activity matches, is
            // printed and dropped.
            act.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivityLeft(Activity act, Intent intent, int requestCode) {
        startActivitySafely(act, intent, requestCode);
        // The transition is applied even when the start failed.
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    // 直接禁止文本的长按弹窗，以及选中操作
    public static void disableTextSelection(final EditText editText) {
        if (editText == null)
            return;

        try {
            // Long presses are consumed and disabled, so the framework's long-press selection
            // never starts.
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            editText.setLongClickable(false);

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each press turns off the editor's insertion and selection handles by
                    // reflection. Returning false lets the touch go on to normal handling, so
                    // focus and cursor placement still work.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        BdUtils.disableEditorControllers(editText);
                    }
                    return false;
                }
            });

            // Returning false from onCreateActionMode cancels any selection action mode, so no
            // copy or paste toolbar appears.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void disableEditorControllers(final EditText editText) {
        try {
            // Reaches the private mEditor field of TextView and two private booleans of
            // android.widget.Editor. If any of these is missing on a given Android build, the
            // exception is printed and the controllers stay enabled.
            Field field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);

            Object editor = field.get(editText);
            Class<?> editorClazz = Class.forName("android.widget.Editor");

            Field insertionControllerField = editorClazz
                    .getDeclaredField("mInsertionControllerEnabled");
            insertionControllerField.setAccessible(true);
            insertionControllerField.set(editor, false);

            Field selectionControllerField = editorClazz
                    .getDeclaredField("mSelectionControllerEnabled");
            selectionControllerField.setAccessible(true);
            selectionControllerField.set(editor, false);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存图片到本地
     */
    public static boolean saveBitmapFile(Bitmap bitmap, File file) {
        // Returns false for a null bitmap, a null file or a file with no parent directory.
        if (bitmap != null && file != null) {
            if (file.exists()) {
                // An existing file at the target path is deleted before writing.
                file.delete();
            }

            final File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            } else {
                return false;
            }
            // The image is written to a temp file in the same directory and then renamed, so the
            // target name appears only once the full JPEG is on disk.
            final File tmp = new File(file.getParentFile(), "temp_" + System.nanoTime());
            BufferedOutputStream bos = null;
            boolean success = false;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(tmp));
                // Quality is 98; success needs both compress and the rename to succeed.
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, bos);
                bos.flush();
                success = success && tmp.renameTo(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils2.closeQuietly(bos);
            }
            return success;
        }
        return false;
    }

    /**
     * A null promotion hides the view; otherwise it is wrapped in a one-element list for
     * loadIconPromotion.
     */
    public static void setIconPromotion(final IconPromotion iconPromotion, ImageView imageView) {
        if (iconPromotion == null) {
            imageView.setVisibility(View.GONE);
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        List<IconPromotion> promotions = new ArrayList<>();
        promotions.add(iconPromotion);

        loadIconPromotion(promotions, imageView);
    }

    public static void loadIconPromotion(List<IconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        // Only the first promotion is shown, with its size halved and converted to pixels.
        IconPromotion iconPromotion = iconPromotions.get(0);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            // A view without layout params gets new ones; existing ones are edited and set back so
            // the view requests a new layout.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth),
                    BdUtils.halfToPx(iconPromotion.mIconHeight)));
        } else {
            layoutParams.width = BdUtils.halfToPx(iconPromotion.mIconWidth);
            layoutParams.height = BdUtils.halfToPx(iconPromotion.mIconHeight);
            imageView.setLayoutParams(layoutParams);
        }
        ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).fitCenter().into(imageView);
    }

    // 最多只放三张，icon间的默认间隔为 4 dp，如果有其他要求调用重载方法
    public static void setIconPromotions(List<IconPromotion> iconPromotions, LinearLayout container) {
        // Converts the default 4 dp gap with DisplayUtils.dp2px.
        setIconPromotions(iconPromotions, container, DisplayUtils.dp2px(DEFAULT_ICON_MARGIN_DP));
    }

    // 最多只放三张，传入 marginStart：icon间的间隔
    public static void setIconPromotions(List<IconPromotion> iconPromotions, LinearLayout container, int marginStart) {

        // A null container does nothing; a null or empty list hides the container.
        if (container != null) {

            if (iconPromotions != null) {
                container.setVisibility(View.VISIBLE);
                // Old icons are removed first, so repeated calls replace the row instead of
                // appending to it.
                container.removeAllViews();

                // At most three entries are read, and null entries among them are skipped but
                // still count, so [null, a, b, c] shows only a and b.
                int countPromotion = iconPromotions.size() > MAX_ICON_COUNT ? MAX_ICON_COUNT : iconPromotions.size();
                if (countPromotion > 0) {
                    for (int i = 0; i < countPromotion; i++) {
                        IconPromotion iconPromotion = iconPromotions.get(i);
                        if (iconPromotion != null) {

                            ImageView imageView = new ImageView(AppGlobals.getApplication());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.width = BdUtils.halfToPx(iconPromotion.mIconWidth);
                            layoutParams.height = BdUtils.halfToPx(iconPromotion.mIconHeight);
                            // The left margin applies to every icon, including the first, so the
                            // row starts one gap in from the container's edge.
                            layoutParams.leftMargin = marginStart;
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            imageView.setLayoutParams(layoutParams);
                            ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).dontAnimate().into(imageView);

                            container.addView(imageView);
                        }
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }

    }

    public static void loadBdIconPromotion(List<BdIconPromotion> iconPromotions, ImageView imageView) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        BdIconPromotion iconPromotion = iconPromotions.get(0);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            imageView.setLayoutParams(new ViewGroup.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth),
                    BdUtils.halfToPx(iconPromotion.mIconHeight)));
        } else {
            layoutParams.width = BdUtils.halfToPx(iconPromotion.mIconWidth);
            layoutParams.height = BdUtils.halfToPx(iconPromotion.mIconHeight);
            imageView.setLayoutParams(layoutParams);
        }

        // Margins from the border fields, halved and converted, apply only when the params support
        // margins. The plain ViewGroup.LayoutParams created above for a view without params does
        // not, so margins are skipped in that case.
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(BdUtils.halfToPx(iconPromotion.leftBorder),
                    BdUtils.halfToPx(iconPromotion.topBorder), BdUtils.halfToPx(iconPromotion.rightBorder),
                    BdUtils.halfToPx(iconPromotion.bottomBorder));
            // requestLayout is needed because setMargins changes the params object in place
            // without notifying the view.
            imageView.requestLayout();

        }

        ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).fitCenter().into(imageView);

    }

    /**
     * @param targetView 目标
     * @param top   top扩展的像素值
     * @param bottom bottom扩展的像素值
     * @param left  left扩展的像素值
     * @param right right扩展的像素值
     *              扩展View的触摸和点击响应范围
     */
    public static void expandTouchArea(final View targetView, final int top, final int bottom, final int left, final int right) {
        if (targetView == null) {
            return;
        }

        // The parent must be a View to hold a TouchDelegate; otherwise nothing happens.
        final ViewParent parent = targetView.getParent();
        // 判断该parent 是否直接继承自 View
        if (parent instanceof View) {

            final View parentView = ((View) parent);

            // Posting to the parent delays the work until after pending layout, when getHitRect
            // returns real bounds in the parent's coordinates.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        Rect bounds = new Rect();
                        // The target is forced enabled before its delegate is installed.
                        targetView.setEnabled(true);

                        targetView.getHitRect(bounds);

                        // Each side grows by its own pixel amount: a hit rect from (10,10) to
                        // (110,50) with 20 on every side becomes (-10,-10) to (130,70).
                        bounds.top -= top;
                        bounds.bottom += bottom;
                        bounds.left -= left;
                        bounds.right += right;


                        TouchDelegate touchDelegate = new TouchDelegate(bounds, targetView);

                        if (View.class.isInstance(parentView)) {
                            // A parent holds a single TouchDelegate, so expanding a second child
                            // of the same parent replaces the first child's delegate.
                            parentView.setTouchDelegate(touchDelegate);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }


    //添加ICON窗扩广告
    public static void addIconPromotion(final Context context, final BdIconPromotion promotion, LinearLayout layout, final OnIconPromotionClickListener listener){
        // A missing context or layout hides the layout when there is one; a null promotion returns
        // and leaves the layout as it was.
        if(context == null || layout == null){
            if(layout != null){
                layout.setVisibility(View.GONE);
            }
            return;
        }
        if(promotion == null){
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        int screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());

        final ImageView promotionView = new ImageView(context);
        promotionView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener can take the click by returning true; otherwise, or with no
                // listener, the promotion target is opened.
                if(listener != null && listener.onPromotionClick(promotion)){
                }else{
                    openTarget(context, promotion.target);
                }
            }

        });
        promotionView.setScaleType(ImageView.ScaleType.FIT_XY);
        String icon = promotion.mIcon;
        if(promotion.mIconWidth != 0 && promotion.mIconHeight != 0){
            // Declared sizes are scaled against a 750-wide design with integer division: a 120x60
            // icon on a 1080-pixel screen gets w = 120*1080/750 = 172 and h = 60*172/120 = 86.
            int w = promotion.mIconWidth*screenWidth/750;
            int h = promotion.mIconHeight*w/promotion.mIconWidth;
            promotionView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            ImageLoader.with(context).load(icon).fitCenter().into(promotionView);
        }else{
            ImageLoader.with(context).load(icon).fitCenter().listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View v) {
                }

                @Override
                public void onLoadFailed(View v, String url, String msg) {
                }

                @Override
                public void onLoadSuccessed(View v, String url, Object object) {
                    if(object!= null)
                    {
                        if(object!= null && object instanceof Bitmap){
                            Bitmap bm = (Bitmap)object;
                            // With no declared size, the bitmap's own width, capped at 100, is
                            // scaled the same way: a 200x80 bitmap on 1080 pixels gives w = 144
                            // and h = 80*144/200 = 57.
                            int customW = bm.getWidth()> 100 ? 100 : bm.getWidth();
                            int w = customW*screenWidth/750;
                            int h = bm.getHeight()*w/bm.getWidth();
                            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(w, h);
                            promotionView.setLayoutParams(linearLayout);
                            promotionView.setImageBitmap(bm);
                        }
                    }
                }
            }).fetch();
        }
        // The view is added at once; when sizes are unknown, it gets its layout params and image
        // only when the load returns.
        layout.addView(promotionView);
    }

    public static void openTarget(Context context, String target) {
        if(TextUtils.isEmpty(target)) return;

        // Any target starting with "http", https included, goes through the ads handler chain
        // wrapped in an Ads object; everything else is opened by the router.
        if (target.startsWith("http")) {
            Ads ads = new Ads();
            ads.target = target;
            AdsHandlerChain.handleAds(ads, context);
        } else {
            HBRouter.open(context, target);
        }
    }


    /**
     * 记录点击事件
     */
    @Deprecated
    public static void trackClickEvent(Object... params) {
        // Arguments alternate key and value. Page info is added first, so caller pairs override
        // it; a trailing key with no value is dropped, so ("pos", 1, "id") records only pos=1.
        HashMap<String, Object> maps = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            maps.putAll(pageInfo.toMap());
        }
        for (int i = 0; i < params.length; i += 2) {
            if (i + 1 < params.length) {
                maps.put(params[i].toString(), params[i + 1]);
            }
        }
        AnalyseTracker.getInstance().trackEvent("event_click", maps);
    }

    public static void openHomeWithLogout() {
        Intent intent = new Intent();
        // Resolves the home Activity through the router and marks it with logout=true; it is
        // started from the current activity, so one must exist.
        Class home = BdUtils.getActivityClass("bd/mart/home");
        intent.setClass(AppGlobals.context, home);
        intent.putExtra("logout", true);
        AppGlobals.getCurrentActivity().startActivity(intent);
    }

    public static String[] getUserEmails(Context context) {
        // Emails are stored as one semicolon-separated preference string; null means none are
        // saved.
        String emails = PreferenceUtils.getString(context, "minebex_pref_user_email");
        if (TextUtils.isEmpty(emails)) {
            return null;
        } else {
            return emails.split(";");
        }
    }

    public static boolean isPhoneNumber(String str) {
        // Needs exactly eleven digits, since matches() tests the whole string: "12345678901"
        // passes, while "+1234567890" and any 12-digit string fail.
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 登录时，保存用户登录过的邮箱，多个邮箱以分号分隔
     */
    public static void saveUserEmail(Context context, String userEmail) {
        // A new email goes to the end of the list, and an email already present is left in place.
        // With "a;b" stored, saving "c" stores "a;b;c" and saving "a" keeps "a;b".
        String[] userEmailArrray = getUserEmails(context);
        if (userEmailArrray == null || userEmailArrray.length == 0) {
            PreferenceUtils.putString(context, "minebex_pref_user_email", userEmail);
        } else {
            boolean existed = false;
            StringBuilder existedEmails = new StringBuilder();
            for (String email : userEmailArrray) {
                existedEmails.append(email);
                existedEmails.append(";");
                if (TextUtils.equals(email, userEmail)) {
                    existed = true;
                }
            }

            String emails = existedEmails.toString();
            if (existed) {
                // The loop leaves a trailing ";". It is trimmed when nothing is added, and it
                // serves as the separator when the new email is appended.
                emails = emails.substring(0, emails.length() - 1);
            } else {
                emails = emails + userEmail;
            }
            PreferenceUtils.putString(context, "minebex_pref_user_email", emails);
        }
    }

    public static boolean isNotEmpty(Collection list) {
        return list != null && !list.isEmpty();
    }

    // 设置文字或者隐藏
    public static void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化倒计时 02:59 这种来显示
     */
    public static String formatCountdown(int time) {
        // Takes seconds, and negatives return null. 179 gives "02:59" before the suffix; minutes
        // are not capped, so 3600 gives "60:00".
        if (time < 0) {
            return null;
        }
        int minute = time / 60;
        int second = time % 60;
        return String.format("%02d:%02d后再试", minute, second);
    }

    /**
     * 格式化duration
     */
    public static String formatDuration(long duration) {
        // Takes milliseconds and removes whole days, hours and minutes in turn. 90061500 ms is 1
        // day, 1 hour, 1 minute and 1.5 seconds, printed as "1天01时01分1.5秒". The day part is left
        // out when it is zero.
        long day = duration / (24 * 60 * 60) / 1000;
        long hour = (duration - day * 24 * 60 * 60 * 1000) / 60 / 60 / 1000;
        long minute = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / 60
                / 1000;
        float second = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute
                * 60 * 1000) / 1000.0F;
        // Seconds below zero, possible for a negative duration, are clamped to 0.
        if (second < 0) {
            second = 0;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (day != 0) {
            stringBuilder.append(day).append("天");
        }
        // %.1f uses the default locale, so some locales print a comma as the decimal separator.
        stringBuilder.append(String.format("%02d", hour)).append("时")
                .append(String.format("%02d", minute)).append("分")
                .append(String.format("%.1f", second)).append("秒");
        return stringBuilder.toString();
    }

    /**
     * activity 是否已经销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, so older releases rely on isFinishing alone. &&
        // binds tighter than ||, so the version check guards only that call.
        return activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
                .isDestroyed();
    }

    /**
     * 请求是否仍在使用
     */
    public static boolean isRequestActive(BaseApiRequest request) {
        // Active means a non-null request whose isFinished flag is still false.
        return request != null && !request.isFinished;
    }

    /**
     * Returns a listener whose callbacks do nothing. onSuccess forwards to onModel, which is not
     * part of the interface and is only reached that way.
     */
    public static ApiRequestListener<MineBexBaseModel> createRequestListener() {
        return new ApiRequestListener<MineBexBaseModel>() {
            @Override
            public void onSuccess(MineBexBaseModel model) {
                onModel(model);
            }

            public void onModel(MineBexBaseModel model) {
                // override by need
            }

            @Override
            public void onError(Exception e) {
                // override by need
            }

            @Override
            public void onComplete() {
                // override by need
            }
        };
    }

    /**
     * Empty or unparsable strings fall back to white instead of throwing.
     */
    public static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return Color.WHITE;
    }

    public static int parseColorOrDefault(String color, String defaultColor) {
        // The default is parsed first through parseColor, so an invalid default itself becomes
        // white.
        int defaultColorInt = parseColor(defaultColor);
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defaultColorInt;
    }

    // 修改 View 的 margin 值
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v == null)
            return;
        // The view always gets a new MarginLayoutParams: a copy of the old width and height, or
        // WRAP_CONTENT both ways when none were set. All four margins are then overwritten.
        ViewGroup.LayoutParams oldParam = v.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParam = null;
        if (oldParam == null) {
            marginParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            marginParam = new ViewGroup.MarginLayoutParams(oldParam);
        }
        marginParam.setMargins(left, top, right, bottom);
        v.setLayoutParams(marginParam);
    }

    public static boolean isWeChatInstalled() {
        // A new API object is created on every call with the app id from ShareConfig, and only its
        // installed check is used.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());

        return wxAPI.isWXAppInstalled();
    }

    /**
     * Return true to handle the click; false lets addIconPromotion open the promotion target.
     */
    public interface OnIconPromotionClickListener{
        boolean onPromotionClick(BdIconPromotion icon);
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean canDrawOverlays() {
        // From Android M the settings check decides; KitKat to Lollipop uses the app-ops check;
        // anything older counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppGlobals.getApplication())){
                return false;
            }else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsPermission(AppGlobals.getApplication());
        } else {
            return true;
        }
    }

    private static boolean checkAppOpsPermission(Context context) {
        boolean hasPermission = false;
        try {
            Object appOpsManager = context.getSystemService("appops");
            if (appOpsManager == null) {
                return false;
            }
            // checkOp(int, int, String) is looked up by reflection on the system service object.
            // Any failure, including a result that is not an Integer, is logged and reported as no
            // permission.
            Method checkOp = appOpsManager.getClass().getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            if (checkOp == null) {
                return false;
            }
            String packageName = context.getPackageName();
            // 24 为悬浮窗（SYSTEM_ALERT_WINDOW）对应的 op
            Integer obj = (Integer) checkOp.invoke(appOpsManager, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), packageName});
            // Only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
            // false. Outside an incoming binder call, Binder.getCallingUid returns this process's
            // own uid.
            if(obj.intValue() == AppOpsManager.MODE_ALLOWED){
                hasPermission = true;
            }
            return hasPermission;
        } catch (Exception e) {
            LogUtils.d("shop", "permissions judge: -->" + e.toString());
            return false;
        }
    }

    public static boolean copyFile(String fromFile, String toFile, boolean rewrite) {

        File fromFileDir = new File(fromFile);

        // The source must be an existing regular file; a directory returns false.
        if (!fromFileDir.exists()) {
            return false;
        }

        if (!fromFileDir.isFile()) {
            return false;
        }

        File toFileDir = new File(toFile);

        // With rewrite true an existing target is deleted; otherwise an existing target makes the
        // copy fail. A missing target gets its parent folders created.
        if (toFileDir.exists()) {

            if (rewrite) {
                toFileDir.delete();
            } else {
                return false;
            }

        } else {

            if (!toFileDir.getParentFile().exists()) {
                if (!toFileDir.getParentFile().mkdirs()) {
                    return false;
                }
            }

        }


        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFileDir);
            fosto = new FileOutputStream(toFileDir);
            int count = 0;
            // Copies in 2 KB chunks until read returns -1. The true return happens before finally
            // closes both streams, and close errors are only printed.
            byte[] buffer = new byte[2048];
            while ((count = fosfrom.read(buffer)) != -1) fosto.write(buffer, 0, count);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            // 读写失败，返回 false
        } finally {
            try {
                if (fosto != null) {
                    fosto.close();
                }
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Reached only after an IOException during the copy.
        return false;

    }

    public static void trackPageEvent(String api, Map map) {
        // Page info goes in first, so keys in the caller's map override it; a null map sends page
        // info alone.
        Map<String, Object> maps = new HashMap<>();
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            maps.putAll(pageInfo.toMap());
        }
        if (map != null) {
            maps.putAll(map);
        }
        AnalyseTracker.getInstance().trackPageEvent(api,maps);
    }

    public static void trackEvent(String api, Map map) {
        Map<String, Object> maps = new HashMap<>();
        // Same merge as trackPageEvent, but sent as a normal event.
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null) {
            maps.putAll(pageInfo.toMap());
        }
        if (map != null) {
            maps.putAll(map);
        }
        AnalyseTracker.getInstance().trackEvent(api,maps);
    }

    public static Spanned toSpannedHtml(String text){
        // "\r\n" is replaced first, so a CRLF pair becomes one <br/> instead of leaving a stray
        // carriage return. The literal two-character sequence backslash-n also becomes a break,
        // before plain newlines are handled.
        return Html.fromHtml(text.replace("\r\n", "<br/>").replace("\\n", "<br/>").replace("\n", "<br/>"));
    }


    /**
     * Callback used by saveBitmapWithPermission once the save attempt has finished.
     */
    public interface OnBitmapSaveListener {
        void onSaveSuccess(String path);

        void onSaveFailed();
    }

    /**
     * An ImageSpan that centres its drawable on the text instead of resting it on the baseline;
     * every icon-in-text helper here uses it.
     */
    public static class VerticalImageSpan extends ImageSpan {
        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, @NonNull final Paint paint) {
            // image to draw
            final Drawable drawable = getDrawable();
            // font metrics of text to be replaced
            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Takes the midpoint between ascent and descent around baseline y, then subtracts half
            // the drawable height to centre the image on the glyphs. With y 100, ascent -30 and
            // descent 8 the midpoint is 89, so a 24-pixel drawable is drawn from 77 to 101.
            final int transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2);
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 是否是cdn图片(当图片满足大于某个分辨率)
     * @param url 图片url
     * @param width 源宽度
     * @param height 源高度
     * @param measure  比较值
     */
    public static boolean isCdnImage(String url,int width,int height,int measure) {
        // Both dimensions must be strictly greater than measure, and the URL must contain one of
        // two CDN host names.
        return (url.contains("mallcdn.example")  || url.contains("imgcdn.example")) && (width > measure && height > measure);
    }

    public static void showInputLimitToast(int currentLength){
        // Prefers the current activity for the toast and falls back to the application context
        // when none is tracked.
        Activity activity = AppGlobals.getCurrentActivity();

        if (activity!=null){
            DToast.showToast(activity,"已输入"+ currentLength+"字，不能继续输入！");
        }else {
            DToast.showToast(AppGlobals.getApplication(),"已输入"+ currentLength+"字，不能继续输入！");
        }
    }

    /**
     * 减半后四舍五入
     */
    public static int roundHalf(int value) {
        // Adds 0.5, then truncates: 5 gives 3, 4 gives 2, and -3 gives -1 because the cast
        // truncates toward zero.
        return (int)(value/2f +0.5f);
    }

    /**
     * Whether the screen of the activity behind context has a notch (a display cutout, or a
     * vendor notch before Android P). A context with no activity behind it counts as no notch.
     */
    public static boolean isNotchScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return false;
        }
        return com.valsaro.beishop.home.detail.NotchUtils.hasNotchBeforeP(activity)
                || com.valsaro.beishop.home.detail.NotchUtils.hasNotch(activity);
    }

    /**
     * The notch's height in pixels: the cutout's top inset on Android P and later, the status bar
     * height for a vendor notch before P, and 0 with no notch.
     */
    public static int getNotchHeight(Context context) {
        if (!isNotchScreen(context)) {
            return 0;
        }
        // getActivity cannot return null here, because isNotchScreen has already returned true.
        android.view.DisplayCutout cutout = com.valsaro.beishop.home.detail.NotchUtils.getDisplayCutout(getActivity(context));
        if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return cutout.getSafeInsetTop();
        }
        // resId is 0 when the framework has no status_bar_height dimen, and 0 is returned then.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
