/*
 * Keeps one DoubleCommissionView floating at the bottom right of the foreground activity. Activity
 * lifecycle callbacks registered in install add it to the activity's window on every resume and
 * take it off on every pause. It is added only when the activity's router targets contain a
 * configured route, or when a web activity's "url" extra contains a configured target URL. All
 * state is static: the shared view, a weak reference to the last resumed activity, and the
 * callbacks. Attaching and the two setters do nothing until install has created the view.
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.beishop.bdbase.view.DoubleCommissionView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 佣金翻倍卡悬浮窗管理
 */
public final class DoubleCommissionFloatManager {

    /**
     * Gap in dp between the view and the window's right edge.
     */
    private static final float RIGHT_MARGIN_DP = 5F;
    private static final float BOTTOM_OFFSET_DP = 108;// 距离底部的距离

    private static DoubleCommissionView floatView;
    /**
     * Held weakly so a finished activity can still be garbage collected; only uninstall reads it.
     */
    private static WeakReference<Activity> currentActivity;
    private static LifecycleCallbacksAdapter lifecycleCallbacks = new LifecycleCallbacksAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Attaching on resume and detaching on pause keeps the single shared view out of
            // paused activities' windows.
            attachToActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            detachFromActivity(activity);
        }
    };

    private DoubleCommissionFloatManager() {
    }

    private static void attachToActivity(Activity activity) {
        if (activity == null || floatView == null) return;
        // Recorded before the route check, so uninstall uses the most recently resumed activity
        // even when the view was not added to it.
        currentActivity = new WeakReference<>(activity);
        ArrayList<String> mRoutes = ConfigManager.getInstance().getDoubleCommissionRouters();
        ArrayList<String> mTargetUrls = ConfigManager.getInstance().getDoubleCommissionTargets();
        boolean isInRoute = false;
        // First match pass: any configured route contained in this activity's router targets.
        List targets = HBRouter.getTarget(activity);
        if (targets != null && mRoutes != null) {
            for (int i = 0; i < mRoutes.size(); i++) {
                if (targets.contains(mRoutes.get(i))) {
                    isInRoute = true;
                    break;
                }
            }
        }
        // Second match pass, run only when the first fails. The class name must contain
        // BdWXDevActivity or WebViewActivity, and its "url" extra must contain any configured
        // target as a substring.
        if (!isInRoute
                && activity.getClass() != null
                && activity.getClass().toString() != null
                && (activity.getClass().toString().contains("BdWXDevActivity") || activity.getClass().toString().contains("WebViewActivity"))
                && activity.getIntent() != null
                && !TextUtils.isEmpty(activity.getIntent().getStringExtra("url"))
                && mTargetUrls != null) {
            for (int i = 0; i < mTargetUrls.size(); i++) {
                if (activity.getIntent().getStringExtra("url").contains(mTargetUrls.get(i))) {
                    isInRoute = true;
                    break;
                }
            }
        }
        if (!isInRoute) return;
        // A View can have only one parent, so it is removed from the previous window first;
        // otherwise addView would throw IllegalStateException.
        if (floatView.getParent() != null)
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        // Added to the decor view so it floats above the activity's own content layout.
        ViewGroup root = (ViewGroup) (activity.getWindow()).getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bottom margin is the visible navigation bar height plus 108 dp, so the view keeps
        // the same gap above the bar whether or not the bar is shown.
        params.bottomMargin = BdUtils.getNavigationBarHeightIfVisible(activity) + BdUtils.dp2px(BOTTOM_OFFSET_DP);
        params.rightMargin = BdUtils.dp2px(RIGHT_MARGIN_DP);
        root.addView(floatView, params);

        // Exposure is tracked only when the view is visible, tagged with the first router target
        // if there is one.
        if (floatView.getVisibility() == View.VISIBLE) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "佣金翻倍卡悬浮_曝光");
            if (targets != null && targets.size() > 0) {
                eventMap.put("router", targets.get(0));
            }
            AnalyseTracker.getInstance().track("float_start", eventMap);
        }
    }

    private static void detachFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Runs on every pause, whether or not attach added the view to this activity.
        ViewGroup root = (ViewGroup) (activity.getWindow()).getDecorView();
        root.removeView(floatView);
    }

    public static void install(Application application) {
        // Application.registerActivityLifecycleCallbacks exists only from API 14, so install and
        // uninstall do nothing on older devices.
        if (application == null || Build.VERSION.SDK_INT < 14) return;
        // Built from the application context rather than an activity, so the same view can move
        // between activities.
        floatView = DoubleCommissionView.getInstance(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void uninstall(Application application) {
        if (application == null || Build.VERSION.SDK_INT < 14) return;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // floatView is cleared only when the last activity is still reachable; otherwise it stays
        // set.
        if (currentActivity != null && currentActivity.get() != null && floatView != null) {
            ((ViewGroup) (currentActivity.get().getWindow()).getDecorView()).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * 设置佣金翻倍时间与文案
     */
    public static void setCommissionTime(long opTime, String topTitle, String topText,
                                         String bottomHighlights) {
        if (floatView != null) {
            floatView.setDoubleCommssionTime(opTime, topTitle, topText, bottomHighlights);
        }
    }

    /**
     * 设置佣金视图是否可见
     */
    public static void setCommissionViewVisible(boolean isVisible) {
        if (floatView == null) {
            return;
        }
        floatView.setCommissionViewVisibility(isVisible);
    }
}
