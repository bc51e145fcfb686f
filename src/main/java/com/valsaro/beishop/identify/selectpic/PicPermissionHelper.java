package com.valsaro.beishop.identify.selectpic;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission flow for the picker. Request codes 0 and 1 tell storage and camera results
 * apart.
 */
final class PicPermissionHelper {
    private static final int REQUEST_CODE_STORAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;

    private static final String[] STORAGE_PERMISSIONS = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static final String[] CAMERA_PERMISSIONS = { "android.permission.CAMERA" };

    /**
     * The jump flag of the album request waiting for the storage result.
     */
    private static boolean pendingJump;

    private PicPermissionHelper() {
    }

    /** Shows the album list now when storage may be read, else asks for it first. */
    static void showAlbumListWithCheck(@NonNull SelectPicActivity target, boolean jump) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.showAlbumList(jump);
        } else {
            pendingJump = jump;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    /** Opens the camera now when it may be used, else asks for it first. */
    static void openCameraWithCheck(@NonNull SelectPicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
        }
    }

    static void onRequestPermissionsResult(@NonNull SelectPicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAlbumList(pendingJump);
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionNeverAsk();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
