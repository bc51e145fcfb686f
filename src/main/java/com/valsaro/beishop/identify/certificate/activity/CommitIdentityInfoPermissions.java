/*
 * Handles the camera permission for CommitIdentityInfoActivity. requestCameraWithCheck either
 * opens the camera at once or asks the system. The activity must forward its permission result to
 * onCameraPermissionResult, which then calls exactly one of openCamera, onCameraNeverAskAgain or
 * onCameraPermissionDenied.
 */
package com.valsaro.beishop.identify.certificate.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CommitIdentityInfoPermissions {
    /**
     * This code tags the system request so onCameraPermissionResult can tell the reply apart.
     */
    private static final int REQUEST_CAMERA = 0;

    private CommitIdentityInfoPermissions() {
    }

    /**
     * If the permission is already granted, openCamera runs at once. Otherwise the
     * system is asked, and the answer arrives through onCameraPermissionResult.
     */
    static void requestCameraWithCheck(@NonNull CommitIdentityInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    static void onCameraPermissionResult(@NonNull CommitIdentityInfoActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CAMERA) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.openCamera();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_CAMERA)) {
                target.onCameraNeverAskAgain();
            } else {
                target.onCameraPermissionDenied();
            }
        }
    }

    private static final String[] PERMISSIONS_CAMERA = new String[]{"android.permission.CAMERA"};
}
