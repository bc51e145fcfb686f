/*
 * Collects ads per slot and hands them to the renderer. load() starts the AdsLoader, which is
 * built around this controller. The @ShowAds setters store each slot's list in adsByPosition under
 * its slot id. getView later finds that list by parsing the model's mAdId and passes it, with the
 * engine, to the renderer. The Builder sets the category, engine and registered views on a new
 * controller.
 */
package com.valsaro.minebex.hbautumn.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.android.ads.annotation.AdsCat;
import com.valsaro.android.ads.annotation.HBAds;
import com.valsaro.android.ads.annotation.ShowAds;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HBAds(mapvalue = {428, 429, 430})
public class AutumnAdController {

    // Keyed by slot id. append with a key already present replaces the stored list, so a later
    // delivery for a slot wins.
    private SparseArrayCompat<List<Ads>> adsByPosition = new SparseArrayCompat<>();
    protected AdsLoader adLoader = new AdsLoader(this) ;
    private AdRenderer adRenderer = new AdRenderer();

    @AdsCat
    private String adCategory ;
    private AutumnEngine engine;

    public void load() {
        adLoader.loadAds();
    }

    // The loader is cleared here, so load() must not be called after destroy.
    public void destroy() {
        adLoader.destroy();
        adLoader = null;
    }

    public void setAdCategory(String adCategory) {
        this.adCategory = adCategory;
    }

    @ShowAds(id = AutumnAdConstants.LOOP_ADS)
    protected void setLoopAds(List<Ads> ads) {//轮播图
        adsByPosition.append(AutumnAdConstants.LOOP_ADS, ads);
    }

    @ShowAds(id = AutumnAdConstants.HOT_SPOT_ADS)
    protected void setHotSpotAds(List<Ads> ads) {//横幅
        adsByPosition.append(AutumnAdConstants.HOT_SPOT_ADS, ads);
    }

    @ShowAds(id = AutumnAdConstants.CHANNEL_CATEGORY_ADS)
    protected void setChannelCategoryAds(List<Ads> ads) {//金刚区

        // Fewer than four ads stores nothing, so any earlier list for this slot stays and a first
        // delivery leaves getAds returning null.
        if (ads.size() < 4) {
            return;
        }

        ArrayList<Ads> showAds = new ArrayList<>();

        // Holds the count to keep, 4 or 8. For example, 6 ads keep the first 4, and 11 ads keep
        // the first 8.
        int isEightAds = 0;

        if (ads.size() >= 4 && ads.size() < 8) {
            isEightAds = 4;//需要推4个广告位
        } else if (ads.size() >= 8) {
            isEightAds = 8;//需要推8个广告位
        }

        for (int i = 0; i < isEightAds; i++) {
            showAds.add(ads.get(i));
        }

        adsByPosition.append(AutumnAdConstants.CHANNEL_CATEGORY_ADS, showAds);
    }


    public List<Ads> getAds(int id) {
        return adsByPosition.get(id);
    }


    public View getView(AutumnAdItemModel model, View contentView, ViewGroup parent, int pos) {
        // mAdId must be a numeric slot id, and a non-numeric value throws NumberFormatException.
        List<Ads> ads = getAds(Integer.parseInt(model.mAdId));
        return adRenderer.render(model, contentView, parent, pos, ads,engine);
    }

    public void setViewMap(Map<String, IAutumnBaseAdView> viewMap){
        adRenderer.setViewMap(viewMap);
    }

    public void setEngine(AutumnEngine engine) {
        this.engine = engine;
    }


    public static class Builder {
        private String category;
        private Map<String,IAutumnBaseAdView> views;

        private AutumnEngine engine;

        public Builder() {
            // Starts as an empty map, so build always gives the renderer a non-null view map.
            views = new HashMap<>();
        }

        public Builder withCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder withView(String name, IAutumnBaseAdView view) {
            this.views.put(name,view);
            return this;
        }

        public Builder withEngine(AutumnEngine engine) {
            this.engine = engine;
            return this;
        }

        public AutumnAdController build() {
            AutumnAdController controller = new AutumnAdController();

            controller.setAdCategory(category);
            controller.setEngine(engine);
            controller.setViewMap(views);

            return controller;
        }
    }
}
