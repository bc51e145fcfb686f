/*
 * Stand-in for JD's Kepler SDK: the activity a JD page returns through; nothing starts it here.
 * The SDK and the JD app are not part of this build: opening a JD page reports that the JD app is
 * missing, so the app falls back to its own web page.
 */
package com.kepler.jd.sdk;

import android.app.Activity;

public class KeplerBackActivity extends Activity {
}
