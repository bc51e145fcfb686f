/*
 * Base activity that adds shared behavior on top of BaseActivity. It passes resume,
 * activity-result and back-press events to registered LifeCycle listeners, which are kept in a map
 * keyed by class name. It runs runtime permission checks through one stored PermissionListener,
 * which is reported to and then cleared when the result arrives. Network requests are keyed by
 * cache key, so a request is skipped while one with the same key is still running. It also tracks
 * a single shown dialog, builds a centered toolbar title and switches system UI flags.
 */
package com.valsaro.beishop.fanli.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.minebex.android.hbautumn.share.ShareHandler;
import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import permissions.dispatcher.PermissionUtils;

/**
 * @Description 基类，检查权限，eventbus
 */
public abstract class BaseBeigouActivity extends BaseActivity implements LifeCycleListener, PermissionCheckListener {
    private static final String TAG = "BaseBeigouActivity";
    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;

    protected ShareHandler shareHandler;

    /**
     * Created lazily by addListener, so it stays null until the first listener arrives and every
     * dispatch checks for null. The concurrent map lets a listener add or remove entries while a
     * dispatch loop iterates.
     */
    public ConcurrentHashMap<String, LifeCycle> lifeCycleListeners;
    /**
     * Set by startPermissionCheck and cleared once a matching result is handled; a second check
     * started before then overwrites it.
     */
    private PermissionListener permissionListener;

