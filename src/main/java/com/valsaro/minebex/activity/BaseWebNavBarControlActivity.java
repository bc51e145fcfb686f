/*
 * A web page activity whose top bar is set by launch arguments and by calls from the page.
 * onCreate sets the layout, then reads the argument bundle once to style the status bar and
 * configure the top bar. After that, the listener methods swap icons or text in the left, middle
 * and right slots and choose which of each slot's two views is visible. The flags
 * rightButtonHidden and closeButtonShown record the choices made at launch, and subclasses supply
 * the back and share actions.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.HybridContextV2Listener;
import com.valsaro.minebex.interfaces.HybridNavBarListener;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.TopBarImageProvider;

/**
 * 可以通过webview来修改属于topbar的布局元素
 */
public abstract class BaseWebNavBarControlActivity extends WebBaseActivity implements HybridContextV2Listener, HybridNavBarListener {

    public static final String KEY_REFRESH_UNABLE = "refreshUnable";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_HTML_DATA = "html_data";

    /**
     * Read only as a fallback when KEY_HIDE_RIGHT_BUTTON is absent or empty.
     */
    @Deprecated
    protected static final String KEY_HIDE_SHARE_OLD = "hide_share";
    protected static final String KEY_HIDE_RIGHT_BUTTON = "hideRightButton";

    /**
     * Either value hides the right button. The comparison is exact and case-sensitive, so any
     * other non-empty value, such as "TRUE", shows the button.
     */
    protected static final String VALUE_TRUE_2 = "true";
    protected static final String VALUE_1_2 = "1";

    /**
     * When this key holds "true" or "1", the left slot shows a close icon instead of the back
     * icon.
     */
    protected static final String KEY_SHOW_CLOSE_BUTTON = "showCloseButton";
    protected static final String VALUE_TRUE = "true";
    protected static final String VALUE_1 = "1";

    /**
     * Set in initTopbar from the layout. The page-facing methods that check it return early while
     * it is still null.
     */
    protected HBTopbar topBar;

