/*
 * Supplies the home page tab list from three sources in turn. loadHomeTabs starts an asynchronous
 * server request, then returns at once the tabs cached in preferences under a key chosen by login
 * type. When that cache is empty or unreadable, it returns the tabs from MartConfig instead. When
 * the request succeeds with tabs, cacheHomeTab hands them to the registered listener and stores
 * them, so a later load returns them from the cache.
 */
package com.valsaro.beishop.home.home;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.home.model.HomeTabModel;
import com.valsaro.beishop.home.home.model.MartTab;
import com.valsaro.beishop.home.home.request.GetHomeTabRequest;

import java.util.List;

public class HomeTabManager {
    public static final String TAG = "HomeTabManager";

    public static final String TAB_CACHE_NAME = "home_tab";
    public static final String TAB_DATA_KEY = "home_tab_data";
    public static final String BUYER_DATA_KEY = "home_tab_data_buyer";
    public static final String SELLER_DATA_KEY = "home_tab_data_seller";

    private HomeTabUpdateListener updateListener;

    public List<MartTab> loadHomeTabs(){
        // The request runs in the background; its result does not change what this call returns,
        // only the cache and the listener.
        requestHomeTabs();

        // Third-party logins read the buyer key and all others read the seller key, so each
        // account type keeps its own cached tabs.
        String json = PrefsUtils.getString(AppGlobals.getApplication(), TAB_CACHE_NAME, BdLoginState.isThirdPartyType() ? BUYER_DATA_KEY : SELLER_DATA_KEY);

        if (TextUtils.isEmpty(json)) {
            LogUtils.d(TAG, "本地缓存为空: ");

        } else {
            HomeTabModel model = JsonUtils.fromJson(json, HomeTabModel.class);
            // A cached model with a null or empty data list counts as absent and falls through to
            // the config tabs.
            if (model == null || model.data == null || model.data.size() <= 0) {
                LogUtils.d(TAG, "使用config数据: ");
            } else {
                LogUtils.d(TAG, "本地缓存不为空，使用本地缓存: ");
                return model.data;
            }
        }
        return getConfigTabs();
    }

    private List<MartTab> getConfigTabs() {
        return ConfigManager.getInstance().getConfig(MartConfig.class).getMartTabs();
    }

    private void requestHomeTabs() {
        GetHomeTabRequest request = new GetHomeTabRequest();
        request.setRequestListener(new HomeTabResponseListener());
        NetClient.executeAsync(request);
    }

    private void cacheHomeTab(HomeTabModel model) {
        if (model == null || model.data == null || model.data.size() <= 0) {
            return;
        }
        String json = JsonUtils.toJson(model);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LogUtils.d(TAG, "当前数据: " + json);
        LogUtils.d(TAG, "本地缓存数据: " + PrefsUtils.getString(AppGlobals.getApplication(), TAB_CACHE_NAME, BdLoginState.isThirdPartyType() ? BUYER_DATA_KEY : SELLER_DATA_KEY));
        // The listener hears the new tabs before they are written, and is only called when the
        // reply holds at least one tab.
        if (updateListener != null) {
            updateListener.homeTabUpdate(model.data);
        }
        PrefsUtils.putString(AppGlobals.getApplication(), TAB_CACHE_NAME, BdLoginState.isThirdPartyType() ? BUYER_DATA_KEY : SELLER_DATA_KEY, json);
    }

    public void setHomeTabUpdateListener(HomeTabUpdateListener listener) {
        this.updateListener = listener;
    }

    public interface HomeTabUpdateListener {
        void homeTabUpdate(List<MartTab> list);
    }

    private class HomeTabResponseListener implements ApiRequestListener<HomeTabModel> {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(HomeTabModel model) {
            cacheHomeTab(model);
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
