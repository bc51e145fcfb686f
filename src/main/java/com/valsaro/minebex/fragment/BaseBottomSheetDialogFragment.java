/*
 * A base for bottom-sheet dialogs that keeps every network request its subclasses start and
 * finishes them all when the sheet is dismissed. addRequestToQueue records a request and sends it
 * through ApiBlockChecker, and finishRequest ends one early. onDismiss runs clearRequest before it
 * tells the optional OnDismissListener, so the listener runs only after every tracked request has
 * been finished.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ApiBlockChecker;

import java.util.ArrayList;
import java.util.List;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * 队列中的请求对象,供网络请求
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    private OnDismissListener mDismissListener;

    /**
     * 清除队列中的所有请求
     */
    private void clearRequest() {
        // Each request is finished before the list is emptied. ArrayList.remove in finishRequest
        // drops only the first equal entry, so a request added twice stays in the list once.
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
        request.finish();
        mRequests.remove(request);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clearRequest();
        if (mDismissListener != null)
            mDismissListener.onDismissed();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismissed();
    }
}
