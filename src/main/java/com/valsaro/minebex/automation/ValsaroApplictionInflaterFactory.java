package com.valsaro.minebex.automation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater factory of the application context: creates each inflated view itself and gives it the
 * shared accessibility delegate, through which its clicks reach AutoDataManager. A tag it cannot
 * create is left to the inflater.
 */
public class ValsaroApplictionInflaterFactory implements LayoutInflater.Factory2 {
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final LayoutInflater inflater;

    public ValsaroApplictionInflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        if (view != null) {
            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        // "view", "fragment", "include", "merge" and "requestFocus" are handled by the inflater.
        if (name == null || name.equals("view") || name.equals("fragment") || name.equals("include")
                || name.equals("merge") || name.equals("requestFocus") || name.equals("blink")) {
            return null;
        }
        LayoutInflater contextInflater = context == inflater.getContext() ? inflater : inflater.cloneInContext(context);
        if (name.indexOf('.') >= 0) {
            return tryCreate(contextInflater, name, null, attrs);
        }
        for (String prefix : CLASS_PREFIXES) {
            View view = tryCreate(contextInflater, name, prefix, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View tryCreate(LayoutInflater inflater, String name, String prefix, AttributeSet attrs) {
        try {
            return inflater.createView(name, prefix, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
