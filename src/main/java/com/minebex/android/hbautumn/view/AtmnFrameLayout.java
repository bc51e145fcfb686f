package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

/**
 * Template framelayout: children stack and are placed by FrameStyleUtils.
 */
public class AtmnFrameLayout extends FrameLayout implements IAutumnBaseView {

    public AtmnFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void bindData(JsonObject node) {
        // A container has no data of its own; its children are bound one by one.
    }
}
