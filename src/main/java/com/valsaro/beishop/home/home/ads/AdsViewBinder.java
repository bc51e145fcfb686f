/*
 * Loads and displays the advertisements for one home category. The constructor fixes the category
 * and builds the table of ad ids for it, and requestAds and releaseAds walk those ids through
 * AdsCacheManager. The bind methods place the first ad of a list into an image, hot-spot or
 * fashion view, hiding the view whenever there is nothing valid to show. An empty or unlisted
 * category gets no id list, so request and release then do nothing.
 */
package com.valsaro.beishop.home.home.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.home.home.view.professionview.FashionItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsViewBinder {

    private Activity activity;
    private String category;
    /**
     * Holds at most one entry, for this binder's own category.
     */
    private HashMap<String, ArrayList<Integer>> categoryIds;

    public AdsViewBinder(Activity activity, String category) {
        this.activity = activity;
        this.category = category;
        initCategoryIds();
    }

    // Maps each category to the ad ids shown for it
    private void initCategoryIds() {
        if (TextUtils.isEmpty(category)) {
            return;
        }

        if (categoryIds == null) {
            categoryIds = new HashMap<>();
        }

        ArrayList<Integer> lstIds = new ArrayList<>();
        // Category strings not named in a case leave the list empty, and no entry is stored for
        // them.
        switch (category) {
            case "makeups":
                lstIds.add(145);
                lstIds.add(152);
                lstIds.add(129);
                break;
            case "dress":
                lstIds.add(149);
                lstIds.add(156);
                lstIds.add(127);
                lstIds.add(128);
                break;
            case "life":
                lstIds.add(150);
                lstIds.add(157);
                break;
            case "food":
                lstIds.add(147);
                lstIds.add(154);
                break;
            case "fruit":
                lstIds.add(148);
                lstIds.add(155);
                break;
            case "digit":
                lstIds.add(161);
                lstIds.add(162);
                break;
            case "baby":
                lstIds.add(146);
                lstIds.add(153);
                break;
        }

        if (!lstIds.isEmpty()) {
            categoryIds.put(category, lstIds);
        }
    }

    public void releaseAds() {
        if (categoryIds != null && categoryIds.get(category) != null && !(categoryIds.get(category).isEmpty())) {
            for (Integer adId : categoryIds.get(category)) {
                AdsCacheManager.of(adId).reset().release();
            }
        }
    }

    /**
     * Loads the ads of every id listed for this binder's category; each arrives as an AdEvent.
     */
    public void requestAds() {
        if (categoryIds != null && categoryIds.get(category) != null) {
            for (Integer adId : categoryIds.get(category)) {
                AdsCacheManager.of(adId).load();
            }
        }
    }

    public void bindHotSpot(BdHotSpotImageView view, List<Ads> lstAds) {
        if (view == null) return;
        if (lstAds == null || lstAds.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        Ads ads = lstAds.get(0);
        // The ad needs both dimensions to size the view and at least one image address to load;
        // otherwise the view is hidden.
        if (ads == null || ads.width == 0 || ads.height == 0 || (TextUtils.isEmpty(ads.img) && TextUtils.isEmpty(ads.webpUrl))) {
            view.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The new height comes from DisplayUtils.getScaledHeight on the ad's width and height; the
        // params object is changed in place, so the view must already have layout params.
        params.height = DisplayUtils.getScaledHeight(ads.width, ads.height);
        // Sources are tried in order: the webp address when webp loading is enabled, then an image
        // ending in .gif loaded as an animation through Glide, then the plain image set as the
        // background through ImageLoader.
        if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
            com.bumptech.glide.Glide.with(activity).load(ads.webpUrl).into(view);
        } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(activity).asGif().load(ads.img).into(view);
        } else {
            ImageLoader.with(activity).load(ads.img).asBackground().into(view);
        }
        // The view receives the ad itself as well as its picture.
        view.setData(ads);
        view.setVisibility(View.VISIBLE);
    }

    public void bindImage(boolean needShowIcon, ImageView imageView, List<Ads> lstAds) {
        if (imageView == null) {
            return;
        }

        // The caller's flag overrides the ads: when it is false, the icon is hidden even if an ad
        // is present.
        if (!needShowIcon) {
            imageView.setVisibility(View.GONE);
            return;
        }

        if (lstAds == null || lstAds.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        Ads ads = lstAds.get(0);
        if (ads == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Only the static image address is used here, so a webp-only ad hides the icon.
        if (!TextUtils.isEmpty(ads.img)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(ads.img).iconStyle().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void bindFashion(FashionItemView view, List<Ads> lstAds) {
        if (view == null) {
            return;
        }
        if (lstAds == null || lstAds.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        Ads ads = lstAds.get(0);
        if (ads == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // Drawing is left to the view, which also gets this binder's category.
        view.updateView(ads, category);
        view.setVisibility(View.VISIBLE);
    }
}
