/*
 * Shows a swipeable pager of splash ads passed in through the launching intent, then closes itself
 * and, when started at app launch, opens the home screen. loadAds reads the serialized list from
 * the extras and drops expired entries with filterExpired. It then either finishes at once or
 * builds the ViewPager, indicator and skip button. A shared Handler runs autoAdvanceTask two
 * seconds after each restart: onStart and each page selection restart it, while ad clicks and
 * onDestroy stop it. finishSplash is the common exit, and it returns without acting whenever
 * isAdMode is false, which loadAds sets for the "kaoshi" guide page.
 */
package com.valsaro.minebex.splash;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.cache.CacheCleaner;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.push.PushNotifier;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.beishop.bdbase.PushProcessHolder;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag
public class SplashAdsActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra read in loadAds; when true, finishSplash starts HomeActivity with the launch
     * intent's extras before finishing.
     */
    public static final String START_ON_APP_START_KEY = "start_on_app_start";

    /**
     * Delay before each automatic page advance; in ad mode it is also how long the last page stays
     * before the activity closes.
     */
    public static final int AUTO_ADVANCE_DELAY_MS = 2000;

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    private SplashAdsAdapter adapter;

    private TextView skipButton;

    private Application application;

    /**
     * Unexpired ads from the intent, shared by reference with the adapter, so pager position n
     * always shows ads.get(n).
     */
    private ArrayList<Ads> ads;

    /**
     * Checked at the top of autoAdvanceTask; startAutoAdvance clears it and stopAutoAdvance sets
     * it.
     */
    private boolean paused = false;

    /**
     * True for normal ads; loadAds sets it false when the first ad is titled "kaoshi". When false,
     * finishSplash does nothing, tracking switches to the guide events, and a single page hides
     * the skip button.
     */
    private boolean isAdMode = true;

    /**
     * Taken in onCreate so finishSplash can report the elapsed time to LaunchMonitor.
     */
    private long startTime;

    private boolean startOnAppStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d("jdoe", "SplashAdsActivity created");
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();

        useToolBarHelper(false);
        useMyOwnGesture = false;
        setContentView(R.layout.activity_splash_ads);

        application = AppGlobals.getApplication();

        // loadAds may already have called finishSplash; finish() only schedules the close, so the
        // status bar call below still runs.
        loadAds();
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, false);
    }


    private void loadAds() {
        // Without extras there is nothing to show; isAdMode is still true and startOnAppStart
        // still false here, so finishSplash just finishes the activity.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishSplash();
            return;
        }

        startOnAppStart = getIntent().getExtras().getBoolean(START_ON_APP_START_KEY, false);

        // Same extra key that SplashDialogController.SHOW_ADS_BUNDLE_KEY holds.
        ads = (ArrayList<Ads>) getIntent().getExtras().getSerializable("show_splash_ads_bundle");
        // filterExpired returns null rather than an empty list when nothing is left, so the check
        // below covers both cases.
        ads = filterExpired(ads);

        if (ads == null || ads.isEmpty()) {
            // An empty result still dispatches the splash_ads_module action through
            // MineBexActionManager before closing.
            MineBexActionManager.performAction("beibeiaction://minebex/splash_ads_module");
            finishSplash();
            return;
        }

        //考试引导弹窗，最多展示三次
        if (TextUtils.equals(ads.get(0).title, "kaoshi")) {
            // key_kaoshi counts earlier showings; e.g. a stored 2 passes and becomes 3, and the
            // next launch finishes here. isAdMode is still true at this point, so that
            // finishSplash call really closes the activity.
            int key_kaoshi = PreferenceUtils.getInt(AppGlobals.getApplication(), "key_kaoshi");
            if (key_kaoshi >= 3) {
                finishSplash();
                return;
            }
            PreferenceUtils.putInt(AppGlobals.getApplication(), "key_kaoshi", key_kaoshi + 1);
            // From here on finishSplash returns immediately and trackAdShow sends the guide event
            // instead of ad_show.
            isAdMode = false;
        }

        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        adapter = new SplashAdsAdapter(ads);
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });

        //设置指示器页面切换监听
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Previous scroll state, kept so onPageScrollStateChanged can see the transition, not
            // just the current state.
            private int lastState = 0;

            @Override
            public void onPageSelected(int position) {
                // The indicator is hidden on the last page and shown on every other page.
                if (position == adapter.getCount() - 1) {
                    setIndicatorVisible(false);
                } else {
                    setIndicatorVisible(true);
                }

                Ads ad = ads.get(position);
                // Each selected page logs an impression with position fixed at 0, then restarts
                // the two-second countdown from this page.
                trackAdShow(ad.title, ad.rid, ad.sid, 0, ad.target, ad.page_track_data, ad.item_track_data);
                startAutoAdvance();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int pos = viewPager.getCurrentItem();
                int con = adapter.getCount();

                // Finishes on a change from dragging (1) straight to idle (0) while on the last
                // page, which happens when the user drags past the end; a drag that lands on a new
                // page passes through settling (2) instead.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1 && state == 0 && lastState == 1) {
                    finishSplash();
                }
                lastState = state;
            }
        });

        // A single ad gets no indicator; in ad mode the skip label is set, and in guide mode the
        // skip button is removed entirely.
        if (adapter.getCount() == 1) {
            if (isAdMode) {
                skipButton.setText("跳过");
            } else {
                skipButton.setVisibility(View.GONE);
            }
            setIndicatorVisible(false);
        }

        // The pager does not report the initial page through onPageSelected, so the first
        // impression is logged here.
        Ads ad = ads.get(0);
        if (ad != null) {
            trackAdShow(ad.title, ad.rid, ad.sid, 0, ad.target, ad.page_track_data, ad.item_track_data);
        }

        // Timestamp in milliseconds of the latest splash display.
        PreferenceUtils.putLong(AppGlobals.getApplication(), "last_ads_show_time", System.currentTimeMillis());
    }

    /**
     * In ad mode sends ad_show with the ad's fields, storing isLike under the "position" key; in
     * guide mode sends only a float_start event and ignores every argument.
     */
    private void trackAdShow(String title, int rid, int sid, int isLike, String target, String pageTrackData, String itemTrackData) {
        if (isAdMode) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "闪屏");
            eventMap.put("title", title);
            eventMap.put("rid", rid);
            eventMap.put("sid", sid);
            eventMap.put("position", isLike);
            eventMap.put("target", target);
            eventMap.put("page_track_data", pageTrackData);
            eventMap.put("item_track_data", itemTrackData);
            AnalyseTracker.getInstance().trackEvent("ad_show", eventMap);
        } else {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "首页_考试引导弹窗_曝光");
            AnalyseTracker.getInstance().trackEvent("float_start", eventMap);
        }
    }

    private Handler handler = new Handler();
    /**
     * Moves one page forward, which fires onPageSelected and so reposts this task. E.g. with three
     * ads, pages change at 2 s and 4 s and the splash ends at 6 s in ad mode; in guide mode the
     * last page just stays.
     */
    private Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoAdvanceTask);

            if (paused) {
                return;
            }

            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex < adapter.getCount() - 1) {
                viewPager.setCurrentItem(++currentIndex);
            } else {
                if (isAdMode) {
                    finishSplash();
                }
            }
        }
    };

    /**
     * Clears paused and replaces any pending run, so repeated calls from onStart and page changes
     * keep a single countdown.
     */
    private void startAutoAdvance() {
        paused = false;
        handler.removeCallbacks(autoAdvanceTask);
        handler.postDelayed(autoAdvanceTask, AUTO_ADVANCE_DELAY_MS);
    }

    /**
     * Used on ad clicks and in onDestroy so no page change or finish runs afterwards.
     */
    private void stopAutoAdvance() {
        paused = true;
        handler.removeCallbacks(autoAdvanceTask);
    }

    private void setIndicatorVisible(boolean visible) {
        if (visible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shared exit for skip, back, swipe past the end, auto-advance, ad clicks and empty input; in
     * guide mode it returns at once.
     */
    private void finishSplash() {
        if (!isAdMode) {
            return;
        }

        if (startOnAppStart) {
            // The launch intent itself is reused: its extras get tab "-1" and uranus_push_click
            // false, it goes to the push process, then it is copied into a new intent aimed at
            // HomeActivity.
            Intent intent = getIntent();
            intent.putExtra("tab", "-1");
            intent.putExtra("uranus_push_click", false);
            ((PushNotifier) PushProcessHolder.getPushProcess()).handleOpenedIntent(intent);
            Intent mIntent = new Intent(intent);
            mIntent.setClass(this, HomeActivity.class);
            startActivity(mIntent);
        }

        // Removing the pending task keeps autoAdvanceTask from calling finishSplash again after
        // finish().
        handler.removeCallbacks(autoAdvanceTask);
        finish();

        // The recorded cost spans from onCreate to this call.
        long cost = System.currentTimeMillis() - startTime;
        LaunchMonitor.getInstance().recordSplashTime(cost);
    }

    @Override
    public void onBackPressed() {
        // In guide mode the back press is swallowed; in ad mode default back handling runs and
        // finishSplash runs after it, so HomeActivity still opens when startOnAppStart is set.
        if (isAdMode) {
            super.onBackPressed();
        }

        finishSplash();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, which also clears a paused flag set by an
        // earlier stopAutoAdvance.
        startAutoAdvance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAutoAdvance();
    }

    /**
     * Calls finishSplash first, then passes only the ad's target to AdsHandlerChain in a new Ads
     * object, and tracks ad_click with the page index in ad mode or event_click in guide mode.
     */
    private void onAdClicked(final Ads ad, int index) {
        finishSplash();

        Ads tmpAd = new Ads();
        tmpAd.target = ad.target;
        AdsHandlerChain.handleAds(tmpAd, mContext);

        if (isAdMode) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "闪屏");
            eventMap.put("title", ad.title);
            eventMap.put("rid", ad.rid);
            eventMap.put("sid", ad.sid);
            eventMap.put("position", index);
            eventMap.put("target", ad.target);
            eventMap.put("page_track_data", ad.page_track_data);
            eventMap.put("item_track_data", ad.item_track_data);
            AnalyseTracker.getInstance().trackEvent("ad_click", eventMap);
        } else {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("router", "bd/mart/home");
            eventMap.put("e_name", "首页_考试引导弹窗_点击");
            AnalyseTracker.getInstance().trackEvent("event_click", eventMap);
        }
    }

    /**
     * One full-page view per ad from layout_splash_ad; the page view itself is the object the
     * pager tracks, so isViewFromObject compares by identity.
     */
    public class SplashAdsAdapter extends PagerAdapter {

        private List<Ads> ads;

        public SplashAdsAdapter(List<Ads> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            getLayoutInflater();
            // Inflated without a parent and added to the container below; the returned view is the
            // pager's key for this page.
            View view = LayoutInflater.from(SplashAdsActivity.this).inflate(R.layout.layout_splash_ad, null);
            final ImageView adImg = (ImageView) view.findViewById(R.id.ad_img);
            final TextView btnDetail = (TextView) view.findViewById(R.id.btn_detail);
            TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);

            final Ads ad = ads.get(position);
            try {
                // bg holds hex digits without "#", e.g. "FF5000" becomes "#FF5000". A value
                // parseColor rejects clears the minebex_splash_ads cache, and the page keeps the
                // layout background.
                view.setBackgroundColor(Color.parseColor("#" + ad.bg));
            } catch (IllegalArgumentException e) {
                CacheCleaner.clearCache(application, "minebex_splash_ads");
            }
            if (TextUtils.isEmpty(ad.target)) {
                btnDetail.setVisibility(View.GONE);
            }

            // URLs ending in ".gif" load through Glide as animated GIFs; all others go through
            // ImageLoader with center crop and disk caching.
            if (ad.img.endsWith(".gif")) {
                Glide.with(SplashAdsActivity.this)
                        .asGif()
                        .load(ad.img)
                        .into(adImg);
            } else {
                ImageLoader.with(SplashAdsActivity.this).load(ad.img).centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy()
                        .into(adImg);
            }

            // Both click targets stop auto-advance before onAdClicked so the pager cannot move or
            // finish while the target is handled.
            btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAutoAdvance();
                    onAdClicked(ad, position);
                }
            });

            // The detail text appears only when the ad has a target, showing subTitle or a default
            // prompt when subTitle is empty.
            if (TextUtils.isEmpty(ad.target)) {
                tvDetail.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ad.subTitle)) {
                    tvDetail.setText("点击查看详情");
                } else {
                    tvDetail.setText(ad.subTitle);
                }
                tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopAutoAdvance();
                        onAdClicked(ad, position);
                    }
                });
            }

            container.addView(view);
            return view;
        }
    }

    /**
     * Keeps ads whose end, in seconds, is later than now; e.g. at 1,000,000 s an ad with end
     * 1,000,000 is dropped and one with end 1,000,001 kept. Returns null both for null input and
     * when no ad survives.
     */
    private ArrayList<Ads> filterExpired(ArrayList<Ads> ads) {
        if (ads == null) {
            return null;
        }

        ArrayList<Ads> newAds = new ArrayList<>();

        long curTime = System.currentTimeMillis() / 1000;

        for (Ads ad : ads) {
            if (ad.end > curTime) {
                newAds.add(ad);
            }
        }

        if (newAds.isEmpty()) {
            return null;
        }
        return newAds;
    }
}
