package com.valsaro.minebex.cart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.testing.Screen;

import org.robolectric.shadows.ShadowLooper;

/** What the trade screens' tests look for: a text on screen, whole and with a size, as the user sees it after scrolling the screen's list to it. */
public final class Shown {
    private Shown() {
    }

    public static View assertShown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        View list = list(root);
        for (int i = 0; i < 10 && list != null && !onScreen(find(root, text)); i++) {
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(text + " in " + Screen.texts(screen), onScreen(find(root, text)));
        return find(root, text);
    }

    /** A tap on the view: the first clickable view from it up takes the click, as with a finger. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    private static View list(View view) {
        if ((view instanceof AbsListView || view instanceof RecyclerView) && view.isShown() && view.getHeight() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
