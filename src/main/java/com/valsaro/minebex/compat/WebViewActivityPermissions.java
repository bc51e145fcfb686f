/*
 * Gates five WebView actions behind Android runtime permissions: saving one image, saving several,
 * picking a picture, taking a photo and recording video. Each entry method runs its action at once
 * when the permission is already held. Otherwise it stores a GrantableRequest in that action's
 * static slot and asks the system using the action's own request code. The activity must forward
 * its permission result to onRequestPermissionsResult, which matches the code, runs the stored
 * request's grant() on success or reports the denial, then empties the slot. Each slot holds one
 * request, so a second call before the result replaces the first.
 */
package com.valsaro.minebex.compat;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewActivityPermissions {
	/**
	 * Request code for the picture chooser. onRequestPermissionsResult switches on the literal 4,
	 * so changing this value means changing that case label too.
	 */
	private static final int pictureRequestCode = 4;
	/**
	 * Request waiting on the code-4 result. It is set only when the permission is missing, cleared
	 * after any code-4 result, and overwritten if getPicture is called again first.
	 */
	private static GrantableRequest pendingPictureRequest;
	private static final String[] picturePermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Codes 5 to 8 below follow the same pattern as 4: each must equal its literal case label and
	 * differ from every other code the activity handles.
	 */
	private static final int saveImageRequestCode = 5;
	private static GrantableRequest pendingSaveImageRequest;
	private static final String[] saveImagePermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final int saveImagesRequestCode = 6;
	private static GrantableRequest pendingSaveImagesRequest;
	private static final String[] saveImagesPermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Photo and video both need CAMERA but use separate codes and slots, so a pending photo
	 * request and a pending video request each get their own result.
	 */
	private static final int cameraRequestCode = 7;
	private static GrantableRequest pendingCameraRequest;
	private static final String[] cameraPermissions =
			new String[]{Manifest.permission.CAMERA};

	private static final int cameraFallbackRequestCode = 8;
	private static GrantableRequest pendingCameraFallbackRequest;
	private static final String[] cameraFallbackPermissions =
			new String[]{android.Manifest.permission.CAMERA};

	private WebViewActivityPermissions() {
	}

	/**
	 * Saves every URL in imageUrls under fileName once storage write access is held. Without it,
	 * the arguments are kept in a SaveImagesRequest whose grant() replays the call when code 6
	 * comes back granted.
	 */
	static void saveImgs(
			@NonNull WebViewActivity webViewActivity,
			org.json.JSONArray imageUrls,
			String fileName
	) {
		// hasSelfPermissions is true only when every listed permission is granted; here that is
		// the single storage permission.
		if (PermissionUtils.hasSelfPermissions(webViewActivity, saveImagesPermissions)) {
			webViewActivity.saveImages(imageUrls, fileName);
		} else {
			pendingSaveImagesRequest = new SaveImagesRequest(webViewActivity, imageUrls, fileName);
			// The result arrives later in the activity's permission callback, which must pass it
			// on to onRequestPermissionsResult; nothing here waits for it.
			ActivityCompat.requestPermissions(webViewActivity, saveImagesPermissions, saveImagesRequestCode);
		}
	}

	/**
	 * Single-image form of saveImgs. It uses code 5 and its own slot, so it does not displace a
	 * pending multi-image request.
	 */
	static void saveImg(
			@NonNull WebViewActivity webViewActivity,
			String imageUrl,
			String fileName
	) {
		if (PermissionUtils.hasSelfPermissions(webViewActivity, saveImagePermissions)) {
			webViewActivity.saveImage(imageUrl, fileName);
		} else {
			pendingSaveImageRequest = new SaveImageRequest(webViewActivity, imageUrl, fileName);
			ActivityCompat.requestPermissions(webViewActivity, saveImagePermissions, saveImageRequestCode);
		}
	}

	/**
	 * Opens the image chooser for pictureName, passing activity through unchanged. Gated on
	 * storage write access with code 4.
	 */
	static void getPicture(
			@NonNull WebViewActivity webViewActivity,
			String pictureName,
			android.app.Activity activity
	) {
		if (PermissionUtils.hasSelfPermissions(webViewActivity, picturePermissions)) {
			webViewActivity.showImageChooser(pictureName, activity);
		} else {
			pendingPictureRequest = new PictureRequest(webViewActivity, pictureName, activity);
			ActivityCompat.requestPermissions(webViewActivity, picturePermissions, pictureRequestCode);
		}
	}

	/**
	 * Takes a photo through takePhoto once CAMERA is granted; otherwise defers the call under code
	 * 7.
	 */
	static void startCamera(@NonNull WebViewActivity webViewActivity, android.app.Activity activity) {
		if (PermissionUtils.hasSelfPermissions(webViewActivity, cameraPermissions)) {
			webViewActivity.takePhoto(activity);
		} else {
			pendingCameraRequest = new CameraRequest(webViewActivity, activity);
			ActivityCompat.requestPermissions(webViewActivity, cameraPermissions, cameraRequestCode);
		}
	}

	/**
	 * Same CAMERA check as startCamera, but it ends in recordVideo and uses code 8.
	 */
	static void startCameraFallback(@NonNull WebViewActivity webViewActivity, android.app.Activity activity) {
		if (PermissionUtils.hasSelfPermissions(webViewActivity, cameraFallbackPermissions)) {
			webViewActivity.recordVideo(activity);
		} else {
			pendingCameraFallbackRequest = new CameraFallbackRequest(webViewActivity, activity);
			ActivityCompat.requestPermissions(webViewActivity, cameraFallbackPermissions, cameraFallbackRequestCode);
		}
	}

	/**
	 * Routes a permission result to the slot whose code matches. If granted, the pending request's
	 * grant() reruns the deferred call. If denied, a missing rationale is read as "never ask
	 * again"; otherwise it is a plain denial. Either way the slot is then cleared.
	 */
	static void onRequestPermissionsResult(
			@NonNull WebViewActivity webViewActivity,
			int requestCode,
			int[] grantResults
	) {
		switch (requestCode) {
			case 4: // 读写存储权限
				// verifyPermissions needs every entry in grantResults to be granted; a single
				// denial sends control to the else branch.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					// The slot can be null, for example when a second result arrives for a code
					// already handled; the check keeps grant() from being called on null.
					if (pendingPictureRequest != null) {
						pendingPictureRequest.grant();
					}
				} else {
					// shouldShowRequestPermissionRationale returning false after a denial is taken
					// to mean the user has blocked further prompts.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, picturePermissions)) {
						webViewActivity.onStoragePermissionNeverAskAgain();
					} else {
						webViewActivity.onStoragePermissionDenied();
					}
				}
				// Cleared outside the if/else so both outcomes release the stored request and its
				// captured arguments.
				pendingPictureRequest = null;
				break;

			case 5: // 读写存储权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingSaveImageRequest != null) {
						pendingSaveImageRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, saveImagePermissions)) {
						webViewActivity.onStoragePermissionNeverAskAgain();
					} else {
						webViewActivity.onStoragePermissionDenied();
					}
				}
				pendingSaveImageRequest = null;
				break;

			case 6: // 读写存储权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingSaveImagesRequest != null) {
						pendingSaveImagesRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, saveImagesPermissions)) {
						webViewActivity.onStoragePermissionNeverAskAgain();
					} else {
						webViewActivity.onStoragePermissionDenied();
					}
				}
				pendingSaveImagesRequest = null;
				break;

			// The camera branches report through the camera callbacks rather than the storage
			// ones.
			case 7: // 摄像头权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingCameraRequest != null) {
						pendingCameraRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, cameraPermissions)) {
						webViewActivity.onCameraPermissionNeverAskAgain();
					} else {
						webViewActivity.onCameraPermissionDenied();
					}
				}
				pendingCameraRequest = null;
				break;

			case 8: // 摄像头权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingCameraFallbackRequest != null) {
						pendingCameraFallbackRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, cameraFallbackPermissions)) {
						webViewActivity.onCameraPermissionNeverAskAgain();
					} else {
						webViewActivity.onCameraPermissionDenied();
					}
				}
				pendingCameraFallbackRequest = null;
				break;

			// Codes outside 4 to 8 are ignored and leave every slot untouched.
			default:
				break;
		}
	}

	/**
	 * Deferred getPicture call: it captures the arguments now and replays showImageChooser from
	 * grant(). The WebViewActivity is held weakly, so once it has been collected each method
	 * returns without doing anything.
	 */
	private static final class PictureRequest implements GrantableRequest {
		private final WeakReference<WebViewActivity> activityRef;
		private final String pictureName;
		private final android.app.Activity activity;

		private PictureRequest(
				@NonNull WebViewActivity webViewActivity,
				String pictureName,
				android.app.Activity activity
		) {
			this.activityRef = new WeakReference<>(webViewActivity);
			this.pictureName = pictureName;
			this.activity = activity;
		}

		/**
		 * Re-issues the request under code 4, so the answer lands in the same switch case as the
		 * first request.
		 */
		@Override
		public void proceed() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			ActivityCompat.requestPermissions(webViewActivity, picturePermissions, pictureRequestCode);
		}

		/**
		 * Reports a plain storage denial, the same callback the code-4 branch uses when a
		 * rationale may still be shown.
		 */
		@Override
		public void cancel() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			webViewActivity.onStoragePermissionDenied();
		}

		/**
		 * onRequestPermissionsResult calls this only after verifyPermissions passes for code 4.
		 */
		@Override
		public void grant() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			webViewActivity.showImageChooser(pictureName, activity);
		}
	}

	// region ======== 请求图片存储权限 ========
	private static final class SaveImageRequest implements GrantableRequest {
		private final WeakReference<WebViewActivity> activityRef;
		private final String imageUrl;
		private final String fileName;

		/**
		 * Stores the single URL and file name for replay, with the same weak handling of the
		 * activity as PictureRequest.
		 */
		private SaveImageRequest(@NonNull WebViewActivity webViewActivity, String imageUrl, String fileName) {
			this.activityRef = new WeakReference<>(webViewActivity);
			this.imageUrl = imageUrl;
			this.fileName = fileName;
		}

		@Override
		public void proceed() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Code 5 sends the repeated result back to the single-image branch.
			ActivityCompat.requestPermissions(webViewActivity, saveImagePermissions, saveImageRequestCode);
		}

		@Override
		public void cancel() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			webViewActivity.onStoragePermissionDenied();
		}

		@Override
		public void grant() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Replays the deferred saveImage with the captured arguments.
			webViewActivity.saveImage(imageUrl, fileName);
		}
	}
	// endregion

	// region ======== 请求图片存储权限 ========
	private static final class SaveImagesRequest implements GrantableRequest {
		private final WeakReference<WebViewActivity> activityRef;
		private final org.json.JSONArray imageUrls;
		private final String fileName;

		/**
		 * Captures the URL array and file name for a later saveImages call under code 6.
		 */
		private SaveImagesRequest(@NonNull WebViewActivity webViewActivity, org.json.JSONArray imageUrls, String fileName) {
			this.activityRef = new WeakReference<>(webViewActivity);
			this.imageUrls = imageUrls;
			this.fileName = fileName;
		}

		@Override
		public void proceed() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			ActivityCompat.requestPermissions(webViewActivity, saveImagesPermissions, saveImagesRequestCode);
		}

		@Override
		public void cancel() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			webViewActivity.onStoragePermissionDenied();
		}

		@Override
		public void grant() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Replays the deferred saveImages with the captured array and file name.
			webViewActivity.saveImages(imageUrls, fileName);
		}
	}
	// endregion

	// region ======== 请求摄像头权限 ========
	private static final class CameraRequest implements GrantableRequest {
		private final WeakReference<WebViewActivity> activityRef;
		private final android.app.Activity activity;

		/**
		 * Only the target activity is captured; the code-7 CAMERA result decides whether takePhoto
		 * runs.
		 */
		private CameraRequest(@NonNull WebViewActivity webViewActivity, android.app.Activity activity) {
			this.activityRef = new WeakReference<>(webViewActivity);
			this.activity = activity;
		}

		@Override
		public void proceed() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			ActivityCompat.requestPermissions(webViewActivity, cameraPermissions, cameraRequestCode);
		}

		@Override
		public void cancel() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Camera denial callback, matching the denied path of the code-7 branch.
			webViewActivity.onCameraPermissionDenied();
		}

		@Override
		public void grant() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Starts the photo capture that startCamera deferred.
			webViewActivity.takePhoto(activity);
		}
	}
	// endregion

	// region ======== 请求摄像头权限 ========
	private static final class CameraFallbackRequest implements GrantableRequest {
		private final WeakReference<WebViewActivity> activityRef;
		private final android.app.Activity activity;

		/**
		 * Same shape as CameraRequest but bound to code 8 and recordVideo, so the two camera paths
		 * never consume each other's result.
		 */
		private CameraFallbackRequest(@NonNull WebViewActivity webViewActivity, android.app.Activity activity) {
			this.activityRef = new WeakReference<>(webViewActivity);
			this.activity = activity;
		}

		@Override
		public void proceed() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			ActivityCompat.requestPermissions(webViewActivity, cameraFallbackPermissions, cameraFallbackRequestCode);
		}

		@Override
		public void cancel() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			webViewActivity.onCameraPermissionDenied();
		}

		@Override
		public void grant() {
			WebViewActivity webViewActivity = activityRef.get();
			if (webViewActivity == null) {
				return;
			}
			// Starts the video recording that startCameraFallback deferred.
			webViewActivity.recordVideo(activity);
		}
	}
	// endregion
}
