/*
 * Shows a confirmation dialog for the URL given at construction. The confirm button dismisses the
 * dialog and routes to that URL; the close button dismisses it and reports onCancel to the status
 * listener. show() reports onShown to the optional ICallback. requestAuthParams separately reads
 * the host and the itemId query parameter from the same URL and sends an asynchronous request. Its
 * result either starts SDK authorization through a weakly held PddAuthCallback or is stored with
 * the host attached. An authorization failure opens an AuthResultDialog on the context kept in
 * contextRef.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.AliBcSDKResponse;
import com.valsaro.beishop.bdbase.request.AliBcRequestParamsRequest;
import com.valsaro.beishop.bdbase.utils.AliBcDataStore;
import com.valsaro.beishop.bdbase.utils.alibc.AliBcAuthCallback;
import com.valsaro.beishop.bdbase.utils.alibc.AliBcSDKUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class ConfirmGoPddAuthorizeDialog extends Dialog {
    ICallback callback;
    IConfirmStatus statusListener;
    WeakReference<Context> contextRef;
    PddAuthCallback authCallback;
    String tag = ConfirmGoPddAuthorizeDialog.class.getName();
    /**
     * Empty when the one-argument constructor is used; confirm then routes an empty string, and
     * requestAuthParams sends an empty itemId.
     */
    String targetUrl = "";

    public ConfirmGoPddAuthorizeDialog(Context context,String url) {
        super(context, R.style.HBCustomContentDialogTheme);
        targetUrl = url;
        initView(context);
    }

    public ConfirmGoPddAuthorizeDialog(Context context) {
        super(context, R.style.HBCustomContentDialogTheme);
        initView(context);
    }

    /**
     * Both setters return this, so a caller can chain them before show().
     */
    public ConfirmGoPddAuthorizeDialog setCallback(ICallback callback) {
        this.callback = callback;

        return this;
    }

    public ConfirmGoPddAuthorizeDialog setStatusListener(IConfirmStatus statusListener) {
        this.statusListener = statusListener;

        return this;
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_confirm_go_pdd);
        // Both objects are created once per dialog. This runs after setContentView, so the buttons
        // looked up below already exist.
        contextRef = new WeakReference<>(context);
        authCallback = new PddAuthCallback(this);

        findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // Routes with the button's context. Neither ICallback.onConfirmed nor the status
                // listener's onConfirm is called on this path.
                RouterUtils.tryOpenRoute(view.getContext(), targetUrl);
            }
        });

        findViewById(R.id.vClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (statusListener != null) {
                    statusListener.onCancel();
                }
            }
        });

        // Closing by back press or by touching outside skips the close button's handler, so
        // onCancel is reported only for the close button.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void authorize() {
        requestAuthParams();
    }

    @Override
    public void show() {
        // super.show() runs first, so onShown fires only once the window is showing.
        super.show();

        if (callback != null) {
            callback.onShown();
        }
    }

    public interface ICallback {
        void onConfirmed();

        void onShown();
    }

    public interface IConfirmStatus {
        void onConfirm();

        void onCancel();
    }

    /**
     * Static and holding the dialog only weakly, so a pending SDK callback does not keep a
     * dismissed dialog alive.
     */
    private static class PddAuthCallback implements AliBcAuthCallback {
        private WeakReference<ConfirmGoPddAuthorizeDialog> dialogRef;

        public PddAuthCallback(ConfirmGoPddAuthorizeDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onSuccess(@Nullable String message) {

        }

        @Override
        public void onFailure(@Nullable String message) {
            // Null once the dialog has been garbage-collected; the failure message is then
            // dropped.
            final ConfirmGoPddAuthorizeDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.showMessageDialog(message);
            }
        }
    }

    public void requestAuthParams() {
        final AliBcRequestParamsRequest request = new AliBcRequestParamsRequest();

        String host = "";
        String itemId = "";
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            host = Uri.parse(targetUrl).getHost();
            itemId = uri.getQueryParameter("itemId");
        }
        // getQueryParameter returns null when itemId is absent, and getHost returns null for a URL
        // without an authority. Both become empty strings, so the request always gets a non-null
        // item id; a query of itemId=42 sends "42".
        if (TextUtils.isEmpty(itemId)) {
            itemId = "";
        }

        if (TextUtils.isEmpty(host)) {
            host = "";
        }
        // This final copy lets the anonymous listener below capture the host.
        final String finalHost = host;
        request.setItemId(itemId);

        request.setRequestListener(new ApiRequestListener<AliBcSDKResponse>() {
            @Override
            public void onSuccess(AliBcSDKResponse result) {
                handleResponse(result);
            }

            // A null response, a false success flag or missing data is only logged; nothing is
            // stored or shown.
            public void handleResponse(AliBcSDKResponse result) {
                if (result == null) {
                    Log.w(tag, "onSuccess: result illegal");

                    return;
                }

                if (!result.getSuccess() || result.getData() == null) {
                    Log.w(tag, "onSuccess: result illegal");

                    return;
                }

                // Code 220316 hands the data to the SDK's authorize with authCallback. Any other
                // code attaches the host parsed above and passes the data to AliBcDataStore.
                if (result.getCode() == 220316) {
                    AliBcSDKUtils.Companion.getInstance().authorize(authCallback, result.getData());
                } else {
                    result.getData().setHost(finalHost);
                    AliBcDataStore.handleAliBcData(result.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(tag, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

        // Returns at once; the listener runs later, possibly after this dialog is gone.
        NetClient.executeAsync(request);
    }

    private void showMessageDialog(String message) {
        final Context context = contextRef.get();

        if (context == null) {
            return;
        }

        // The listener has no dismiss of its own, so its dismiss() closes this confirm dialog.
        new AuthResultDialog(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }).show();
    }
}
