package com.valsaro.minebex.privacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ErrorTracker;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.privacy.IPrivacyListener;
import com.valsaro.minebex.privacy.PrivacyCache;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.bean.PrivacyProtocolBean;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The consent dialog of the cached privacy policy. It can only be closed through its buttons:
 * agreeing stores the consent, starts the SDKs and ends the flow with onAccept; refusing shows a
 * second step, from which the user can read the text again or leave the app (onCancel).
 */
public class PrivacyAlertDialog {
    private static final String PRIVACY_POLICY_ROUTE = "minebex://hb/base/privacy_policy";
    private static final String USER_AGREEMENT_ROUTE = "minebex://hb/base/user_agreement";
    private static final String LINK_COLOR = "#4990E2";

    private final Activity activity;
    private final IPrivacyListener listener;
    private final PrivacyPolicy policy;
    private final Dialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Shows the dialog for the policy PrivacyManager holds. A disabled listener asks for nothing:
     * the flow ends straight away, without storing a consent.
     */
    public static void showPrivacyDialog(BaseActivity activity, IPrivacyListener listener) {
        if (listener != null && !listener.isEnabled()) {
            PrivacyManager.getInstance().initSdks(activity.getApplicationContext());
            listener.onAccept();
            return;
        }
        new PrivacyAlertDialog(activity, listener, PrivacyManager.getInstance().getPrivacyPolicy()).show();
    }

    private PrivacyAlertDialog(Activity activity, IPrivacyListener listener, PrivacyPolicy policy) {
        this.activity = activity;
        this.listener = listener;
        this.policy = policy;
        dialog = new Dialog(activity, R.style.dialog_dim);
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - (int) (55 * activity.getResources().getDisplayMetrics().density);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_alert, null);
        titleView = (TextView) view.findViewById(R.id.tv_privacy_title);
        contentView = (TextView) view.findViewById(R.id.tv_privacy_content);
        negativeButton = (TextView) view.findViewById(R.id.btn_privacy_disagree);
        positiveButton = (TextView) view.findViewById(R.id.btn_privacy_agree);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        showAgreementStep();
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * First step: the policy text with links to both documents, agree and disagree.
     */
    private void showAgreementStep() {
        PrivacyDialogBean update = policy != null ? policy.getUpdate() : null;
        String title = update != null ? update.getTitle() : null;
        titleView.setText(TextUtils.isEmpty(title) ? activity.getString(R.string.privacy_alert_title) : title);
        contentView.setText(buildContent(update != null ? update.getContent() : ""));
        negativeButton.setText(R.string.privacy_alert_disagree);
        positiveButton.setText(R.string.privacy_alert_agree);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("隐私弹窗_点击不同意");
                showRefusedStep();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("隐私弹窗_点击同意");
                agree();
            }
        });
    }

    /**
     * Second step after a refusal: read again, or leave the app.
     */
    private void showRefusedStep() {
        PrivacyDialogBean update = policy != null ? policy.getUpdate() : null;
        String hint = update != null ? update.getDisagreeContent() : null;
        contentView.setText(TextUtils.isEmpty(hint) ? activity.getString(R.string.privacy_alert_disagree_hint) : hint);
        negativeButton.setText(R.string.privacy_alert_exit);
        positiveButton.setText(R.string.privacy_alert_review);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("隐私弹窗_点击退出");
                dismissQuietly();
                if (listener != null) {
                    listener.onCancel();
                }
                activity.finish();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementStep();
            }
        });
    }

    /**
     * The consent is stored before the dialog goes, so a crash while closing does not ask again.
     * When closing fails the flow is taken up through onRetry.
     */
    private void agree() {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), PrivacyManager.firstInstallKey, false);
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), PrivacyManager.needShowDialogKey, false);
        boolean dismissed = dismissQuietly();
        PrivacyManager.getInstance().initSdks(AppGlobals.getApplication());
        if (listener != null) {
            if (dismissed) {
                listener.onAccept();
            } else {
                listener.onRetry();
            }
        }
    }

    private boolean dismissQuietly() {
        try {
            dialog.dismiss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorTracker.getInstance().report(PrivacyCache.dismissCrashTag, e.getMessage());
            return false;
        }
    }

    /**
     * Makes the first mention of each document's title a link to its page. A title the text does
     * not mention is added on a line of its own.
     */
    private CharSequence buildContent(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (policy != null) {
            addLink(builder, policy.getUserAgreement(), USER_AGREEMENT_ROUTE);
            addLink(builder, policy.getPrivacyWord(), PRIVACY_POLICY_ROUTE);
        }
        return builder;
    }

    private void addLink(SpannableStringBuilder builder, PrivacyProtocolBean protocol, final String route) {
        if (protocol == null || TextUtils.isEmpty(protocol.getTitle())) {
            return;
        }
        String linkText = protocol.getTitle();
        int start = builder.toString().indexOf(linkText);
        if (start < 0) {
            linkText = "《" + protocol.getTitle() + "》";
            if (builder.length() > 0) {
                builder.append("\n");
            }
            start = builder.length();
            builder.append(linkText);
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HBRouter.open(activity, route);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(LINK_COLOR));
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void trackClick(String name) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("e_name", name);
        if (listener != null) {
            properties.put("source", listener.getSource());
        }
        AnalyseTracker.getInstance().trackEvent("event_click", properties);
    }
}
