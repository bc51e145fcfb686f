package com.valsaro.beishop.bdbase.dialog;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.LifecycleCallbacksAdapter;
import com.valsaro.beishop.bdbase.model.ClipboardSearchResultBean;
import com.valsaro.beishop.bdbase.request.ClipboardSearchRequest;

/**
 * Each time the app comes to the foreground, reads the text on the clipboard and, when it is new,
 * asks the server what it stands for; a match is offered in the "guess what you look for" dialog
 * (BeiSearchDialog) over the foreground activity. The same text is looked up only once.
 */
public class ClipDialogManager {

    public static final ClipDialogManager instance = new ClipDialogManager();

    private int mStartedActivities;
    private String mLastText;

    private final LifecycleCallbacksAdapter mCallbacks = new LifecycleCallbacksAdapter() {
        @Override
        public void onActivityStarted(final Activity activity) {
            mStartedActivities++;
            if (mStartedActivities == 1 && activity.getWindow() != null) {
                // From Android 10 only a focused app may read the clipboard, so the read waits
                // until the window is laid out.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        checkClipboard(activity);
                    }
                });
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedActivities > 0) {
                mStartedActivities--;
            }
        }
    };

    private ClipDialogManager() {
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    private void checkClipboard(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        String text = BdUtils.getClipboardText(activity).trim();
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, mLastText)) {
            return;
        }
        mLastText = text;
        ClipboardSearchRequest request = new ClipboardSearchRequest(text);
        request.setRequestListener(new ApiRequestListener<ClipboardSearchResultBean>() {
            @Override
            public void onSuccess(ClipboardSearchResultBean result) {
                if (result == null || !result.success || result.data == null || activity.isFinishing()) {
                    return;
                }
                new BeiSearchDialog(activity, result.data).show();
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        NetClient.executeAsync(request);
    }
}
