/*
 * Checks at runtime that the installed package is signed with the release certificate, and on a
 * mismatch lets a registered interceptor handle it or closes every activity and kills the process
 * one second later. check reads the expected hex digest from manifest meta-data, hashes the first
 * signing certificate through sha1, compares the two ignoring case, and calls handleSignError on
 * failure. The static errorInterceptor is shared state, and DeviceUtils.shouldIgnoreSignError can
 * suppress all handling.
 */
package com.valsaro.minebex.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;

import com.valsaro.minebex.AppGlobals;

import java.security.MessageDigest;

public final class SignCheckUtil {

    public static final long DELAY_MILLIS = 1000L;

    /**
     * Process-wide; when non-null it replaces the default kill for every later sign error.
     */
    public static SignErrorInterceptor errorInterceptor;

    private SignCheckUtil(){}

    /**
     * Compares the certificate the app is signed with against the release certificate's SHA-1
     * that the manifest names in its "release_signature_sha1" meta-data. A build that names none,
     * or any other certificate, is a sign error.
     */
    public static void check() {
        String expected = null;
        String actual = null;
        // A failure anywhere in this block leaves expected or actual null, which falls through to
        // the sign-error branch below.
        try {
            PackageManager pm = AppGlobals.getApplication().getPackageManager();
            String packageName = AppGlobals.getApplication().getPackageName();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            expected = info.metaData != null ? info.metaData.getString("release_signature_sha1") : null;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                // Only the first certificate is hashed; any further signers are ignored.
                actual = sha1(packageInfo.signatures[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // equalsIgnoreCase(null) is false, so a missing digest also counts as a mismatch.
        if (expected == null || !expected.equalsIgnoreCase(actual)) {
            handleSignError();
        }
    }

    private static String sha1(Signature signature) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // "%02X" writes two zero-padded uppercase hex digits per byte, so byte 0x0A becomes
            // "0A" and the 20-byte SHA-1 digest gives 40 characters with no separators.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * 处理签名错误
     */
    public static void handleSignError(){
        if (!DeviceUtils.shouldIgnoreSignError()){
            if (errorInterceptor != null){
                errorInterceptor.onSignError();
            }else {
                // new Handler() binds to the calling thread's Looper, so this path needs a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.finishAllAndKillProcess();
                    }
                }, DELAY_MILLIS);
            }
        }
    }

    // 签名错误拦截器，设置后由拦截器处理签名错误
    public interface SignErrorInterceptor {
        void onSignError();
    }
}
