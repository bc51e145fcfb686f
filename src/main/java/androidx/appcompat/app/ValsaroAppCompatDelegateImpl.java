/*
 * Extends AppCompat's delegate so inflated views get the accessibility delegate from
 * AccessibilityDelegateManager, and asks DataViewFactory for a view when the superclass returns
 * none.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.valsaro.minebex.automation.AccessibilityDelegateManager;

public class ValsaroAppCompatDelegateImpl extends AppCompatDelegateImpl {

    /*package*/ ValsaroAppCompatDelegateImpl(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override

    public View createView(View parent, String name, Context context, AttributeSet attrs) {

        View view = super.createView(parent, name, context, attrs);

        if (view != null) {
            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());

            return view;
        }

        // This runs only when the superclass returned null. DataViewFactory swaps three list class
        // names for their automation subclasses, otherwise loads the class by name, and returns
        // null on any failure.
        view = DataViewFactory.createCustomView(mWindow, parent, name, context, attrs);

        if (view != null) {

            view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());

            return view;
        }

        // A view returned by this last call does not get the accessibility delegate.
        return super.createView(parent, name, context, attrs);
    }

}