    /**
     * The dialog last shown through showDialog, kept so dismissDialog can close it.
     */
    private Dialog loadingDialog;
    /**
     * Keyed by each request's cache key; finished entries stay until the same key is added again
     * or the map is cleared.
     */
    private Map<String, BaseApiRequest> pendingRequests = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass's choice is handed to BaseActivity ahead of super.onCreate.
        useToolBarHelper(useToolBarHelper());
        super.onCreate(savedInstanceState);
    }

    protected abstract boolean useToolBarHelper();

    protected abstract boolean enableSwipeBack();

    protected void registerEventbus() {
        // The isRegistered guard makes repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置全屏
     */
    protected void fullScreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏状态栏
     */
    protected void hideStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Same as fullScreen but without the navigation-bar flags, so only the status bar is
            // hidden.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        }
    }

    public void showToast(String text) {
        DToast.showToast(this, text);
    }

    protected void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; on any other
        // thread it is posted and runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (mNLHandler != null)
                mNLHandler.post(runnable);
            else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    }

    protected void showNavigationAnStatusBar() {
        // Replaces the whole flag set, which drops the fullscreen and hide flags set by the two
        // methods above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume; only listeners that implement OnResumeListener are called.
        if (lifeCycleListeners != null) {
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) entry.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener implementing OnActivityResultListener gets each result, whatever its
        // request code.
        if (lifeCycleListeners != null) {
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) entry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Compares exact runtime class names, so only those two activities skip the command dialog
        // action; any other activity, including a subclass of them, triggers it on restart.
        if (!TextUtils.equals(getClass().getName(), "com.valsaro.minebex.activity.SplashActivity") && !TextUtils.equals(getClass().getName(), "com.valsaro.minebex.home.HomeActivity")) {//进入首页的逻辑，不弹框
            MineBexActionManager.performAction(String.format("beibeiaction://beidian/get_command_dialog"));
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setCenterTitle(int title) {
        setCenterTitle(getResources().getString(title));
    }

    @Override
    public void setCenterTitle(String title) {
        // Without a toolbar and action bar the title is silently not shown.
        if (mToolBar == null || mActionBar == null) {
            return;
        }
        // Created once and reused; clearing the action bar title keeps only the centered view
        // visible.
        if (mTitleView == null) {
            mTitleView = new TextView(mContext);
            mTitleView.setTypeface(FontUtils.getTypeface(this.getResources()));
            mTitleView.setTextAppearance(mContext, R.style.Fonts_Cn_NaviBar1);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // This call replaces the FontUtils typeface set above, so the title ends up in the
            // default bold face.
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            // Wrap-content width plus center gravity keeps the title centered in the toolbar,
            // whatever the navigation or menu items.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mToolBar.addView(mTitleView, params);
            mActionBar.setTitle(null);
        }
        mTitleView.setText(title);
    }

    @Override
    public void startPermissionCheck(PermissionListener listener, String... permission) {
        // With a null listener nothing is checked or requested.
        if (listener == null) {
            return;
        }
        permissionListener = listener;
        // True only when every listed permission is already granted; the listener then runs
        // synchronously and no system dialog appears.
        boolean isGranted = PermissionUtils.hasSelfPermissions(this, permission);
        if (isGranted) {//如果权限已经授予，直接执行后续代码
            listener.execute();
        } else {
            // The user's answer arrives later in onRequestPermissionsResult with
            // REQUEST_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION_CODE);//去请求权限
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying other codes are ignored and leave permissionListener untouched.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            //targetSdk低于23时，用checkSelfPermission去验证
            if (com.valsaro.beishop.bdbase.sharenew.util.SdkVersionUtils.getTargetSdkVersion(this) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(this, permissions)) {
                if (permissionListener != null) {
                    permissionListener.showDenied();
                }
                // Cleared here as well, so a later result for this request calls nothing.
                permissionListener = null;
                return;
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (permissionListener != null) {
                    permissionListener.execute();
                }
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {//拒绝并勾选不再询问
                    if (permissionListener != null) {
                        permissionListener.showNeverAsk();
                    }
                } else {//拒绝，但没有勾选不再询问
                    if (permissionListener != null) {
                        permissionListener.showDenied();
                    }
                }
            }
            // Cleared after any outcome, so each check reports to its listener at most once.
            permissionListener = null;
        }
    }

    public void onPageNameChanged(String pageName) {
    }

    @Override
    protected boolean autoTrack() {
        return true;
    }

    /**
     * 取消正在请求的网络proxy
     */
    private void finishPendingRequests() {
        // Every pending request is finished first, then the map is emptied, so the same keys can
        // be queued again.
        for (BaseApiRequest _request : pendingRequests.values()) {
            _request.finish();
        }
        pendingRequests.clear();
    }

    /**
     * 将请求添加到当前请求队列中
     *
     * @param _request
     */

    @Override
    public void addRequestToQueue(BaseApiRequest _request) {
        String _taskKey = _request.getCacheKey();
        // Example: adding a request whose key matches an unfinished one drops the new request and
        // the first keeps running; if the earlier one has finished, it is replaced and the new one
        // runs.
        if (pendingRequests.containsKey(_taskKey)) {
            // 如果请求已经存在
            if (!pendingRequests.get(_taskKey).isFinish()) {//消除僵尸网络请求
                return;
            } else {
                pendingRequests.remove(_taskKey);
            }
        }
        pendingRequests.put(_taskKey, _request);
        // Stored before it runs, so a same-key call that arrives while it runs is skipped.
        NetClient.executeAsync(_request);
    }

    /**
     * 取消网络proxy
     */
    public void cancelRequests() {
        finishPendingRequests();
    }

    public void setShareHandler(ShareHandler handler) {
        shareHandler = handler;
    }

    public boolean showDialog(Dialog dialog) {
        //Activity已经结束时不再弹出dialog
        if (isFinishing()) {
            return false;
        }
        // Only one dialog is tracked: the previous one is closed before the new one is shown.
        dismissDialog();

        dialog.show();
        loadingDialog = dialog;
        return true;
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is dropped even if the dialog was already hidden; BaseActivity's loading
        // dialog is dismissed too.
        loadingDialog = null;
        dismissLoadingDialog();
    }

    @Override
    public void addListener(LifeCycle lifeCycleListener) {
        if (lifeCycleListeners == null) {
            lifeCycleListeners = new ConcurrentHashMap<>();
        }
        // A second listener of the same class replaces the first under the same key.
        lifeCycleListeners.put(getListenerKey(lifeCycleListener), lifeCycleListener);
    }

    /**
     * 将每一个LifeCycle与classname做关联
     */
    private String getListenerKey(LifeCycle lifeCycleListener) {
        // Because the key is the runtime class name, removeListener works with any instance of
        // that class, not only the one that was added.
        return lifeCycleListener.getClass().getName();
    }

    @Override
    public void removeListener(LifeCycle lifeCycleListener) {
        if (lifeCycleListeners != null) {
            lifeCycleListeners.remove(getListenerKey(lifeCycleListener));
        }
    }

    @Override
    public void onBackPressed() {
        // Every OnCloseListener is asked, with no early exit. Example: if one returns true and
        // another false, both run, pass ends false and the back press is swallowed.
        boolean pass = true;
        if (lifeCycleListeners != null) {
            for (Map.Entry<String, LifeCycle> entry : lifeCycleListeners.entrySet()) {
                if (entry.getValue() instanceof LifeCycle.OnCloseListener) {
                    if (!((LifeCycle.OnCloseListener) entry.getValue()).onClose(this)) {
                        pass = false;
                    }
                }
            }
        }
        if (!pass) {
            return;
        }
        super.onBackPressed();
    }
}
