/*
 * Independent static helpers: price and ratio formatting, pixel conversion from display metrics,
 * lenient color and integer parsing, touch-area expansion, query-string building, sharing and
 * app-launch shortcuts, and small null or state checks. formatTrimmed builds on formatDivision,
 * and openWeixin first checks isActivityDead. Formatting goes through String.format with the
 * default locale, so the decimal separator follows the device setting.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

import com.minebex.common.share.util.ShareBuilder;
import com.google.gson.JsonArray;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.net.BaseApiRequest;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    // 格式化价格，用于将分为单位的单价转换为带小数点的元为单位
    public static String formatCents(int price) {
        // Example: 1999 becomes "19.99" and 5 becomes "0.05".
        return String.format("%.2f", ((float) price / 100));
    }


    public static String formatTrimmed(int numerator, int denominator) {
        // Example: 1/2 formats as "0.50". The loop backs up past the final '0' to the '5', giving
        // "0.5". Whole quotients such as 6/3 come back as "2" with no point, so the loop is
        // skipped.
        String str = formatDivision(numerator, denominator, 2);
        if (str.indexOf(".") >= 0) {
            int i = str.length() - 1;
            while (str.charAt(i) == '0') {
                --i;
            }
            str = str.substring(0, ++i);
        }
        return str;
    }

    // 整除时返回整数，否则保留decimals位小数
    public static String formatDivision(int numerator, int denominator, int decimals) {
        // A denominator of 0 throws ArithmeticException here. Example: 6/3 returns "2", and 7/3
        // with decimals 2 returns "2.33".
        if (numerator % denominator == 0) {
            return String.valueOf(numerator / denominator);
        } else {
            return String.format("%." + decimals + "f", ((double) numerator / denominator));
        }
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of throwing.
        if(context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Deprecated
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive inputs to the nearest pixel. Example: 10dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    @Deprecated
    public static int dpToPxApp(float dpValue) {
        // Same rounding as dpToPx, but the density comes from the application object, so no
        // Context has to be passed.
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Deprecated
    public static int dimenToPx(Context context, int dimenId) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int spToPx(Context context, float spValue) {
        // Uses scaledDensity, so the user's font-size setting changes the result.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int parseColor(String colorStr) {
        // An empty or unparsable string falls back to white, and the parse exception is swallowed.
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
            }
        }
        return color;
    }

    @Deprecated
    public static int parseIntSafe(String intStr) {
        // -1 marks both empty and unparsable input, so a real "-1" cannot be told apart from a
        // failure.
        int result = -1;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                result = Integer.parseInt(intStr);
            } catch (Exception e) {
            }
        }
        return result;
    }

    // -----------------
    // view
    // -----------------

    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        // The view must already be attached to a parent that is a View, or this cast fails.
        final View parent = (View) view.getParent();
        // Posting to the parent runs the work later on its message queue, after the current pass,
        // so the hit rectangle reflects the view's bounds at that time.
        parent.post(new Runnable() {
            @Override
            public void run() {

                Rect r = new Rect();

                view.setEnabled(true);
                view.getHitRect(r);

                // Each side grows by its own amount. Example: top 10 moves r.top up by 10 pixels,
                // and bottom 10 moves r.bottom down by 10.
                r.top -= top;
                r.bottom += bottom;
                r.left -= left;
                r.right += right;
                TouchDelegate td = new TouchDelegate(r, view);

                // A parent holds a single touch delegate, so expanding a second child of the same
                // parent replaces this one.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(td);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void delegateOpen(Context context, String target, String iid) {
        // Only copies target and iid to the clipboard through ClipboardUtils; nothing is opened
        // here.
        ClipboardUtils.copyToClipboard(context, target, iid);
    }

    public static void addRouterParam(Map param) {
        // Adds "router" only when a current page is known; otherwise the map is left untouched.
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
            param.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
    }
    /**
     * 构造get方式的params
     * @param params
     * @return
     */
    public static String buildQueryString(Map<String,Object> params){
        // A null or empty map gives an empty string.
        if (params == null || params.isEmpty()) return "";
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String,Object> entry : params.entrySet()){
            // An incoming platforms_string entry is dropped, because that key is produced only
            // from a platforms list below.
            if (TextUtils.equals("platforms_string",entry.getKey())) continue;
            Object value = entry.getValue();
            // Lists other than platforms are skipped entirely. For platforms, only String items
            // enter the JSON array, so ["a","b"] becomes platforms_string=%5B%22a%22%2C%22b%22%5D.
            if (value != null && value instanceof List){
                if (TextUtils.equals("platforms",entry.getKey())){
                    JsonArray jsonArray = new JsonArray();
                    List values = (List)value;
                    for (int i=0;i<values.size();i++){
                        Object item = values.get(i);
                        if(item instanceof String) jsonArray.add((String)item);
                    }
                    String str = jsonArray.toString();
                    // Follows the same rule as plain values below: a JSON string containing & is
                    // encoded twice.
                    if (str.contains("&")){
                        queryString.append("platforms_string").append("=");
                        queryString.append(URLEncoder.encode(URLEncoder.encode(str)));
                        queryString.append("&");
                    }else {
                        queryString.append("platforms_string").append("=");
                        queryString.append(URLEncoder.encode(str));
                        queryString.append("&");
                    }

                }
                continue;
            }
            // String.valueOf turns a null value into the text "null". Keys are appended without
            // encoding, and entries follow the map's iteration order.
            String val = String.valueOf(entry.getValue());
            // A value containing & is encoded twice: "a&b" becomes "a%26b" and then "a%2526b".
            // Other values are encoded once.
            if(val.contains("&")){
                queryString.append(entry.getKey()).append("=");
                queryString.append(URLEncoder.encode(URLEncoder.encode(val)));
                queryString.append("&");
            }else {
                queryString.append(entry.getKey()).append("=");
                queryString.append(URLEncoder.encode(val));
                queryString.append("&");
            }
        }
        // Every appended pair ends with &, so a non-empty builder always has exactly one trailing
        // & to cut.
        if (queryString.length() == 0) return "";
        return queryString.substring(0, queryString.length() - 1); // 去除最后的 '&'
    }

    public static void shareToWeixin(Activity act, String title, String msg, String url, String image, String imagethumb){
        ShareBuilder.Builder builder = new ShareBuilder.Builder();
        // The thumbnail is preferred, and the full image is used only when imagethumb is empty.
        builder.setTitle(title).setDesc(msg).setLink(url).setImageUrl(!TextUtils.isEmpty(imagethumb) ? imagethumb : image);
        builder.build().share(act, "weixin", 0, null);

        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("url", url);
        eventParam.put("title", title);
        // Records the share event after starting the share, with url and title as parameters.
        EventTracker.getInstance().onEventMap(null, "分享微信好友", eventParam);
    }

    public static boolean isEmpty(Collection<?> co) {
        return co == null || co.size() == 0;
    }

    public static boolean isActivityDead(Activity act) {
        // isDestroyed exists only from API 17, so on older devices only isFinishing is checked.
        return act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed());
    }

    public static void openWeixin(Activity context) {
        if (CommonUtils.isActivityDead(context)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches one fixed launcher component in a new task. Only ActivityNotFoundException
            // is caught, which turns a missing app into a toast; any other failure propagates.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            com.dovar.dtoast.DToast.showToast(context, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public static boolean isRequestActive(BaseApiRequest task){
        // A request counts as active only when it is non-null and not yet finished.
        return null!=task && !task.isFinished;
    }
}
