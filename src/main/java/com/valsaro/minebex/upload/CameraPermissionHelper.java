/*
 * Opens the camera on the given activity when the camera permission is already held, and otherwise
 * asks the system for it with request code 3. The activity must pass its permission result to
 * onCameraPermissionResult, which opens the camera on a grant and otherwise chooses between the
 * never-ask-again and denied callbacks.
 */
package com.valsaro.minebex.upload;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    private static final int CAMERA_REQUEST_CODE = 3;

    private CameraPermissionHelper() {
    }

    static void requestCamera(@NonNull UploadWithCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void onCameraPermissionResult(@NonNull UploadWithCameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {

                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }
}
