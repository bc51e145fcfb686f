/*
 * Builds and shows a non-cancelable privacy consent dialog from a UserPrivacyInfo model and
 * records the user's choice. The constructor inflates the layout and calls initViews to cache the
 * views and the dialog type. It then calls bindContent to fill the title, body and footer with
 * clickable link and bold spans, and bindListeners to wire the buttons. Agreeing writes preference
 * flags and the agreement version, sends an agreement request for logged-in users, and dismisses
 * the dialog. When the host is a SplashActivity, it also resumes that activity's start-up flow.
 * Callers only need the constructor followed by show().
 */
package com.valsaro.minebex.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.model.SettingInfoSetModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.splash.SplashActivity;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：用户隐私弹窗
 */
public class UserPrivacyDialog {

    /**
     * Dialog type values: DIALOG_TYPE_FIRST binds initPage and, on agree, sets the
     * PRIVACY_DIALOG_TYPE_FIRST preference, while DIALOG_TYPE_SECOND binds firstPage and sets
     * USER_PRIVACY. Any other value leaves the texts unbound and makes the agree button write only
     * the version.
     */
    public static final String DIALOG_TYPE_FIRST = "dialog_type_first";
    public static final String DIALOG_TYPE_SECOND = "dialog_type_second";
    // 隐私协议弹窗首次展示
    public static final String PRIVACY_DIALOG_TYPE_FIRST = "privacy_dialog_type_first";
    /**
     * Preference key under which both the agree and acknowledge buttons store agreementVersion as
     * a long.
     */
    public static final String PRIVACY_DIALOG_VERSION = "privacy_dialog_version";
    /**
     * Preference key set to true when a second-type dialog is agreed to.
     */
    public static final String USER_PRIVACY = "user_privacy";
    public static final String LOGIN_PRIVACY = "login_privacy";
    public static final String HAS_REQUEST_PRIVACY = "has_request_privacy";
    private boolean isFirst = true;
    private int styleIndex = 0;

    private Activity activity;

    /**
     * Created once in the constructor and closed only by the agree and acknowledge buttons, since
     * back press and outside touches are disabled.
     */
    private Dialog dialog;

    /**
     * Assigned in initViews and read by bindContent and the agree button, so it must be set before
     * bindContent runs.
     */
    private String dialogType;

