/*
 * The common base for screens. It reads the fragment type from its arguments, loads ads from
 * onStart, shows a loading dialog, and tracks network requests. On onDestroyView it tears things
 * down in one pass: it finishes requests, drops the root view, unregisters from EventBus if a
 * subclass registered, nulls @Releasable fields, and closes its own dialog. When the host is a
 * BaseActivity, loading dialogs, error handling and sharing all go to that activity; otherwise the
 * fragment keeps its own LoadingDialog.
 */
package com.valsaro.minebex.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.minebex.common.share.view.ShareDialogAdapter;
import com.minebex.common.share.view.ShareDialogPresenter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.annotation.Releasable;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends AnalyseFragment implements ShareDialogAdapter.OnShareDialogListener {
    /**
     * the root view of this fragment
     */
    protected View mFragmentView;

    /**
     * the type of this fragment
     */
    protected int mFragmentType;

    protected Application mApp;

    protected AdsLoader mAdsProcessor;

    private LoadingDialog mLoadingDialog;

    /**
     * 标识符，保证一段时间内，只弹出一个 dialog
     */
    private String mLastMsg = null;

    /**
     * 队列中的请求对象,供网络请求
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AppGlobals.getApplication();
        // A new AdsLoader is made for each creation. onDestroy destroys it and sets it to null, so
        // onStart must not run after onDestroy.
        mAdsProcessor = new AdsLoader(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mFragmentType = bundle.getInt("fragment_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.mFragmentType = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        return mFragmentView;
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        // Casts the host without a check, so the host has to be an AppCompatActivity. A missing
        // action bar is skipped without error.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null)
            ab.setTitle(title);
    }

    @Override
    public void onStart() {
        // Ads start loading before the superclass onStart runs.
        mAdsProcessor.loadAds();
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes the host activity. The item still goes to the superclass,
            // and the superclass decides the return value.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoadingDialog() {
        showLoadingDialog(R.string.loading_message);
    }

    public void showLoadingDialog(int msgId) {
        showLoadingDialog(getString(msgId), true);
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * Show loading dialog with 'cancelable' specified
     *
     * @param msgId      message text id
     * @param cancelable cancelable
     */
    public void showLoadingDialog(int msgId, boolean cancelable) {
        showLoadingDialog(getString(msgId), cancelable);
    }

    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (getActivity() == null)
            return;
        // A BaseActivity host shows its own dialog, and the cancelable flag is not passed to it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        } else {
            // Asking again for the same message while that dialog is showing does nothing.
            // Example: "Loading" is showing and "Loading" is asked for, so the method returns;
            // asking for "Saving" instead dismisses it and shows a new dialog.
            if (TextUtils.equals(msg, mLastMsg) && mLoadingDialog != null && mLoadingDialog.isShowing())
                return;
            dismissLoadingDialog();
            mLastMsg = msg;
            mLoadingDialog = new LoadingDialog(getActivity(), msg);
            mLoadingDialog.setCancelable(cancelable);  // set cancelable
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else {
            // The reference is cleared only when the dialog was showing.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }


    /**
     * 清除队列中的所有请求
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    protected void addRequestToQueue(BaseApiRequest request) {
        mRequests.add(request);
        ApiBlockChecker.sendRequest(request);
    }

    protected void finishRequest(BaseApiRequest request) {
        // A null request is ignored here, but the dialog base classes would throw on it.
        if (request == null) {
            return;
        }
        request.finish();
        mRequests.remove(request);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView sets the root and after onDestroyView clears it.
        if (mFragmentView == null)
            return null;
        return mFragmentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are finished and the root is dropped before the superclass tears the
        // view down. After this, findViewById returns null.
        clearRequest();
        mFragmentView = null;
        // Unregisters only when a subclass registered, so subclasses that never use EventBus pass
        // through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mAdsProcessor.destroy();
        mAdsProcessor = null;
        super.onDestroy();
    }

    private void releaseViews() throws IllegalAccessException {
        Field[] fields;
        // Walks from the runtime class up to BaseFragment, which is excluded, and sets each field
        // marked @Releasable to null. Fields declared in BaseFragment or its superclasses are
        // never visited. A field that was not accessible is made accessible only while it is
        // written, then switched back.
        Class cls = getClass();
        while (BaseFragment.class != cls) {
            fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Releasable.class)) {
                    if (field.isAccessible()) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }

    public void handleException(Exception e) {
        // Exceptions are passed on only to a BaseActivity host; with any other host they are
        // dropped.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }

    /**
     * Shows the share presenter with this fragment as its listener and always returns 0. Clicks
     * and dismissal come back through onShareDialogClick and onShareDialogDismiss, which are empty
     * here for subclasses to override.
     */
    protected int showShareDialog(Context context, String title) {
        ShareDialogPresenter presenter = new ShareDialogPresenter();
        presenter.show(context, title, this);
        return 0;
    }

    protected void shareToPlatform(int position, String title, String desc, String imgUrl, String targetUrl,
                                   String analyseEntry, int recordTime) {
        FragmentActivity activity = getActivity();
        // Sharing is done only by a BaseActivity host, and null is passed as the last argument.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).shareToPlatform(position, title, desc, imgUrl, targetUrl, analyseEntry,
                    recordTime, null);
        }
    }

    @Override
    public void onShareDialogClick(int position) {
    }

    @Override
    public void onShareDialogDismiss() {
    }
}
