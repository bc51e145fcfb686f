package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.tags.AttrNames;

/**
 * Template button; its label is the node's data.
 */
public class AtmnButtonView extends Button implements IAutumnBaseView {

    public AtmnButtonView(Context context) {
        super(context);
    }

    @Override
    public void bindData(JsonObject node) {
        JsonElement data = node.get(AttrNames.DATA);
        if (data != null && data.isJsonPrimitive()) {
            setText(data.getAsString());
        }
    }
}
