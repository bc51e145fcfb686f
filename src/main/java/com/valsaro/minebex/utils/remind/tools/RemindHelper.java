/*
 * Drives adding and deleting item reminders from an activity. Each notice object receives a
 * RemindEvent, checks that a callback and a live activity exist and that the user is logged in,
 * then calls RemindManager with a per-request callback that reports back through ICallback. The
 * activity is held only through a WeakReference, and clearCallback drops the callback, after which
 * notices do nothing and results are no longer reported. Adding also requires system notifications
 * to be enabled; otherwise NotifyUnableDialog is shown instead of sending the request.
 */
package com.valsaro.minebex.utils.remind.tools;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

import java.lang.ref.WeakReference;

public class RemindHelper {
    /**
     * Receives the loading state and results; once clearCallback sets it to null, requests that
     * complete later report nothing.
     */
    private ICallback callback;
    /**
     * Weak, so this helper does not keep the activity alive; every notice returns early once the
     * activity has been collected.
     */
    public WeakReference<FragmentActivity> activityRef;

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Uses the application context, so it can be called without any activity at hand.
     */
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppGlobals.getApplication()).areNotificationsEnabled();
    }

    public AddFavorNotice<RemindEvent> addFavorNotice = new AddFavorNotice<RemindEvent>() {
        @Override
        public void onNotice(RemindEvent event) {
            if (callback == null) {
                return;
            }
            // Both the login screen and the dialog below need a live activity to start from.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (!AccountManager.isLogin()) {
                ActivityLauncher.startLogin(activityRef.get());
                return;
            }
            // If notifications are disabled, the dialog is shown in place of the request, so no
            // add is sent.
            if (!RemindHelper.isNotificationEnabled()) {
                NotifyUnableDialog.newInstance().show(activityRef.get().getSupportFragmentManager(), NotifyUnableDialog.class.getSimpleName());
            } else {
                callback.setLoading(false);
                // The item id is captured per request, so each result names the item it belongs to
                // even when several requests overlap.
                RemindManager.addRemind(event, new AddFavorCallback(event.mIId));
            }
        }
    };

    public DelFavorNotice<RemindEvent> delFavorNotice = new DelFavorNotice<RemindEvent>() {
        @Override
        public void onNotice(RemindEvent event) {
            if (callback == null) {
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (!AccountManager.isLogin()) {
                ActivityLauncher.startLogin(activityRef.get());
                return;
            }
            // Deleting has no notification check; it turns loading on and then sends the delete
            // request.
            callback.setLoading(true);
            RemindManager.deleteRemind(event, new DelFavorCallback(event.mIId));

        }
    };

    public RemindHelper(FragmentActivity activity, ICallback callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * Reports a delete result with isDel true and the item id it was created with; every callback
     * method checks callback for null first.
     */
    private class DelFavorCallback implements RemindCallback<RemindResponseModel> {
        private int itemId;
        public DelFavorCallback(int itemId) {
            this.itemId = itemId;
        }
        @Override
        public void onSuccess(RemindResponseModel remindResponseModel) {
            if (callback == null) {
                return;
            }
            callback.onFavorResult(true, itemId);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            if (callback == null) {
                return;
            }
        }

        @Override
        public void onComplete() {
            if (callback == null) {
                return;
            }
            callback.onRequestFinished(true);

        }
    }

    /**
     * Counterpart of DelFavorCallback for adds, reporting isDel false; its onError only logs and
     * never touches callback.
     */
    private class AddFavorCallback implements RemindCallback<RemindResponseModel> {
        private int itemId;
        public AddFavorCallback(int itemId) {
            this.itemId = itemId;
        }
        @Override
        public void onSuccess(RemindResponseModel remindResponseModel) {
            if (callback == null) {
                return;
            }
            callback.onFavorResult(false, itemId);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            if (callback == null) {
                return;
            }
            callback.onRequestFinished(false);

        }
    }

    /**
     * Implemented by the caller of this helper; isDel tells which operation a result or finish
     * belongs to.
     */
    public interface ICallback {
        void setLoading(boolean needLoading);

        void onFavorResult(boolean isDel, int iid);

        void onRequestFinished(boolean isDel);
    }
}
