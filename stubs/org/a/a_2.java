// Stands in for an outside SDK (shipped only obfuscated) whose entry a(Context) is handed the app at start and after a new udid is saved.
package org.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
