/*
 * Process-wide singleton that manages two ad image views (positions 158 and 159) and their
 * container. Views are held by weak reference. Once both positions have registered a view, render
 * shows the container and loads both images with rounded corners. If either ad is the EMPTY_ADS
 * instance, both fall back to entries from the bundled storeAds.json. Clicks hand the ad to
 * AdsHandlerChain and record an event named for its slot. clear hides the views and forgets them
 * along with their ads.
 */
package com.valsaro.beishop.store.home.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdRequest;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推广位管理类
 */
public class HomeAdsManager {

    /**
     * Created lazily with double-checked locking on LOCK.
     */
    private static HomeAdsManager instance;
    private static final Object LOCK = new Object();

    public static final int CORNER_RADIUS_DP = 6;
    /**
     * Marker compared by identity: only this exact instance triggers the local fallback, not
     * another empty Ads.
     */
    public static final Ads EMPTY_ADS = new Ads();

    /**
     * Weak references, so views from a destroyed screen can still be collected while this
     * singleton lives.
     */
    private WeakReference<ImageView> ad158ViewRef;
    private WeakReference<ImageView> ad159ViewRef;
    private WeakReference<View> containerRef;
    private Ads ad158, ad159;

    private HomeAdsManager() {

    }

    public static HomeAdsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HomeAdsManager();
                }
            }
        }
        return instance;
    }

    public void setAdView(int pos, ImageView view, Ads ad) {
        if (view == null) {
            return;
        }
        // Rendering waits until both slots have a live view; whichever registers second triggers
        // it, and registering either again re-renders.
        if (pos == 158) {
            ad158ViewRef = new WeakReference<>(view);
            ad158 = ad;
            if (ad159ViewRef != null && ad159ViewRef.get() != null) {
                render();
            }

        } else if (pos == 159) {
            ad159ViewRef = new WeakReference<>(view);
            ad159 = ad;
            if (ad158ViewRef != null && ad158ViewRef.get() != null) {
                render();
            }
        }
    }

    public HomeAdsManager setContainer(View container) {
        if (container != null) {
            containerRef = new WeakReference<>(container);
        }
        return this;
    }

    public void loadAds() {
        // Login type chooses between positions 217 and 237; 240 and 248 are requested in both
        // cases.
        if (BdLoginState.isBdLoginType()) {
            new AdRequest().setPosition(217).prepare().execute();
        } else {
            new AdRequest().setPosition(237).prepare().execute();
        }
        new AdRequest().setPosition(240).prepare().execute();
        new AdRequest().setPosition(248).prepare().execute();
    }

    /**
     * 清理广告区域  重置
     */
    public void clear() {
        // Views are hidden before their references are dropped; containerRef is kept for the next
        // render.
        setViewVisibility(containerRef, View.GONE);
        setViewVisibility(ad159ViewRef, View.GONE);
        ad159ViewRef = null;
        setViewVisibility(ad158ViewRef, View.GONE);
        ad158ViewRef = null;
        ad158 = null;
        ad159 = null;
    }

    /**
     * 渲染广告区域
     */
    private void render() {
        setViewVisibility(containerRef, View.VISIBLE);
        Ads adTwoCols = ad159;
        Ads adFourCols = ad158;
        // If either slot has the marker, both slots switch to local ads, so the pair always comes
        // from the same source.
        if (adTwoCols == EMPTY_ADS || adFourCols == EMPTY_ADS) {
            loadAdImage(ad159ViewRef, loadLocalAd("beidian_159" + "s"));
            loadAdImage(ad158ViewRef, loadLocalAd("beidian_158" + "s"));
        } else {
            loadAdImage(ad159ViewRef, adTwoCols);
            loadAdImage(ad158ViewRef, adFourCols);
        }
    }

    private void setViewVisibility(WeakReference<? extends View> viewRef, int visibility) {
        // Only GONE, VISIBLE and INVISIBLE are applied; any other value is ignored.
        if (visibility != View.GONE && visibility != View.VISIBLE && visibility != View.INVISIBLE) {
            return;
        }
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().setVisibility(visibility);
    }

    private void loadAdImage(final WeakReference<ImageView> ref, final Ads ads) {
        if (ref == null) {
            return;
        }
        final ImageView imageView = ref.get();
        if (imageView == null) {
            return;
        }

        // A missing ad or image hides the view and returns before a click listener is set.
        if (ads == null || TextUtils.isEmpty(ads.img)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Posted so that imageView.getWidth() is read after layout, when the width used for
        // scaling is known.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Activity act = AppGlobals.getCurrentActivity();
                if (act == null) {
                    return;
                }
                if (BdUtils.isActivityDestroyed(act)) {
                    return;
                }
                int targetHeight = DisplayUtils.getScaledHeight(ads.width, ads.height, imageView.getWidth());
                // A non-positive scaled height leaves the layout height unchanged.
                if (targetHeight > 0) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = targetHeight;
                }
                RequestOptions options = new RequestOptions();
                // The rounded-corner transform replaces the empty options created above.
                options = RequestOptions.bitmapTransform(
                        new RoundedCorners(DisplayUtils.dp2px(CORNER_RADIUS_DP)));
                // URLs ending in ".gif" are loaded as animated GIFs; all others load as static
                // images.
                if (ads.img.endsWith(".gif")) {
                    Glide.with(act).asGif().load(ads.img)
                            .apply(options).into(imageView);
                } else {
                    Glide.with(act).load(ads.img)
                            .apply(options).into(imageView);
                }
            }
        });
        // Made visible and clickable at once, without waiting for the posted image load.
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsHandlerChain.handleAds(ads, AppGlobals.getCurrentActivity());
                String eventName = "";
                // Compared by identity with the current fields, so after clear or a new
                // registration neither matches, the name stays empty and trackAdClick records
                // nothing.
                if (ref == ad158ViewRef) {
                    eventName = "我的店_邀约店主广告位_点击";
                } else if (ref == ad159ViewRef) {
                    eventName = "我的店_邀请专属粉丝广告位_点击";
                }

                trackAdClick(ads, eventName);
            }
        });
    }


    private void trackAdClick(Ads ads, String eventId) {
        if (ads == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/shop/home");
        map.put("rid", ads.rid);
        map.put("sid", ads.sid);
        AnalyseTracker.getInstance().trackClick(eventId, map);
    }

    /**
     * Rereads the whole asset on each call and returns the first ad under the given key; a parse
     * error, a missing key or an empty array gives null, which loadAdImage handles by hiding the
     * view.
     */
    private Ads loadLocalAd(String suffix) {
        String jsonStr = readStoreAdsJson();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray adsArray = jsonObj.getJSONArray(suffix);
            List<Ads> list = JsonUtils.fromJson(adsArray.toString(), new TypeToken<List<Ads>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * Lines are joined without newlines; on a read error, whatever was read so far is returned,
     * which may be empty.
     */
    public String readStoreAdsJson() {
        StringBuilder jsonStr = new StringBuilder();
        try {
            InputStream is = AppGlobals.getApplication().getResources().getAssets().open("storeAds.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                jsonStr.append(line);
            }
            br.close();
            isr.close();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return jsonStr.toString();
    }

    /**
     * Both ads must be non-null; they match when target and img are equal, with null counting as
     * equal to null.
     */
    private boolean isSameAd(Ads ad1, Ads ad2) {
        return TextUtils.equals(ad1.target, ad2.target) && TextUtils.equals(ad1.img, ad2.img);
    }
}
