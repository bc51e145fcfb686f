package com.valsaro.minebex.upload;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes the activity's camera check: the capture starts at once when CAMERA is granted, otherwise
 * after the user grants it; a denial or "never ask again" goes to the activity's handlers.
 */
final class UploadWithCameraActivityPermissionsDispatcher {
    private static final int REQUEST_ONREFUNDREASONLOADED = 0;

    private static final String[] PERMISSION_ONREFUNDREASONLOADED = new String[]{"android.permission.CAMERA"};

    private UploadWithCameraActivityPermissionsDispatcher() {
    }

    static void onRefundReasonLoadedWithCheck(@NonNull UploadWithCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONREFUNDREASONLOADED)) {
            target.onRefundReasonLoaded();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONREFUNDREASONLOADED, REQUEST_ONREFUNDREASONLOADED);
        }
    }

    static void onRequestPermissionsResult(@NonNull UploadWithCameraActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_ONREFUNDREASONLOADED) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.onRefundReasonLoaded();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONREFUNDREASONLOADED)) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
    }
}
