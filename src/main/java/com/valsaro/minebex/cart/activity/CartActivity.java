/*
 * Hosts the cart screen: it sizes a top bar background that extends under the status bar, fills it
 * with an atmosphere image or plain white, and then shows the cart fragment through
 * FragmentSwitcher. onCreate must set the content view before initView, because initView looks up
 * the views that adjustTopBarHeight and loadAtmosphereBackground then resize and paint.
 */
package com.valsaro.minebex.cart.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbpoplayer.util.StatusBarUtils;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;

/**
 * 购物车页面：带沉浸效果的TopBar + Atmosphere背景 + CartFragment宿主
 */
@Router(bundleName = "Core", value = {"bb/trade/cart"}, login = true)
public class CartActivity extends BdBaseActivity {

    private ImageView topBarBg;
    private View mainLayout;
    private int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_cart_activity);
        // Kept in a field for the empty-URL branch of loadAtmosphereBackground; adjustTopBarHeight
        // computes its own local value.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        initView();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        Bundle args = new Bundle();
        args.putString("analyse_target", "bb/trade/cart");
        // The fragment is named by its class string, and analyse_target carries the same route as
        // the @Router value.
        fragmentSwitcher.showFragment("com.valsaro.minebex.cart.activity.CartFragment", args);
    }

    private void initView() {
        mainLayout = findViewById(R.id.ll_main);
        topBarBg = (ImageView) findViewById(R.id.view_topbar_bg);
        adjustTopBarHeight();
    }

    private void adjustTopBarHeight() {
        // Stays 0 below API 21, so on those versions neither the bar height nor the content margin
        // includes a status bar.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            // 状态栏高度
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        }
        ViewGroup.LayoutParams topBarBgLayoutParams = topBarBg.getLayoutParams();
        if (topBarBgLayoutParams != null) {
            // TopBar 的总高度 = statusBar + 内容部分
            topBarBgLayoutParams.height = statusBarHeight + DisplayUtils.dp2px(44f);
            topBarBg.setLayoutParams(topBarBgLayoutParams);
        }
        // mainLayout 顶部让出状态栏的高度
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (mainLayoutParams != null) {
            mainLayoutParams.setMargins(0, statusBarHeight, 0, 0);
            mainLayout.setLayoutParams(mainLayoutParams);
            mainLayout.requestLayout();
        }
        loadAtmosphereBackground("scene_navigationbar_cart");
        if (topBarBg.getVisibility() == View.GONE) {
            topBarBg.setVisibility(View.VISIBLE);
        }
    }

    // 背景图
    private void loadAtmosphereBackground(String key) {
        String url = BaseAtmosphereConfig.getBackgroundUrl(key);
        if (TextUtils.isEmpty(url)) {
            topBarBg.setBackgroundColor(Color.WHITE);
            StatusBarHelper.setStatusBarColor(this, statusBarHeight, true);
            return;
        }
        // With an image, the helper gets the real status bar height only on API 21 to 23 and 0 on
        // other versions; the empty-URL branch above passes the stored field value instead.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
            StatusBarHelper.setStatusBarColor(this, StatusBarUtils.getStatusBarHeight(this), true);
        } else {
            StatusBarHelper.setStatusBarColor(this, 0, true);
        }
        ImageLoader.with(this).load(url)
                .defaultPlaceholder()
                .into(topBarBg);
    }
}