    /**
     * Order matters: initViews must run first because bindContent and bindListeners use the views
     * and dialogType it stores. The width is the screen width minus 55dp; e.g. on a 1080px screen
     * where 55dp converts to 165px, the dialog is 915px wide. That width is applied both to the
     * inflated root and to setContentView.
     */
    public UserPrivacyDialog(final Activity activity, final UserPrivacyModel.UserPrivacyInfo userPrivacyInfo, String dialogType) {
        this.activity = activity;
        dialog = new Dialog(this.activity, R.style.dialog_dim);
        int width = (DisplayUtils.getScreenWidth(this.activity) - DisplayUtils.dp2px(55.0F));

        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_user_privacy, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews(view, dialogType);
        bindContent(activity, userPrivacyInfo);
        bindListeners(userPrivacyInfo);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private TextView titleView;
    private TextView contentView;
    private TextView negativeButton;
    private TextView positiveButton;
    private LinearLayout firstTimeLayout;
    private LinearLayout secondTimeLayout;
    private TextView knownButton;
    private TextView footerContentView;

    private void initViews(View v, String dialogType) {
        titleView = (TextView) v.findViewById(R.id.tv_title);
        contentView = (TextView) v.findViewById(R.id.tv_content);
        footerContentView = (TextView) v.findViewById(R.id.tv_footer_content);
        negativeButton = (TextView) v.findViewById(R.id.btn_negative);
        positiveButton = (TextView) v.findViewById(R.id.btn_positive);
        knownButton = (TextView)v.findViewById(R.id.btn_known);
        firstTimeLayout = (LinearLayout) v.findViewById(R.id.ll_first_time);
        secondTimeLayout = (LinearLayout) v.findViewById(R.id.ll_second_time);
        // The first-time layout is hidden and the second-time layout shown here whatever
        // dialogType is.
        firstTimeLayout.setVisibility(View.GONE);
        secondTimeLayout.setVisibility(View.VISIBLE);

        this.dialogType = dialogType;

    }


    /**
     * Null info leaves the layout's default texts. Nothing is bound when dialogType matches
     * neither type, or when the chosen page or its content is null; in that case the title and
     * footer also stay untouched.
     */
    public void bindContent(Context context, UserPrivacyModel.UserPrivacyInfo userPrivacyInfo) {
        if (userPrivacyInfo == null) {
            return;
        }
        UserPrivacyModel.UserPrivacyPageInfo pageInfo = null;
        if (DIALOG_TYPE_FIRST.equals(dialogType)) {
            pageInfo = userPrivacyInfo.initPage;
        } else if (DIALOG_TYPE_SECOND.equals(dialogType)) {
            pageInfo = userPrivacyInfo.firstPage;
        }

        if (pageInfo != null) {
            if (pageInfo.content != null) {
                SpannableString ss = new SpannableString(pageInfo.content);
                String clickString = pageInfo.linkTitle;
                // Only the first occurrence of linkTitle becomes a link. E.g. content "Read the
                // Privacy Policy now" with linkTitle "Privacy Policy" gives start 9 and end 23.
                // The span is skipped when linkTitle is empty or not found in content.
                if (!TextUtils.isEmpty(clickString) && pageInfo.content.contains(clickString)) {
                    //clickString是要点击的内容
                    final int start = pageInfo.content.indexOf(clickString); //要点击的内容首次出现的位置
                    final int end = start + clickString.length();

                    //利用clickableSpan去设置
                    final UserPrivacyModel.UserPrivacyPageInfo a = pageInfo;
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (a != null && !TextUtils.isEmpty(a.link)) {
                                RouterUtils.tryOpenRoute(activity, a.link);
                            }

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); //去掉下划线

                            // Link text is drawn in a fixed colour without underline.
                            ds.setColor(Color.parseColor("#4990E2"));//设置颜色
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //setspan 要实现点击效果，必须使用 ClickableSpan 这个类
                }

                //加粗
                if (pageInfo.boldContent != null && pageInfo.boldContent.size() > 0) {
                    // Each non-empty boldContent entry is bolded at its first occurrence only, and
                    // entries not found in content are skipped. The bold is drawn through
                    // updateDrawState of a ClickableSpan whose onClick does nothing.
                    for (int i = 0; i < pageInfo.boldContent.size(); i++) {
                        String boldStr = pageInfo.boldContent.get(i);
                        if (!TextUtils.isEmpty(boldStr)) {
                            int indexOf = pageInfo.content.indexOf(boldStr);
                            if (indexOf >= 0) {
                                int length = boldStr.length();

                                //将这个Span对象添加到SpannableString对象中
                                ss.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false); //去掉下划线
                                        ds.setFakeBoldText(true);
                                    }
                                }, indexOf, indexOf + length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE 表示该Span前后都不包括在内
                            }
                        }
                    }
                }

                //需要加这样一个，不然点击没有反应
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
                titleView.setText(TextUtils.isEmpty(pageInfo.title) ? "" : pageInfo.title);
                contentView.setText(ss);

