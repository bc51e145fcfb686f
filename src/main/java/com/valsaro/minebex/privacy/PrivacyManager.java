/*
 * Runs the privacy flow at startup through one shared instance. init loads the cached policy on a
 * background thread. When the load finishes, it either shows the privacy dialog or finishes the
 * flow at once, which starts the analytics, reporter and config-polling SDKs and calls the
 * listener's onAccept. Either way it then asks the server for the latest policy, compares it with
 * the cached one, stores it in preferences and re-downloads changed documents for a later run. The
 * listener and policy fields are shared by these callbacks and by appendCommonParams.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ErrorTracker;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.bean.PrivacyProtocolBean;
import com.valsaro.minebex.privacy.dialog.PrivacyAlertDialog;
import com.valsaro.minebex.privacy.thread.LoadPrivacyCacheThread;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 隐私政策管理工具
 */
public final class PrivacyManager {
    /**
     * Preference keys: the stored policy JSON, a first-install flag that defaults to true, and a
     * flag that forces the dialog on the next start.
     */
    public static final String privacyPolicyKey = "HBSDK_KEY_PRIVACY_POLICY";
    public static final String firstInstallKey = "HBSDK_KEY_FIRST_INSTALL";
    public static final String needShowDialogKey = "HBSDK_KEY_NEED_SHOW_DIALOG";
    private final static String privacyVersionFile = "privacy_version.json";
    private static final PrivacyManager instance = new PrivacyManager();
    private static final String privacyDialogInitTag = "TAG_PRIVACY_DIALOG_INIT";
    /**
     * Set from the cached load in init and later compared with the server copy; it is null until
     * that load completes.
     */
    private PrivacyPolicy privacyPolicy;
    /**
     * finishPrivacyFlow calls onAccept on this listener, and appendCommonParams reads its preview
     * flag.
     */
    private IPrivacyListener listener;

    public static PrivacyManager getInstance() {
        return instance;
    }

    private PrivacyManager() {

    }

    /**
     * Returns at once, and the outcome arrives through the listener. Each call replaces the stored
     * listener.
     */
    public void init(final BaseActivity activity, IPrivacyListener listener) {
        try {
            this.listener = listener;
            LoadPrivacyCacheThread loadPrivacyCacheThread = new LoadPrivacyCacheThread() {
                @Override
                protected void onPostExecute(PrivacyPolicy privacyPolicy) {
                    //读取缓存文本信息
                    PrivacyManager.this.privacyPolicy = privacyPolicy;
                    //首次安装或需要弹窗时显示弹窗
                    if (PrivacyManager.this.privacyPolicy != null && !PrivacyManager.this.privacyPolicy.isIllegal() && needShowDialog()) {
                        try {
                            // The activity may have finished while the cache loaded, and a
                            // finished or destroyed activity cannot host a dialog, so the flow
                            // ends without one.
                            boolean isActivityVisible = activity != null && !activity.isFinishing();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                isActivityVisible = isActivityVisible && !activity.isDestroyed();
                            }
                            if (isActivityVisible) {
                                PrivacyAlertDialog.showPrivacyDialog(activity, PrivacyManager.this.listener);
                            } else {
                                finishPrivacyFlow(AppGlobals.getApplication());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorTracker.getInstance().report(privacyDialogInitTag, e.getMessage());
                            finishPrivacyFlow(AppGlobals.getApplication());
                        }

                    } else {
                        finishPrivacyFlow(activity.getApplicationContext());
                    }
                    // Runs after every branch, so the server check happens whether or not a dialog
                    // was shown.
                    requestPrivacyUpdate(AppGlobals.getApplication());
                }
            };
            loadPrivacyCacheThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorTracker.getInstance().report(privacyDialogInitTag, e.getMessage());
            finishPrivacyFlow(activity.getApplicationContext());
        }
    }

    /**
     * The SDKs are started before onAccept, so they are already initialised when the listener
     * runs.
     */
    private void finishPrivacyFlow(Context context) {
        initSdks(context);
        IPrivacyListener l = this.listener;
        if (l != null) {
            l.onAccept();
        }
    }

    public void initSdks(Context context) {
        // 统计
        AnalyseTracker.getInstance().init(context);
        com.minebex.android.reporter.Reporter.getInstance().init(context);
        ConfigManager2.getInstance().startPolling();
    }

