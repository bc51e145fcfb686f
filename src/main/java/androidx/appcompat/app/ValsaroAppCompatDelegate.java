/*
 * Builds an AppCompat delegate for an activity, bound to that activity's own window.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Window;

public class ValsaroAppCompatDelegate {

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        Window window = activity.getWindow();
        return new ValsaroAppCompatDelegateImpl(activity, window, callback);
    }

}
