/*
 * Builds the settings screen by fetching a list of setting entries and rendering each one as a row
 * or a divider. If the request fails, it parses one of two built-in JSON layouts, chosen by login
 * type, instead. A click on a row is dispatched by the row's key to notifications, cache clearing,
 * the about page, an update check, QR scanning or a server-side switch; a row with no matching key
 * opens its target as a web page or router path. Logout first asks the server and only then clears
 * the local account, ads, drafts, IM and push state, and returns to the home screen. QR scanning
 * installs a static launch callback in onCreate, asks for camera permission, and handles the scan
 * in onActivityResult. The list is rebuilt on every resume and when a specific EventBus string is
 * received.
 */
package com.valsaro.beishop.mine.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.QRCodeHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.url.UrlConstants;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.push.PushManager;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;
import com.valsaro.beishop.mine.settings.model.SettingInfoSetModel;
import com.valsaro.beishop.mine.settings.model.SettingModel;
import com.valsaro.beishop.mine.settings.request.CommonSettingSwitchStatusRequest;
import com.valsaro.beishop.mine.settings.request.GetSettingInfoRequest;
import com.valsaro.beishop.mine.settings.request.LogoutRequest;
import com.valsaro.beishop.mine.settings.view.CommonSettingView;
import com.valsaro.beishop.mine.settings.view.ScreenshotSetting;
import com.valsaro.im.xmppsdk.db.DBHelper;

import de.greenrobot.event.EventBus;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@PageTag(value = "")
@Router(bundleName = "Mine", value = {"bd/user/setting"})
public class SettingsActivity extends BdBaseActivity implements View.OnClickListener {

