/*
 * Checks and requests the camera and storage permissions for SelectPicActivity and routes the
 * outcome back to it. Each check runs its action at once when the permission is held and otherwise
 * asks the system. SelectPicActivity.onRequestPermissionsResult passes the answer to
 * handlePermissionResult, which calls openCamera, showAlbum or a denial handler. Storage requests
 * keep a StorageGrantRequest in a static field so the jump flag lasts until the result arrives,
 * and the field is cleared after each storage result; camera requests keep no state.
 */
package com.valsaro.beishop.home.detail.selectpic;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectPicPermissions {
    /**
     * Request codes that tell the two kinds of result apart in handlePermissionResult.
     */
    private static final int REQUEST_CODE_STORAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;

    private static final String[] STORAGE_PERMISSIONS = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static final String[] CAMERA_PERMISSIONS = { "android.permission.CAMERA" };

    /**
     * Holds one storage request at a time: a second check before a result replaces the first, and
     * the first one's jump flag is lost.
     */
    private static GrantableRequest pendingRequest;

    private SelectPicPermissions() {
    }

    static void checkCameraPermission(@NonNull SelectPicActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * jump goes unchanged to showAlbum, either now or when the grant arrives.
     */
    static void checkStoragePermission(@NonNull SelectPicActivity target, boolean jump) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.showAlbum(jump);
        } else {
            pendingRequest = new StorageGrantRequest(target, jump);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void handlePermissionResult(@NonNull SelectPicActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Counts as granted only when every result is granted; a denial for which no
                // rationale should be shown is handled as never-ask-again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onAlbumStoragePermissionNeverAskAgain();
                } else {
                    target.onAlbumStoragePermissionDenied();
                }
                // Cleared whatever the outcome, so a later result cannot grant an old request.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so the static pendingRequest does not keep a destroyed activity
     * alive, and each callback does nothing once it has been collected. proceed asks again, cancel
     * reports a denial, and grant opens the album list.
     */
    private static final class StorageGrantRequest implements GrantableRequest {
        private final WeakReference<SelectPicActivity> activityRef;
        private final boolean jump;

        private StorageGrantRequest(@NonNull SelectPicActivity activity, boolean jump) {
            this.activityRef = new WeakReference<>(activity);
            this.jump = jump;
        }

        @Override
        public void proceed() {
            SelectPicActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            SelectPicActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onAlbumStoragePermissionDenied();
        }

        @Override
        public void grant() {
            SelectPicActivity activity = activityRef.get();
            if (activity == null) return;
            activity.showAlbum(jump);
        }
    }
}
