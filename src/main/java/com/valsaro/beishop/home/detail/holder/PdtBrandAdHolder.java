/*
 * Shows a single banner image on the product detail page, taken from either a brand-entrance
 * record with a BrandSuper part or a promotion atmosphere ad. bind hides the banner for any other
 * data or for an empty image url. Otherwise it scales the image height to the screen width, loads
 * the image, and sets a click that logs an event and opens the target link. It also builds an
 * exposure runnable, fetched through getExposureRunnable, that logs an exposure event only for
 * brand entrances.
 */
package com.valsaro.beishop.home.detail.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtBrandEntranceInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

import java.util.HashMap;
import java.util.Map;

public class PdtBrandAdHolder extends Holder<Object> {

    @BindView(R.id.iv_ad)
    ImageView mIvAd;


    /**
     * This is the inflated root: bind toggles its visibility and it takes the click, so
     * createViewInternal must run before bind.
     */
    private View adView;
    /**
     * Replaced on each bind that gets past the early returns. Early returns leave the previous
     * runnable in place, and the field is null before the first such bind.
     */
    private Runnable exposureRunnable;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup viewGroup) {
        adView = inflater.inflate(R.layout.pdtdetail_brand_ad_layout, viewGroup, false);
        return adView;
    }

    @Override
    public void bind(Object data) {
        String target = null;
        boolean isAd = data instanceof PdtDetailDynamicInfo.PromotionAtmosphereAd;
        // A brand entrance without mBrandSuper counts as neither kind and is hidden below.
        boolean isBrandEntrance = data instanceof PdtBrandEntranceInfo && ((PdtBrandEntranceInfo) data).mBrandSuper != null;
        int height = 0;
        String imageUrl = null;
        if (isBrandEntrance) {
            PdtBrandEntranceInfo.BrandSuper brandSuper = ((PdtBrandEntranceInfo) data).mBrandSuper;
            height = brandSuper.mIconHeight;
            imageUrl = brandSuper.image;
            target = brandSuper.target;
        } else if (isAd) {
            PdtDetailDynamicInfo.PromotionAtmosphereAd adInfo = (PdtDetailDynamicInfo.PromotionAtmosphereAd) data;
            height = adInfo.height;
            imageUrl = adInfo.image;
            target = adInfo.target;
        }
        if (!isAd && !isBrandEntrance) {
            adView.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        if (height != 0) {
            // Heights use a 750-wide design scale. Height 200 on a 1080px-wide screen gives
            // 200*1080/750 = 288px, and a height of 0 falls back to 120, which gives 172px there
            // after integer division.
            mIvAd.getLayoutParams().height = height * BdUtils.getScreenWidth(AppGlobals.getCurrentActivity()) / 750;
        } else {
            mIvAd.getLayoutParams().height = 120 * BdUtils.getScreenWidth(AppGlobals.getCurrentActivity()) / 750;
        }
        ImageLoader.with(AppGlobals.getApplication()).load(imageUrl).into(mIvAd);
        // Copied into an effectively final local so the anonymous click listener can capture it.
        String clickTarget = target;
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged even when there is no target to open.
                EventTracker.getInstance().onClick("APP商详_超级品牌广告图点击", null);
                if (TextUtils.isEmpty(clickTarget)) {
                    return;
                }
                RouterUtils.openLink(AppGlobals.getCurrentActivity(), clickTarget);
            }
        });
        exposureRunnable = new Runnable() {
            @Override
            public void run() {
                // Exposure is reported only for brand entrances. The event copies the current
                // page's params and adds the event name, and any exception is printed instead of
                // thrown.
                try {
                    if (!isBrandEntrance) {
                        return;
                    }
                    Map<String, Object> source = new HashMap<>();
                    source.putAll(AnalyseManager.getInstance().getCurrentPageInfo().getParams());
                    source.put("e_name", "APP商详_超级品牌广告图曝光");
                    EventTracker.getInstance().onEvent("float_start", source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }
}