    // Fallback layout for shop-owner logins, parsed in loadSettingInfo's onError when
    // BdLoginState.isBdLoginType() is true. setting_datas holds four groups of items, and each
    // item has a title, desc, color and target. Items that also carry a key are handled by the key
    // branches in handleSettingClick; the others open their target.
    public static final String SHOP_SETTINGS_JSON = "{\"message\":\"\",\"success\":true,\"setting_datas\":[[{\"title\":\"个人资料\",\"desc\":\"\",\"color\":\"#8f8f8f\",\"target\":\"beidian:\\/\\/bd\\/user\\/personal_info\"},{\"title\":\"账户与安全\",\"desc\":\"\",\"color\":\"#8f8f8f\",\"target\":\"beidian:\\/\\/bd\\/account_security\\/setting\"},{\"title\":\"店主合约\",\"desc\":\"已签约\",\"color\":\"#8f8f8f\",\"target\":\"https:\\/\\/mp.shop.example\\/hms2_page_n\\/agreement\\/agree.html\"}],[{\"title\":\"意见反馈\",\"color\":\"#8f8f8f\",\"target\":\"https:\\/\\/m.shop.example\\/app\\/feedback.html\",\"desc\":\"\"},{\"key\":\"notice\",\"title\":\"推送通知\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"},{\"key\":\"cache\",\"title\":\"清除缓存\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"}],[{\"title\":\"问题诊断\",\"color\":\"#8f8f8f\",\"target\":\"https:\\/\\/m.shop.example\\/diagnose\\/client_info.html\",\"desc\":\"\"}],[{\"key\":\"version\",\"title\":\"关于示例商城\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"}]],\"user_login_type\":2}";
    // Fallback layout for other logins, with the same item shape as SHOP_SETTINGS_JSON but only
    // three groups.
    public static final String NON_SHOP_SETTINGS_JSON = "{\"message\":\"非店主\",\"success\":true,\"setting_datas\":[[{\"title\":\"个人资料\",\"desc\":\"\",\"color\":\"#8f8f8f\",\"target\":\"beidian:\\/\\/bd\\/user\\/personal_info\"},{\"title\":\"账户与安全\",\"desc\":\"\",\"color\":\"#8f8f8f\",\"target\":\"beidian:\\/\\/bd\\/account_security\\/setting\"},{\"title\":\"我的地址\",\"color\":\"#8f8f8f\",\"target\":\"beidian:\\/\\/bb\\/user\\/delivery_address?isAddressManager=1\",\"desc\":\"\"}],[{\"title\":\"意见反馈\",\"color\":\"#8f8f8f\",\"target\":\"https:\\/\\/m.shop.example\\/app\\/feedback.html\",\"desc\":\"\"},{\"key\":\"notice\",\"title\":\"推送通知\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"},{\"key\":\"cache\",\"title\":\"清除缓存\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"}],[{\"key\":\"version\",\"title\":\"关于示例商城\",\"color\":\"#8f8f8f\",\"target\":\"\",\"desc\":\"\"}]],\"user_login_type\":3}";

    // Keys compared with TextUtils.equals in handleSettingClick; an item whose key matches none of
    // them falls through to its target.
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_CACHE = "cache";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CHECK_UPDATE = "check_update";
    public static final String KEY_SCAN = "scan";
    public static final String KEY_SHOP_PRODUCT_ADD = "shop_product_add";
    public static final String KEY_SCREENSHOT = "screenshot";
    public static final String KEY_RECOMMEND = "recommend";
    // Container that handleSettingInfo empties and refills with divider views and
    // CommonSettingView rows on each load.
    @BindView(R2.id.ll_other_setting)
    LinearLayout mLlOtherSetting;
    @BindView(R2.id.ll_scan)
    View mLlScan;
    // Preference flag that clearCache sets to false each time the cache is cleared.
    public static final String KEY_ADS_CACHE_SUCCESS = "ads_cache_success";

    private int mSettingCount = 0;

    private String mPendingScanResult = "";
    // Created anew by each startQRScan call and reused by onRequestPermissionsResult after the
    // camera grant, so it must be set before the permission request is made; set to null in
    // onDestroy.
    private QRCodeHelper mQRCodeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The isRegistered check means register runs at most once for this instance, matching the
        // guarded unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setCenterTitle("");
        // The logout button uses its own listener, while the scan row goes through this activity's
        // onClick.
        findViewById(R.id.tv_logout).setOnClickListener(mLogoutClickListener);
        mLlScan.setOnClickListener(this);
        // Installs the static scan-launch callback before any scan can be started from this
        // screen.
        initQRCodeHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the rows each time the activity returns to the
        // foreground, so they show changes made in screens opened from this list.
        loadSettingInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The callback is static and was created inside this activity, so it is cleared here to
        // stop the static field from keeping the finished activity reachable.
        QRCodeHelper.scanCallback = null;
        mQRCodeHelper = null;

        // Drops the update listener, which captures the activity passed to checkUpdate.
        HBUpdateAgent.getInstance().setUpdateListener(null);
    }

    // EventBus subscriber for posted Strings; only the bind-Alipay success string triggers a
    // reload, and every other string is ignored.
    public void onEventMainThread(String name) {
        if (TextUtils.equals(name, "BindAlipayAccountActivity_success")) {
            loadSettingInfo();
        }
    }

    private void openAbout() {
        HBRouter.open(SettingsActivity.this, "beidian://bd/about/beidian");
    }

    /**
     * 加载设置项
     */
    private void loadSettingInfo() {
        // The request shows no loading dialog of its own, but its onComplete dismisses any dialog
        // left open by a switch toggle.
        GetSettingInfoRequest request = new GetSettingInfoRequest();
        request.setRequestListener(new ApiRequestListener<SettingModel>() {
            @Override
            public void onSuccess(SettingModel result) {
                handleSettingInfo(result);
            }

            // Each list entry is either a String, rendered as a divider, or a SettingDatasModel,
            // rendered as a row; entries of any other type are skipped. For example, the list
            // [item, item, String, item] yields row, row, divider, row. A null or empty list
            // leaves the container empty, because removeAllViews has already run.
            private void handleSettingInfo(final SettingModel data) {
                mLlOtherSetting.removeAllViews();
                if (data.getSettingList() != null && data.getSettingList().size() > 0) {
                    for (int i = 0; i < data.getSettingList().size(); i++) {
                        if (data.getSettingList().get(i) instanceof String) {
                            addDividerView();
                        } else if (data.getSettingList().get(i) instanceof SettingDatasModel) {
                            addSettingItem(data, i);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                // This dismissal ends the loading dialog shown by requestSwitchStatus or the
                // screenshot switch, since both of them reload through this method on completion.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                // 请求失败时按登录类型使用本地默认配置
                SettingModel data;
                // The fallback is parsed from the built-in JSON and rendered through the same
                // handleSettingInfo path as a server response.
                if (BdLoginState.isBdLoginType()) {
                    data = GsonParser.fromJson(SHOP_SETTINGS_JSON, SettingModel.class);
                } else {
                    data = GsonParser.fromJson(NON_SHOP_SETTINGS_JSON, SettingModel.class);
                }
                handleSettingInfo(data);
            }
        });

        ApiBlockChecker.sendRequest(request);
    }

    private void addSettingItem(SettingModel data, int i) {
        // The cast relies on handleSettingInfo calling this method only for entries that passed
        // its instanceof check.
        final SettingDatasModel itemModel = (SettingDatasModel) data.getSettingList().get(i);
        CommonSettingView item = new CommonSettingView(SettingsActivity.this);
        item.setData(itemModel);
        mLlOtherSetting.addView(item);
        // itemModel is final and captured per row, so each row's click acts on its own model.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSettingClick(itemModel);
            }
        });
    }

    private void handleSettingClick(SettingDatasModel itemModel) {
        // The tracking event fires before dispatch, and only when the item carries a non-empty
        // event name.
        if(itemModel.mEventInfo != null && !TextUtils.isEmpty(itemModel.mEventInfo.mEName)){
            EventTracker.getInstance().track(itemModel.mEventInfo.mEName, null);
        }
        if (TextUtils.equals(itemModel.key, KEY_NOTICE)) {
            // With notifications enabled, the in-app push settings screen opens; with them
            // disabled, the system notification settings open instead.
            if (NotificationSettingsHelper.isNotificationEnabled(this)) {
                Intent intent = new Intent(SettingsActivity.this, PushNotificationActivity.class);
                startActivity(intent);
            } else {
                NotificationSettingsHelper.openNotificationSettings(SettingsActivity.this);
            }

        } else if (TextUtils.equals(itemModel.key, KEY_CACHE)) {
            clearCache();
        } else if (TextUtils.equals(itemModel.key, KEY_VERSION)) {
            openAbout();
        } else if (TextUtils.equals(itemModel.key, KEY_CHECK_UPDATE)) {
            checkUpdate(SettingsActivity.this, true);
        } else if (TextUtils.equals(itemModel.key, KEY_SCAN)) {
            startQRScan();
        } else if (TextUtils.equals(itemModel.key, KEY_SHOP_PRODUCT_ADD)) {
            // The switch rows pass their own biz code to requestSwitchStatus: 1 for product adding
            // here and 4 for recommend below.
            requestSwitchStatus(itemModel, 1);
        } else if (TextUtils.equals(itemModel.key, KEY_SCREENSHOT)) {
            // The screenshot switch shows the loading dialog itself through onStart and reloads on
            // success; the reload's onComplete then dismisses the dialog.
            ScreenshotSetting.switchScreenshotStatus(itemModel, new ScreenshotSetting.RequesterListener() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess() {
                    loadSettingInfo();
                }
            });
        } else if (TextUtils.equals(itemModel.key, KEY_RECOMMEND)) {
            requestSwitchStatus(itemModel, 4);
        } else if (itemModel.target.startsWith("http")) {
            Intent intent = new Intent();
            intent.setClass(SettingsActivity.this, BdUtils.getActivityClass(""));
            intent.putExtra("url", itemModel.target);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("item_desc", itemModel.desc);
            HBRouter.open(SettingsActivity.this, itemModel.target, bundle);
        }
    }

    private void addDividerView() {
        View divider = new View(SettingsActivity.this);
        // A full-width divider, 12dp tall, in the base background color.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(12.0F)));
        divider.setBackgroundColor(getResources().getColor(R.color.bg_base));
        mLlOtherSetting.addView(divider);
    }

    private void requestSwitchStatus(final SettingDatasModel model, int biz) {
        showLoadingDialog();
        CommonSettingSwitchStatusRequest request = new CommonSettingSwitchStatusRequest(biz);
        // The request sends the opposite of the current state: status 0 sends 1, and any other
        // status sends 0. For example, a row showing status 1 sends 0.
        if (model.status == 0) {
            request.setBizValue(1);
        } else {
            request.setBizValue(0);
        }
        request.setRequestListener(new ApiRequestListener<SettingInfoSetModel>() {
            @Override
            public void onSuccess(SettingInfoSetModel result) {
                handleSwitchStatus(result);
            }

            // On success, the list reloads, which also dismisses the loading dialog, and a
            // DialogEvent is posted. A response without success is routed to onError(null), which
            // reloads as well.
            public void handleSwitchStatus(SettingInfoSetModel result) {
                if (result.success) {
                    loadSettingInfo();
                    EventBus.getDefault().post(new DialogEvent(1, false, false));
                } else {
                    onError(null);
                }
            }

            // Left empty because the loading dialog is dismissed by the onComplete of the reload
            // that every outcome triggers.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                // The reload ends the loading and shows the unchanged switch.
                loadSettingInfo();
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 检查更新
     *
     * @param force    true，强制更新
     */
    private void checkUpdate(final Activity activity, boolean force) {

        // Nothing happens when updates are disabled, or when the configured update type is
        // anything other than 0.
        if (Consts.DISABLE_UPDATE) {
            return;
        }
        if (ConfigManager.getInstance().getUpdateType() == 0) {
            HBUpdateAgent updateAgent = HBUpdateAgent.getInstance();
            // The agent is initialised with the application context the first time getInstance
            // returns null.
            if (updateAgent == null) {
                HBUpdateAgent.init(AppGlobals.getApplication());
                updateAgent = HBUpdateAgent.getInstance();
            }
            updateAgent.setUpdateListener(new UpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus,
                                             UpdateResponse updateInfo) {
                    // Status 0 posts the UpdateResponse as a sticky event, so a subscriber that
                    // registers later still receives it. Status 1 shows an "already latest" toast,
                    // and any other status is silent.
                    switch (updateStatus) {
                        case 0:
                            EventBus.getDefault().postSticky(updateInfo);
                            break;
                        case 1:
                            DToast.showToast(activity, "当前是最新版本");
                            break;
                    }
                }
            });
            // The settings click always passes force = true.
            if (force) {
                updateAgent.forceUpdate();
            } else {
                updateAgent.update();
            }
        }
    }

    // A static nested task, so it holds no reference to the activity. onPreExecute runs on the
    // main thread to show a toast and clear the image loader's memory and disk caches.
    // doInBackground deletes the cache files, and onPostExecute shows a completion toast.
    public static class CleanCacheTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected String doInBackground(Object... params) {
            return cleanCacheFiles(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onCleanFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ToastUtils.show("正在清理缓存...");
            ImageLoader.clearMemory(AppGlobals.context);
            ImageLoader.clearDisk(AppGlobals.context);
        }

        /**
         * Clears the hybrid cache, then the internal cache directory, then the external cache
         * directory and its glide folder. The first exception skips the remaining steps and is
         * only logged, and the method returns null in every case.
         */
        protected String cleanCacheFiles(Object... params) {
            try {
                HybirdCacheManager.clear();
                deleteRecursively(AppGlobals.context.getCacheDir());
                File file = new File(AppGlobals.context.getExternalCacheDir(), "");
                deleteRecursively(file);
                file = new File(AppGlobals.context.getExternalCacheDir(), "glide");
                deleteRecursively(file);
            } catch (Exception e) {
                LogUtils.e("setting: ", e);
            }
            return null;
        }

        protected void onCleanFinished(String result) {
            ToastUtils.show("缓存清除完成");
        }
    }

    // The steps run in order inside one try. Tracking comes first because trackLogout reads the
    // user id from AccountManager, which is cleared on the next line.
    private void logout() {
        try {
            //Track
            trackLogout();

            AccountManager.logout();
            PreferenceUtils.remove(AppGlobals.context, "minebex_pref_session");

            // 清除预加载接口缓存
            AdsCacheManager.clearAll();
            AdsCacheManager.release();

            //清除素材编辑中草稿
            PreferenceUtils.remove(AppGlobals.context, "key_material_publish_save_data");
            PreferenceUtils.remove(AppGlobals.context, "");

            //清除IM聊天记录对话列表等记录
            DBHelper.delectAllIMData(AppGlobals.context);
            // IM release runs on its own thread, so it may finish after the home screen has been
            // started.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //清除消息监听
                    IMManager.getInstance().release();
                }
            }.start();
            //关闭推送
            PushManager.clearTokens();

            //退出时跳转到商城首页
            Intent intent = new Intent();
            // The home screen is started from whatever activity is current, with extras that mark
            // this as a user-initiated logout.
            intent.setClass(AppGlobals.context, BdUtils.getActivityClass("bd/mart/home"));
            intent.putExtra("logout", true);
            intent.putExtra("byUser", true);
            AppGlobals.getCurrentActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track用户退出
     */
    private void trackLogout() {
        // The only tracked argument is the current user's id, read before the account is cleared.
        Map<String, Object> args = new HashMap<>();
        args.put("uid", AccountManager.getUser().mUId);

        AnalyseTracker.getInstance().track("logout", args);
    }

    // Local logout runs only after the server reports success. A failed response shows the
    // server's message, a null response is ignored, a request error goes to HandlerExceptionUtils,
    // and the loading dialog is dismissed in every case through onComplete.
    private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_logout) {
                showLoadingDialog();
                LogoutRequest request = new LogoutRequest();
                request.setRequestListener(new ApiRequestListener<CommonData>() {
                    @Override
                    public void onSuccess(CommonData request) {
                        handleLogoutResponse(request);
                    }

                    public void handleLogoutResponse(CommonData request) {
                        if (request == null)
                            return;
                        if (request.success) {
                            logout();
                        } else {
                            DToast.showToast(SettingsActivity.this, request.message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        HandlerExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
                NetClient.executeAsync(request);
            }
        }
    };


    private static final String BUILD_FILE_NAME = "build.txt";
    private static final String BEIDIAN_BUILD_FILE_NAME = "BeidianApp_build.txt";
    private static final String CHARSET_UTF8 = "UTF-8";

    // Descends into directories and deletes only files, leaving the directories themselves in
    // place. The return value is the result of the last deletion attempted, and a path that does
    // not exist returns false. For example, a directory with files a and b, where only b fails to
    // delete, returns false.
    public static boolean deleteRecursively(File dir) {
        boolean success = false;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (File child : children) {
                    success = deleteRecursively(child);
                }
            } else {
                success = dir.delete();
            }
        }
        return success;
    }


    /**
     * 初始化二维码支持
     */
    private void initQRCodeHelper() {
        // 处理需要反射的跳转
        QRCodeHelper.scanCallback = new QRCodeHelper.IQRActivity() {
            @Override
            public void onScan(Fragment fragment, Activity activity, Object objRequester) {
                try {
                    Class<?> scanClass = Class.forName("com.valsaro.minebex.qrcode.QRCodeScanActivity");
                    Intent intent = activity == null ? new Intent(fragment.getContext(), scanClass)
                            : new Intent(activity, scanClass);
                    if (activity == null) {
                        ActivityLauncher2.startActivityForResult(fragment, intent, objRequester.hashCode() & 0x0000ffff);
                    } else {
                        ActivityLauncher2.startActivityForResult(activity, intent, objRequester.hashCode() & 0x0000ffff);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 扫描二维码
     */
    private void startQRScan() {
        // On API 23 and above without the camera permission, the permission is requested with code
        // 1, and the scan starts later in onRequestPermissionsResult; otherwise the scan starts at
        // once.
        mQRCodeHelper = new QRCodeHelper(this);
        if (Build.VERSION.SDK_INT >= 23 && !PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            //6.0 以下，或者已经获取过权限
            mQRCodeHelper.startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A grant starts the scan with the helper created in startQRScan; both denial
                // branches show the same camera-permission dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mQRCodeHelper.startScan();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(SettingsActivity.this, permissions)) {
                    //拒绝弹框提示
                    PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
                } else {
                    //拒绝弹框提示
                    PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every RESULT_OK result is treated as a scan result, whatever its request code.
        if (resultCode == RESULT_OK) {
            handleScanResult(requestCode, intent);
        }
    }

    // The checks run in order: a result mentioning "apk" is opened with ACTION_VIEW; app route
    // schemes are opened through RouterUtils; weex pages that lack "beibeiapp_info" are opened
    // through HBRouter; anything else is tried as a route first and, if that fails, opened through
    // HBRouter or ACTION_VIEW. The method returns true only from the view-intent and weex
    // branches, so the route-scheme branch returns false even after opening. A parse error shows a
    // toast and returns false.
    public boolean handleScanResult(int requestCode, Intent intent) {
        String mPendingScanResult = intent.getStringExtra("result");
        if (mPendingScanResult.contains("") && mPendingScanResult.contains("apk")) {
            Uri uri = Uri.parse(mPendingScanResult);
            Intent download = new Intent();
            download.setAction(Intent.ACTION_VIEW);
            download.setData(uri);
            startActivity(download);
            return true;
        } else if (!TextUtils.isEmpty(mPendingScanResult) && mPendingScanResult.contains("beidian://")
                || mPendingScanResult.contains("beibeiaction://")) {
            RouterUtils.tryOpenRoute(this,mPendingScanResult);
        } else if (!TextUtils.isEmpty(mPendingScanResult)
                && mPendingScanResult.contains("weex")
                && !mPendingScanResult.contains("beibeiapp_info")
                && HBRouter.open(this, "" + mPendingScanResult)) {
            return true;
        } else if (!TextUtils.isEmpty(mPendingScanResult) && !RouterUtils.tryOpenRoute(this, mPendingScanResult)) {
            try {
                Uri uri = Uri.parse(mPendingScanResult);
                if (mPendingScanResult.contains("") || mPendingScanResult.contains(UrlConstants.H5_HOST)) {
                    HBRouter.open(this, "" + URLEncoder.encode(mPendingScanResult));
                } else {
                    Intent download = new Intent();
                    download.setAction(Intent.ACTION_VIEW);
                    download.setData(uri);
                    startActivity(download);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                DToast.showToast(this, "无法的识别的二维码");
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_scan) {
            startQRScan();
        }
    }

    private void clearCache() {
        // The task runs on the thread-pool executor rather than the default serial one. The ads
        // flag is reset immediately, before the cleanup has finished.
        new CleanCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), KEY_ADS_CACHE_SUCCESS, false);
    }
}
