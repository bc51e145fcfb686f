/*
 * Static helpers that set up an HBTopbar navigation bar for a Weex page from model objects: a text
 * or image title, a background colour with optional scroll-driven transparency, and rows of left
 * or right buttons. Most public methods return early when a required argument is null, and the
 * setters make the bar visible before changing it. applyBackground defers its work with post. When
 * both alpha bounds and a positive offset are set, it finds the WXRecyclerView under the instance
 * root view and fades the bar and the status bar view as that list scrolls. The button methods
 * build a new LinearLayout on each call, swap it in as the bar's left or right view and report
 * clicks by list index.
 */
package com.valsaro.minebex.navbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.navbar.listener.OnNavBarButtonClickListener;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.utils.NavBarUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.List;

public final class NavBarTopbarHelper {
    /**
     * Gap in dp between neighbouring buttons, converted with DisplayUtils.dp2px and added to each
     * button after the first.
     */
    private static final int ITEM_MARGIN_DP = 12;

    private NavBarTopbarHelper() {
    }

    /**
     * Title
     *
     * @param navBarView
     * @param title
     */
    public static void applyTitle(HBTopbar navBarView, NavBarTitleModel title) {
        // Picks between two MIDDLE slots of the bar. An image title shows slot 2 and hides slot 1,
        // and a text title does the reverse, so the slot not in use is hidden when the title kind
        // changes between calls.
        if (navBarView == null || title == null) {
            return;
        }
        navBarView.setVisibility(View.VISIBLE);
        if (title.isImage()) {
            navBarView.setMiddleIcon(title.image, R.drawable.default_80_80, NavBarUtils.getNavBarRealPx(title.width), NavBarUtils.getNavBarRealPx(title.height));
            setItemVisibility(navBarView, Layout.MIDDLE, 1, false);
            setItemVisibility(navBarView, Layout.MIDDLE, 2, true);
        } else {
            navBarView.setTitle(title.text, NavBarUtils.getTitleTextColor(title.textColor), NavBarUtils.getTitleTextSize(title.fontSize));
            setItemVisibility(navBarView, Layout.MIDDLE, 1, true);
            setItemVisibility(navBarView, Layout.MIDDLE, 2, false);
        }
    }