    /**
     * Decided once in initTopbar. Later calls from the page change the views but not this flag.
     */
    protected boolean rightButtonHidden;
    /**
     * Also chooses the icon that showLeftCustomMenuItem restores when it is given empty text.
     */
    protected boolean closeButtonShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(getLayout());
        // getData merges app_-prefixed URL query parameters into the intent extras, so both
        // initializers below see them.
        Bundle args = getData();
        initStatusBar(args);
        initTopbar(args);
    }

    /**
     * Hides the status bar when the value is "true" or "1", and asks for dark icons only when
     * statusBarStyle is "0". With a null bundle nothing is changed.
     */
    protected void initStatusBar(Bundle args) {
        if (args != null) {
            String statusBarHiden = args.getString(KEY_HIDDEN_STATUS_BAR);
            String statusBarStyle = args.getString(KEY_STATUS_BAR_BLACK_ICON);
            StatusBarUtils.setStatusBar(this, VALUE_HIDDEN_STATUS_BAR.equals(statusBarHiden)
                    || VALUE_HIDDEN_STATUS_BAR_2.equals(statusBarHiden), VALUE_STATUS_BAR_BLACK_ICON
                    .equals(statusBarStyle));
        }
    }

    /**
     * data must not be null, which getData ensures by substituting an empty bundle.
     */
    protected void initTopbar(Bundle data) {
        topBar = findViewById(R.id.webview_top_bar);

        // 是否隐藏topbar
        String navBarHiden = data.getString(KEY_HIDDEN_NAV_BAR);
        // Returning here skips every listener and icon setup, so the left and right buttons keep
        // the layout's defaults, and rightButtonHidden and closeButtonShown stay false.
        if (VALUE_HIDDEN_NAV_BAR.equals(navBarHiden) || VALUE_HIDDEN_NAV_BAR_2.equals(navBarHiden)) {
            topBar.setVisibility(View.GONE);
            return;
        }

        //是否隐藏右键
        String hideRightButton = data.getString(KEY_HIDE_RIGHT_BUTTON);
        // Precedence: an explicit hideRightButton value comes first, then the old key, then the
        // subclass hook.
        if (TextUtils.isEmpty(hideRightButton)) {
            //老接口
            hideRightButton = data.getString(KEY_HIDE_SHARE_OLD);
        }
        if (TextUtils.isEmpty(hideRightButton)) {
            //继承此类的新接口,隐藏右键逻辑由子类控制
            rightButtonHidden = shouldHideRightButton();
        } else {
            rightButtonHidden = TextUtils.equals(hideRightButton, VALUE_TRUE_2) || TextUtils.equals(hideRightButton, VALUE_1_2);
        }


        //新开窗口时候的关闭按钮
        String showCloseButton = data.getString(KEY_SHOW_CLOSE_BUTTON);
        // Example: showCloseButton "1" gives the close icon, while "yes" or a missing key gives
        // the back icon.
        closeButtonShown = TextUtils.equals(showCloseButton, VALUE_TRUE) || TextUtils.equals(showCloseButton, VALUE_1);
        // topBar 初始化
        topBar.setLeftIcon(closeButtonShown ? R.drawable.ic_actbar_close : R.drawable.ic_actbar_back, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View itemView) {
                onBackClick();
            }
        });
        // Shows only the icon view of the left slot and hides its text view.
        updateTopbarStatus(Layout.LEFT, 1, false);
        updateTopbarStatus(Layout.LEFT, 2, true);

        // 默认的右键是分享
        topBar.setRightIcon(R.drawable.ic_actbar_share, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View itemView) {
                onShareClick();
            }
        });

        // When hidden, both right views are gone. Otherwise only the icon view shows.
        if (rightButtonHidden) {
            updateTopbarStatus(Layout.RIGHT, 1, false);
            updateTopbarStatus(Layout.RIGHT, 2, false);
        } else {
            updateTopbarStatus(Layout.RIGHT, 1, false);
            updateTopbarStatus(Layout.RIGHT, 2, true);
        }
    }

    /**
     * Shows or hides one view of a slot. As the setters below pair them, type 1 is the view that
     * text fills and type 2 is the icon view. A missing view is ignored, but topBar itself must
     * already be set.
     */
    protected void updateTopbarStatus(Layout layout, int type, boolean visible) {
        View view = topBar.getTopbarView(layout, type);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCenterTitle(String title) {
        // Shows the text title and hides any logo. Calls made before initTopbar are ignored.
        if (topBar != null) {
            topBar.setTitle(title);
            updateTopbarStatus(Layout.MIDDLE, 1, true);
            updateTopbarStatus(Layout.MIDDLE, 2, false);
        }
    }

    @Override
    public void addCenterLogoByUrl(CharSequence url) {
        if (topBar != null) {
            topBar.registerImageProvider(TopBarImageProvider.class);
            topBar.setMiddleIcon(url, 0);
            View middleIcon = topBar.getTopbarView(Layout.MIDDLE, 2);
            ViewGroup.LayoutParams params = middleIcon.getLayoutParams();
            // Stretches the logo to the bar's current height. If the bar has not been laid out
            // yet, getHeight returns 0.
            params.height = topBar.getHeight();
            middleIcon.setLayoutParams(params);
            updateTopbarStatus(Layout.MIDDLE, 1, false);
            updateTopbarStatus(Layout.MIDDLE, 2, true);
        }
    }

    @Override
    public void showCustomMenuItem(String text, final View.OnClickListener clickListener) {
        if (topBar == null) {
            return;
        }
        // Empty or null text restores the share icon with the page's handler. Non-empty text shows
        // a text button instead. Either way only one of the two right views stays visible.
        if (TextUtils.isEmpty(text)) {
            topBar.setRightIcon(R.drawable.ic_actbar_share, new HBTopbar.OnClickListener() {
                @Override
                public void onTopbarClick(View itemView) {
                    // With a null listener, a tap does nothing.
                    if (clickListener != null) {
                        clickListener.onClick(itemView);
                    }
                }
            });
            updateTopbarStatus(Layout.RIGHT, 1, false);
            updateTopbarStatus(Layout.RIGHT, 2, true);
        } else {
            topBar.setRightSubTitle(text, new HBTopbar.OnClickListener() {
                @Override
                public void onTopbarClick(View itemView) {
                    if (clickListener != null) {
                        clickListener.onClick(itemView);
                    }
                }
            });
            updateTopbarStatus(Layout.RIGHT, 1, true);
            updateTopbarStatus(Layout.RIGHT, 2, false);
        }
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        // Toggles both right views together. So after a text item has been shown, hiding and then
        // showing again makes the icon view reappear as well.
        updateTopbarStatus(Layout.RIGHT, 2, visible);
        updateTopbarStatus(Layout.RIGHT, 1, visible);
    }

    @Override
    public void showLeftCustomMenuItem(String text, final View.OnClickListener clickListener) {
        if (topBar == null) {
            return;
        }

        // Mirrors showCustomMenuItem on the left. Empty text brings back the back or close icon,
        // chosen by closeButtonShown, but with the page's handler in place of onBackClick.
        if (TextUtils.isEmpty(text)) {
            topBar.setLeftIcon(closeButtonShown ? R.drawable.ic_actbar_close : R.drawable.ic_actbar_back,
                    new HBTopbar.OnClickListener() {
                        @Override
                        public void onTopbarClick(View itemView) {
                            if (clickListener != null) {
                                clickListener.onClick(itemView);
                            }
                        }
                    });
            updateTopbarStatus(Layout.LEFT, 1, false);
            updateTopbarStatus(Layout.LEFT, 2, true);
        } else {
            topBar.setLeftSubTitle(text, new HBTopbar.OnClickListener() {
                @Override
                public void onTopbarClick(View itemView) {
                    if (clickListener != null) {
                        clickListener.onClick(itemView);
                    }
                }
            });
            updateTopbarStatus(Layout.LEFT, 1, true);
            updateTopbarStatus(Layout.LEFT, 2, false);
        }
    }

    @Override
    public void setLeftMenuGroupVisible(boolean visible) {
        // Toggles both left views together, so a hidden icon view also returns when visible is
        // true.
        updateTopbarStatus(Layout.LEFT, 2, visible);
        updateTopbarStatus(Layout.LEFT, 1, visible);
    }

    @Override
    public void updateNavBarStatus(boolean hiden) {
        if (topBar != null) {
            // true removes the bar from layout. false shows it again, even if initTopbar hid it at
            // launch.
            topBar.setVisibility(hiden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showNavMenuItem(String image_url, final View.OnClickListener clickListener) {
        if (topBar == null) {
            return;
        }
        // An empty URL hides the right icon. Otherwise the icon is replaced only when the
        // asynchronous load finishes.
        if (!TextUtils.isEmpty(image_url)) {
            ImageLoader.with(mContext).load(image_url).listener(new ImageLoaderListener() {
                @Override
                public void onLoadFailed(View view, String failedUrl, String errorMessage) {
                    updateTopbarStatus(Layout.RIGHT, 2, false);
                }

                @Override
                public void onLoadSuccessed(View view, String loadedUrl, Object resource) {
                    // Only a Bitmap result is used. Any other resource type hides the icon, as a
                    // failed load does.
                    if (resource instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) resource;
                        topBar.setRightIcon(bitmap, new HBTopbar.OnClickListener() {
                            @Override
                            public void onTopbarClick(View itemView) {
                                if (clickListener != null) {
                                    clickListener.onClick(itemView);
                                }
                            }
                        });
                    } else {
                        updateTopbarStatus(Layout.RIGHT, 2, false);
                    }
                }

                @Override
                public void onLoadStarted(View view) {

                }
            }).fetch();
        } else {
            updateTopbarStatus(Layout.RIGHT, 2, false);
        }
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.activity_webview_page;
    }

    /**
     * 是否由子类根据逻辑控制隐藏右键(包含分享和菜单)按钮
     */
    public boolean shouldHideRightButton() {
        return false;
    }

    /**
     * Called by the left icon installed in initTopbar, until the page replaces it through
     * showLeftCustomMenuItem.
     */
    public abstract void onBackClick();

    /**
     * Called by the default right icon, until a custom item from the page replaces that handler.
     */
    public abstract void onShareClick();

}
