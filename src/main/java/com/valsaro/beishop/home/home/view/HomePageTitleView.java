/*
 * Shows the home page's top bar: a logo, a search box, a category button, a message bell with a
 * badge, and an optional red promo icon. It fills this horizontal LinearLayout from a layout file
 * and wires each click to a route or to SearchInputActivity, sending a tracking event. updateView
 * applies server data: which logo to use, the logo's width, the hint text and the red icon. The
 * host switches between the normal look and the white "atmosphere" look used over a background
 * image. msgCount and showDot cache the last badge state, so a style switch can redraw the badge
 * to match. titleInfo caches the last data, so updateLogo can reuse its icon URLs.
 */
package com.valsaro.beishop.home.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.home.HomeConstants;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomePageTitleInfo;
import com.valsaro.beishop.home.search.SearchInputActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :bd 首页 title 模块
 */

public class HomePageTitleView extends LinearLayout {

    /**
     * These are dp values for the badge's margins: 18 and 11 place the dot, 20 and 8 place the
     * count badge.
     */
    public static final float DP_18 = 18f;
    public static final float DP_11 = 11f;
    public static final float DP_20 = 20f;
    public static final float DP_8 = 8f;
    /**
     * This is the hint passed to SearchInputActivity. Only a non-empty info.searchTip replaces it,
     * so an empty server value keeps the previous tip.
     */
    private String searchTip;

    private TextView hintText;
    private LinearLayout searchContent;// 搜索内容
    private BdBadgeTextView badgeView;// 本地消息
    private RelativeLayout msgEntry;  // 消息入口
    private ImageView rightSearchIcon;  // 搜索分类
    private ImageView searchIcon;  //放大镜
    private ImageView messageIcon;  //消息铃铛
    private ImageView titleIcon;//标题图标
    private ImageView redIcon;//红色图标

    private static final String TAG = "HomePageTitleView";

    /**
     * The title icon's on-screen width is scaled from this dp height and the server's aspect
     * ratio.
     */
    private final static int ICON_HEIGHT = 16;

    //缓存未读消息数
    private int msgCount;
    /**
     * Both updateMsgCount(int, boolean) and updateMsgCountAtmosphere write this flag and msgCount.
     * The style setters read them back to redraw the badge.
     */
    private boolean showDot;
    /**
     * This holds the last non-null info from updateView. refreshIcon reads its URLs, and stays on
     * the bundled logos until it is set.
     */
    private HomePageTitleInfo titleInfo;

