/*
 * Shows the privacy-word document from the current PrivacyPolicy. Online, the common-parameter URL
 * is queued in the activity, downloaded into the cache and reloaded. Offline, cached HTML is
 * loaded by PrivacyWordLoadTask and pull-to-refresh is turned off.
 */
package com.valsaro.minebex.privacy.state;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.PrivacyCache;
import com.valsaro.minebex.privacy.task.PrivacyWordLoadTask;

public class PrivacyWordAction extends AbstractPrivacyAction {
    private PrivacyPolicy policy;

    public PrivacyWordAction(PrivacyWebViewActivity activity, boolean online) {
        super(activity, online);
    }

    /**
     * Refreshes the policy field as a side effect. updateTitle and handleOnLine depend on it, and
     * the URL non-empty test here keeps their getPrivacyWord() calls from seeing null.
     */
    @Override
    protected boolean checkOk() {
        policy = PrivacyManager.getInstance().getPrivacyPolicy();
        return policy != null && policy.getPrivacyWord() != null && !TextUtils.isEmpty(policy.getPrivacyWord().getUrl());
    }

    @Override
    protected void updateTitle() {
        String title = "";
        if (PrivacyManager.getInstance().getListener() != null) {
            title = PrivacyManager.getInstance().getListener().getDefaultTitle();
        }
        // The document's own title wins over the listener's default. With default "Privacy" and
        // title "", the result is "Privacy"; if both are empty, no title is set.
        if (!TextUtils.isEmpty(policy.getPrivacyWord().getTitle())) {
            title = policy.getPrivacyWord().getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            PrivacyWebViewActivity activity = getActivity();
            if (activity != null) {
                activity.setCenterTitle(title);
            }
        }
    }

    @Override
    protected void handleOnLine() {
        String url = resolveUrl(policy.getPrivacyWord().getUrl());
        if (getActivity() != null) {
            getActivity().setPendingUrl(url);
        }
        // The download starts between queueing the URL and reloading the page, so the cached copy
        // is requested even when the activity is gone.
        cacheUrl(url);
        if (getActivity() != null) {
            getActivity().reloadPendingUrl();
        }
    }

    private void cacheUrl(String url) {
        PrivacyCache.downloadPrivacyPolicy(url);
    }

    @Override
    protected void handleOffLine() {
        // The task is started even when getActivity returns null.
        new PrivacyWordLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (getActivity() != null) {
            getActivity().disablePullToRefresh();
        }
    }
}
