/*
 * Runs an image save for BdBaseActivity only once WRITE_EXTERNAL_STORAGE is granted. If the
 * permission is already held, the save runs at once. Otherwise the call is stored as a pending
 * GrantableRequest and the system permission dialog is shown. The activity must forward
 * onRequestPermissionsResult here, which runs the pending save on success or tells the activity
 * whether the user denied the request or blocked further prompts. There are two independent flows:
 * one takes a url with a description and the other a JSONArray with a description, and each has
 * its own request code and pending slot.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 内部工具类，用于 BdBaseActivity 中存储权限请求的 PermissionDispatcher 集成
 */
final class StoragePermissionHelper {
    private StoragePermissionHelper() { }

    // 存储权限字符串数组
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 存储权限字符串数组（用于 JSONArray）
    private static final String[] storagePermissionsForArray = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 请求码
    private static final int REQUEST_CODE_STRINGS = 0;
    /**
     * Codes 0 and 1 tell the two flows apart in onRequestPermissionsResult; any other code matches
     * no case and is ignored.
     */
    private static final int REQUEST_CODE_ARRAY = 1;

    // 待处理的请求
    private static GrantableRequest pendingStringRequest;
    /**
     * One slot per flow; a second request made before the result arrives replaces the first, so
     * only the latest save runs.
     */
    private static GrantableRequest pendingArrayRequest;

    /**
     * 请求存储权限（字符串参数）
     */
    static void requestStoragePermission(@NonNull BdBaseActivity activity, String url, String description) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.saveImage(url, description);
        } else {
            // Stored before the dialog is shown, so the result callback can find it.
            pendingStringRequest = new StringPermissionRequest(activity, url, description);
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_CODE_STRINGS);
        }
    }

    /**
     * 请求存储权限（JSONArray 参数）
     */
    static void requestStoragePermissionForArray(@NonNull BdBaseActivity activity, JSONArray array, String description) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissionsForArray)) {
            activity.saveImages(array, description);
        } else {
            pendingArrayRequest = new JsonArrayPermissionRequest(activity, array, description);
            ActivityCompat.requestPermissions(activity, storagePermissionsForArray, REQUEST_CODE_ARRAY);
        }
    }

    /**
     * 处理权限请求结果
     */
    static void onRequestPermissionsResult(
            @NonNull BdBaseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STRINGS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 权限授予
                    if (pendingStringRequest != null) {
                        pendingStringRequest.grant();
                    }
                } else {
                    // 权限拒绝
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.onStoragePermissionNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                // Cleared whatever the outcome, so a later result cannot replay an old save.
                pendingStringRequest = null;
                break;

            case REQUEST_CODE_ARRAY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingArrayRequest != null) {
                        pendingArrayRequest.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsForArray)) {
                        activity.onStoragePermissionNeverAskAgain();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                pendingArrayRequest = null;
                break;
        }
    }

    /**
     * 字符串参数的权限请求
     */
    private static final class StringPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a waiting request does not keep a finished activity alive; every callback
         * returns early once it is gone.
         */
        private final WeakReference<BdBaseActivity> activityRef;
        private final String first;
        private final String second;

        private StringPermissionRequest(
                @NonNull BdBaseActivity activity, String first, String second) {
            activityRef = new WeakReference<>(activity);
            this.first = first;
            this.second = second;
        }

        @Override
        public void proceed() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            // Shows the dialog again with the same request code, so its result reaches the same
            // switch case.
            ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_CODE_STRINGS);
        }

        @Override
        public void cancel() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStoragePermissionDenied();
        }

        @Override
        public void grant() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            // first is the url and second the description, in the order requestStoragePermission
            // passed them.
            activity.saveImage(first, second);
        }
    }

    /**
     * JSONArray 参数的权限请求
     */
    private static final class JsonArrayPermissionRequest implements GrantableRequest {
        private final WeakReference<BdBaseActivity> activityRef;
        private final JSONArray array;
        private final String tag;

        private JsonArrayPermissionRequest(
                @NonNull BdBaseActivity activity, JSONArray array, String tag) {
            activityRef = new WeakReference<>(activity);
            this.array = array;
            this.tag = tag;
        }

        @Override
        public void proceed() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            // Uses the array flow's code, so the result reaches the REQUEST_CODE_ARRAY case.
            ActivityCompat.requestPermissions(activity, storagePermissionsForArray, REQUEST_CODE_ARRAY);
        }

        @Override
        public void cancel() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStoragePermissionDenied();
        }

        @Override
        public void grant() {
            BdBaseActivity activity = activityRef.get();
            if (activity == null) return;
            // tag is the description given to requestStoragePermissionForArray.
            activity.saveImages(array, tag);
        }
    }
}
