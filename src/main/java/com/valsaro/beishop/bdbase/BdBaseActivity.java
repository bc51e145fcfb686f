/*
 * Base activity that binds ButterKnife views after setContentView, draws its own centered bold
 * toolbar title, listens for screenshots while resumed, and runs the get_command_dialog action on
 * restart. It handles runtime permissions two ways: startPermissionCheck keeps one
 * PermissionListener answered by the result callback, while image saving asked for through
 * saveImgWithCheck and saveImgsWithCheck goes to StoragePermissionHelper, which also receives
 * every permission result. Network requests are tracked per cache key so a duplicate is dropped
 * while the first is unfinished. Share images are built and captured through an optional
 * ShareImageBuilder.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.event.BannerEvent;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.valsaro.beishop.bdbase.utils.ScreenShotListenManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BdBaseActivity extends BaseSwipeBackActivity implements HybridCommonListener, PermissionCheckListener {

    /**
     * 权限申请回调
     */
    private PermissionListener permissionListener;
    /**
     * Lets onRequestPermissionsResult pick out results for startPermissionCheck;
     * permissionListener holds one listener only, so a second check before the result replaces the
     * first.
     */
    private final static int permissionRequestCode = 1111;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated so the annotated views exist to be found.
        ButterKnife.bind(this);
    }

    @Override
    public void setCenterTitle(int resId) {
        // Resolves the string and goes through the String overload so both paths share one title
        // view.
        setCenterTitle(getResources().getString(resId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screenshot listening is set up only when READ_EXTERNAL_STORAGE is granted; without it no
        // screenshot listener is started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ScreenShotListenManager.getInstance(this).setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String picturePath) {
                    EventTracker.getInstance().trackEvent("截屏动作", null);
                    onScreenShotTaken(picturePath);
                }

            }).startListen();
        }
        // Posted on every resume, the first included, so BannerEvent subscribers hear each return
        // of the page to the front.
        EventBus.getDefault().post(new BannerEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ScreenShotListenManager.getInstance(this).stopListen();
        }
    }

    @Override
    protected boolean autoTrack() {
        return true;
    }

    /**
     * Empty hook that subclasses override to act on the path of a screenshot seen while resumed.
     */
    public void onScreenShotTaken (String picturePath) {

    }

    /**
     * 进入后台，回到前台，再次进入应用后触发该方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Exact class-name comparison: only those two classes skip the action, not their
        // subclasses.
        if (!TextUtils.equals(getClass().getName(), "com.valsaro.minebex.activity.SplashActivity")
                && !TextUtils.equals(getClass().getName(), "com.valsaro.minebex.home.HomeActivity")) {
            // 解决Android Q 剪切板问题
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Up to Android 9 the action runs at once.
                MineBexActionManager.performAction("beibeiaction://beidian/get_command_dialog");
            } else if (getWindow() != null && getWindow().getDecorView() != null) {
                // On Android 10 and later clipboard reads need window focus, so the action is
                // posted to the decor view to run after onRestart returns.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        MineBexActionManager.performAction("beibeiaction://beidian/get_command_dialog");
                    }
                });
            } else {
                // With no window nothing runs; the failure is only logged.
                Logger.get("Clipboard").info("无法获取剪贴板内容");
            }
        }
    }

    @Override
    public void setCenterTitle(String title) {
        // Without a toolbar and action bar there is nowhere to place the title, so the call is
        // ignored.
        if (mToolBar == null || mActionBar == null) {
            return;
        }

        // The title view is built only once; later calls skip this block and just change its text.
        if (mTitleView == null) {
            mTitleView = new TextView(mContext);
            mTitleView.setTypeface(FontUtils.getTypeface(getResources()));
            mTitleView.setTextAppearance(mContext, com.valsaro.minebex.base.R.style.Fonts_Cn_NaviBar1);
            // Size and color are set after setTextAppearance so they override that style's values;
            // 16 is in sp.
            mTitleView.setTextSize(16);
            if (getResources() != null) {
                mTitleView.setTextColor(getResources().getColor(R.color.color_222222));
            }
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
            // Centered within the toolbar, as wide as its text and as tall as the toolbar.
            layoutParams.gravity = Gravity.CENTER;
            mToolBar.addView(mTitleView, layoutParams);

            // Clears the action bar's own title so it is not drawn beside the custom view.
            mActionBar.setTitle(null);
        }
        mTitleView.setText(title);
    }

    @Override
    public void startPermissionCheck(PermissionListener listener, String... requestPermissions) {
        // A null listener could hear no outcome, so no request is made.
        if (listener == null) {
            return;
        }
        permissionListener = listener;
        if (PermissionUtils.hasSelfPermissions(this, requestPermissions)) {
            // Already granted: the listener runs now and no request is made, so permissionListener
            // stays set until a later matching result clears it.
            listener.execute();
        } else {
            ActivityCompat.requestPermissions(this, requestPermissions, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == permissionRequestCode) {

            // For apps targeting below Android 6 the grant array is not relied on; the real state
            // is checked, and any missing permission gives showDenied.
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(this, permissions)) {
                if (permissionListener != null) {
                    permissionListener.showDenied();
                }
                permissionListener = null;
                return;
            }

            // verifyPermissions is true only when every entry is granted; a single denial sends
            // control to the branch below.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (permissionListener != null) {
                    permissionListener.execute();
                }
            } else {
                // A false rationale flag after a denial means the user picked never ask again, so
                // showNeverAsk is called instead of showDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                    if (permissionListener != null) {
                        permissionListener.showNeverAsk();
                    }
                } else {
                    if (permissionListener != null) {
                        permissionListener.showDenied();
                    }
                }
            }
            // Cleared after each matching result so an old listener cannot fire for a later
            // request.
            permissionListener = null;
        }
        // Called for every request code, outside the check above, so results of requests made
        // through StoragePermissionHelper reach it too.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 网络请求
     */
    private Map<String, BaseApiRequest> requests = new HashMap<>();

    /**
     * 清除上一次请求对象
     */
    private void clearRequests() {
        // Each tracked request is finished before the map is emptied, so the next
        // addRequestToQueue starts with no keys tracked.
        for (BaseApiRequest request : requests.values()) {
            request.finish();
        }
        requests.clear();
    }

    /**
     * 该方法主要是防止网络请求重复发起
     */
    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        // Keyed by getCacheKey: a second request with the same key is dropped while the first is
        // unfinished, and replaces it once the first is finished. Example: two quick taps sending
        // the same request run it once.
        String cacheKey = request.getCacheKey();
        if (requests.containsKey(cacheKey)) {
            if (!requests.get(cacheKey).isFinish()) {
                return; // duplicated requests
            } else {
                requests.remove(cacheKey);
            }
        }
        requests.put(cacheKey, request);
        NetClient.executeAsync(request);
    }

    public void cancelRequests() {
        clearRequests();
    }

    /**
     * Optional; while null, createShareView does nothing and getShareBitmap returns null.
     */
    protected ShareImageBuilder shareHandler;

    public void setShareHandler(ShareImageBuilder shareHandler) {
        this.shareHandler = shareHandler;
    }

    /**
     * 根据url保存图片
     */
    @Override
    public void saveImgWithCheck(String url, String toast) {
        // The url and toast go to StoragePermissionHelper, whose permission results come back
        // through onRequestPermissionsResult above.
        StoragePermissionHelper.requestStoragePermission(this, url, toast);
    }

    /**
     * 根据图片URL数组保存图片
     */
    @Override
    public void saveImgsWithCheck(JSONArray picUrls, String toast) {
        // Same route as saveImgWithCheck, for a JSON array of image URLs.
        StoragePermissionHelper.requestStoragePermissionForArray(this, picUrls, toast);
    }

    /**
     * 保存Bitmap图片
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImage(String url, final String toast) {
        // Saves only when the loaded object is a Bitmap; any other result ends with no toast.
        ImageLoader.with(this).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadFailed(View arg0, String arg1, String arg2) {
                com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, "保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                if (object != null && object instanceof Bitmap) {
                    try {
                        Bitmap bitmap = (Bitmap) object;
                        // 保存图片到相册
                        boolean success = BdUtils.saveBitmap(BdBaseActivity.this, bitmap);
                        if (success) {
                            // The caller's toast is shown as given, with no default when it is
                            // empty, unlike saveImages.
                            com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, toast);
                        } else {
                            com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        // An exception while saving gives the same failure toast as a false
                        // result.
                        com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, "保存图片失败");
                    }
                }
            }

            @Override
            public void onLoadStarted(View arg0) {

            }
        }).fetch();
    }

    /**
     * 保存图片数组< JSONArray >
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImages(JSONArray picUrls, final String toast) {
        // The state listener is set before execute so the start callback can reach it.
        ProductImageSaveHelper imageSaveHelper = new ProductImageSaveHelper(this, picUrls);
        imageSaveHelper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
            @Override
            public void saveStart() {
                showLoadingDialog("正在保存...");
            }

            @Override
            public void saveComplete(boolean isSuccess) {
                if (isSuccess) {
                    // An empty or null toast falls back to the default success text.
                    String content = TextUtils.isEmpty(toast) ? "保存图片成功" : toast;
                    com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, content);
                } else {
                    com.dovar.dtoast.DToast.showToast(BdBaseActivity.this, "保存图片失败");
                }
                // Closes the dialog from saveStart on both outcomes.
                dismissLoadingDialog();
            }

        });
        imageSaveHelper.execute();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        // Denial and never-ask-again show the same storage permission tip.
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_external_storage);
    }

    /**
     * 生成分享图
     */
    @Override
    public void createShareView(JSONObject data, JSONObject uiStyle, String backgroundUrl, int scene) {
        if (shareHandler != null) {
            // Passes the data, style, background URL and scene to the handler; nothing happens
            // without one.
            shareHandler.renderWithQrCode(data, uiStyle, backgroundUrl, scene);
        }
    }

    /**
     * 获取分享图
     */
    @Override
    public Bitmap getShareBitmap() {
        if (shareHandler != null) {
            // Returns whatever the handler captures; null when no handler is set.
            return shareHandler.captureBitmap();
        }
        return null;
    }
}
