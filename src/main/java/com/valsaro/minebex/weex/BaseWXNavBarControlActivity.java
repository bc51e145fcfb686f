/*
 * Hosts a Weex page under an HBTopbar and turns the hybrid, nav-bar and scroll callbacks into
 * changes on that bar. onCreate inflates the layout, finds the bar and runs initNavBar. initNavBar
 * reads intent extras, first copying "app_"-prefixed query parameters of the "url" extra into the
 * bundle, to pick the status bar style and decide whether the bar shows. Each bar region (LEFT,
 * MIDDLE, RIGHT) has two children. The plain title and menu methods show child 1 or child 2 and
 * hide the other, while the model-based methods pass the bar and views found by id to
 * NavBarTopbarHelper or ScrollTopHelper.
 */
package com.valsaro.minebex.weex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.minebex.interfaces.HybridNavBarListener;
import com.valsaro.minebex.navbar.NavBarTopbarHelper;
import com.valsaro.minebex.navbar.listener.NavBarContextListener;
import com.valsaro.minebex.navbar.listener.OnNavBarButtonClickListener;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.scroll.IContextScroll;
import com.valsaro.minebex.scroll.ScrollTopHelper;
import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.TopBarImageProvider;
import com.taobao.weex.WXSDKInstance;

import java.util.List;
import java.util.Set;

public abstract class BaseWXNavBarControlActivity extends AbstractDevActivity implements HybridContextListener, HybridNavBarListener, NavBarContextListener, IContextScroll{

