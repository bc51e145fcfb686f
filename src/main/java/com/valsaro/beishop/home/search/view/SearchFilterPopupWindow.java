/*
 * Shows a filter list in a two-column grid as a dropdown under an anchor view, with a shadow view
 * below it that fades in and out. showWithItems either swaps the adapter data in an open popup or
 * loads the data and calls showAsDropDown. showAsDropDown sizes the shadow, shows the window and
 * starts both show animations. dismiss only starts the hide animations, and the window is removed
 * when the shadow fade ends. Shadow clicks, touches outside the popup, touches on the anchor and
 * window moves after the first position all go to one OutsideClickListener, and that listener
 * decides whether to close.
 */
package com.valsaro.beishop.home.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchFilterPopupAdapter;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

import java.util.List;

public class SearchFilterPopupWindow extends PopupWindow {
    private Context context;
    private View anchorView;

    private View mainLayout;
    private View shadowView;
    private RecyclerView recyclerView;

    private SearchFilterPopupAdapter adapter;
    private OutsideClickListener outsideClickListener;

    private static final int ANIMATION_DURATION = 100;
    private ObjectAnimator showShadowAnimator, hideShadowAnimator;
    private Animation showAnimation, hideAnimation;

    /**
     * Position baseline for update; -1 in both means no position has been recorded since the
     * latest showAsDropDown.
     */
    private int lastX = -1, lastY = -1;

    // 点击外部区域监听器
    public interface OutsideClickListener {
        void onOutsideClick();
    }

    /**
     * The order matters: initViews must run before initAnimations, because the shadow animators
     * target shadowView, which initViews assigns.
     */
    public SearchFilterPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;

        initViews();
        configurePopup();
        initAnimations();
    }

    public void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.search_header_filter_popup_window, null, false);

        mainLayout = contentView.findViewById(R.id.rl_main);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager= new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchFilterPopupAdapter();
        recyclerView.setAdapter(adapter);
        shadowView = contentView.findViewById(R.id.shadow);
        // A shadow tap does not close the popup itself; it only reports to the outside-click
        // listener, if one is set.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outsideClickListener != null) {
                    outsideClickListener.onOutsideClick();
                }
            }
        });
        setContentView(contentView);
    }

    public void configurePopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false); // 不抢焦点
        setOutsideTouchable(true); // 区分点击外部
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Style 0 turns off the platform window animation, so only the view animations below run.
        setAnimationStyle(0);
    }

    public void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.search_push_top_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the shadow's alpha is still 0 when the slide-in ends, it is forced to fully
                // opaque so the shadow does not stay invisible.
                if (shadowView.getAlpha() == 0.0f) {
                    shadowView.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

        });
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.search_push_top_out);

        showShadowAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 0.0f, 1.0f);
        showShadowAnimator.setDuration(ANIMATION_DURATION);
        hideShadowAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 1.0f, 0.0f);
        hideShadowAnimator.setDuration(ANIMATION_DURATION);
        hideShadowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the real window removal, deferred until the shadow fade ends; an
                // exception here is printed and not thrown from the animator callback.
                try {
                    SearchFilterPopupWindow.super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    public void setOnItemClickListener(SearchFilterPopupAdapter.ItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    /**
     * The listener must not be null, because both touch handlers below call it without a check.
     * Calling this also replaces any touch listener already set on the anchor view.
     */
    public void setOutsideClickListener(OutsideClickListener listener) {
        outsideClickListener = listener;
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the popup content, so negative y means above the
                // popup, where the anchor sits.
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {// 外部触摸
                    // A y between -anchorHeight and 0 falls on the anchor strip and is ignored
                    // here, because the anchor's own touch listener reports it. For example, with
                    // a 48 px anchor, y = -30 is ignored and y = -60 notifies the listener. Either
                    // way the event is consumed.
                    if (y < 0 - anchorView.getHeight() || y >= v.getHeight()) {// 没有点击anchor view，默认关闭窗口
                        listener.onOutsideClick();
                    } // 点击anchor view不处理
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (y < 0 - anchorView.getHeight() || y >= v.getHeight()) {// 没有点击anchor view，默认关闭窗口
                        listener.onOutsideClick();
                    } // 点击anchor view不处理
                    return true;
                }
                // Touches inside the popup are not intercepted, so the grid still receives them.
                return false;
            }
        });

        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every ACTION_DOWN on the anchor counts as an outside click. Returning false lets
                // the anchor still handle its own click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onOutsideClick();
                }
                return false;
            }
        });
    }

    /**
     * If the popup is already open, only the data changes and no new show animation runs.
     */
    public void showWithItems(List<? extends ISearchFilterItem> items) {
        if (isShowing()) {
            updateItems(items);
        } else {
            adapter.updateItems(items);
            showAsDropDown(anchorView);
        }
    }

    public void updateItems(List<? extends ISearchFilterItem> items) {
        adapter.updateItems(items);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The baseline is reset so that the first update after this show is recorded instead of
        // being treated as a move.
        lastX = -1;
        lastY = -1;
        // The shadow height is set before showing so the window's first layout uses it. The -1 y
        // offset makes the popup overlap the anchor's bottom edge by one pixel.
        updateShadowHeight(anchor);
        super.showAsDropDown(anchor, 0, -1);

        showShadowAnimator.start();
        mainLayout.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // super.dismiss is not called here; the window stays until hideShadowAnimator ends, and
        // the hide listener then removes it.
        hideShadowAnimator.start();
        mainLayout.startAnimation(hideAnimation);
    }

    /**
     * 背景阴影模拟过渡效果，因此需要将背景高度设置为吸附view底部到屏幕底部的区域，保证能完全覆盖显示区域
     */
    private void updateShadowHeight(View anchor) {
        // The shadow height runs from the anchor's bottom to the bottom of the visible display
        // frame. For example, a frame bottom of 1800 with the anchor top at 300 and a height of
        // 100 gives 1400.
        int[] rect = new int[2];
        anchor.getLocationInWindow(rect);

        Rect frameRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(frameRect);

        int shadowHeight = frameRect.bottom - rect[1] - anchor.getHeight();
        shadowView.getLayoutParams().height = shadowHeight;
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // The first call records the position. Later, a different x, or a different y while
        // showing, is reported as an outside click. For example, a baseline of (0,420) followed by
        // (0,380) notifies the listener. super.update runs in every case.
        if (lastX == -1 && lastY == -1) {
            lastX = x;
            lastY = y;
        } else if (lastX != x || (lastY != y && isShowing())){
            // 窗口位置变化时按点击外部处理
            if(outsideClickListener != null) {
                outsideClickListener.onOutsideClick();
            }
        }

        super.update(x, y, width, height, force);
    }
}
