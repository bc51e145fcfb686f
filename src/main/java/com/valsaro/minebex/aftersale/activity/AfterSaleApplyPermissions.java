/*
 * Runs gallery picking and camera capture for AfterSaleApplyActivity only once the matching
 * runtime permission is held. If the permission is already granted, the action starts at once. If
 * not, the call arguments are stored in a static pending request, and the system permission dialog
 * is shown under a per-kind request code. onRequestPermissionsResult then either replays the
 * stored action or reports never-ask-again or denial to the activity, and always clears the
 * pending slot. Pending requests hold the activity only weakly, so a destroyed activity is
 * silently skipped.
 */
package com.valsaro.minebex.aftersale.activity;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AfterSaleApplyPermissions {

    private AfterSaleApplyPermissions() {
    }

    /**
     * Unknown request codes are ignored. For a known code, full grant replays the pending action.
     * A refusal where the rationale may no longer be shown counts as never-ask-again; any other
     * refusal is a plain denial.
     */
    static void onRequestPermissionsResult(@NonNull AfterSaleApplyActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest grantableRequest = pendingStorageRequest;
                    if (grantableRequest != null) grantableRequest.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.onStoragePermissionNeverAskAgain();
                } else {
                    activity.onStoragePermissionDenied();
                }
                // Cleared on every outcome so that a later result cannot replay an action the user
                // has already answered.
                pendingStorageRequest = null;
                break;
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest grantableRequest = pendingCameraRequest;
                    if (grantableRequest != null) grantableRequest.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.onCameraNeverAskAgain();
                } else {
                    activity.onCameraPermissionDenied();
                }
                pendingCameraRequest = null;
                break;
        }
    }

    /**
     * viewId and requestCode are passed through untouched to startGalleryPick, either now or when
     * the grant arrives.
     */
    static void requestGalleryPick(@NonNull AfterSaleApplyActivity activity, android.app.Activity sourceActivity, int viewId, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.startGalleryPick(sourceActivity, viewId, requestCode);
        } else {
            // A second call before the result arrives overwrites this slot, so only the latest
            // request is replayed.
            pendingStorageRequest = new StoragePermissionRequest(activity, sourceActivity, viewId, requestCode);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void requestCameraCapture(@NonNull AfterSaleApplyActivity activity, android.app.Activity sourceActivity, int viewId, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.startCameraCapture(sourceActivity, viewId, requestCode);
        } else {
            pendingCameraRequest = new CameraPermissionRequest(activity, sourceActivity, viewId, requestCode);
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    /**
     * The two codes let onRequestPermissionsResult tell the storage and camera dialogs apart.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_CAMERA = 1;

    /**
     * These are static, so there is one pending slot per kind across all activity instances. Each
     * stays null except between a permission request and its result.
     */
    private static GrantableRequest pendingStorageRequest;
    private static GrantableRequest pendingCameraRequest;

    private static final String[] STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };

    /**
     * Captures the arguments of a camera request that is waiting for permission. first and second
     * hold the viewId and requestCode in that order. proceed asks again, cancel reports denial,
     * and grant replays the capture.
     */
    private static final class CameraPermissionRequest implements GrantableRequest {

        private final WeakReference<AfterSaleApplyActivity> activityRef;
        private final android.app.Activity sourceActivity;
        private final int first;
        private final int second;

        private CameraPermissionRequest(@NonNull AfterSaleApplyActivity activity, android.app.Activity sourceActivity, int first, int second) {
            this.activityRef = new WeakReference<>(activity);
            this.sourceActivity = sourceActivity;
            this.first = first;
            this.second = second;
        }

        @Override
        public void proceed() {
            AfterSaleApplyActivity activity = activityRef.get();
            // The weak reference may have been cleared if the activity was destroyed while the
            // dialog was open. In that case nothing is done.
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            AfterSaleApplyActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCameraPermissionDenied();
        }

        @Override
        public void grant() {
            AfterSaleApplyActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startCameraCapture(sourceActivity, first, second);
        }
    }

    /**
     * The storage counterpart of CameraPermissionRequest. On grant it replays startGalleryPick
     * with the captured viewId (first) and requestCode (second).
     */
    private static final class StoragePermissionRequest implements GrantableRequest {

        private final WeakReference<AfterSaleApplyActivity> activityRef;
        private final android.app.Activity sourceActivity;
        private final int first;
        private final int second;

        private StoragePermissionRequest(@NonNull AfterSaleApplyActivity activity, android.app.Activity sourceActivity, int first, int second) {
            this.activityRef = new WeakReference<>(activity);
            this.sourceActivity = sourceActivity;
            this.first = first;
            this.second = second;
        }

        @Override
        public void proceed() {
            AfterSaleApplyActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            AfterSaleApplyActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStoragePermissionDenied();
        }

        @Override
        public void grant() {
            AfterSaleApplyActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startGalleryPick(sourceActivity, first, second);
        }
    }
}
