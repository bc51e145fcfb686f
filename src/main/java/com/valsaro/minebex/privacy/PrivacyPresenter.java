/*
 * Sends the privacy request and maps its callbacks onto an IPrivacyView: onStart first, then
 * onSuccess or onError, and onFinish last. Each call replaces any earlier request from the same
 * presenter.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.request.PrivacyRequest;

public class PrivacyPresenter {
    private PrivacyRequest request;

    /**
     * Used only through its getter and setter; requestPrivacy neither reads nor changes it.
     */
    private boolean requesting = false;

    public PrivacyPresenter() {
        requesting = false;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public interface IPrivacyView {
        void onStart();

        void onSuccess(PrivacyBean response);

        void onError(Exception e);

        void onFinish();
    }

    public void requestPrivacy(Context context, IPrivacyView privacyView) {
        if (privacyView != null) {
            privacyView.onStart();
        }

        // The field holds only the latest request, so an older one that is still unfinished is
        // finished here before its reference is lost.
        if (request != null && !request.isFinished) {
            request.finish();
        }

        request = new PrivacyRequest(context);

        request.setRequestListener(new ApiRequestListener<PrivacyBean>() {
            @Override
            public void onSuccess(PrivacyBean result) {
                handleSuccess(result);
            }

            // onFinish follows every response. onSuccess is called only when the body is non-null
            // and reports success, so a failed body ends with onFinish alone.
            public void handleSuccess(PrivacyBean response) {
                if (response != null && response.isSuccess()) {
                    if (privacyView != null) {
                        privacyView.onSuccess(response);
                    }
                }
                if (privacyView != null) {
                    privacyView.onFinish();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                if (privacyView != null) {
                    privacyView.onError(e);
                    privacyView.onFinish();
                }
            }
        });

        NetClient.executeAsync(request);
    }
}
