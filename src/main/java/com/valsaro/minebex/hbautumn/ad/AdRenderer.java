/*
 * Turns an ad slot model into a view. If the caller registered a view under the model's ad name,
 * that view is used. Otherwise a shared template layout is inflated and the engine fills it with
 * the slot's ads. The renderer keeps only the optional name-to-view map. The holder keeps the
 * inflated root and its placeholder between inflate and bindAds.
 */
package com.valsaro.minebex.hbautumn.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.minebex.android.hbautumn.AutumnEngine;
import com.google.gson.JsonObject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.base.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRenderer {

    private Map<String, IAutumnBaseAdView> viewMap;

    /**
     * A null map or a missing entry for model.mAdName falls through to the template path. That
     * path builds a fresh holder and view on every call and does not use contentView or pos.
     */
    public View render(AutumnAdItemModel model, View contentView, ViewGroup parent, int pos, List<Ads> ads, AutumnEngine engine) {
        if (viewMap != null) {
            IAutumnBaseAdView view = viewMap.get(model.mAdName);
            if (view != null) {
                return view.getView(model, contentView, parent, pos, ads);
            }
        }
        TemplateAdHolder viewHolder = new TemplateAdHolder(parent.getContext());
        View view = viewHolder.inflate(parent);
        viewHolder.bindAds(engine, model, ads);

        return view;
    }

    public void setViewMap(Map<String, IAutumnBaseAdView> viewMap) {
        this.viewMap = viewMap;
    }

    public static class TemplateAdHolder {
        protected Context context;
        private View view;
        private ViewStub placeholder;

        public TemplateAdHolder(Context context) {
            this.context = context;
        }

        public View inflate(ViewGroup parent) {
            view = LayoutInflater.from(context).inflate(R.layout.autumn_ad_view, parent, false);
            placeholder = view.findViewById(R.id.view_placeholder);
            return view;
        }

        /**
         * With no ads the placeholder is left as inflated, so the template row shows no ad
         * content.
         */
        public void bindAds(AutumnEngine engine, AutumnAdItemModel model, List<Ads> ads) {
            if (ads == null || ads.size() == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // The list is exposed to the template under the key "ad_contents", and the engine
            // builds its JSON from this map.
            map.put("ad_contents", ads);
            JsonObject json = engine.buildJson(map, model.mAdTemplateName);
            // placeholder is set only by inflate, so inflate must run before bindAds.
            engine.inflateView(placeholder, json, model.mAdTemplateName);
        }

    }
}
