package com.minebex.android.hbautumn;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader on the test host (robolectric.properties names it): the JVM loads no app native library, and Robolectric
 * gives the app no native library folder (ApplicationInfo.nativeLibraryDir), so init sets up nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }
}
