package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.google.gson.JsonObject;

/**
 * Scrolling template container; its flex content is built from the layout file.
 */
public class AtmnVerticalScrollView extends ScrollView implements IAutumnBaseView {

    public AtmnVerticalScrollView(Context context) {
        super(context);
    }

    public AtmnVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(JsonObject node) {
        // A container has no data of its own; its children are bound one by one.
    }
}
