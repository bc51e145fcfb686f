/*
 * Shared flow for showing one policy document in PrivacyWebViewActivity. execute first asks the
 * subclass whether a usable policy is already in PrivacyManager. If not, it loads the cached
 * policy off the main thread, stores it globally and calls execute again; a second miss finishes
 * the activity. Once checkOk passes, the title is updated and the online or offline display path
 * runs. The activity is held weakly, so every access is null-checked.
 */
package com.valsaro.minebex.privacy.state;

import android.os.Build;

import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.thread.LoadPrivacyCacheThread;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public abstract class AbstractPrivacyAction implements IPrivacyState {
    /**
     * 是否联网加载
     */
    private boolean online;

    private WeakReference<PrivacyWebViewActivity> activityRef;

    AbstractPrivacyAction(PrivacyWebViewActivity activity, boolean online) {
        this.online = online;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void execute() {
        // checkOk must run before updateTitle and the handlers, because subclasses set the policy
        // field they read there inside checkOk.
        Disposable disp = null;
        if (!checkOk()) {
            disp = loadCacheAsync();
            // The subscription is given to the activity so it can be disposed with it. If the
            // activity is already gone, the subscription is not tracked.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().addDisposable(disp);
            }
            return;
        } else {
            updateTitle();
        }

        if (online) {
            handleOnLine();
        } else {
            handleOffLine();
        }
    }

    /**
     * 检查环境是否OK
     */
    protected abstract boolean checkOk();

    /**
     * 更新标题
     */
    protected abstract void updateTitle();

    /**
     * 联网情况下展示方式
     */
    protected abstract void handleOnLine();

    /**
     * 离线情况下展示方式
     */
    protected abstract void handleOffLine();

    /**
     * Reads the cached policy on the io scheduler and delivers it on the main thread. A null
     * result and a thrown error both end in onLoadCacheFails.
     */
    private Disposable loadCacheAsync() {
        return Observable.fromCallable(new Callable<PrivacyPolicy>() {
            @Override
            public PrivacyPolicy call() throws Exception {
                return LoadPrivacyCacheThread.loadCachedPolicy();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PrivacyPolicy>() {
            @Override
            public void accept(PrivacyPolicy privacyPolicy) throws Exception {
                if (privacyPolicy != null) {
                    onLoadCacheSuccess(privacyPolicy);
                } else {
                    onLoadCacheFails();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadCacheFails();
            }
        });
    }

    /**
     * Stores the loaded policy globally, then reruns execute if checkOk accepts it; otherwise the
     * load counts as failed.
     */
    protected void onLoadCacheSuccess(PrivacyPolicy privacyPolicy) {
        PrivacyManager.getInstance().setPrivacyPolicy(privacyPolicy);
        // The re-check reads the policy just stored. When it passes, execute takes the display
        // path instead of loading the cache again, so this recursion goes only one level deep.
        if (checkOk()) {
            execute();
        } else {
            onLoadCacheFails();
        }
    }

    protected void onLoadCacheFails() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    /**
     * Returns null once the activity is collected or finishing. On API 17 and later it also
     * returns null once the activity is destroyed, since isDestroyed exists only from that level.
     */
    protected PrivacyWebViewActivity getActivity() {
        boolean ready = activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        if (Build.VERSION.SDK_INT >= 17) {
            ready = ready && !activityRef.get().isDestroyed();
        }
        return ready ? activityRef.get() : null;
    }

    String resolveUrl(String url) {
        return PrivacyManager.appendCommonParams(url);
    }
}
