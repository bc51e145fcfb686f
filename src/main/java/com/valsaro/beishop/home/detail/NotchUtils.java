/*
 * Decides whether the device has a display notch or cutout by combining several independent
 * probes: the platform DisplayCutout from the decor view's root insets, a system property read by
 * reflection, reflective calls into vendor framework classes, a package-manager system feature,
 * and a framework string resource that describes the built-in cutout. hasNotchBeforeP and hasNotch
 * each OR these probes together, so the first one that returns true skips the rest. Every
 * reflective probe catches its failures and falls back to false or 0, so when a vendor class is
 * absent the answer comes from the remaining probes.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotchUtils {

    public static final int NOTCH_FEATURE_FLAG = 8;
    /**
     * vivo所有带刘海屏机型拥有的一个特征值
     */
    public static final int VIVO_NOTCH_FEATURE = 32;

    /**
     * Private Constructor
     */
    private NotchUtils() {
    }

    /**
     * Check whether the screen has NotchFeature on Android O up to before Android P
     * 适用于全面屏及刘海屏
     *
     * @return true if the screen has NotchFeature
     */
    public static boolean hasNotchBeforeP(Activity activity) {
        // Only API levels 26 and 27 are probed; any other level returns false without running a
        // probe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The property probe can return 1 only when the manufacturer check passes; on other
            // devices it returns 0, so this term is false and evaluation moves on.
            return getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
            hasHuaweiNotch(activity) ||
            hasOppoNotch(activity) ||
            hasVivoNotch(activity) ||
            hasCutoutResource(activity);
        }
        return false;
    }

    /**
     * Given a DisplayCutout device, it will draw on 3 display areas: the short edge areas and the
     * status bar area. To take advantage of this capability, activities can use WindowInsets to get
     * the bound of these areas.
     *
     * @return A DisplayCutout described by the boundaries and safe insets.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        // getRootWindowInsets returns null until the decor view is attached to a window, so
        // calling this too early, for example in onCreate, yields null even on a notched device.
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && decorView != null) {
            WindowInsets windowInset = decorView.getRootWindowInsets();
            if (windowInset != null) {
                return windowInset.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * 刘海屏兼容问题
     *
     * @return true if the screen has Notch
     */
    public static boolean hasNotch(Activity activity) {
        // Below P this returns false immediately, even on a device where hasNotchBeforeP would
        // report true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // When the cutout is null, because the view is unattached or there is no cutout, the
        // vendor and resource probes can still report a notch.
        return getDisplayCutout(activity) != null ||
                getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
                hasHuaweiNotch(activity) ||
                hasOppoNotch(activity) ||
                hasVivoNotch(activity) ||
                hasCutoutResource(activity);
    }

    /**
     * 读取系统属性（仅小米机型）
     *
     * @param key 属性
     */
    public static int getSystemPropertyInt(String key, Activity activity) {
        // 0 is both the default passed to getInt and the result when the manufacturer does not
        // match or reflection fails, so an unset property and an error look the same.
        int ret = 0;
        if (isXiaomiDevice()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                // SystemProperties is a hidden framework class, so it is loaded by name and its
                // getInt(String, int) is found with getMethod; a signature mismatch throws
                // NoSuchMethodException and leaves ret at 0.
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                valueArgs[1] = new Integer(0);
                // @android:hide 隐藏函数，用invoke反射获取
                ret = (int) get.invoke(SystemProperties, valueArgs);
            } catch (ClassNotFoundException classNotFoundException) {
                classNotFoundException.printStackTrace();
            } catch (NoSuchMethodException noSuchMethodException) {
                noSuchMethodException.printStackTrace();
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            } catch (InvocationTargetException invocationTargetException) {
                invocationTargetException.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断华为是否刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        // Because the return sits in finally, ret is the result on every path, including
        // exceptions; it is true only when the vendor method itself returns true.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException classNotFoundException) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException noSuchMethodException) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 检查VIVO刘海屏
     *
     * @param context 判断是否刘海屏
     */
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so invoke ignores the Class passed as receiver and takes only
            // the int argument.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException classNotFoundException) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException noSuchMethodException) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 检查OPPO刘海屏
     *
     * @param context 判断是否刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否定义了刘海屏
     */
    public static boolean hasCutoutResource(Context context) {
        boolean hasCutout = false;
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 when the framework has no such string, which leaves spec
            // null and the result false.
            int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            // Only a non-empty cutout spec counts; a resource that exists but is empty yields
            // false.
            hasCutout = !TextUtils.isEmpty(spec);
        } catch (Exception e) {
            hasCutout = false;
        }
        return hasCutout;
    }

    /**
     * Exact, case-sensitive comparison with Build.MANUFACTURER; any other spelling disables the
     * property probe.
     */
    public static boolean isXiaomiDevice() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

}
