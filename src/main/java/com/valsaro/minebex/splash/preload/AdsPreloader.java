/*
 * Fetches splash ads from the server, preloads every ad image, and stores the list as JSON in
 * preferences only when every image loads. requestAds first clears the ads_cache_success flag and
 * sends the request. A non-empty response goes to cacheImages, which builds one Observable per
 * image and zips them. The combined result either saves the cache and sets the flag true, or
 * leaves it false. reportAdRequest sends an ad_request analytics event, and errors or an empty
 * response leave the flag false and the earlier cache untouched.
 */
package com.valsaro.minebex.splash.preload;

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
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsPreloader {
    private static final String REQUIRED = "required";

    public void requestAds() {
        // Cleared before the request so a failed or empty fetch leaves it false; only saveCache
        // sets it true.
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "ads_cache_success", false);

        GetMartShowDynamicAdsRequest request = new GetMartShowDynamicAdsRequest();
        request.setRequestListener(new ApiRequestListener<SplashAds>() {
            @Override
            public void onSuccess(SplashAds response) {
                onAdsLoaded(response);
            }

            public void onAdsLoaded(SplashAds data) {
                // Images are cached and the request reported only for a non-empty list.
                if (data != null && data.modelList != null && data.modelList.size() > 0) {
                    cacheImages(data.modelList);
                    reportAdRequest(data.modelList);
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });

        NetClient.executeAsync(request);
    }

    private void cacheImages(final List<Ads> ads) {
        List<Observable<String>> observables = new ArrayList<>();
        for (Ads a : ads) {
            String url = a.img;
            // Each Observable emits one value when its preload finishes, success or failure.
            Observable<String> observable = Observable.create(new ImageLoadSubscriber(url));
            observables.add(observable);
        }

        // zip waits for one value from every image and yields success only if none sent
        // ads_cache_fail; e.g. three ads with one failed image give ads_cache_fail.
        Observable.zip(observables, new Function<Object[], String>() {
            @Override
            public String apply(Object[] objects) throws Exception {
                if (objects == null || objects.length == 0) {
                    return "ads_cache_fail";
                }

                for (int i = 0; i < objects.length; i++) {
                    if ("ads_cache_fail".equals(objects[i])) {
                        return "ads_cache_fail";
                    }
                }
                return "ads_cache_success";
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if ("ads_cache_success".equals(result)) {
                    saveCache(ads);

                } else if ("ads_cache_fail".equals(result)) {
                    markCacheFailed();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error in the stream is treated like a failed image load.
                markCacheError();
            }
        });
    }

    /**
     * The success flag is written last, after the cache time and the JSON list.
     */
    private void saveCache(List<Ads> ads) {
        PreferenceUtils.putLong(AppGlobals.getApplication(), "last_ads_cache_time", System.currentTimeMillis());

        String cache = JsonUtils.toJson(ads);
        PrefsUtils.putString(AppGlobals.getApplication(), "splash_ads", "splash_ads_cache_key", cache);
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "ads_cache_success", true);
    }

    private void markCacheFailed() {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "ads_cache_success", false);
    }

    private void markCacheError() {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "ads_cache_success", false);
    }

    /**
     * Joins entries as sid|item_track_data with commas and drops the trailing comma; e.g. sids 12
     * and 34 with data a and b give "12|a,34|b". page_track_data comes from the first ad only.
     */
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

        String list2 = list.substring(0, list.length() - 1);

        Map<String, Object> args = new HashMap<>();
        args.put("list", list2);
        args.put("page_track_data", ads.get(0).page_track_data);
        args.put("router", "bd/mart/home");

        AnalyseTracker.getInstance().trackEvent("ad_request", args);
    }

    /**
     * Wraps one ImageLoader preload as an Observable source; the listener emits ads_cache_fail or
     * ads_cache_success through onNext without completing the stream.
     */
    private static class ImageLoadSubscriber implements ObservableOnSubscribe<String> {
        private String imageUrl;

        ImageLoadSubscriber(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void subscribe(final ObservableEmitter<String> emitter) {
            ImageLoader.with(AppGlobals.getApplication()).load(imageUrl)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String failedUri, String reason) {
                            emitter.onNext("ads_cache_fail");
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                            emitter.onNext("ads_cache_success");

                        }
                    })
                    .dontAnimate()
                    .preload();
        }
    }
}
