/*
 * Stand-in for the Huawei receiver-limit fix (com.llew.huawei.verifier.LoadedApkHuaWei): on
 * Huawei devices, adds the app to the white list of the system's per-app broadcast receiver
 * limit, so registering many receivers does not crash it. Other devices are left alone.
 */
package com.llew.huawei.verifier;

import android.app.Application;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
        if (application == null || !"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field resourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            resourceField.setAccessible(true);
            Object receiverResource = resourceField.get(loadedApk);
            if (receiverResource == null) {
                return;
            }
            String packageName = application.getPackageName();
            Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            if (whiteList instanceof String[]) {
                List<String> list = new ArrayList<>(Arrays.asList((String[]) whiteList));
                if (!list.contains(packageName)) {
                    list.add(packageName);
                    whiteListField.set(receiverResource, list.toArray(new String[0]));
                }
            } else if (whiteList instanceof List) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) whiteList;
                if (!list.contains(packageName)) {
                    list.add(packageName);
                }
            }
        } catch (Throwable e) {
            // A system without these fields has no such limit to lift.
        }
    }
}
