/*
 * Opens the camera in ChatActivity only once the CAMERA runtime permission is held.
 * requestCameraWithCheck either opens the camera at once or asks the system for the permission.
 * onCameraPermissionResult turns the answer into one of three ChatActivity callbacks. The two
 * methods share REQUEST_CAMERA, so only results carrying that code are acted on.
 */
package com.valsaro.minebex.message.im.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    /**
     * Request code tagged on the permission request; onCameraPermissionResult ignores results with
     * any other code.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    private CameraPermissionHelper() {
    }

    /**
     * 若有权限就执行对应操作，没有的话就去申请
     */
    static void requestCameraWithCheck(@NonNull ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    /**
     * 处理权限申请结果
     */
    static void onCameraPermissionResult(@NonNull ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // After a denial, a false rationale flag means the system will not show the
                    // dialog again, so this case is reported as never-ask-again rather than as a
                    // plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
        }
    }
}
