/*
 * Rebuilds the tab row from the pager's adapter and can put a count badge or a small dot on each
 * tab. The tab kind is chosen at each rebuild from the adapter's interfaces and the current
 * tabType, so setType takes effect at the next notifyDataSetChanged. Each tab gets a BadgeView
 * built on its TextView. updateTabNum, updateDot and isDotShown find that badge again by walking
 * the tab's view tree.
 */
package com.valsaro.beishop.bdbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.beishop.bdbase.R;

/**
 * 可在 tab 上显示数字角标或红点的 tab 指示器
 */
public class PagerSlidingNumTabStrip extends PagerSlidingTabStrip {

    /**
     * Used only for adapters that implement NumTabProvider; every constructor starts with
     * TYPE_NUMBER.
     */
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_DOT = 1;

    private int tabType;

    public PagerSlidingNumTabStrip(Context context) {
        super(context);
        tabType = TYPE_NUMBER;
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabType = TYPE_NUMBER;
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabType = TYPE_NUMBER;
    }

    public int getType() {
        return tabType;
    }

    public void setType(int type){
        tabType = type;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clears the old tabs first so repeated calls rebuild rather than append; the pager must
        // have an adapter, and titles must be non-null because each is turned into a String.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        selectedPosition = pager.getCurrentItem();

        for (int i = 0; i < tabCount; i++) {

            // Icon adapters win over NumTabProvider ones, and any other adapter gets plain text
            // tabs.
            if (pager.getAdapter() instanceof PagerSlidingTabStrip.IconTabProvider) {
                addIconTab(i, ((PagerSlidingTabStrip.IconTabProvider) pager.getAdapter()).getPageIconResId(i));
            } else if (pager.getAdapter() instanceof PagerSlidingTabStrip.NumTabProvider) {
                if(tabType == TYPE_DOT){
                    addDotTab(i, pager.getAdapter().getPageTitle(i).toString(), ((NumTabProvider) pager.getAdapter()).isShowDot(i));
                }else {
                    addNumberTab(i, pager.getAdapter().getPageTitle(i).toString(), ((NumTabProvider) pager.getAdapter()).getPageBadgeNum(i));
                }
            } else {
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }

        }

        updateTabStyles();

        // After the next layout, when tab positions are known, the listener removes itself so it
        // runs once and scrolls the strip to the current page; below API 16 the removal method has
        // its older name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });

    }

    private void addNumberTab(final int position, String title, int badgeNumber) {
        FrameLayout container =  new FrameLayout(getContext());

        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        tab.setPadding(dpToPx(18), 0, dpToPx(20), 0);
        tab.setLayoutParams(lp);
        container.addView(tab);

        // The lookups in updateTabNum and the other update methods expect child 0 of this
        // container to be a ViewGroup whose child 1 is this badge, so that layout must hold for
        // both tab kinds.
        BadgeView badgeView = new BadgeView(getContext(), tab);
        setBadgeView(badgeView);
        setBadgeCount(badgeView, badgeNumber);
        addTab(position, container);
    }

    private BadgeView addDotTab(final int position, String title, boolean isShowDot) {
        FrameLayout container =  new FrameLayout(getContext());

        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        tab.setPadding(dpToPx(4), 0, dpToPx(4), 0);
        container.addView(tab, lp);

        BadgeView badgeView = new BadgeView(getContext(), tab);
        badgeView.setBadgePosition(2);
        badgeView.setBackgroundResource(R.drawable.discovery_badge_corner);
        badgeView.setWidth(dpToPx(5));
        badgeView.setHeight(dpToPx(5));
        badgeView.setBadgeMargin(0, 0);
        // The dot starts visible only when it is asked for and the tab is not the page already
        // selected.
        if (isShowDot && selectedPosition != position) {
            badgeView.show();
        }

        addTab(position, container);

        return badgeView;
    }

    public void updateTabNum(int position, int badgeNumber){
        // A position outside the tab range makes getChildAt return null and the cast chain throw;
        // number and dot tabs both have a badge at this spot.
        BadgeView v = (BadgeView)((ViewGroup) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0)).getChildAt(1);
        setBadgeCount(v, badgeNumber);
    }

    public void updateDot(int position, boolean isShowDot){
        BadgeView v = (BadgeView)((ViewGroup) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0)).getChildAt(1);
        if(isShowDot){
            v.show();
        }else {
            v.hide();
        }
    }

    public boolean isDotShown(int position){
        BadgeView v = (BadgeView)((ViewGroup) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0)).getChildAt(1);
        // isShown is true only when the badge and every one of its ancestors are visible, so a dot
        // on a hidden strip reads false.
        return v.isShown();
    }

    private void setBadgeCount(BadgeView badgeView, int badgeNumber) {
        // Examples: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        if (badgeNumber > 0) {
            if (badgeNumber > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(badgeNumber));
            }
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    private void setBadgeView(BadgeView badgeView){
        // Styling for number badges only: white text of size 11 on the textview_corner background;
        // dot tabs are styled in addDotTab instead.
        badgeView.setTextColor(0xffffffff);
        badgeView.setTextSize(11);
        badgeView.setBadgePosition(6);
        badgeView.setBackgroundResource(R.drawable.textview_corner);
        badgeView.setBadgeMargin(5,0);
    }

    private int dpToPx(int dp) {
        // The cast truncates toward zero: at density 2.75, 18dp is 49.5 and becomes 49px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
