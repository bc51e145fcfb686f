/*
 * Saves a bitmap from the image browser once write-storage permission is held. With the permission
 * the save runs at once; otherwise a pending request holding the bitmap is kept in a static field
 * and the permission dialog is shown. The activity must pass its permission result to
 * onPermissionResult, which runs the pending save or reports a denial or never-ask-again, then
 * clears the request.
 */
package com.valsaro.minebex.compat;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    private StoragePermissionHelper() {
    }

    static void saveBitmapWithPermission(@NonNull ImageWebViewBrowserActivity activity, Bitmap bm) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.saveImage(bm);
        } else {
            // Only one pending request is kept; a second call before the result replaces the first
            // bitmap.
            pendingRequest = new PermissionRequest(activity, bm);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE);
        }
    }

    static void onPermissionResult(@NonNull ImageWebViewBrowserActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // A denial with a false rationale check means the user chose not to be asked again;
            // otherwise it is a plain denial.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                activity.onSaveImageNeverAskAgain();
            } else {
                activity.onSaveImageDenied();
            }

            // Cleared after every result with this request code, so a later result cannot save
            // this bitmap.
            pendingRequest = null;
        }

    }

    private static GrantableRequest pendingRequest;

    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_WRITE_STORAGE = 2;

    private static final class PermissionRequest implements GrantableRequest {
        /**
         * A weak reference lets the activity be collected while a request waits; each callback
         * returns early once it is gone.
         */
        private final WeakReference<ImageWebViewBrowserActivity> activityRef;
        private final Bitmap bitmap;

        @Override
        public void proceed() {
            ImageWebViewBrowserActivity target = this.activityRef.get();
            if (target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, StoragePermissionHelper.STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE);
        }

        @Override
        public void cancel() {
            ImageWebViewBrowserActivity target = this.activityRef.get();
            if (target == null) {
                return;
            }
            target.onSaveImageDenied();
        }

        private PermissionRequest(@NonNull ImageWebViewBrowserActivity activity, Bitmap bm) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmap = bm;
        }

        @Override
        public void grant() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.saveImage(this.bitmap);
        }
    }
}
