package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen metrics, dp conversion, amount formatting, safe number parsing and view capture.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    // ---- px to dp ----

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels in sp, the unit TextView.setTextSize takes, by the display's font scale. */
    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // ---- dp to px ----

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        return dm.heightPixels;
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /** Height of the app's title bar: the theme's action bar size. */
    public static int getTitleBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** Scroll distance past which the back-to-top button shows: one screen. */
    public static int getTopThreshold(Activity activity) {
        return getScreenHeight(activity);
    }

    // ---- heights scaled to a width ----

    public static int getScaledHeight(int width, int height) {
        return getScaledHeight(width, height, metrics().widthPixels);
    }

    public static int getScaledHeight(int width, int height, int targetWidth) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        return (int) ((long) targetWidth * height / width);
    }

    /** Height of a width x height image fitted to the smaller of the two widths. */
    public static int getFitHeight(int width, int height, int maxWidth, int boundWidth) {
        return getScaledHeight(width, height, Math.min(maxWidth, boundWidth));
    }

    /** A length given on a design of designWidth pixels, scaled to the screen width. */
    public static int scaleByScreenWidth(int designWidth, int value) {
        if (designWidth <= 0) {
            return value;
        }
        return (int) ((long) metrics().widthPixels * value / designWidth);
    }

    // ---- views ----

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }

    /** The tag ViewPager's FragmentPagerAdapter gives the fragment at id in pager viewId. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Draws view into a new bitmap. With measure, the view is first measured and laid out at its
     * own size (or the screen width when it has none yet), for views never attached to a window.
     */
    public static Bitmap getViewBitmap(Context context, View view, boolean measure) {
        if (view == null) {
            return null;
        }
        if (measure || view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = view.getWidth() > 0 ? view.getWidth() : getScreenWidth(context);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getViewBitmap(Context context, View view) {
        return getViewBitmap(context, view, false);
    }

    // ---- bitmaps ----

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes the file at path, sampled down to about width x height. */
    public static Bitmap decodeSampledBitmap(Context context, String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, width, height);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    // ---- amounts ----

    /** value / divisor, with at most two decimals and no trailing zeros: 9950/100 is "99.5". */
    public static String formatPrice(long value, int divisor) {
        if (divisor == 0) {
            return String.valueOf(value);
        }
        BigDecimal result = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP);
        result = result.stripTrailingZeros();
        return result.scale() < 0 ? result.setScale(0).toPlainString() : result.toPlainString();
    }

    public static String formatPrice(int value, int divisor) {
        return formatPrice((long) value, divisor);
    }

    /** A price in cents, in yuan. */
    public static String formatPrice(int cents) {
        return formatPrice((long) cents, 100);
    }

    /** count / unit with at most scale decimals, trailing zeros dropped: 12345/10000 is "1.23". */
    public static String formatCount(long count, int unit, int scale) {
        BigDecimal result = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), scale, RoundingMode.DOWN)
                .stripTrailingZeros();
        return result.scale() < 0 ? result.setScale(0).toPlainString() : result.toPlainString();
    }

    public static String formatCount(int count, int unit, int scale) {
        return formatCount((long) count, unit, scale);
    }

    /** A typed yuan amount ("12.5") in cents (1250). Throws on text that is no number. */
    public static int parseCents(String yuan) {
        return new BigDecimal(yuan.trim()).multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.HALF_UP).intValueExact();
    }

    // ---- parsing ----

    /** The int in s, or 0 when s is empty or no int. */
    public static int parseInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The whole number in s (a decimal part is dropped), or 0 when s is no number. */
    public static long parseNumber(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** A time in seconds since the epoch as "yyyy.MM.dd". */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    // ---- clipboard ----

    public static void copyToClipboard(Context context, String text, String label) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    // ---- notification icons ----

    /** The small icon of the app's notifications: the red logo. */
    public static int getNotificationIcon() {
        return R.drawable.minebex_logo_red;
    }

    public static int getIconRes(Context context) {
        return getNotificationIcon();
    }

    // ---- process ----

    /** The name of the process this code runs in. */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** Starts task on the shared thread pool, so it runs beside other AsyncTasks. */
    @SuppressWarnings("unchecked")
    public static void runTask(AsyncTask<Object, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Applies the config's WebP choice (with the development screen's override) to the image loader. */
    public static void refreshWebpSettings() {
        ImageLoader.webpEnabled = ConfigManager.getInstance().isUseWebP();
    }

    /**
     * View tag keys made by adding small offsets to this base lie in package 0x7e, where the app
     * has no resources: View.setTag(int, Object) takes them as application ids, and they meet no
     * R.id used as a tag key. The same for every context.
     */
    private static final int TAG_KEY_BASE = 0x7e000000;

    public static int getTagKeyBase(Context context) {
        return TAG_KEY_BASE;
    }

    /** The tag key under which a list row keeps the key of its current holder. */
    public static int getTagKey() {
        return TAG_KEY_BASE - 1;
    }
}
