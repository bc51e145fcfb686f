/*
 * Supplies the ad library with app-specific helpers. Encryption goes to the app's security
 * utilities, and ads are fetched through AdRequest and parsed from JSON. Loaded ads are announced
 * on the default EventBus, ad mappings come from a routed action, and background work uses the
 * app's task executor. The helpers keep no state of their own; they read only from preferences and
 * the shared API block table.
 */
package com.valsaro.minebex.compat.ad;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.ads.AdsHelperCreater;
import com.valsaro.android.ads.AdsMarker;
import com.valsaro.android.ads.helper.AdsCheckHelper;
import com.valsaro.android.ads.helper.AdsConfigHelper;
import com.valsaro.android.ads.helper.AdsCoreHelper;
import com.valsaro.android.ads.helper.AdsExecutorServiceHelper;
import com.valsaro.android.ads.helper.SecurityHelper;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.net.ApiBlock;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.SecurityUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsHelperFactory extends AdsHelperCreater {
    private static final String ADS_MAPPING_ACTION = "beibeiaction://minebex/ads_mapping";

    public AdsHelperFactory(Application application) {
        super(application);
    }

    @Override
    public SecurityHelper createSecurityHelper() {
        return new SecurityHelper() {
            @Override
            public String encrypt(String data) {
                return SecurityUtils.encrypt(data);
            }

            @Override
            public String decrypt(String data) {
                return SecurityUtils.decrypt(data);
            }
        };
    }

    @Override
    public AdsCoreHelper createCoreHelper() {
        return new AdsCoreHelper() {
            @Override
            public void onAdsLoaded(AdsMarker adsMarker) {
                // Wraps the marker in an AdEvent so any EventBus subscriber can react to the load.
                AdEvent adEvent = new AdEvent(adsMarker);
                EventBus.getDefault().post(adEvent);
            }

            @Override
            public Object parseAds(String responseResult) {
                try {
                    // The typed Ads object is parsed first. The same JSON is then walked again to
                    // keep every top-level key whose value is a non-empty string, so fields that
                    // Ads does not declare stay reachable through mAdsKeyAndValue.
                    Ads ads = JsonUtils.fromJson(responseResult, Ads.class);
                    Map<String, String> map = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(responseResult);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                    ads.mAdsKeyAndValue = map;
                    return ads;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String requestAds(int[] ids) {
                try {
                    AdRequest getRequest = new AdRequest(ids);
                    getRequest.setUseCacheIfNetError(false);
                    // A positive ads_preview_time stored in preferences is sent as the preview
                    // parameter; the default of 0 leaves it out.
                    long previewTime = PreferenceUtils.getLong(AppGlobals.getApplication(), "ads_preview_time", 0L);
                    if (previewTime > 0) {
                        getRequest.setPreview(previewTime);
                    }

                    // 接口处于屏蔽时间段内时不发起请求
                    if (ApiBlockChecker.apiBlocks != null &&
                            ApiBlockChecker.apiBlocks.containsKey("beidian.app.ads.get")) {
                        ApiBlock apiBlock = ApiBlockChecker.apiBlocks.get("beidian.app.ads.get");
                        long nowTime = DateUtils2.getServerTime(0L);
                        // The request is skipped only while server time lies strictly inside the
                        // block window. With a block from 100 to 200, time 150 returns null, while
                        // 100 or 200 still sends.
                        if (nowTime <= apiBlock.gmt_begin || nowTime >= apiBlock.gmt_end) {
                            return getRequest.execute();
                        } else {
                            return null;
                        }
                    }
                    return getRequest.execute();
                } catch (Exception e) {
                }
                return null;
            }
        };
    }

    @Override
    public AdsConfigHelper createConfigHelper() {
        return new AdsConfigHelper() {
            @Override
            public List<Object> getAdsMappings() {
                // The mappings are whatever list the app's action handler returns for the
                // ads_mapping URI.
                return MineBexActionManager.doAction(ADS_MAPPING_ACTION);
            }
        };
    }

    @Override
    public AdsCheckHelper createCheckHelper() {
        return new AdsCheckHelper() {
            @Override
            public void check(long id) {
            }
        };
    }

    @Override
    public AdsExecutorServiceHelper createExecutorServiceHelper() {
        return new AdsExecutorServiceHelper() {
            @Override
            public ExecutorService getExecutorService() {
                // Ad work runs on the executor that TaskExecutor hands out.
                return TaskExecutor.getExecutor();
            }
        };
    }
}