    /**
     * 背景颜色，及根据

     */
    public static void applyBackground(final Activity activity, final HBTopbar navBarView, final NavBarBackgroundModel background, final WXSDKInstance instance, final View statusBarView, final View content) {
        // activity and content may be null: activity is only passed to StatusBarUtils, and a null
        // content just skips the overlap margin. An early return here leaves the bar untouched,
        // including its visibility.
        if (navBarView == null || background == null || instance == null || statusBarView == null) {
            return;
        }
        navBarView.setVisibility(View.VISIBLE);
        navBarView.setDiviedLine(false);
        // Posted so the work runs after the bar has been laid out, when navBarView.getHeight()
        // gives the real height used for the margin below.
        navBarView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusBarHeight = 0;
                    // The status bar spacer is sized and shown only on API 23 and later; on older
                    // versions statusBarHeight stays 0 and the margin below covers only the bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBarView != null) {
                        statusBarHeight = NavBarUtils.getStatusBarHeight();
                        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        statusBarView.setVisibility(View.VISIBLE);
                        StatusBarUtils.setStatusBar(activity, true, false);
                    }
                    // When an end alpha is set (-1 means unset), content is pulled up under both
                    // bars by their combined height; for example 24 + 48 px gives a top margin of
                    // -72. The cast needs content inside a RelativeLayout; otherwise the exception
                    // is caught below and the colour steps are skipped.
                    if (content != null && background.alphaEnd != -1) {
                        ((RelativeLayout.LayoutParams) content.getLayoutParams()).topMargin = 0 - (statusBarHeight + navBarView.getHeight());
                    }
                    int color;
                    try {
                        // A null or unparsable colour string throws here and white is used
                        // instead.
                        color = Color.parseColor(background.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        color = Color.parseColor("#ffffff");
                    }
                    navBarView.setBgColor(color);
                    statusBarView.setBackgroundColor(color);
                    // Without a start alpha, both views keep their current opacity and no scroll
                    // fade is attached below.
                    if (background.alphaStart != -1) {
                        navBarView.setBgAlpha(background.alphaStart);
                        statusBarView.setAlpha(background.alphaStart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the fade is still wired up if the margin or colour
                // steps failed. The offset > 0 check also keeps the division below from dividing
                // by zero.
                if (background.alphaStart != -1 && background.alphaEnd != -1 && background.alphaOffset > 0) {
                    View rootView = instance.getRootView();
                    if (rootView instanceof ViewGroup) {
                        // The fade is attached only if NavBarUtils.getListView finds a list under
                        // the Weex root view; otherwise nothing listens to scrolling.
                        WXRecyclerView listView = NavBarUtils.getListView((ViewGroup) rootView);
                        if (listView != null) {
                            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                // Running total of vertical scroll in pixels for this listener,
                                // counted from the list position when it was attached.
                                int scrollDistance = 0;

                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                }

                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // dy is negative when scrolling back up, so the total drops
                                    // and the fade reverses.
                                    scrollDistance += dy;
                                    // 在偏移量范围内
                                    if (scrollDistance <= background.alphaOffset) {
                                        // 按比例 渲染
                                        float alpha = background.alphaStart + (scrollDistance * (background.alphaEnd - background.alphaStart) / background.alphaOffset);
                                        // Alpha moves linearly from alphaStart at distance 0 to
                                        // alphaEnd at distance alphaOffset; with an offset of 300,
                                        // distance 0 gives alphaStart and 300 gives exactly
                                        // alphaEnd. Both views get the same value so they fade
                                        // together.
                                        navBarView.setBgAlpha(alpha);
                                        statusBarView.setAlpha(alpha);
                                    } else {
                                        // 超出偏移量, 只需要保证到顶的颜色
                                        if (statusBarView.getAlpha() != background.alphaEnd) {
                                            // Past the offset, the end alpha is applied once; the
                                            // status bar view's alpha is the check, so later
                                            // scrolling does not set it again.
                                            navBarView.setBgAlpha(background.alphaEnd);
                                            statusBarView.setAlpha(background.alphaEnd);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置顶部左边的按钮
     *
     * @param topbar
     * @param buttons
     * @param clickListener
     */
    public static void setLeftButtons(final Context context, final HBTopbar topbar, List<NavBarButtonModel> buttons, final OnNavBarButtonClickListener clickListener) {
        // A null or empty list returns before anything changes, so the current left view stays as
        // it is.
        if (context == null || topbar == null || buttons == null || buttons.size() == 0) {
            return;
        }

        topbar.setVisibility(View.VISIBLE);
        // 创建一个view
        LinearLayout container = new LinearLayout(context);
        // A new container is made on every call and holds the buttons in list order.
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        for (int i = 0; i < buttons.size(); i++) {
            // position is captured by the click listener, so a click reports the index in buttons,
            // such as 0 for the first.
            final int position = i;
            NavBarButtonModel buttonModel = buttons.get(position);
            View child;
            // Image buttons take an explicit size from the model's width and height; text buttons
            // get default wrap-content parameters when added to the container.
            if (buttonModel.isImage()) {
                // 创建ImageView
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(buttonModel.width), NavBarUtils.getNavBarRealPx(buttonModel.height));
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // 加载图片
                ImageLoader.with(context).load(buttonModel.image).defaultPlaceholder().into(imageView);
                child = imageView;
            } else {
                // 创建TextView
                TextView textView = new TextView(context);
                textView.setTextColor(NavBarUtils.getTitleTextColor(buttonModel.textColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(buttonModel.fontSize));
                textView.setText(buttonModel.text);
                child = textView;
            }
            container.addView(child);
            // Each button after the first gets a 12 dp left margin, so three buttons have two gaps
            // and none before the first. The parameters are non-null here because addView supplies
            // defaults to children that lack them.
            if (position != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(ITEM_MARGIN_DP);
                }
            }
            // 设置点击事件
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                }
            });
        }
        // The whole container replaces the bar's current left view in one call.
        topbar.replaceLeftView(container);
    }

    /**
     * 设置topbarr右边
     *
     * @param topbar
     * @param buttons
     * @param clickListener
     */
    public static void setRightButtons(final Context context, final HBTopbar topbar, List<NavBarButtonModel> buttons, final OnNavBarButtonClickListener clickListener) {

        // Same checks as setLeftButtons: a null or empty list leaves the current right view as it
        // is.
        if (context == null || topbar == null || buttons == null || buttons.size() == 0) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
        // 创建一个view
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        for (int i = 0; i < buttons.size(); i++) {
            final int position = i;
            NavBarButtonModel buttonModel = buttons.get(position);
            View child;
            if (buttonModel.isImage()) {
                // 创建ImageView
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(buttonModel.width), NavBarUtils.getNavBarRealPx(buttonModel.height));
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // 加载图片
                ImageLoader.with(context).load(buttonModel.image).defaultPlaceholder().into(imageView);
                child = imageView;
            } else {
                // 创建TextView
                TextView textView = new TextView(context);
                textView.setTextColor(NavBarUtils.getTitleTextColor(buttonModel.textColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(buttonModel.fontSize));
                textView.setText(buttonModel.text);
                child = textView;
            }
            // 添加至 容器中
            // 后添加的 放在最左边
            container.addView(child, 0);
            // The right margin on each later button separates it from the earlier button, which
            // now sits to its right; the rightmost button gets none.
            if (position != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = DisplayUtils.dp2px(ITEM_MARGIN_DP);
                }
            }
            // 设置点击事件
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                }
            });
        }
        // The bar's current right view is replaced by the rebuilt container.
        topbar.replaceRightView(container);
    }

    /**
     * remove left view
     *
     * @param topbar
     */
    public static void removeLeftView(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        topbar.removeViewFromLayout(Layout.LEFT);
    }

    public static void removeRightView(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        topbar.removeViewFromLayout(Layout.RIGHT);
    }

    public static void show(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        // Only the bar is shown; a status bar view hidden by hide stays gone.
        topbar.setVisibility(View.VISIBLE);
    }

    public static void hide(HBTopbar topbar, View statusBar) {
        if (topbar != null) {
            // Each view is checked on its own, so either may be null while the other is still
            // hidden.
            topbar.setVisibility(View.GONE);
        }
        if (statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a child by layout slot and index; if the bar has no such child, the call does
     * nothing.
     */
    private static void setItemVisibility(HBTopbar topbar, Layout layout, int position, boolean show) {
        if (topbar == null) {
            return;
        }
        View childAt = topbar.getTopbarView(layout, position);
        if (childAt != null) {
            childAt.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