                // Footer text defaults to empty when footerContent is null. It gets the same
                // linkTitle link at its first occurrence, which opens the same page link as the
                // body.
                SpannableString sFooter = new SpannableString(pageInfo.footerContent == null ? "" : pageInfo.footerContent);
                if (!TextUtils.isEmpty(clickString) && pageInfo.footerContent != null && pageInfo.footerContent.contains(clickString)) {
                    //clickString是要点击的内容
                    final int start = pageInfo.footerContent.indexOf(clickString); //要点击的内容首次出现的位置
                    final int end = start + clickString.length();

                    //利用clickableSpan去设置
                    final UserPrivacyModel.UserPrivacyPageInfo a = pageInfo;
                    sFooter.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (a != null && !TextUtils.isEmpty(a.link)) {
                                RouterUtils.tryOpenRoute(activity, a.link);
                            }

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); //去掉下划线
                            ds.setColor(Color.parseColor("#4990E2"));//设置颜色
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //setspan 要实现点击效果，必须使用 ClickableSpan 这个类
                }
                footerContentView.setMovementMethod(LinkMovementMethod.getInstance());
                footerContentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
                footerContentView.setText(sFooter);
            }
        }

    }

    /**
     * Null info leaves the buttons without listeners.
     */
    public void bindListeners(final UserPrivacyModel.UserPrivacyInfo userPrivacyInfo) {
        if (userPrivacyInfo == null) {
            return;
        }
        // Disagree only shows disagreeHint and logs the click; the dialog stays open because it
        // cannot be cancelled.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.show(userPrivacyInfo.disagreeHint);
                trackClick("隐私弹窗_点击不同意");
            }
        });

        // Agree logs the click and sends the server request, which only happens for logged-in
        // users. It then writes the type-specific flag and the version before dismissing and
        // handing control back to the splash screen. The preference writes do not wait for the
        // asynchronous request.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("隐私弹窗_点击同意");
                requestAgree(userPrivacyInfo.agreementVersion);

                if (DIALOG_TYPE_FIRST.equals(dialogType)) {
                    PreferenceUtils.putBoolean(AppGlobals.getApplication(), PRIVACY_DIALOG_TYPE_FIRST, true);
                } else if (DIALOG_TYPE_SECOND.equals(dialogType)) {
                    PreferenceUtils.putBoolean(AppGlobals.getApplication(), USER_PRIVACY, true);
                }
                PreferenceUtils.putLong(AppGlobals.getApplication(), PRIVACY_DIALOG_VERSION, userPrivacyInfo.agreementVersion);

                dialog.dismiss();
                returnToSplash(activity);

            }
        });

        // Acknowledge does the same as agree, except that it sets PRIVACY_DIALOG_TYPE_FIRST
        // whatever the dialog type is.
        knownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("隐私弹窗_点击我知道了");
                requestAgree(userPrivacyInfo.agreementVersion);

                PreferenceUtils.putBoolean(AppGlobals.getApplication(), PRIVACY_DIALOG_TYPE_FIRST, true);
                PreferenceUtils.putLong(AppGlobals.getApplication(), PRIVACY_DIALOG_VERSION, userPrivacyInfo.agreementVersion);

                dialog.dismiss();
                returnToSplash(activity);
            }
        });
    }

    /**
     * Calling show on an already visible dialog does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only a SplashActivity host is notified through onPermissionGranted; any other host just sees
     * the dialog close.
     */
    private void returnToSplash(Context context) {
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).onPermissionGranted();
        }
    }

    /**
     * Sends an event_click analytics event carrying the current page's router name, the given
     * event name and the device UDID.
     */
    private void trackClick(String name) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        properties.put("e_name", name);
        properties.put("deviceid", DeviceUtils.getUdid(AppGlobals.getApplication()));
        AnalyseTracker.getInstance().trackEvent("event_click", properties);
    }


    /**
     * Logged-out users get no request, so their consent is kept only in local preferences. For
     * others, the version is sent as the business value and the request runs asynchronously
     * through NetClient.
     */
    private void requestAgree(long version) {
        if (!AccountManager.isLogin()) {
            return;
        }
        UserPrivacyDialogAgreeRequest request = new UserPrivacyDialogAgreeRequest();
        request.setBizValue(version);
        request.setRequestListener(new ApiRequestListener<SettingInfoSetModel>() {
            @Override
            public void onSuccess(SettingInfoSetModel result) {
                handleResult(result);
            }

            public void handleResult(final SettingInfoSetModel result) {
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
