package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.util.SnapshotModel;

import java.util.concurrent.Executors;

/**
 * The view of a "poster": once laid out with a size, it runs the snapshot task given to it on
 * itself, after the model's delay, so the task draws the finished layout.
 */
public class PostLayout extends FrameLayout {

    private AsyncTask<View, ?, ?> mTask;
    private SnapshotModel mModel;
    private Handler mHandler;
    private boolean mStarted;

    public PostLayout(Context context) {
        super(context);
    }

    /** The task to run on this view once it is laid out; handler runs it after the delay. */
    public void setTask(AsyncTask<View, ?, ?> task, SnapshotModel model, Handler handler) {
        mTask = task;
        mModel = model;
        mHandler = handler;
        mStarted = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTask == null || mStarted || mHandler == null || right - left <= 0 || bottom - top <= 0) {
            return;
        }
        mStarted = true;
        final AsyncTask<View, ?, ?> task = mTask;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancelled() && task.getStatus() == AsyncTask.Status.PENDING) {
                    task.executeOnExecutor(Executors.newSingleThreadExecutor(), PostLayout.this);
                }
            }
        }, mModel == null ? 0 : mModel.delay);
    }
}
