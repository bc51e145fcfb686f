/*
 * Shows a titled grid of marketing ad items on the store home page. Construction binds the views
 * and fills the grid at once from the bundled storeAds.json asset, which readStoreAdsJson reads
 * and parseAdsArray parses. Later, requestAds starts a request for position 217. When onAdResult
 * is called with a matching event, it passes the ads to showAds, which replaces the asset items
 * and picks the grid's column count from how many ads there are. setData only sets the title and
 * subtitle texts.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdRequest;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.StoreHomeMarketingItemAdapter;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class MarketingHelperModule extends BaseModule<StoreHomeModelV2.ModuleInfoBean.MarketingHelperBean> {

    /**
     * Upper bound on grid columns: a list with this many ads or more is laid out in rows of
     * MAX_COLUMNS.
     */
    public static final int MAX_COLUMNS = 4;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView itemList;
    private StoreHomeMarketingItemAdapter adapter;

    public MarketingHelperModule(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        // initViews reads the view and context fields, so it runs only after the base constructor.
        initViews();
    }

    public static MarketingHelperModule create(Context context, ViewGroup parent) {
        return new MarketingHelperModule(context, parent, R.layout.layout_store_marketing_helper);
    }

    @Override
    public void setData(StoreHomeModelV2.ModuleInfoBean.MarketingHelperBean data) {
        super.setData(data);
        // Each text is set only when non-empty, so a missing title or subtitle leaves whatever the
        // view already shows.
        if (data != null && !TextUtils.isEmpty(data.mTitle)) {
            titleView.setText(data.mTitle);
        }
        if (data != null && !TextUtils.isEmpty(data.mSubtitle)) {
            subtitleView.setText(data.mSubtitle);
        }
    }

    public void requestAds() {
        // The result is not returned here; onAdResult accepts only events whose adType equals this
        // same 217.
        new AdRequest().setPosition(217).enableCache().execute();
    }

    /**
     * 获取本地json 数据.
     */
    public String readStoreAdsJson() {
        // Lines are appended without their separators, which JSON parsing does not depend on.
        StringBuilder done = new StringBuilder();
        try {
            Resources resources = AppGlobals.getApplication().getResources();
            InputStream inputStream = resources.getAssets().open("storeAds.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                done.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return done.toString();
    }

    /**
     * Returns null rather than throwing when the asset is missing, is not a JSON object, lacks the
     * key, or its array cannot be converted to Ads, so callers must check for null.
     */
    private List<Ads> parseAdsArray(String key) {
        List<Ads> ads = null;
        try {
            String jsonStr = readStoreAdsJson();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The array is turned back into text so JsonUtils can map it, through the Gson
            // TypeToken, to a typed List of Ads.
            String adsArrayJson = jsonObject.getJSONArray(key).toString();
            ads = (List<Ads>) JsonUtils.fromJson(adsArrayJson, new TypeToken<List<Ads>>() {
            }.getType());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return ads;
    }

    public void onAdResult(AdEvent adEvent) {
        if (adEvent == null) {
            return;
        }
        // Results for any other position are ignored, so only the ads requested in requestAds
        // reach the grid.
        if (217 != adEvent.adType) {
            return;
        }
        List<Ads> ads = adEvent.adList;
        showAds(ads);
    }

    private void showAds(List<Ads> ads) {
        // A null or empty list changes nothing, so an empty result keeps the previously shown
        // items on screen.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        if (adapter == null || itemList == null) {
            return;
        }
        if (ads != null) {
            // With fewer ads than MAX_COLUMNS there is one column per ad, so the items share the
            // full width. For example, 3 ads give 3 columns, while 4 or 7 ads give 4 columns, and
            // the 7 wrap into two rows.
            if (ads.size() > 0 && ads.size() < MAX_COLUMNS) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, ads.size());
                gridLayoutManager.setAutoMeasureEnabled(false);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                itemList.setLayoutManager(gridLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, MAX_COLUMNS);
                gridLayoutManager.setAutoMeasureEnabled(false);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                itemList.setLayoutManager(gridLayoutManager);
            }
        }
        // The old items are dropped before the new list is set, and the full refresh rebinds them
        // under the new layout manager.
        adapter.clear();
        adapter.setData(ads);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_title_desc);
        itemList = (RecyclerView) view.findViewById(R.id.rv_mission);
        // The adapter starts with no data; items come only through showAds.
        adapter = new StoreHomeMarketingItemAdapter(context, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, MAX_COLUMNS);
        gridLayoutManager.setAutoMeasureEnabled(false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemList.setLayoutManager(gridLayoutManager);
        itemList.setNestedScrollingEnabled(false);
        itemList.setAdapter(adapter);
        // Bundled ads under this key fill the grid at once, before any ad request result arrives.
        List<Ads> ads = parseAdsArray("beidian_217s");
        if (ads != null && !ads.isEmpty()) {
            showAds(ads);
        }
    }

}
