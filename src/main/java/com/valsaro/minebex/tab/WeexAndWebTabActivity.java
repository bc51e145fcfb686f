/*
 * Tab container page that requests a tab configuration for the intent's "method" key, loads every
 * tab's icons and the bar background on a background thread, then builds a bottom bar whose tabs
 * each show a WXDevFragment or a BaseWebFragment. Control runs onCreate, loadTabConfig,
 * loadTabImages, buildTabs, selectTab; a failed or unsuccessful request closes the page, and a
 * failed icon load shows a retry view. Fragments are cached per tab by class name plus index and
 * only shown or hidden, with currentFragmentTag naming the visible one. Hybrid pages register
 * LifeCycle listeners to get onResume and onActivityResult, and a SwitchTabEvent on EventBus
 * selects a tab from elsewhere.
 */
package com.valsaro.minebex.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.SwitchTabEvent;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WXDevFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Weex", value = {"bb/base/tab_container"})
@PageTag("")
public class WeexAndWebTabActivity extends BaseSwipeBackActivity implements LifeCycleListener, HybridContextListener {
    private LinearLayout bottomLayout;
    // Tab views in config order: position i is the view for tabData.configs index i, and its
    // R.id.tab_index tag holds i.
    private List<View> tabViews = new ArrayList<>();
    private EmptyView emptyView;
    private View bottomBg;
    private View bottomBgDefault;
    // Set only from a successful config response; everything from loadTabImages on reads it
    // without a null check.
    private TabResult.TabData tabData;
    // Tag of the fragment now shown; null until the first switch, and compared in switchFragment
    // to skip re-selecting the same tab.
    private String currentFragmentTag;
    private String utmSource;
    private String extraParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_weex_tab);
        EventBus.getDefault().register(this);
        bottomLayout = findViewById(R.id.ll_bottom_all);
        emptyView = findViewById(R.id.empty_view);
        bottomBg = findViewById(R.id.iv_bottom_bg);
        bottomBgDefault = findViewById(R.id.iv_bottom_bg_default);
        // The config key sent with TabConfigRequest; without it the page shows a toast and closes.
        String key = getIntent().getStringExtra("method");
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("页面配置异常");
            finish();
            return;
        }
        // Both extras are read before loadTabConfig because the request carries them; they also
        // feed the tab analytics and getExtMapInfo.
        utmSource = getIntent().getStringExtra("utm_source");
        extraParam = getIntent().getStringExtra("");
        loadTabConfig(key);
    }

    private void loadTabConfig(String key) {
        TabConfigRequest request = new TabConfigRequest(key);
        request.setExtraParam(extraParam);
        request.setUtmSource(utmSource);
        request.setRequestListener(new ApiRequestListener<TabResult>() {
            @Override
            public void onSuccess(TabResult result) {
                handleResult(result);
            }

            public void handleResult(TabResult data) {
                // An unsuccessful result shows the server message and closes the page, as does a
                // request error below.
                if (data.success) {
                    tabData = data.data;
                    loadTabImages();
                } else {
                    ToastUtils.show(data.message);
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(request);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadTabImages() {
        // Images load synchronously on a background thread; the Boolean result says whether every
        // tab's normal and selected icon loaded.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The bar background is optional: no URL or a failed load leaves tabBgDrawable
                // null, and buildTabs then shows the default background view.
                if (!TextUtils.isEmpty(tabData.tabBg)) {
                    tabData.tabBgDrawable = (BitmapDrawable) ImageLoader.with(mContext).load(tabData.tabBg).getDrawable();
                }
                for (TabItem TabConfigInfo : tabData.configs) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageLoader.with(mContext).load(TabConfigInfo.iconUrl).getDrawable();
                    // The first missing icon stops the loop with false; icons already set stay on
                    // their items, and a retry loads them all again.
                    if (bitmapDrawable == null) {
                        return false;
                    }
                    TabConfigInfo.iconDrawable = bitmapDrawable;

                    bitmapDrawable = (BitmapDrawable) ImageLoader.with(mContext).load(TabConfigInfo.selectedIconUrl).getDrawable();
                    if (bitmapDrawable == null) {
                        return false;
                    }
                    TabConfigInfo.selectedIconDrawable = bitmapDrawable;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    buildTabs();
                    emptyView.setVisibility(View.GONE);
                } else {
                    ToastUtils.show("页面加载失败，请退出重试");
                    // Retry reruns only the image load with the same tabData; the config request
                    // is not repeated.
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTabImages();
                        }
                    });
                }
            }
        }.execute();
    }

    // Runs on the main thread from onPostExecute, after every icon has loaded.
    private void buildTabs() {
        if (tabData.tabBgDrawable == null) {
            bottomBg.setVisibility(View.GONE);
            bottomBgDefault.setVisibility(View.VISIBLE);
        } else {
            bottomBg.setBackgroundDrawable(tabData.tabBgDrawable);
            bottomBg.setVisibility(View.VISIBLE);
            bottomBgDefault.setVisibility(View.GONE);
        }
        tabViews.clear();
        for (int i = 0; i < tabData.configs.size(); i++) {
            TabItem configInfo = tabData.configs.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_weex_tab_item, bottomLayout, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = 1;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params);
            // The index tag lets the shared click listener map a view back to its config.
            view.setTag(R.id.tab_index, i);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            // The selected state comes first because a ColorStateList uses the first matching
            // entry, and the empty state set matches any state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected}, // selected
                    new int[0] // default
            };
            int[] colors = new int[]{
                    Color.parseColor(configInfo.selectedTextColor),
                    Color.parseColor(configInfo.textColor)
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            tvTitle.setTextColor(colorStateList);

            tvTitle.setText(configInfo.title);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = view.findViewById(R.id.iv_icon);
            // Same ordering rule: the selected drawable must be added before the catch-all empty
            // state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, configInfo.selectedIconDrawable);
            stateListDrawable.addState(new int[0], configInfo.iconDrawable);
            icon.setImageDrawable(stateListDrawable);
            bottomLayout.addView(view);
            tabViews.add(view);
            view.setOnClickListener(tabClickListener);
        }
        // An index the tabs don't have opens the first tab; with no tabs none is selected.
        int index = DisplayUtils.parseInt(getIntent().getStringExtra("index"));
        if (!tabViews.isEmpty()) {
            selectTab(index >= 0 && index < tabViews.size() ? index : 0);
        }
    }

    // selectTab always leaves the clicked view selected, so the analytics event fires on every
    // click, including a tap on the tab already shown.
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tab_index);
            selectTab(position);
            View view = tabViews.get(position);
            if (view != null && view.isSelected()) {
                Map<String, String> data = new HashMap<>();
                data.put("title", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
                data.put("utm_source", TextUtils.isEmpty(utmSource) ? "" : utmSource);
                data.put("", !TextUtils.isEmpty(extraParam) ? extraParam : "");
                analyse("", data);
            }
        }
    };
    // Integer.MIN_VALUE means not yet computed; the colour is chosen once, on the first
    // updateStatusBar, and reused for every tab.
    private int statusBarColor = Integer.MIN_VALUE;

    // Example: index 2 of a Weex config switches to the tag made of WXDevFragment's class name
    // plus "_2", so each tab keeps its own fragment; the bundle is used only when that fragment is
    // first created.
    private void selectTab(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("url", tabData.configs.get(index).url);
        bundle.putString("fallback_url", "http://www.shop.example/");
        bundle.putBoolean("show_loading", true);
        if (tabData.configs.get(index).isWeex) {
            bundle.putBoolean("hide_status_bar", tabData.configs.get(index).hideStatusBar);
            switchFragment(WXDevFragment.class.getName(), WXDevFragment.class.getName() + "_" + index, bundle);
        } else {
            switchFragment(BaseWebFragment.class.getName(), BaseWebFragment.class.getName() + "_" + index, bundle);
        }
        // Selection and status bar are updated even when switchFragment returns early for the tab
        // already shown.
        updateTabSelection(index);
        updateStatusBar(index);
    }

    private void updateTabSelection(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                tabViews.get(index).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    private void updateStatusBar(int index) {
        if (statusBarColor == Integer.MIN_VALUE) {
            // When isMarshmallowOrLater holds, the cached colour is 0, which is fully transparent.
            if (isMarshmallowOrLater()) {
                statusBarColor = 0;
            } else {
                statusBarColor = Color.parseColor("");
            }
        }
        // Only the dark-icon flag changes per tab; the colour is the cached one.
        if (tabData.configs.get(index).darkStatusBar) {
            StatusBarHelper.setStatusBarColor(this, statusBarColor, true);
        } else {
            StatusBarHelper.setStatusBarColor(this, statusBarColor, false);
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23 ||
                "".equals(Build.VERSION.CODENAME);
    }

    // An empty name, tag or bundle, a missing manager, or a tag equal to the current one makes
    // this a no-op. A fragment already holding the tag is shown; otherwise one is instantiated
    // with the bundle and added to R.id.ll_main. The previous fragment is hidden, not removed, so
    // its state survives tab switches.
    private void switchFragment(String name, String tag, Bundle bundle) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (bundle == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        //tag一致时不切换
        if (currentFragmentTag != null && TextUtils.equals(currentFragmentTag, tag)) {
            return;
        }

        boolean isAdd = false;
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                isAdd = true;
                fragment = Fragment.instantiate(AppGlobals.getApplication(), name, bundle);
            }
            if (fragment == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction == null) {
                return;
            }
            /* 隐藏上一次显示的fragment */
            if (currentFragmentTag != null && fragmentManager.findFragmentByTag(currentFragmentTag) != null) {
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(currentFragmentTag));
            }
            if (isAdd) {
                if (fragment != null) {
                    fragmentTransaction.add(R.id.ll_main, fragment, tag);
                }
            } else {
                fragmentTransaction.show(fragment);
            }
            currentFragmentTag = tag;
            // commitAllowingStateLoss lets a switch after state saving go through, and
            // executePendingTransactions applies it at once so the next findFragmentByTag sees the
            // fragment.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Created on the first addListener and keyed by listener class name, so a second listener of
    // the same class replaces the first.
    private Map<String, LifeCycle> lifeCycles;

    @Override
    public void addListener(LifeCycle listener) {
        if (lifeCycles == null) {
            lifeCycles = new HashMap<>();
        }
        lifeCycles.put(lifeCycleKey(listener), listener);
    }

    private String lifeCycleKey(LifeCycle listener) {
        return listener.getClass().getName();
    }

    @Override
    public void removeListener(final LifeCycle listener) {
        if (lifeCycles != null) {
            // Removal is posted to the main looper, so a listener that removes itself during the
            // dispatch loops in onResume or onActivityResult does not change the map
            // mid-iteration.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lifeCycles.remove(lifeCycleKey(listener));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifeCycles != null) {
            for (Map.Entry<String, LifeCycle> item : lifeCycles.entrySet()) {
                // Only listeners implementing OnResumeListener are called; others are skipped.
                if (item.getValue() instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) item.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycles != null) {
            for (Map.Entry<String, LifeCycle> item : lifeCycles.entrySet()) {
                if (item.getValue() instanceof LifeCycle.OnActivityResultListener) {
                    ((LifeCycle.OnActivityResultListener) item.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsgs) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, which happens before the early finish for a missing
        // key, so the activity is always registered here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {

    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener listener) {

    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public HashMap<String, Object> getExtMapInfo() {
        // Null when both values are empty; otherwise both keys are put, even if one value is null.
        if (TextUtils.isEmpty(utmSource) && TextUtils.isEmpty(extraParam)) {
            return null;
        }
        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("utm_source", utmSource);
        extraData.put("", extraParam);
        return extraData;
    }

    @Override
    public void enablePullToRefresh() {

    }

    @Override
    public void disablePullToRefresh() {

    }

    @Override
    public void hybridRefresh() {

    }

    //处理tabbar切换事件
    public void onEventMainThread(SwitchTabEvent event) {
        // Events that arrive before the tabs are built, or that carry an out-of-range position,
        // are ignored; a valid one goes through selectTab like a tap, but without the analytics
        // event.
        if (event == null) return;
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }
        if (event.position < 0 || event.position >= tabViews.size()) {
            return;
        }
        selectTab(event.position);
    }
}
