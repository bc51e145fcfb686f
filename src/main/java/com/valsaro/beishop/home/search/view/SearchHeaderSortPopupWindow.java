/*
 * Shows sort options in a vertical list as a dropdown under an anchor view, with a shadow below it
 * that fades in and out on show and hide. The chosen sort string is kept in selectedSort: it seeds
 * the adapter at construction, is updated by a user pick or by setSelectedSort, and is passed to
 * SortPopupWindowListener.onSortSelected before the popup closes. The listener must be set through
 * setListener before showPopup or dismiss is called, because both call it without a null check.
 * dismiss only starts the hide animations, and the real window removal runs when the shadow fade
 * ends.
 */
package com.valsaro.beishop.home.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchSortPopupAdapter;

/**
 * @desc 搜索列表Tab组件的排序popupWindow
 */
public class SearchHeaderSortPopupWindow extends PopupWindow {
    private Context context;
    private View anchorView;

    private View mainLayout;
    private View shadowView;
    private RecyclerView recyclerView;

    private SearchSortPopupAdapter adapter;
    private SortPopupWindowListener listener;

    private static final int ANIMATION_DURATION = 100;
    private ObjectAnimator showShadowAnimator, hideShadowAnimator;
    private Animation showAnimation, hideAnimation;

    private int lastX = -1, lastY = -1;

    /**
     * The current sort type; it must be assigned before initViews, because the adapter is built
     * from it.
     */
    private String selectedSort;

    public interface SortPopupWindowListener {
        void onSortSelected(String sort);

        void onShow();

        void onDismiss();
    }

    public SearchHeaderSortPopupWindow(Context context, View anchorView, String selectedSort) {
        this.context = context;
        this.anchorView = anchorView;
        this.selectedSort = selectedSort;

        initViews();
        configurePopup();
        initAnimations();
    }

    public void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.search_header_sort_popup_window, null, false);

        mainLayout = contentView.findViewById(R.id.rl_main);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager= new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchSortPopupAdapter(selectedSort);
        // A pick in the adapter is routed to onSortSelected, which stores it and notifies the
        // listener.
        adapter.setOnItemSelectedListener(type -> onSortSelected(type));
        recyclerView.setAdapter(adapter);

        shadowView = contentView.findViewById(R.id.shadow);
        shadowView.setOnClickListener(view -> onShadowClick(view));

        setContentView(contentView);
    }

    /**
     * The selection is always stored, but the listener is notified and the popup closed only when
     * a listener is set; without one, the popup stays open after a pick.
     */
    private void onSortSelected(String sortType) {
        selectedSort = sortType;

        if (listener != null) {
            listener.onSortSelected(selectedSort);
            dismiss();
        }
    }

    /**
     * Unlike a plain outside touch, a shadow tap closes the popup directly through the animated
     * dismiss.
     */
    private void onShadowClick(View view) {
        dismiss();
    }

    public void configurePopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the window is focusable and outside-touchable, the platform calls dismiss for
        // outside touches and the back key, and dismiss here takes the animated path.
        setFocusable(true);
        setOutsideTouchable(true); // 区分点击外部
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(0);
    }

    public void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.search_push_top_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Forces the shadow fully opaque if its alpha is still 0 when the slide-in ends.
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
                try {
                    // Removes the window once the fade ends; an exception is printed instead of
                    // propagating from the callback.
                    SearchHeaderSortPopupWindow.super.dismiss();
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

    /**
     * onShow is reported before the window appears.
     */
    public void showPopup() {
        listener.onShow();
        showAsDropDown(anchorView);
    }

    /**
     * Updates the highlighted type in the adapter without notifying the listener.
     */
    public void setSelectedSort(String sort) {
        selectedSort = sort;
        adapter.selectType(selectedSort);
    }

    @Override
    public void showAsDropDown(View anchor) {
        lastX = -1;
        lastY = -1;
        // The shadow is sized from the anchor's bottom to the bottom of the visible frame before
        // showing. The -1 y offset overlaps the anchor by one pixel.
        updateShadowHeight(anchor);
        super.showAsDropDown(anchor, 0, -1);

        showShadowAnimator.start();
        mainLayout.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // onDismiss fires when the hide animation starts, before the window is actually removed.
        listener.onDismiss();
        hideShadowAnimator.start();
        mainLayout.startAnimation(hideAnimation);
    }

    /**
     * 背景阴影模拟过渡效果，因此需要将背景高度设置为吸附view底部到屏幕底部的区域，保证能完全覆盖显示区域
     */
    private void updateShadowHeight(View anchor) {
        int[] rect = new int[2];
        anchor.getLocationInWindow(rect);

        Rect frameRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(frameRect);

        int shadowHeight = frameRect.bottom - rect[1] - anchor.getHeight();
        shadowView.getLayoutParams().height = shadowHeight;
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // Only the first position after each show is recorded; later moves go straight to the
        // platform update with no callback.
        if (lastX == -1 && lastY == -1) {
            lastX = x;
            lastY = y;
        }

        super.update(x, y, width, height, force);
    }

    public void setListener(SortPopupWindowListener listener) {
        this.listener = listener;
    }
}
