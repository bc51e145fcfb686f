package com.minebex.android.hbautumn.view;

import com.google.gson.JsonObject;

/**
 * A view built from a template node; bindData gives it the node's current data.
 */
public interface IAutumnBaseView {

    void bindData(JsonObject node);
}
