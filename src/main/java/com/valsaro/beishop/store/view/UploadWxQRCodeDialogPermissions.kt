/*
 * Runs the dialog's camera and album actions behind runtime permission checks. Each check function
 * calls its action at once if the permission is held; otherwise it asks for the permission under
 * its own request code. The fragment's onRequestPermissionsResult override forwards here, and the
 * request code maps back to that action or to its denied or never-ask handler.
 */
package com.valsaro.beishop.store.view

import android.Manifest

import permissions.dispatcher.PermissionUtils

// region Permission Request Codes & Permission Sets

private const val CAMERA_REQUEST_CODE = 0x04

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * The two request codes only need to differ, so that onRequestPermissionsResult can tell a camera
 * result from a storage result.
 */
private const val CHOOSE_PIC_REQUEST_CODE = 0x05

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

// endregion

// region Permission Handlers

fun UploadWxQRCodeDialog.startChoosePicWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *STORAGE_PERMISSIONS)) {
        startChoosePic()
    } else {
        requestPermissions(STORAGE_PERMISSIONS, CHOOSE_PIC_REQUEST_CODE)
    }
}

fun UploadWxQRCodeDialog.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *CAMERA_PERMISSIONS)) {
        startCamera()
    } else {
        requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
    }
}

/**
 * If any permission was refused and no rationale should be shown, the never-ask handler runs;
 * otherwise the plain denied handler runs. An unknown request code is ignored.
 */
fun UploadWxQRCodeDialog.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        CAMERA_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startCamera()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    showNeverAskForCamera()
                } else {
                    showDeniedForCamera()
                }
            }
        }
        CHOOSE_PIC_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startChoosePic()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    showNeverAskForChoosePic()
                } else {
                    showDeniedForChoosePic()
                }
            }
        }
    }
}
    
// endregion
