/*
 * Abstract web-page activity base that, while resumed and allowed to read storage, listens for
 * screenshots, tracks each one and passes its path to onScreenShotTaken, and posts a BannerEvent
 * on every resume. On restart it runs the get_command_dialog action for any class other than the
 * two named ones. startPermissionCheck and onRequestPermissionsResult share one pending
 * PermissionListener: the check stores it, then either runs it at once or asks the system, and the
 * result callback calls one of its methods and clears it. saveImage and saveImages fetch remote
 * images and save them, reporting the outcome with toasts.
 */
package com.valsaro.beishop.bdbase;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseWebNavBarControlActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.event.BannerEvent;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper;
import com.valsaro.beishop.bdbase.utils.ScreenShotListenManager;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;

/**
 * 说明：webview的基类
 */
public abstract class BDBaseWebviewActivity extends BaseWebNavBarControlActivity implements PermissionCheckListener {
    /**
     * Only one listener is kept, so a second startPermissionCheck before the result arrives
     * replaces the first, which then gets no callback.
     */
    private PermissionListener pendingListener;
    /**
     * Request code passed to the system; onRequestPermissionsResult compares against the literal
     * 0, which equals this value.
     */
    private final static int requestCode = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Screenshot listening is set up only when READ_EXTERNAL_STORAGE is granted; without it no
        // screenshot listener is started for this page.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ScreenShotListenManager.getInstance(this).setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String picturePath) {
                    EventTracker.getInstance().trackEvent("截屏动作", null);
                    // The event is tracked before the subclass hook runs.
                    onScreenShotTaken(picturePath);
                }

            }).startListen();
        }
        // Posted on every resume, the first included, so BannerEvent subscribers hear each return
        // of this page to the front.
        EventBus.getDefault().post(new BannerEvent());
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ScreenShotListenManager.getInstance(this).stopListen();
        }
    }

    /**
     * Empty hook; subclasses override it to act on the path of a screenshot seen while resumed.
     */
    public void onScreenShotTaken (String picturePath) {

    }

    /**
     * 进入后台，回到前台，再次进入应用后触发该方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Compares exact runtime class names, so only those two classes skip the action; their
        // subclasses would still run it.
        if (!TextUtils.equals(getClass().getName(), "com.valsaro.minebex.activity.SplashActivity")
                && !TextUtils.equals(getClass().getName(), "com.valsaro.minebex.home.HomeActivity")) {
            // 解决Android Q 剪切板问题
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Up to Android 9 the action runs straight away.
                MineBexActionManager.performAction("beibeiaction://beidian/get_command_dialog");
            } else if (getWindow() != null && getWindow().getDecorView() != null) {
                // From Android 10 clipboard reads need window focus, so the action is posted to
                // the decor view's queue to run after onRestart returns rather than during it.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        MineBexActionManager.performAction("beibeiaction://beidian/get_command_dialog");
                    }
                });
            } else {
                // Without a window nothing is run; a log line records that the clipboard could not
                // be read.
                Logger.get("Clipboard").info("无法获取剪贴板内容");
            }
        }
    }

    @Override
    public void startPermissionCheck(PermissionListener listener, String... requestPermissions) {
        // A null listener could hear no outcome, so nothing is requested.
        if (listener == null) {
            return;
        }
        pendingListener = listener;
        if (PermissionUtils.hasSelfPermissions(this, requestPermissions)) {
            // Already granted: the listener runs now and no request is made, so pendingListener
            // stays set until a later result clears it.
            listener.execute();
        } else {
            ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // For apps targeting below Android 6 the grant array is not relied on; the real state
            // is checked again, and any missing permission gives showDenied.
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(this, permissions)) {
                if (pendingListener != null) {
                    pendingListener.showDenied();
                }
                pendingListener = null;
                return;
            }
            // verifyPermissions is true only when every entry is granted; one denial out of two
            // sends control to the else branch.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingListener != null) {
                    pendingListener.execute();
                }
            } else {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again, so showNeverAsk is called instead of showDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                    if (pendingListener != null) {
                        pendingListener.showNeverAsk();
                    }
                } else {
                    if (pendingListener != null) {
                        pendingListener.showDenied();
                    }
                }
            }
            // Cleared after each result with this code so an old listener cannot fire for a later
            // request.
            pendingListener = null;
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImage(String url, final String toast) {
        // The image is loaded through ImageLoader and saved only when the loaded object is a
        // Bitmap; any other object ends with no toast.
        ImageLoader.with(this).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadFailed(View arg0, String arg1, String arg2) {
                com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, "保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                if (object != null && object instanceof Bitmap) {
                    try {
                        Bitmap bitmap = (Bitmap) object;
                        // 保存图片到相册
                        boolean success = BdUtils.saveBitmap(BDBaseWebviewActivity.this, bitmap);
                        if (success) {
                            // The caller's toast is shown as given; unlike saveImages, an empty
                            // toast gets no default text.
                            com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, toast);
                        } else {
                            com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, "保存图片失败");
                        }
                    } catch (Exception e) {
                        // An exception while saving gives the same failure toast as a false
                        // result.
                        com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, "保存图片失败");
                    }
                }
            }

            @Override
            public void onLoadStarted(View arg0) {

            }
        }).fetch();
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
                    com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, content);
                } else {
                    com.dovar.dtoast.DToast.showToast(BDBaseWebviewActivity.this, "保存图片失败");
                }
                // The loading dialog opened in saveStart is closed on both outcomes.
                dismissLoadingDialog();
            }

        });
        imageSaveHelper.execute();
    }
}
