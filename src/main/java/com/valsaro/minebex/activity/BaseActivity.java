package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import com.valsaro.minebex.utils.NoLeakHandler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valsaro.minebex.utils.ToolBarHelper;

import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.minebex.common.share.view.ShareDialogPresenter;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's screens: page tracking (AnalyseActivity), the title toolbar put above the content
 * unless useToolBarHelper(false) comes before setContentView, one loading dialog at a time, a handler
 * that holds the screen weakly and hands messages to {@link #handleMessage(Message)}, the screen's
 * network requests (finished with it) and its EventBus registration (dropped with it).
 */
public class BaseActivity extends AnalyseActivity implements ShareDialogAdapter.OnShareDialogListener, NoLeakHandler.MessageHandler {

    /** Told when the screen is destroyed. */
    public interface OnActivityLifecycleListener {
        void onActivityDestory(Activity activity);
    }

    protected Context mContext;
    protected NoLeakHandler mNLHandler;
    protected Toolbar mToolBar;
    protected ActionBar mActionBar;
    protected TextView mTitleView;
    protected ImageView mLogoView;
    /** A page the activity stack keeps: stack trimming stops at it. */
    public boolean mIsKeepStack;
    /** The page H5 marked to return to (ActionManager.closeToMarkPage). */
    private boolean mIsCursor;
    /** True between onPause and onResume. */
    public boolean isPause;
    private boolean mUseToolBarHelper = true;
    /** Lays out the toolbar over the content; null without a toolbar. */
    private ToolBarHelper mToolBarHelper;
    private final List<OnActivityLifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<>();

    private LoadingDialog mLoadingDialog;
    private String mLastMsg;
    private final List<BaseApiRequest> mRequests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mNLHandler = new NoLeakHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    /** Whether setContentView puts the title toolbar above the content (it does unless told not to). */
    protected void useToolBarHelper(boolean use) {
        mUseToolBarHelper = use;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!mUseToolBarHelper) {
            super.setContentView(layoutResID);
            // A layout that brings its own toolbar has it serve as the action bar.
            mToolBar = findViewById(com.valsaro.minebex.corebusiness.R.id.toolbar);
            if (mToolBar != null) {
                setSupportActionBar(mToolBar);
                mActionBar = getSupportActionBar();
            }
            return;
        }
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        if (!mUseToolBarHelper) {
            super.setContentView(view);
            return;
        }
        mToolBarHelper = new ToolBarHelper(this, view);
        mToolBar = mToolBarHelper.getToolBarView();
        super.setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolBar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setCenterTitle(int resId) {
        setCenterTitle(getString(resId));
    }

    /** Shows the title in the middle of the toolbar (in place of a logo). */
    public void setCenterTitle(String title) {
        if (mToolBar == null) {
            setTitle(title);
            return;
        }
        removeCenterLogo();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        if (mTitleView == null) {
            mTitleView = new TextView(this);
            mTitleView.setTextSize(16);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mToolBar.addView(mTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
    }

    /** Shows the picture at url in the middle of the toolbar in place of the title. */
    public void addCenterLogoByUrl(CharSequence url) {
        if (mToolBar == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
        if (mLogoView == null) {
            mLogoView = new ImageView(this);
            mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mToolBar.addView(mLogoView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        ImageLoader.with(this).load(url.toString()).into(mLogoView);
    }

    public void removeCenterLogo() {
        if (mLogoView != null && mToolBar != null) {
            mToolBar.removeView(mLogoView);
        }
        mLogoView = null;
    }

    public void setIsCursor(boolean isCursor) {
        mIsCursor = isCursor;
    }

    public boolean isCursor() {
        return mIsCursor;
    }

    public Handler getHandler() {
        return mNLHandler;
    }

    /** Messages sent through {@link #getHandler()}; screens that send any override this. */
    public void handleMessage(Message msg) {
    }

    public void registerActivityLifecycleListener(OnActivityLifecycleListener listener) {
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    /**
     * Runs before the user closes the page with Back or the up button; a subclass returns true to
     * keep it open (for example to ask first).
     */
    protected boolean onPreFinish() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (onPreFinish()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!onPreFinish()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(int msgId) {
        showLoadingDialog(getString(msgId));
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(msg, mLastMsg) && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        dismissLoadingDialog();
        mLastMsg = msg;
        mLoadingDialog = msg != null ? new LoadingDialog(this, msg) : new LoadingDialog(this);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    protected void addRequestToQueue(BaseApiRequest request) {
        mRequests.add(request);
        ApiBlockChecker.sendRequest(request);
    }

    public void handleException(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        for (OnActivityLifecycleListener listener : mLifecycleListeners) {
            listener.onActivityDestory(this);
        }
        mLifecycleListeners.clear();
        if (mNLHandler != null) {
            mNLHandler.removeCallbacksAndMessages(null);
        }
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
        dismissLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Opens the share sheet; the chosen platform comes back to {@link #onShareDialogClick}. */
    protected int showShareDialog(Context context, String title) {
        ShareDialogPresenter presenter = new ShareDialogPresenter();
        presenter.show(context, title, this);
        return 0;
    }

    public void shareToPlatform(int platform, String content, String url, String imgUrl, String title,
                                String analyseEntry, int recordTime) {
        shareToPlatform(platform, content, url, imgUrl, title, analyseEntry, recordTime, null);
    }

    /**
     * Shares to the platform by its number (see ShareDialogAdapter): the bitmap, when given, as
     * the image, else the picture at imgUrl. analyseEntry is logged with the share as "entry".
     */
    public void shareToPlatform(int platform, String content, String url, String imgUrl, String title,
                                String analyseEntry, int recordTime, Bitmap bitmap) {
        Map<String, String> analyse = new HashMap<>();
        if (!TextUtils.isEmpty(analyseEntry)) {
            analyse.put("entry", analyseEntry);
        }
        new ShareBuilder.Builder().setTitle(title).setDesc(content).setLink(url).setImageUrl(imgUrl)
                .setBitmap(bitmap)
                .build().share(this, platform, recordTime, analyse);
    }

    @Override
    public void onShareDialogClick(int platform) {
    }

    @Override
    public void onShareDialogDismiss() {
    }
}
