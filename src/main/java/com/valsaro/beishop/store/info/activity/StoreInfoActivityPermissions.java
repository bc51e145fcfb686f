/*
 * Gates the store-info screen's camera and picture-picking actions behind runtime permissions.
 * Each check method runs the action straight away when the permission is already held; otherwise
 * it asks the system with its own request code. The activity must pass its permission result to
 * onRequestPermissionsResult, which matches that code and then either runs the action or reports a
 * denial or never-ask-again back to the activity.
 */
package com.valsaro.beishop.store.info.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoreInfoActivityPermissions {
    private static final String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA"};
    /**
     * Request codes tell the two permission results apart in onRequestPermissionsResult; any other
     * code matches no case and is ignored.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_STORAGE = 3;

    private StoreInfoActivityPermissions() {
    }


    static void storageTaskWithPermissionCheck(@NonNull final StoreInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_STORAGE)) {
            activity.showPicturePickDialog();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }
    }

    static void cameraTaskWithPermissionCheck(@NonNull final StoreInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_CAMERA)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);

        }
    }

    static void onRequestPermissionsResult(@NonNull final StoreInfoActivity activity, int requestCode,int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Proceeds only when the grant results report the permission as granted, so the
                // action runs after the user accepts in the system dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                } else {
                    // After a denial, a false rationale flag is taken to mean the system will no
                    // longer show the dialog, so the never-ask-again callback is used instead of
                    // the plain denial one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_CAMERA)) {
                        activity.onCameraPermissionNeverAskAgain();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showPicturePickDialog();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE)) {
                        activity.onPicturePickStoragePermissionNeverAskAgain();
                    } else {
                        activity.onPicturePickStoragePermissionDenied();
                    }
                }
                break;
        }
    }
}
