/*
 * Opens the camera for the append-rating screen only once the camera runtime permission is held.
 * requestCamera opens it at once if the permission is already granted. Otherwise it stores the
 * camera arguments in a pending request and asks the system for the permission. The activity must
 * pass its permission result to onCameraPermissionResult. That method then resumes the stored
 * request, reports never-ask-again, or reports denial, and clears the pending request. The pending
 * request is a static field, so a later request that prompts again replaces an earlier unanswered
 * one.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AppendRatingCameraPermission {
    private AppendRatingCameraPermission() {
    }

    /**
     * The single permission that is both checked and requested.
     */
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    /**
     * Tags this screen's permission request so that onCameraPermissionResult ignores results
     * carrying any other request code.
     */
    private static final int CAMERA_REQUEST_CODE = 2;

    /**
     * Set only when a system prompt is shown, and cleared after every result with this request
     * code.
     */
    private static GrantableRequest pendingRequest;

    static void requestCamera(@NonNull AppendRatingActivity target, Activity cameraActivity, int captureWidth, int captureHeight) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera(cameraActivity, captureWidth, captureHeight);
        } else {
            // Kept so the camera width and height are still available when the asynchronous result
            // arrives.
            pendingRequest = new AppendRatingCameraRequest(target, cameraActivity, captureWidth, captureHeight);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void onCameraPermissionResult(@NonNull AppendRatingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                // Cleared after every outcome so a stale request cannot open the camera on a later
                // result.
                pendingRequest = null;
                break;
        }
    }

    /**
     * Holds the activity weakly, so the static pending field does not keep a destroyed screen
     * alive.
     */
    private static final class AppendRatingCameraRequest implements GrantableRequest {
        private final WeakReference<AppendRatingActivity> weakTarget;
        private final Activity cameraActivity;
        private final int captureWidth;
        private final int captureHeight;

        private AppendRatingCameraRequest(@NonNull AppendRatingActivity target, Activity cameraActivity, int captureWidth, int captureHeight) {
            this.weakTarget = new WeakReference<>(target);
            this.cameraActivity = cameraActivity;
            this.captureWidth = captureWidth;
            this.captureHeight = captureHeight;
        }

        @Override
        public void grant() {
            AppendRatingActivity target = weakTarget.get();
            // If the activity has been collected, the grant is dropped silently.
            if (target == null) return;
            target.openCamera(cameraActivity, captureWidth, captureHeight);
        }

        @Override
        public void cancel() {
            AppendRatingActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraPermissionDenied();
        }

        @Override
        public void proceed() {
            AppendRatingActivity target = weakTarget.get();
            if (target == null) return;
            // Re-asks with the same request code, so the result again reaches
            // onCameraPermissionResult.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }
}