    /**
     * 请求隐私协议更新信息
     */
    private void requestPrivacyUpdate(Context context) {
        // Only onSuccess does any work; errors are ignored and the cached state is left untouched.
        new PrivacyPresenter().requestPrivacy(context, new PrivacyPresenter.IPrivacyView() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PrivacyBean response) {
                if (response.getData() != null) {
                    //隐私政策更新处理
                    PrivacyPolicy privacyPolicyNew = response.getData();
                    PrivacyPolicy privacyPolicyOld = PrivacyManager.this.privacyPolicy;
                    if (privacyPolicyNew != null) {
                        boolean hasUpdate = false;//是否有更新
                        boolean needShowDialog = false;//是否需要再次弹窗
                        boolean needDownloadPrivacy = false;//是否需要下载隐私协议
                        boolean needDownloadUserAgreement = false;//是否需要下载用户协议

                        // With a cached policy, each section is compared separately. A version
                        // change decides whether the dialog shows again, and an md5 change decides
                        // whether the content is downloaded again.
                        if (privacyPolicyOld != null) {
                            //更新弹窗
                            PrivacyDialogBean update = privacyPolicyNew.getUpdate();
                            PrivacyDialogBean updateNow = privacyPolicyOld.getUpdate();
                            if (update != null && updateNow != null) {
                                if (update.getVersion() != null) {
                                    update.getVersion().equals(updateNow.getVersion());
                                }
                                // A changed md5 in the update section only marks that the new
                                // policy must be saved.
                                if (update.getMd5() != null && !update.getMd5().equals(updateNow.getMd5())) {
                                    hasUpdate = true;
                                }
                            }
                            //隐私政策
                            PrivacyProtocolBean privacyWord = privacyPolicyNew.getPrivacyWord();
                            PrivacyProtocolBean privacyWordNow = privacyPolicyOld.getPrivacyWord();
                            if (privacyWord != null && privacyWordNow != null) {
                                // Example: a cached privacy version 2 against server version 3
                                // sets both the dialog and download flags. The same version with a
                                // new md5 only re-downloads the file, without prompting.
                                if (privacyWord.getVersion() != null && !privacyWord.getVersion().equals(privacyWordNow.getVersion())) {
                                    needShowDialog = true;
                                    needDownloadPrivacy = true;
                                }
                                if (privacyWord.getMd5() != null && !privacyWord.getMd5().equals(privacyWordNow.getMd5())) {
                                    needDownloadPrivacy = true;
                                }
                            }
                            //用户协议
                            PrivacyProtocolBean userAgreement = privacyPolicyNew.getUserAgreement();
                            PrivacyProtocolBean userAgreementNow = privacyPolicyOld.getUserAgreement();
                            // The user agreement version is compared only when the cached one is
                            // non-empty. A missing server section never forces the dialog.
                            if (userAgreementNow != null && !TextUtils.isEmpty(userAgreementNow.getVersion())) {
                                //判断是否需要历史用户再次弹窗
                                if (userAgreement != null && !userAgreementNow.getVersion().equals(userAgreement.getVersion())) {
                                    needShowDialog = true;
                                    needDownloadUserAgreement = true;
                                }
                            }
                            if (userAgreement != null && userAgreementNow != null) {
                                if (userAgreement.getMd5() != null && !userAgreement.getMd5().equals(userAgreementNow.getMd5())) {
                                    needDownloadUserAgreement = true;
                                }
                            }
                        } else {
                            // With nothing cached, everything is treated as new: the policy is
                            // saved, the dialog is flagged and both documents are downloaded.
                            hasUpdate = true;
                            needShowDialog = true;
                            needDownloadPrivacy = true;
                            needDownloadUserAgreement = true;
                        }
                        //存储更新接口信息到缓存中
                        if (needShowDialog) {
                            // Saving the policy and the flag together makes needShowDialog true on
                            // the next init, so the dialog appears then, not now.
                            PreferenceUtils.putString(AppGlobals.getApplication(), privacyPolicyKey, JsonUtils.toJson(privacyPolicyNew));
                            PreferenceUtils.putBoolean(AppGlobals.getApplication(), needShowDialogKey, true);
                        } else if (hasUpdate || needDownloadPrivacy || needDownloadUserAgreement) {
                            // Content-only changes save the new policy without setting the show
                            // flag.
                            PreferenceUtils.putString(AppGlobals.getApplication(), privacyPolicyKey, JsonUtils.toJson(privacyPolicyNew));
                        }
                        //下载隐私协议
                        if ((needDownloadPrivacy) && privacyPolicyNew.getPrivacyWord() != null && privacyPolicyNew.getPrivacyWord().getUrl() != null) {
                            // The URL gains client_info, and preview when enabled, before the
                            // download replaces the cached copy at the fixed path.
                            PrivacyCache.downloadPrivacyPolicy(appendCommonParams(privacyPolicyNew.getPrivacyWord().getUrl()));
                        }
                        //下载用户协议
                        if ((needDownloadUserAgreement) && privacyPolicyNew.getUserAgreement() != null && privacyPolicyNew.getUserAgreement().getUrl() != null) {
                            PrivacyCache.downloadUserAgreement(appendCommonParams(privacyPolicyNew.getUserAgreement().getUrl()));
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Adds client_info only if the URL lacks a non-empty one, so a second call does not duplicate
     * it. Example: a URL with query a=1 gains &client_info=<encoded JSON>. preview=true is
     * appended whenever the listener reports preview mode, with no such check.
     */
    public static String appendCommonParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("client_info"))) {
            //防止重复添加
            builder.appendQueryParameter("client_info", PrivacyCache.buildCommonParams());
        }
        PrivacyManager pm = getInstance();
        IPrivacyListener pl = pm.getListener();
        if (pl != null && pl.isPreviewMode()) {
            builder.appendQueryParameter("preview", String.valueOf(pl.isPreviewMode()));
        }
        return builder.build().toString();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean isFirstInstall() {
        return PreferenceUtils.getBoolean(AppGlobals.getApplication(), firstInstallKey, true);
    }

    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public IPrivacyListener getListener() {
        return listener;
    }

    public void setListener(IPrivacyListener listener) {
        this.listener = listener;
    }

    private static boolean needShowDialog() {
        return isFirstInstall() || PreferenceUtils.getBoolean(AppGlobals.getApplication(), needShowDialogKey, false);
    }
}
