/*
 * Fetches splash ads, preloads images for ads still under their show limit, and posts the
 * resulting list on the EventBus, calling DialogPriorityManager.showNext when there is nothing to
 * show. start first skips straight to showNext when SPLASH_ADS_TIME_KEY falls on the same day as
 * now. Otherwise it arms a three-second timeoutTask and sends the request. Each image success adds
 * matching ads to the shared ads list. If every showable image loads before the timeout, the whole
 * showable list is posted and the timeout cancelled; if the timeout fires first with something
 * loaded, it posts the partial list and clears waiting.
 */
package com.valsaro.minebex.splash.preload;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.splash.model.SplashAds;
import com.valsaro.minebex.splash.request.GetMartShowDynamicAdsRequest;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.DialogPriorityManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SplashDialogController {

    private List<Ads> ads;

    /**
     * Prefix for a boolean preference keyed by image URL, set true once that image preloads.
     */
    public static String CACHE_KEY_PREFIX = "splah_ads:";

    public static String SHOW_SPLASH_ADS_KEY = "show_splash_ads";

    /**
     * Same extra key SplashAdsActivity reads its serialized ad list from.
     */
    public static String SHOW_ADS_BUNDLE_KEY = "show_splash_ads_bundle";

    /**
     * Read with a default of 0 and checked against the current time in seconds with
     * DateUtils2.isSameDay.
     */
    public static String SPLASH_ADS_TIME_KEY = "splash_ads_time";

    private Handler timeoutHandler;

    /**
     * How long start waits before timeoutTask posts whatever images have loaded.
     */
    private int timeoutMillis = 3000;

    /**
     * Cleared by timeoutTask once it has posted; later image successes then call showNext instead
     * of posting.
     */
    private boolean waiting = true;

    public void start() {
        long adsTime = PreferenceUtils.getLong(AppGlobals.getApplication(), SPLASH_ADS_TIME_KEY, 0);
        long curTime = System.currentTimeMillis() / 1000;
        if (DateUtils2.isSameDay(adsTime, curTime)) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }

        timeoutHandler = new Handler();
        ads = new ArrayList<>();

        // The timeout is armed before the request, so it covers network time as well as image
        // loading.
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        GetMartShowDynamicAdsRequest request = new GetMartShowDynamicAdsRequest();
        request.setRequestListener(new ApiRequestListener<SplashAds>() {
            @Override
            public void onSuccess(SplashAds response) {
                onAdsLoaded(response);
            }

            public void onAdsLoaded(SplashAds data) {
                if (data != null && data.modelList != null && data.modelList.size() > 0) {
                    reportAdRequest(data.modelList);
                    preloadImages(data.modelList);

                } else {
                    DialogPriorityManager.getInstance().showNext();
                }
            }

            @Override
            public void onError(Exception e) {
                DialogPriorityManager.getInstance().showNext();
            }

            @Override
            public void onComplete() {

            }
        });
        NetClient.executeAsync(request);
    }

    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posts only if at least one image has finished; with none loaded it posts nothing and
            // waiting stays true, so a later full load can still post.
            if (ads != null && ads.size() != 0) {
                EventBus.getDefault().post(ads);
                waiting = false;
            }
        }
    };

    private void reportAdRequest(List<Ads> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }

        StringBuilder list = new StringBuilder();

        for (Ads ad : ads) {
            list.append(ad.sid);
            list.append("|");
            list.append(ad.item_track_data);
            list.append(",");
        }

        // Same sid|item_track_data format as AdsPreloader.reportAdRequest, e.g. "12|a,34|b".
        String list2 = list.substring(0, list.length() - 1);

        Map<String, Object> args = new HashMap<>();
        args.put("list", list2);
        args.put("page_track_data", ads.get(0).page_track_data);
        args.put("router", "bd/mart/home");

        AnalyseTracker.getInstance().trackEvent("ad_request", args);
    }

    private void preloadImages(final List<Ads> data) {
        if (data == null || data.isEmpty()) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }

        final List<Ads> showable = filterShowable(data);

        if (showable == null || showable.size() == 0) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }

        // One flag per showable ad, set when its image is done; the list is posted only once every
        // flag is true.
        final boolean[] loads = new boolean[showable.size()];

        for (int i = 0; i < showable.size(); i++) {
            final Ads ad = showable.get(i);
            // An ad without an image counts as loaded and also calls showNext right away.
            if (TextUtils.isEmpty(ad.img)) {
                loads[i] = true;
                DialogPriorityManager.getInstance().showNext();
                continue;
            }
            final int index = i;
            ImageLoader.with(AppGlobals.getApplication()).load(ad.img)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String failedUri, String reason) {
                            DialogPriorityManager.getInstance().showNext();
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                            PreferenceUtils.putBoolean(AppGlobals.getApplication(), CACHE_KEY_PREFIX + ad.img, true);

                            // imageUri only has to start with an ad's img, and every ad matching
                            // that way is added, so one load can add more than one ad.
                            for (int j = 0; j < showable.size(); j++) {
                                Ads a = showable.get(j);
                                if (imageUri.startsWith(a.img)) {
                                    SplashDialogController.this.ads.add(a);
                                }
                            }

                            // After the timeout has posted, late loads do not post again and pass
                            // control to showNext.
                            if (!waiting) {
                                DialogPriorityManager.getInstance().showNext();
                                return;
                            }

                            loads[index] = true;
                            for (boolean l : loads) {
                                if (!l) {
                                    return;
                                }
                            }
                            EventBus.getDefault().post(showable);
                            timeoutHandler.removeCallbacks(timeoutTask);
                        }
                    })
                    .preload();
        }
    }

    /**
     * Drops ads whose integer preference stored under the img URL has reached mMaxShowTime; e.g.
     * with mMaxShowTime 3, a stored 3 is skipped and 2 kept. A missing value reads as 0.
     */
    private List<Ads> filterShowable(List<Ads> ads) {
        List<Ads> showable = new ArrayList<>(ads.size());
        for (Ads a : ads) {
            if (PreferenceUtils.getInt(AppGlobals.getApplication(), a.img, Integer.valueOf(0)) >= a.mMaxShowTime) {
                continue;
            }
            showable.add(a);
        }
        return showable;
    }
}
