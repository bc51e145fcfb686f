package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonObject;

/**
 * Flexbox container of a template (div, li, a). As a template root it can tell a listener when
 * every image beneath it has loaded.
 */
public class AtmnYogaLayout extends YogaLayout implements IAutumnBaseView {

    private AtmnLoadCompleteListener loadCompleteListener;
    private boolean loadCompleteSent;

    public AtmnYogaLayout(Context context) {
        super(context);
    }

    public void setLoadCompleteListener(AtmnLoadCompleteListener listener) {
        this.loadCompleteListener = listener;
        this.loadCompleteSent = false;
        post(new Runnable() {
            @Override
            public void run() {
                checkLoadComplete();
            }
        });
    }

    boolean hasLoadCompleteListener() {
        return loadCompleteListener != null;
    }

    /** Notifies the listener, once, when no image beneath is still loading. */
    void checkLoadComplete() {
        if (loadCompleteListener == null || loadCompleteSent) {
            return;
        }
        if (allImagesLoaded(this)) {
            loadCompleteSent = true;
            loadCompleteListener.onLoadComplete(this);
        }
    }

    private static boolean allImagesLoaded(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AtmnImageView && !((AtmnImageView) child).isImageLoaded()) {
                return false;
            }
            if (child instanceof ViewGroup && !allImagesLoaded((ViewGroup) child)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void bindData(JsonObject node) {
        // A container has no data of its own; its children are bound one by one.
        loadCompleteSent = false;
    }
}
