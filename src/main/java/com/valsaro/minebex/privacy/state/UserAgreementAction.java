/*
 * Shows the user-agreement document from the current PrivacyPolicy, mirroring the privacy-word
 * flow. Online, the common-parameter URL is queued, cached through
 * PrivacyCache.downloadUserAgreement and reloaded. Offline, UserAgreementLoadTask loads cached
 * HTML and pull-to-refresh is disabled.
 */
package com.valsaro.minebex.privacy.state;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.PrivacyCache;
import com.valsaro.minebex.privacy.task.UserAgreementLoadTask;

public class UserAgreementAction extends AbstractPrivacyAction {
    private PrivacyPolicy policy;

    public UserAgreementAction(PrivacyWebViewActivity activity, boolean online) {
        super(activity, online);
    }

    /**
     * Also assigns the policy field that updateTitle and handleOnLine read. A missing agreement or
     * an empty URL sends execute to the cache-loading path instead.
     */
    @Override
    protected boolean checkOk() {
        policy = PrivacyManager.getInstance().getPrivacyPolicy();
        return policy != null && policy.getUserAgreement() != null && !TextUtils.isEmpty(policy.getUserAgreement().getUrl());
    }

    @Override
    protected void updateTitle() {
        String title = "";
        if (PrivacyManager.getInstance().getListener() != null) {
            title = PrivacyManager.getInstance().getListener().getDefaultTitle();
        }
        // A non-empty agreement title replaces the listener default. If it is empty, the default
        // stays, and when both are empty the activity title is left unchanged.
        if (!TextUtils.isEmpty(policy.getUserAgreement().getTitle())) {
            title = policy.getUserAgreement().getTitle();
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
        String url = resolveUrl(policy.getUserAgreement().getUrl());
        if (getActivity() != null) {
            getActivity().setPendingUrl(url);
        }
        // The download runs whether or not the activity is still usable, while the URL queue and
        // reload each re-check getActivity.
        cacheUrl(url);
        if (getActivity() != null) {
            getActivity().reloadPendingUrl();
        }
    }

    private void cacheUrl(String url) {
        PrivacyCache.downloadUserAgreement(url);
    }

    @Override
    protected void handleOffLine() {
        // Offline display reads only cached content, so refreshing is disabled right after the
        // task is started.
        new UserAgreementLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (getActivity() != null) {
            getActivity().disablePullToRefresh();
        }
    }
}
