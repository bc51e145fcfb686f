/*
 * Gates the profile screen's camera and picture-picking actions behind runtime permissions. Each
 * check method runs the action at once if the permission is held; otherwise it requests the
 * permission under its own request code. The activity must forward its permission result here so
 * that the matching action, or a denied or never-ask-again callback, runs.
 */
package com.valsaro.beishop.mine.settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PersonalInfoPermissions {
  private static final int REQUEST_CAMERA = 0;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_WRITE_STORAGE = 1;

  private static final String[] PERMISSION_WRITE_STORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private PersonalInfoPermissions() {
  }

  static void showWithStoragePermissionCheck(@NonNull PersonalInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITE_STORAGE)) {
      target.showPicturePickDialog();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_WRITE_STORAGE, REQUEST_WRITE_STORAGE);
    }
  }

  static void showWithCameraPermissionCheck(@NonNull PersonalInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  static void onRequestPermissionsResult(@NonNull PersonalInfoActivity target, int requestCode,
      int[] grantResults) {
    // Codes other than 0 and 1 are ignored, so results for the activity's other requests pass
    // through untouched.
    switch (requestCode) {
      case REQUEST_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          // After a denial, a false rationale flag is taken to mean the user chose not to be asked
          // again, so the never-ask-again callback runs; otherwise the plain denied callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      case REQUEST_WRITE_STORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showPicturePickDialog();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITE_STORAGE)) {
            target.onWriteStorageNeverAskAgain();
          } else {
            target.onWriteStoragePermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
