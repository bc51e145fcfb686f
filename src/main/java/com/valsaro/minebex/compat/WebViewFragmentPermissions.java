/*
 * Fragment-side helper that gates four actions behind runtime permissions: saving one image,
 * saving several, picking a picture and starting the camera. Each entry method checks permissions
 * against the fragment's host activity and runs the fragment's action directly when they are held.
 * Otherwise it stores a GrantableRequest in that action's static slot and calls the fragment's own
 * requestPermissions with a code from 9 to 12. The fragment must forward its result to
 * onRequestPermissionsResult, which grants the request or shows a denial message, then clears the
 * slot.
 */
package com.valsaro.minebex.compat;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewFragmentPermissions {
	/**
	 * Codes 9 to 12 do not overlap the activity helper's 4 to 8, and each must equal its literal
	 * case label below.
	 */
	private static final int pictureRequestCode = 9;
	/**
	 * One pending request per action, shared by all fragment instances because the field is
	 * static; a new call before the result arrives replaces the old request.
	 */
	private static GrantableRequest pendingPictureRequest;
	private static final String[] picturePermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final int saveImageRequestCode = 10;
	private static GrantableRequest pendingSaveImageRequest;
	private static final String[] saveImagePermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final int saveImagesRequestCode = 11;
	private static GrantableRequest pendingSaveImagesRequest;
	private static final String[] saveImagesPermissions =
			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final int cameraRequestCode = 12;
	private static GrantableRequest pendingCameraRequest;
	private static final String[] cameraPermissions =
			new String[]{Manifest.permission.CAMERA};

	private WebViewFragmentPermissions() {
	}

	/**
	 * requireActivity() throws IllegalStateException when the fragment is not attached, so these
	 * entry methods must be called only while it is attached.
	 */
	static void saveImg(@NonNull WebViewFragment webViewFragment, String imageUrl, String fileName) {
		if (PermissionUtils.hasSelfPermissions(webViewFragment.requireActivity(), saveImagePermissions)) {
			webViewFragment.saveImg(imageUrl, fileName);
		} else {
			pendingSaveImageRequest = new FragmentSaveImageRequest(webViewFragment, imageUrl, fileName);
			// Fragment.requestPermissions delivers the answer to the fragment's
			// onRequestPermissionsResult, which is why the result handler here takes a fragment.
			webViewFragment.requestPermissions(saveImagePermissions, saveImageRequestCode);
		}
	}

	/**
	 * Multi-image form of saveImg, using code 11 and its own slot.
	 */
	static void saveImgs(@NonNull WebViewFragment webViewFragment, org.json.JSONArray imageUrls, String fileName) {
		if (PermissionUtils.hasSelfPermissions(webViewFragment.requireActivity(), saveImagesPermissions)) {
			webViewFragment.saveImgs(imageUrls, fileName);
		} else {
			pendingSaveImagesRequest = new FragmentSaveImagesRequest(webViewFragment, imageUrls, fileName);
			webViewFragment.requestPermissions(saveImagesPermissions, saveImagesRequestCode);
		}
	}

	/**
	 * Calls the fragment's getPicture once storage write access is granted. That fragment method
	 * performs the action; this helper only gates it.
	 */
	static void getPicture(@NonNull WebViewFragment webViewFragment, String pictureName, Activity activity) {
		if (PermissionUtils.hasSelfPermissions(webViewFragment.requireActivity(), picturePermissions)) {
			webViewFragment.getPicture(pictureName, activity);
		} else {
			pendingPictureRequest = new FragmentPictureRequest(webViewFragment, pictureName, activity);
			webViewFragment.requestPermissions(picturePermissions, pictureRequestCode);
		}
	}

	/**
	 * Gates the fragment's startCamera on CAMERA, using code 12.
	 */
	static void startCamera(@NonNull WebViewFragment webViewFragment, Activity activity) {
		if (PermissionUtils.hasSelfPermissions(webViewFragment.requireActivity(), cameraPermissions)) {
			webViewFragment.startCamera(activity);
		} else {
			pendingCameraRequest = new FragmentCameraRequest(webViewFragment, activity);
			webViewFragment.requestPermissions(cameraPermissions, cameraRequestCode);
		}
	}

	/**
	 * Same dispatch as the activity helper: grant() on full approval, otherwise the never-ask or
	 * denied message, chosen by whether a rationale is still offered. The slot is then cleared
	 * whatever the outcome, and unknown codes are ignored.
	 */
	static void onRequestPermissionsResult(
			@NonNull WebViewFragment webViewFragment,
			int requestCode,
			int[] grantResults
	) {
		switch (requestCode) {
			case 9:  // 读写存储权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingPictureRequest != null) {
						pendingPictureRequest.grant();
					}
				} else {
					// Here the rationale check is given the fragment rather than its activity;
					// false after a denial is treated as prompts being blocked.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewFragment, picturePermissions)) {
						webViewFragment.showNeverAskForWriteStorage();
					} else {
						webViewFragment.showDeniedForWriteStorage();
					}
				}
				// Because the slot is cleared after both outcomes, a repeated result for code 9
				// finds null and grants nothing.
				pendingPictureRequest = null;
				break;

			case 10:  // 读写存储权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingSaveImageRequest != null) {
						pendingSaveImageRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewFragment, saveImagePermissions)) {
						webViewFragment.showNeverAskForWriteStorage();
					} else {
						webViewFragment.showDeniedForWriteStorage();
					}
				}
				pendingSaveImageRequest = null;
				break;

			case 11:  // 读写存储权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingSaveImagesRequest != null) {
						pendingSaveImagesRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewFragment, saveImagesPermissions)) {
						webViewFragment.showNeverAskForWriteStorage();
					} else {
						webViewFragment.showDeniedForWriteStorage();
					}
				}
				pendingSaveImagesRequest = null;
				break;

			// Camera results report through the camera messages instead of the storage ones.
			case 12:  // 摄像头权限
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingCameraRequest != null) {
						pendingCameraRequest.grant();
					}
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(webViewFragment, cameraPermissions)) {
						webViewFragment.showNeverAskForCamera();
					} else {
						webViewFragment.showDeniedForCamera();
					}
				}
				pendingCameraRequest = null;
				break;

			default:
				break;
		}
	}

	/**
	 * Deferred getPicture call for the fragment. The fragment is held weakly, so if it has been
	 * collected by the time a method runs, that method returns silently.
	 */
	private static final class FragmentPictureRequest implements GrantableRequest {
		private final WeakReference<WebViewFragment> fragmentRef;
		private final String pictureName;
		private final Activity activity;

		private FragmentPictureRequest(
				@NonNull WebViewFragment webViewFragment,
				String pictureName,
				Activity activity
		) {
			this.fragmentRef = new WeakReference<>(webViewFragment);
			this.pictureName = pictureName;
			this.activity = activity;
		}

		@Override
		public void proceed() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Repeats the request under code 9 so its answer reaches the picture branch again.
			webViewFragment.requestPermissions(picturePermissions, pictureRequestCode);
		}

		@Override
		public void cancel() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Plain storage denial, the same message the code-9 branch shows while a rationale is
			// still offered.
			webViewFragment.showDeniedForWriteStorage();
		}

		@Override
		public void grant() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Replays the fragment's getPicture with the captured name and activity.
			webViewFragment.getPicture(pictureName, activity);
		}
	}

	// region ======== 请求图片存储权限 ========
	private static final class FragmentSaveImageRequest implements GrantableRequest {
		private final WeakReference<WebViewFragment> fragmentRef;
		private final String imageUrl;
		private final String fileName;

		/**
		 * Captures one URL and file name for a later saveImg on the fragment.
		 */
		private FragmentSaveImageRequest(@NonNull WebViewFragment webViewFragment, String imageUrl, String fileName) {
			this.fragmentRef = new WeakReference<>(webViewFragment);
			this.imageUrl = imageUrl;
			this.fileName = fileName;
		}

		@Override
		public void proceed() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			webViewFragment.requestPermissions(saveImagePermissions, saveImageRequestCode);
		}

		@Override
		public void cancel() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			webViewFragment.showDeniedForWriteStorage();
		}

		@Override
		public void grant() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Runs the deferred single-image save.
			webViewFragment.saveImg(imageUrl, fileName);
		}
	}
	// endregion

	// region ======== 请求图片存储权限 ========
	private static final class FragmentSaveImagesRequest implements GrantableRequest {
		private final WeakReference<WebViewFragment> fragmentRef;
		private final org.json.JSONArray imageUrls;
		private final String fileName;

		/**
		 * Captures the URL array and file name for a later saveImgs under code 11.
		 */
		private FragmentSaveImagesRequest(@NonNull WebViewFragment webViewFragment, org.json.JSONArray imageUrls, String fileName) {
			this.fragmentRef = new WeakReference<>(webViewFragment);
			this.imageUrls = imageUrls;
			this.fileName = fileName;
		}

		@Override
		public void proceed() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			webViewFragment.requestPermissions(saveImagesPermissions, saveImagesRequestCode);
		}

		@Override
		public void cancel() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			webViewFragment.showDeniedForWriteStorage();
		}

		@Override
		public void grant() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Runs the deferred multi-image save.
			webViewFragment.saveImgs(imageUrls, fileName);
		}
	}
	// endregion

	// region ======== 请求摄像头权限 ========
	private static final class FragmentCameraRequest implements GrantableRequest {
		private final WeakReference<WebViewFragment> fragmentRef;
		private final Activity activity;

		/**
		 * Only the activity argument is captured; startCamera runs from grant() after code 12 is
		 * approved.
		 */
		private FragmentCameraRequest(@NonNull WebViewFragment webViewFragment, Activity activity) {
			this.fragmentRef = new WeakReference<>(webViewFragment);
			this.activity = activity;
		}

		@Override
		public void proceed() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			webViewFragment.requestPermissions(cameraPermissions, cameraRequestCode);
		}

		@Override
		public void cancel() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Camera denial message, matching the denied path of the code-12 branch.
			webViewFragment.showDeniedForCamera();
		}

		@Override
		public void grant() {
			WebViewFragment webViewFragment = fragmentRef.get();
			if (webViewFragment == null) {
				return;
			}
			// Starts the camera that the helper's startCamera deferred.
			webViewFragment.startCamera(activity);
		}
	}
	// endregion
}
