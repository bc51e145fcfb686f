/*
 * Runs the runtime permission checks for the settings activity as extension functions. Each check
 * runs its action at once when the permissions are already held. Otherwise it asks the system, and
 * handlePermissionsResult finishes the action, or shows a denial dialog, when the answer arrives.
 */
package com.valsaro.beishop.store.fgsetting

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

internal const val CAMERA_REQUEST_CODE = 0

/**
 * Top-level, so every activity instance shares it; it holds the camera request between asking and
 * the answer, and is cleared after each camera result.
 */
private var pendingCameraRequest: GrantableRequest? = null

private const val STORAGE_REQUEST_CODE = 1

fun FGSettingActivity.startQrCodePickWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        showPicturePicker()
    } else {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE)
    }
}

fun FGSettingActivity.startCameraWithPermissionCheck(requestCode: Int) {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        capturePhoto(requestCode)
    } else {
        // Saved so the grant branch can replay capturePhoto with this requestCode.
        pendingCameraRequest = CameraPermissionRequest(this, requestCode)
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
    }
}

fun FGSettingActivity.handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        CAMERA_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCameraRequest?.grant()
            } else {
                // After a denial, a false rationale flag means the user chose never to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    onCameraPermissionNeverAskAgain()
                } else {
                    onCameraPermissionDenied()
                }
            }
            pendingCameraRequest = null
        }
        STORAGE_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // Storage keeps no pending request; a grant simply opens the picker.
                showPicturePicker()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    onStoragePermissionNeverAskAgain()
                } else {
                    onStoragePermissionDenied()
                }
            }
        }
    }
}
