package com.valsaro.minebex.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Opening a screen as the app does, and what a screen shows: the texts of its visible TextViews, in view order. */
public final class Screen {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Screen() {
    }

    /** Opens the url through the router, as the app's links do, and starts the screen it leads to, which must be the given one. */
    public static <T extends Activity> T open(String url, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        HBRouter.open(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(url, screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Starts the screen with the intent (created, started, resumed and shown) and runs the main looper. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        STARTED.add(controller);
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A new process (signed out until it restores the session) from the launcher, the privacy terms agreed: the screen it leads to. */
    public static Intent restart() {
        ReflectionHelpers.setStaticField(AccountManager.class, "sRestoredFor", null);
        ReflectionHelpers.setStaticField(AccountManager.class, "sLoggedIn", false);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the restart
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ApiServer.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (int agree : new int[]{R.id.btn_privacy_agree, R.id.btn_positive}) {
                if (dialog != null && dialog.isShowing() && dialog.findViewById(agree) != null) {
                    dialog.findViewById(agree).performClick();
                }
            }
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Ends the screens that the test started, as leaving them does, so none of them hears the next test's events. */
    static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** What the screen shows once it shows the text (the main looper runs meanwhile, at most 10 s). */
    public static List<String> textsOnceShown(Activity activity, String text) {
        ApiServer.runUntil(() -> texts(activity).contains(text));
        return texts(activity);
    }

    /** The first TextView under the view with the text, shown or not. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a visible TextView with a size shows the text. */
    public static boolean shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger pulls the view down by 400 px and lets go. */
    public static void pullDown(View view) {
        for (int y = 10; y <= 410; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 420, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