    /**
     * Assigned in onCreate. controlTopbar and the helper delegations use it without a null check,
     * so they rely on onCreate having run.
     */
    protected HBTopbar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_develop);
        mTopbar = (HBTopbar) findViewById(R.id.weex_top_bar);
        // The image provider is registered before initNavBar and the debug block set any icon.
        mTopbar.registerImageProvider(TopBarImageProvider.class);
        initNavBar();
        // In debug mode the right icon becomes a refresh button. It is set after initNavBar, so it
        // is added even when the bar was hidden there.
        if (LogUtils.debugMode) {
            mTopbar.setRightIcon(R.drawable.ic_weex_refresh, new HBTopbar.OnClickListener() {
                @Override
                public void onTopbarClick(View view) {
                    hybridRefresh();
                }
            });
        }
    }

    protected void initNavBar() {
        // With no extras at all, the status bar is left untouched and no back button is added.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("url")){
                Uri uri = Uri.parse(bundle.getString("url"));
                Set<String> paramSet = uri.getQueryParameterNames();
                if(paramSet != null && paramSet.size() > 0){
                    for (String key : paramSet) {
                        // For example, a url with "?app_hide_nav_bar=1" yields key "hide_nav_bar"
                        // with value "1". It is written only if the bundle's own value is empty,
                        // so explicit extras take priority over the URL.
                        if(key.startsWith("app_")){
                            String tmp = key.replaceFirst("app_", "");
                            if(TextUtils.isEmpty(bundle.getString(tmp))){
                                bundle.putString(tmp, uri.getQueryParameter(key));
                            }
                        }
                    }
                }
            }

            // The camelCase keys are read first; the snake_case keys are used only when the
            // camelCase value is empty.
            String hideStatusView = bundle.getString("statusBarHidden");
            String lightStatusBar = bundle.getString("statusBarStyle");
            String hideNavBar = bundle.getString("navigationBarHidden");
            if(TextUtils.isEmpty(hideStatusView)){
                hideStatusView = bundle.getString("hide_status_view");
            }
            if(TextUtils.isEmpty(lightStatusBar)){
                lightStatusBar = bundle.getString("status_bar_style");
            }
            if(TextUtils.isEmpty(hideNavBar)){
                hideNavBar = bundle.getString("hide_nav_bar");
            }
            //透明状态栏
            try {
                // The status bar counts as hidden for "true" or "1". The third argument is true
                // only when the style is exactly "0". Exceptions are printed so the nav bar setup
                // below still runs.
                StatusBarUtils.setStatusBar(this, "true".equals(hideStatusView) || "1".equals(hideStatusView), "0".equals(lightStatusBar));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only "1" hides the bar; unlike the status bar check, "true" does not.
            if("1".equals(hideNavBar)){
                mTopbar.setVisibility(View.GONE);
            } else {
                mTopbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void setCenterTitle(String title) {
        if (mTopbar != null) {
            // Child 1 holds the title and child 2 the logo. Showing one hides the other, so
            // setCenterTitle and addCenterLogoByUrl undo each other.
            mTopbar.setTitle(title);
            controlTopbar(Layout.MIDDLE, 1, true);
            controlTopbar(Layout.MIDDLE, 2, false);
        }
    }



    @Override
    public void addCenterLogoByUrl(CharSequence url) {
        if (mTopbar != null) {
            mTopbar.setMiddleIcon(url, 0);
            View view = mTopbar.getTopbarView(Layout.MIDDLE, 2);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The logo view is stretched to the bar's height as it stands at call time.
            layoutParams.height = mTopbar.getHeight();
            view.setLayoutParams(layoutParams);
            controlTopbar(Layout.MIDDLE, 1, false);
            controlTopbar(Layout.MIDDLE, 2, true);
        }
    }

    /**
     * 隐藏或显示topbar的某部分
     * @param layout
     * @param child
     * @param show true显示给定区域
     */
    protected void controlTopbar(Layout layout, int child, boolean show) {
        // A missing child view is ignored instead of throwing.
        View view = mTopbar.getTopbarView(layout, child);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCustomMenuItem(String title, final View.OnClickListener customMenuItemOnClickLister) {
        if (mTopbar != null) {
            // An empty or null title shows the share icon in child 2; any other title shows as
            // text in child 1. Both forward the click to the caller's listener.
            if (TextUtils.isEmpty(title)) {
                mTopbar.setRightIcon(R.drawable.ic_navibar_share, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        customMenuItemOnClickLister.onClick(view);
                    }
                });
                controlTopbar(Layout.RIGHT, 1, false);
                controlTopbar(Layout.RIGHT, 2, true);
            } else {
                mTopbar.setRightSubTitle(title, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        customMenuItemOnClickLister.onClick(view);
                    }
                });
                controlTopbar(Layout.RIGHT, 1, true);
                controlTopbar(Layout.RIGHT, 2, false);
            }
        }
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        // Both children get the same visibility, so making the group visible shows both, even if
        // only one was showing before.
        controlTopbar(Layout.RIGHT, 2, visible);
        controlTopbar(Layout.RIGHT, 1, visible);
    }

    @Override
    public void showLeftCustomMenuItem(String title, final View.OnClickListener customMenuItemOnClickLister) {
        if (mTopbar != null) {
            // Mirrors the right-side logic: an empty title gives the back icon in child 2,
            // otherwise a text subtitle in child 1.
            if (TextUtils.isEmpty(title)) {
                mTopbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        customMenuItemOnClickLister.onClick(view);
                    }
                });
                controlTopbar(Layout.LEFT, 1, false);
                controlTopbar(Layout.LEFT, 2, true);
            } else {
                mTopbar.setLeftSubTitle(title, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        customMenuItemOnClickLister.onClick(view);
                    }
                });
                controlTopbar(Layout.LEFT, 1, true);
                controlTopbar(Layout.LEFT, 2, false);
            }
        }
    }

    @Override
    public void setLeftMenuGroupVisible(boolean visible) {
        controlTopbar(Layout.LEFT, 2, visible);
        controlTopbar(Layout.LEFT, 1, visible);
    }

    @Override
    public void updateNavBarStatus(boolean hide) {
        if (mTopbar != null) {
            // Only the bar's visibility changes; unlike hideTopBar, the status content view is not
            // involved.
            mTopbar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setTopBarTitle(NavBarTitleModel titleModel) {
        // This delegation does no null check of its own on mTopbar.
        NavBarTopbarHelper.applyTitle(mTopbar, titleModel);
    }


    @Override
    public void setTopBarBackgroundColor(NavBarBackgroundModel model, WXSDKInstance wxsdkInstance) {
        // The status and container views are looked up on every call and handed to the helper
        // together with the Weex instance.
        View statusView = findViewById(R.id.weex_status_content);
        View container = findViewById(R.id.fl_container);
        NavBarTopbarHelper.applyBackground(this, mTopbar, model, wxsdkInstance, statusView, container);
    }

    @Override
    public void setTopBarLeftButtons(List<NavBarButtonModel> buttons, OnNavBarButtonClickListener listener) {
        NavBarTopbarHelper.setLeftButtons(this, mTopbar, buttons, listener);
    }

    @Override
    public void setTopBarRightButtons(List<NavBarButtonModel> buttons, OnNavBarButtonClickListener clickListener) {
        NavBarTopbarHelper.setRightButtons(this, mTopbar, buttons, clickListener);
    }

    @Override
    public void removeTopBarLeftButtons() {
        NavBarTopbarHelper.removeLeftView(mTopbar);
    }

    @Override
    public void removeTopBarRightButtons() {
        NavBarTopbarHelper.removeRightView(mTopbar);
    }


    @Override
    public void showTopBar() {
        NavBarTopbarHelper.show(mTopbar);
    }


    @Override
    public void hideTopBar() {
        View statusContentView = findViewById(R.id.weex_status_content);
        // Besides the bar, the status content view is passed to the helper, whereas showTopBar
        // passes only the bar.
        NavBarTopbarHelper.hide(mTopbar, statusContentView);
    }

    @Override
    public void listScrollToTop(ScrollTopModel scrollTop) {
        // The scroll is applied to the fl_container view that holds the page content.
        View contentView = findViewById(R.id.fl_container);
        ScrollTopHelper.scrollToTop(contentView, scrollTop);
    }
}
