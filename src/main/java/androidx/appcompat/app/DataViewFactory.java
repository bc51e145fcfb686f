package androidx.appcompat.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import com.valsaro.minebex.automation.views.ADLoadMoreListView;
import com.valsaro.minebex.automation.views.ADPullRecyclerView;
import com.valsaro.minebex.automation.views.ADRecyclerView;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Creates views that AppCompat did not create, replacing some list views with their automation subclasses.
 */
class DataViewFactory  {

    /**
     * Argument types every view constructor must accept here; a class without a public (Context,
     * AttributeSet) constructor cannot be created by this factory.
     */
    private static final Class<?>[] constructorSignature = new Class[]{Context.class, AttributeSet.class};
    /**
     * Shared scratch array, filled for each call and cleared in the finally block; its two slots
     * match the constructor signature.
     */
    private static final Object[] constructorArgs = new Object[2];
    /**
     * Keyed by the tag name as written, without prefix, so a short name resolves its prefix only
     * once.
     */
    private static final Map<String, Constructor<? extends View>> constructorCache = new ArrayMap<>();

    private static final String[] classPrefixes = {
            "android.widget.",
            "android.webkit.",
            "android.app.",
            "android.view."
    };

    /**
     * Runs only after AppCompat itself returned no view. Returns null when no class for the name
     * can be loaded and constructed.
     */
    static View createCustomView(final Window window, final View parent, final String name,
                                 final Context context, final AttributeSet attrs) {
        final boolean isPre21 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

        // Context inheritance applies only below API 21, and only for a parent inside the layout
        // being inflated. A null parent never inherits.
        final boolean inheritContext = isPre21 && shouldInheritContext((ViewParent) parent, window);
        // We only want the View to inherit its context if we're running pre-v21
        Context finalContext = context;
        if (inheritContext && parent != null) {
            // Use parent's context
            finalContext = parent.getContext();
        }


        // 通过系统的方式获取属性， 下面主要是体现主题相关
        TypedArray ta = finalContext.obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
        int themeResId = 0;
        // android:theme is read here only before API 21. When it is absent, or on later versions,
        // the app theme attribute is used.
        if (isPre21) {
            themeResId = ta.getResourceId(R.styleable.View_android_theme, 0);
        }
        if (themeResId == 0) {
            themeResId = ta.getResourceId(R.styleable.View_theme, 0);
        }
        ta.recycle();
        // A wrapper is added only when the context does not already carry the same theme, so
        // repeated inflation does not nest identical wrappers.
        if (themeResId != 0 && !(finalContext instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) finalContext).getThemeResId() == themeResId)) {
            // We need to use the theme inflater
            finalContext = new ContextThemeWrapper(finalContext, themeResId);
        }

        // Swap these list views for their automation subclasses
        switch (name.hashCode()) {
            // Each case value must equal the String hashCode of the name compared inside it.
            // Otherwise that name falls through to reflective creation.
            case 452508276:
                if (name.equals("com.handmark.pulltorefresh.library.PullToRefreshRecyclerView")) {
                    return new ADPullRecyclerView(finalContext, attrs);
                }
                break;
            case 745889112:
                if (name.equals("com.handmark.pulltorefresh.library.AutoLoadMoreListView")) {
                    return new ADLoadMoreListView(finalContext, attrs);
                }
                break;
            case -703660929:
                if (name.equals("android.support.v7.widget.RecyclerView")) {
                    return new ADRecyclerView(finalContext, attrs);
                }
                break;
        }

        // 默认的回调
        View newView = createViewByTag(finalContext, name, attrs);
        if (newView != null) {
            return newView;
        }
        return null;
    }


    /**
     * Walks up from the parent. Returns true only when the chain ends in a null parent before
     * reaching the decor view, a non-View parent or an attached view.
     */
    private static boolean shouldInheritContext(ViewParent parent, Window window) {
        if (parent == null) {
            // The initial parent is null so just return false
            return false;
        }
        final View windowDecor = window.getDecorView();
        while (true) {
            if (parent == null) {
                // Bingo. We've hit a view which has a null parent before being terminated from
                // the loop. This is (most probably) because it's the root view in an inflation
                // call, therefore we should inherit. This works as the inflated layout is only
                // added to the hierarchy at the end of the inflate() call.
                return true;
            } else if (parent == windowDecor || !(parent instanceof View)
                    || ViewCompat.isAttachedToWindow((View) parent)) {
                // We have either hit the window's decor view, a parent which isn't a View
                // (i.e. ViewRootImpl), or an attached view, so we know that the original parent
                // is currently added to the view hierarchy. This means that it has not be
                // inflated in the current inflate() call and we should not inherit the context.
                return false;
            }
            parent = parent.getParent();
        }
    }

    private static View createViewByTag(Context context, String name, AttributeSet attrs) {
        // A "view" tag names its class in the class attribute. If that attribute is absent, the
        // resulting exception is caught and null is returned.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            DataViewFactory.constructorArgs[0] = context;
            DataViewFactory.constructorArgs[1] = attrs;

            // Names without a dot are tried against each prefix in order, and the first that loads
            // is used.
            if (-1 == name.indexOf('.')) {
                for (int i = 0; i < classPrefixes.length; i++) {
                    // 尝试使用各种前缀进行控件的初始化
                    final View view = createViewByClass(context, name, classPrefixes[i]);
                    if (view != null) {
                        return view;
                    }
                }
                return null;
            }
            return createViewByClass(context, name, null);
        } catch (Exception e) {
            return null;
        } finally {
            // Clearing the slots keeps the static array from holding the context and attribute set
            // after the call.
            DataViewFactory.constructorArgs[0] = null;
            DataViewFactory.constructorArgs[1] = null;
        }
    }

    private static View createViewByClass(Context context, String name, String prefix)
            throws ClassNotFoundException, InflateException {

        Constructor<? extends View> constructor = constructorCache.get(name);

        try {
            if (constructor == null) {
                // 空的时候查找构造方法
                ClassLoader classLoader = context.getClassLoader();
                Class<? extends View> clazz = classLoader.loadClass(
                        prefix != null ? (prefix + name) : name).asSubclass(View.class);

                constructor = clazz.getConstructor(constructorSignature);

                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            // Any failure, including a throwing constructor, yields null so the next prefix can be
            // tried.
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }

    }

}
