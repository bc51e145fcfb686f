/*
 * Opens the camera for the rating screen only after the camera runtime permission is granted. If
 * the permission is held, requestCamera calls openCamera directly. Otherwise it keeps the
 * arguments in a static pending request and prompts the system. The activity forwards its
 * permission result to onCameraPermissionResult, which either runs the pending request or reports
 * denial or never-ask-again, then clears it.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class RatingCameraPermission {
    private RatingCameraPermission() {
    }

    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    /**
     * Request code 3, distinct from the append-rating screen's 2, so each helper handles only its
     * own results.
     */
    private static final int CAMERA_REQUEST_CODE = 3;

    /**
     * Static, so one unanswered request is kept for the process, and a newer prompt overwrites it.
     */
    private static GrantableRequest pendingRequest;

    static void requestCamera(@NonNull RatingActivity target, Activity context, int reqWidth, int reqHeight) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera(context, reqWidth, reqHeight);
        } else {
            // Stored because the grant arrives asynchronously and must reuse these size arguments.
            pendingRequest = new RatingCameraRequest(target, context, reqWidth, reqHeight);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void onCameraPermissionResult(@NonNull RatingActivity target, int requestCode, int[] grantResults) {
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
                // Reset for both granted and denied results so an old request cannot fire later.
                pendingRequest = null;
                break;
        }
    }

    /**
     * The weak reference lets the activity be collected while a request waits, and each callback
     * then does nothing.
     */
    private static final class RatingCameraRequest implements GrantableRequest {
        private final WeakReference<RatingActivity> weakTarget;
        private final Activity context;
        private final int reqWidth;
        private final int reqHeight;

        private RatingCameraRequest(@NonNull RatingActivity target, Activity context, int reqWidth, int reqHeight) {
            this.weakTarget = new WeakReference<>(target);
            this.context = context;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        @Override
        public void grant() {
            RatingActivity target = weakTarget.get();
            if (target == null) return;
            target.openCamera(context, reqWidth, reqHeight);
        }

        @Override
        public void cancel() {
            RatingActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraPermissionDenied();
        }

        @Override
        public void proceed() {
            RatingActivity target = weakTarget.get();
            if (target == null) return;
            // Same code as the first request, so the retry result comes back through the same
            // switch case.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }
}
