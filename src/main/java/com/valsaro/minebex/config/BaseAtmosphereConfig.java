package com.valsaro.minebex.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.MineBexBaseModel;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * The festive look ("atmosphere") of the app's scenes, from the "atmosphere" entry of the remote
 * configuration: for each scene key (e.g. "scene_refresh_default") a picture and text, shown only
 * between start and end (seconds).
 */
public class BaseAtmosphereConfig {

    public static final String CONFIG_KEY = "atmosphere";

    public static class AtmosphereModel extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("text")
        public String text;

        /**
         * Size of the picture in half units.
         */
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("theme_color")
        public String themeColor;

        @SerializedName("start")
        public long start;

        @SerializedName("end")
        public long end;

        boolean isActive() {
            long now = System.currentTimeMillis() / 1000;
            return (start == 0 || now >= start) && (end == 0 || now <= end);
        }
    }

    /**
     * The scene's atmosphere while it is active, else null.
     */
    public static AtmosphereModel getAtmosphereModel(String scene) {
        Map<String, AtmosphereModel> scenes = HBConfigManager.getInstance().getConfigValueByType(
                CONFIG_KEY, new TypeToken<Map<String, AtmosphereModel>>() {
                }.getType());
        if (scenes == null) {
            return null;
        }
        AtmosphereModel model = scenes.get(scene);
        return model != null && model.isActive() ? model : null;
    }

    /**
     * The picture of the scene's active atmosphere, or null.
     */
    public static String getBackgroundUrl(String scene) {
        AtmosphereModel model = getAtmosphereModel(scene);
        return model == null || TextUtils.isEmpty(model.img) ? null : model.img;
    }

    /**
     * Loads url as the view's background (an ImageView shows it as its picture).
     */
    public static void setBackground(final View view, String url, Context context) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (view instanceof ImageView) {
            Glide.with(context).load(url).into((ImageView) view);
            return;
        }
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The view keeps the background it had.
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                getView().setBackground(placeholder);
            }
        });
    }
}
