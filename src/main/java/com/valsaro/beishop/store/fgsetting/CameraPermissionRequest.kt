/*
 * Wraps a pending camera permission request around a weakly held settings activity: proceed asks
 * the system again, cancel reports a denial and grant starts the capture, and each call is skipped
 * once the activity is gone.
 */
package com.valsaro.beishop.store.fgsetting

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class CameraPermissionRequest(target: FGSettingActivity, private val requestCode: Int) : GrantableRequest {
    private val weakTarget: WeakReference<FGSettingActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get()
        if (target != null) {
            // Passes CAMERA_REQUEST_CODE, so the answer reaches the camera branch of
            // handlePermissionsResult.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
        }
    }

    override fun cancel() {
        val target = weakTarget.get()
        if (target != null) target.onCameraPermissionDenied()
    }

    override fun grant() {
        val target = weakTarget.get()
        if (target != null) target.capturePhoto(requestCode)
    }
}
