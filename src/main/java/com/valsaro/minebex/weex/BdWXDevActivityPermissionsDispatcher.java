/*
 * Saves one image or a list of images only once write-external-storage permission is held. Each
 * entry point calls the activity's save method at once when the permission is already granted.
 * Otherwise it parks a request object in a static field and asks the system, using code 0 for a
 * single image and 1 for a list. The activity must forward its permission result to
 * onRequestPermissionsResult. That method runs the parked save on grant, shows the never-ask or
 * denied message on refusal, and then clears the field. A second request of the same kind before
 * the result arrives replaces the first.
 */
package com.valsaro.minebex.weex;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BdWXDevActivityPermissionsDispatcher {
    private static final int REQUEST_SAVEIMG = 0;

    /**
     * Holds at most one waiting single-image save. It is set only when permission is missing and
     * cleared once the result is handled.
     */
    private static GrantableRequest PENDING_SAVEIMG;

    private static final String[] PERMISSION_SAVEIMG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_SAVEIMGS = 1;

    private static GrantableRequest PENDING_SAVEIMGS;

    private static final String[] PERMISSION_SAVEIMGS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private BdWXDevActivityPermissionsDispatcher() {
    }

    static void saveImgsWithPermissionCheck(@NonNull BdWXDevActivity target, JSONArray urls, String msg) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMGS)) {
            target.saveImgs(urls, msg);
        } else {
            PENDING_SAVEIMGS = new BdWXDevActivitySaveImgsPermissionRequest(target, urls, msg);
            // The literal 1 equals REQUEST_SAVEIMGS, so the system's answer is routed to the list
            // branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMGS, 1);
        }
    }

    static void saveImgWithPermissionCheck(@NonNull BdWXDevActivity target, String url, String msg) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMG)) {
            target.saveImg(url, msg);
        } else {
            PENDING_SAVEIMG = new BdWXDevActivitySaveImgPermissionRequest(target, url, msg);
            // The literal 0 equals REQUEST_SAVEIMG, so the answer comes back to the single-image
            // branch.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMG, 0);
        }
    }

    /**
     * Request codes other than 0 and 1 belong to other callers and are ignored here.
     */
    static void onRequestPermissionsResult(@NonNull BdWXDevActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVEIMG != null) {
                        PENDING_SAVEIMG.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMG)) {
                    target.showNeverAskForWriteStorage();
                } else {
                    target.showDeniedForWriteStorage();
                }
                // Cleared in every outcome so a later grant cannot run a save for an old request.
                PENDING_SAVEIMG = null;
                break;
            case REQUEST_SAVEIMGS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVEIMGS != null) {
                        PENDING_SAVEIMGS.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMGS)) {
                    target.showNeverAskForWriteStorage();
                } else {
                    target.showDeniedForWriteStorage();
                }
                PENDING_SAVEIMGS = null;
                break;
            default:
                break;
        }
    }

    private static final class BdWXDevActivitySaveImgPermissionRequest implements GrantableRequest {
        private final String msg;
        private final String url;

        /**
         * Weak, because the request sits in a static field and a strong reference would keep a
         * destroyed activity alive. Each callback returns silently if the activity has been
         * collected.
         */
        private final WeakReference<BdWXDevActivity> weakTarget;

        private BdWXDevActivitySaveImgPermissionRequest(@NonNull BdWXDevActivity target, String url, String msg) {
            weakTarget = new WeakReference<BdWXDevActivity>(target);
            this.url = url;
            this.msg = msg;
        }

        @Override
        public void proceed() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with code 0 so the answer lands in the single-image branch.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMG, REQUEST_SAVEIMG);
        }

        @Override
        public void cancel() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteStorage();
        }

        @Override
        public void grant() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            // Runs the save with the url and message captured when permission was first missing.
            target.saveImg(url, msg);
        }
    }

    private static final class BdWXDevActivitySaveImgsPermissionRequest implements GrantableRequest {
        private final JSONArray urls;
        private final String msg;

        private final WeakReference<BdWXDevActivity> weakTarget;

        private BdWXDevActivitySaveImgsPermissionRequest(@NonNull BdWXDevActivity target, JSONArray urls, String msg) {
            weakTarget = new WeakReference<BdWXDevActivity>(target);
            this.urls = urls;
            this.msg = msg;
        }

        @Override
        public void proceed() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with code 1 so the answer lands in the list branch.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMGS, REQUEST_SAVEIMGS);
        }

        @Override
        public void cancel() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteStorage();
        }

        @Override
        public void grant() {
            BdWXDevActivity target = weakTarget.get();
            if (target == null) return;
            target.saveImgs(urls, msg);
        }
    }
}