    public HomePageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        searchTip = "搜索更多好货";
        setOrientation(HORIZONTAL);
        initView(context);
    }

    public HomePageTitleView(Context context) {
        this(context, null);
    }

    public HomePageTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's views as children of this
        // view. The findViewById lookups below therefore search this view's own subtree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_page_title_bar, this);
        msgEntry = rootView.findViewById(R.id.rl_msg_entry);
        messageIcon = rootView.findViewById(R.id.iv_title_message);
        badgeView = rootView.findViewById(R.id.badge_view);
        searchIcon = rootView.findViewById(R.id.iv_icon_search);
        titleIcon = rootView.findViewById(R.id.iv_title_icon);
        hintText = rootView.findViewById(R.id.tv_hint);
        rightSearchIcon = rootView.findViewById(R.id.iv_right_search);
        searchContent = rootView.findViewById(R.id.ll_search_content);
        redIcon = rootView.findViewById(R.id.iv_red_icon);
        badgeView.setBadgeBackgroundResource(R.drawable.bd_badge_textview_bg_red);
            // The listeners capture the constructor's context. That context decides whether
            // openSearchInput can start an activity.
            msgEntry.setOnClickListener(v -> onMessageClick(context,v));
            ViewBindHelper.setViewTag(msgEntry, "消息中心");
        rightSearchIcon.setOnClickListener(v -> onSearchCategoryClick(context,v));
        searchContent.setOnClickListener(v -> openSearchInput(context,v));
    }

    private void onMessageClick(Context context ,View v) {
        trackEvent("bd/mart/home","消息中心");
        HBRouter.open(context, "minebex://bd/message/home");
    }

    private void onSearchCategoryClick(Context context ,View v) {
        HBRouter.open(context, HomeConstants.toSchemeUrl("bd/search/main_category"));
        trackEvent("bd/mart/home","搜索");
    }

    private void openSearchInput(Context context ,View v) {
        Intent intent = new Intent(context, SearchInputActivity.class);
        // The hint is only passed as an extra when non-empty. Because searchTip starts non-empty
        // and is only replaced by non-empty values, it is normally sent.
        if (!TextUtils.isEmpty(searchTip)) {
            intent.putExtra("searchTip", searchTip);
        }
        // A context that is not an Activity starts nothing, but the click below is still tracked.
        if(context instanceof Activity){
            ActivityLauncher2.startActivity((Activity) context, intent);
        }

        // This click goes through AnalyseTracker with a fixed router, while the other buttons use
        // EventTracker through trackEvent.
        Map<String,Object> params = new HashMap<>();
        params.put("router","bd/mart/home");
        AnalyseTracker.getInstance().trackClick("首页_顶部搜索入口点击",params);
    }

    private void trackEvent(String router, String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", router);
        EventTracker.getInstance().trackClick(eventName, params);
    }

    /**
     * A null info returns at once and leaves the bar, titleInfo and the cached search tip as they
     * were.
     */
    public void updateView(final HomePageTitleInfo info, boolean hasCard, boolean isNormalStyle) {
        if (info == null) {
            return;
        }
        titleInfo = info;
        refreshIcon(hasCard, isNormalStyle);
        // The width keeps the server's aspect ratio at a 16dp height. For example, a 120x40 icon
        // gives a ratio of 3, so the width is dp2px(48). The height is not changed here, and a
        // zero width or height keeps the current params.
        if (info.iconWidth > 0 && info.iconHeight > 0) {
            ViewGroup.LayoutParams params = titleIcon.getLayoutParams();
            params.width = DisplayUtils.dp2px((info.iconWidth * 1.0f / info.iconHeight) * ICON_HEIGHT);
        }
        // 更新搜索文本
        if (!TextUtils.isEmpty(info.searchTip)) {
            hintText.setText(info.searchTip);
            searchTip = info.searchTip;
        }

        // The red icon shows only when homeRedIcon and its image URL are both present. Otherwise
        // it is hidden.
        if (info.homeRedIcon != null && !TextUtils.isEmpty(info.homeRedIcon.redImg) && getContext() != null) {
            redIcon.setVisibility(VISIBLE);
            // A URL ending in "gif" is loaded as an animated GIF. Any other URL loads as a still
            // image.
            if (info.homeRedIcon.redImg.endsWith("gif")) {
                ImageLoader.with(getContext()).load(info.homeRedIcon.redImg).asGif().into(redIcon);
            } else {
                ImageLoader.with(getContext()).load(info.homeRedIcon.redImg).into(redIcon);
            }
            // The click reads the info captured at this updateView call. An empty target makes the
            // click do nothing.
            redIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(info.homeRedIcon.target)) {
                        RouterUtils.tryOpenRoute(getContext(), info.homeRedIcon.target);
                    }
                }
            });
        } else {
            redIcon.setVisibility(GONE);
        }
    }

    /**
     * 首页有氛围图时，顶部样式
     */

    public void setAtmosphereStyle(boolean withTopCard) {
        // With a top card, the bar uses the normal look. Without one, it switches to white assets
        // on a translucent search box.
        if (withTopCard) {
            setNormalStyle();
        } else {
            searchContent.setBackgroundResource(R.drawable.search_topbar_et_bg_transparent_30);
            hintText.setTextColor(getResources().getColor(R.color.bg_while_alpha_80));
            messageIcon.setImageResource(R.drawable.ic_homepage_title_message_white);
            rightSearchIcon.setImageResource(R.drawable.ic_homepage_title_classify_white);
            searchIcon.setImageResource(R.drawable.ic_homepage_title_search_white);
            // This redraws the cached badge state in white-dot form, so the badge matches the new
            // style.
            updateMsgCountAtmosphere(msgCount, showDot);
        }

    }

    /**
     * 正常样式的顶bar
     */

    public void setNormalStyle() {
        searchContent.setBackgroundResource(R.drawable.search_topbar_et_bg);
        hintText.setTextColor(getResources().getColor(R.color.color_999));
        messageIcon.setImageResource(R.drawable.ic_homepage_title_message);
        rightSearchIcon.setImageResource(R.drawable.ic_homepage_title_classify);
        searchIcon.setImageResource(R.drawable.ic_homepage_title_search);
        // This redraws the cached badge state with the default dot and badge look.
        updateMsgCount(msgCount, showDot);
    }

    /**
     * This overload only sets the count. It leaves msgCount, showDot and the margins untouched, so
     * a later style switch redraws the older cached state.
     */
    public void updateMsgCount(int count) {
        if (badgeView != null) {
            badgeView.setSmallBadgeWithDots(count);
        }
    }

    /**
     * 首页有氛围图时，消息提醒样式
     */

    public void updateMsgCountAtmosphere(int count, boolean isShowDot) {
        if (badgeView == null) {
            return;
        }
        msgCount = count;
        showDot = isShowDot;
        // This cast needs the badge's parent to give MarginLayoutParams. The negative left margin
        // pulls the badge back over the bell icon.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        if (isShowDot) {
            badgeView.showAsDot(R.drawable.bd_badge_dot_bg_white);
            params.leftMargin = -DisplayUtils.dp2px(DP_18);
            params.topMargin = DisplayUtils.dp2px(DP_11);
        } else {
            // The count badge uses explicitly given color and drawable resources, where
            // updateMsgCount uses the badge's defaults.
            badgeView.setSmallBadgeWithDots(count, R.color.bg_red, R.drawable.bd_badge_textview_bg_no_stroke, R.drawable.badge_white_dots);
            params.leftMargin = -DisplayUtils.dp2px(DP_20);
            params.topMargin = DisplayUtils.dp2px(DP_8);
        }
    }

    public void updateMsgCount(int count, boolean isShowDot) {
        if (badgeView == null) {
            return;
        }
        msgCount = count;
        showDot = isShowDot;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        if (isShowDot) {
            badgeView.showAsDot();
            params.leftMargin = -DisplayUtils.dp2px(DP_18);
            params.topMargin = DisplayUtils.dp2px(DP_11);
        } else {
            badgeView.setSmallBadgeWithDots(count);
            params.leftMargin = -DisplayUtils.dp2px(DP_20);
            params.topMargin = DisplayUtils.dp2px(DP_8);
        }
    }

    /**
     * With a card, the white bundled logo is used. Without one, the regular bundled logo is used.
     */
    public void setLogo(boolean withCard) {
        if (withCard) {
            titleIcon.setImageResource(R.drawable.ic_homepage_title_logo_white);
        } else {
            titleIcon.setImageResource(R.drawable.ic_homepage_title_logo);
        }
    }

    //刷新icon
    private void refreshIcon(boolean hasCard, boolean isNormalStyle) {
        // The atmosphere icon is chosen only when there is a card and the normal style is off. For
        // example, hasCard true, isNormalStyle false and an empty atomIconUrl gives the white
        // bundled logo. Every other case uses iconUrl or the regular logo.
        if (hasCard && !isNormalStyle) {
            if (titleInfo != null && !TextUtils.isEmpty(titleInfo.atomIconUrl)) {
                loadIcon(titleInfo.atomIconUrl, true);
            } else {
                setLogo(true);
            }
        } else {
            if (titleInfo != null && !TextUtils.isEmpty(titleInfo.iconUrl)) {
                loadIcon(titleInfo.iconUrl, false);
            } else {
                setLogo(false);
            }
        }
    }


    /**
     * 根据有否氛围图状态刷新logo
     */
    public void updateLogo(boolean hasCard) {
        // Passing false for isNormalStyle means hasCard alone picks between the atmosphere and
        // regular icon.
        refreshIcon(hasCard, false);
    }

    /**
     * The placeholder is the bundled logo for the same variant, so the right-colored logo shows
     * while the remote icon loads.
     */
    private void loadIcon(String iconUrl, boolean hasCard) {
        ImageLoader.with(getContext())
                .load(iconUrl)
                .placeholder(hasCard
                        ? R.drawable.ic_homepage_title_logo_white
                        : R.drawable.ic_homepage_title_logo)
                .into(titleIcon);
    }
}
