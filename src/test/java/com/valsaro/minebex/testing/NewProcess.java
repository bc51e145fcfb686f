package com.valsaro.minebex.testing;

import org.robolectric.internal.ClassTracker;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/**
 * Before each test's application is created, puts back the statics that an earlier test's start set and a new
 * process would not have (Robolectric keeps one class loader for the tests of a sandbox), so every test's app
 * starts as on a device and runs AppBootstrap to its end: NetClient's settings and client (whose calls still
 * running are cancelled, as the end of a process ends them), and the update agent made with the earlier app.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Class<?> netClient = loaded("com.valsaro.minebex.netlibrary.NetClient");
        if (netClient != null) {
            OkHttpClient client = ReflectionHelpers.getStaticField(netClient, "okHttpClient");
            if (client != null) {
                client.dispatcher().cancelAll();
                for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++) {
                    sleep();
                }
            }
            // Under NetClient's own lock: an earlier test's thread still building the client finishes first, or
            // then finds no context and builds none (the new app's start would refuse its settings).
            synchronized (netClient) {
                ReflectionHelpers.setStaticField(netClient, "okHttpClient", null);
                ReflectionHelpers.setStaticField(netClient, "context", null);
                ReflectionHelpers.setStaticField(netClient, "appState", null);
                ReflectionHelpers.setStaticField(netClient, "monitor", null);
                ReflectionHelpers.setStaticField(netClient, "clientBuilder", new OkHttpClient.Builder());
                ReflectionHelpers.setStaticField(netClient, "cache", null);
                ReflectionHelpers.setStaticField(netClient, "trustAllCerts", false);
                ReflectionHelpers.setStaticField(netClient, "connectTimeout", 30L);
                ReflectionHelpers.setStaticField(netClient, "readTimeout", 30L);
                ReflectionHelpers.setStaticField(netClient, "writeTimeout", 30L);
                ReflectionHelpers.setStaticField(netClient, "debugMode", false);
            }
        }
        Class<?> updateAgent = loaded("com.valsaro.android.update.HBUpdateAgent");
        if (updateAgent != null) {
            ReflectionHelpers.setStaticField(updateAgent, "instance", null);
        }
    }

    /** The class, if an earlier test loaded it (naming it here would load it before the main looper exists). */
    private Class<?> loaded(String name) {
        ClassLoader loader = getClass().getClassLoader();
        return ((ClassTracker) loader).isClassLoaded(name) ? ReflectionHelpers.loadClass(loader, name) : null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
