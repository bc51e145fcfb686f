/*
 * Contract for pushing new data into rendered views: a full refresh, text by css class or key, and
 * a bitmap by key.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public interface IRefreshable {
    public void refresh(JsonObject data, String key);

    public void updateImage(String key, Bitmap bitmap);

    public void updateByCssClass(String cssClass, String content);

    public void updateByKey(String key, String content);
}
