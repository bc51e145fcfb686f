/*
 * Coordinates a panel view with the soft keyboard so that one of them is shown in place of the
 * other. showView and showKeyboardHideView each switch in one direction. toggleSwitch picks the
 * direction from the panel's visibility, and hideKeyboardAndView closes both. bindSwitchClick and
 * showPanel swap SwitchItems, either views or fragments, inside one panel. Every method casts the
 * view's context to Activity, and showPanel casts it to FragmentActivity.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 功能描述： 键盘与其他界面的切换，双方需要隐藏对方或者显示对方时需要使用此工具
 */

public class KeyboardSwitchConflictUtil {
    /**
     * 显示某个界面,并隐藏键盘
     * 1.用于点击表情等按钮的一般场景，可直接使用
     * 2.对于搜索，筛选等tab存在时，如果点击的按钮不可见
     * 本方法若果不能满足需求，可以使用{@link #toggleSwitch(View, View)}
     *
     * @param view 想要显示的view
     */
    public static void showView(View view) {
        // When nothing in the activity has focus, no keyboard is hidden.
        final Activity activity = (Activity) view.getContext();
        view.setVisibility(View.VISIBLE);
        if (activity.getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    /**
     * 显示键盘同时隐藏布局
     * 1.用于点击编辑框的一般场景，可直接使用
     * 2.对于搜索，筛选等tab存在时，如果点击的按钮不可见
     * 本方法若果不能满足需求，可以使用{@link #toggleSwitch(View, View)}
     *
     * @param view      想要隐藏的view
     * @param inputView 编辑框
     */
    public static void showKeyboardHideView(View view, View inputView) {
        Activity activity = (Activity) view.getContext();
        KeyboardUtil.showKeyboard(inputView);
        // The keyboard is requested first. The panel is hidden only when isInputPanelVisible
        // reports that a switch is needed; otherwise it stays visible.
        if (!isInputPanelVisible(activity)) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes the three window checks to needsSwitch in this order: input visible, status bar
     * present, fullscreen.
     */
    static boolean isInputPanelVisible(Activity activity) {
        return needsSwitch(KeyboardWindowUtil.isInputPanelVisible(activity), KeyboardWindowUtil.hasStatusBar(activity),
                KeyboardWindowUtil.isFullscreen(activity));
    }

    /**
     * 隐藏键盘和布局-用于滚动或点击其他空白处的场景
     *
     * @param view      想要隐藏的view
     */
    public static void hideKeyboardAndView(View view) {
        Activity activity = (Activity) view.getContext();
        // Focus is cleared after the keyboard is hidden, so the focused view does not keep focus.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            focusView.clearFocus();
        }
        // GONE gives the panel's space back to the layout, unlike the INVISIBLE used by
        // showKeyboardHideView.
        view.setVisibility(View.GONE);
    }

    /***
     * 在panelView与键盘之间切换
     *
     * @param panelView 想要显示的view
     * @param inputView 编辑框
     * @return true 表示显示了panelView并隐藏键盘, false 表示弹出了键盘
     */
    public static boolean toggleSwitch(View panelView, View inputView) {
        // The panel's current visibility picks the direction: a visible panel yields to the
        // keyboard, and any other state shows the panel. The return value is true only in the
        // second case.
        boolean showPanel = panelView.getVisibility() != View.VISIBLE;
        if (!showPanel) {
            showKeyboardHideView(panelView, inputView);
        } else {
            showView(panelView);
        }
        return showPanel;
    }

    /**
     * 根据标志位，判断当前界面状态
     */
    public static boolean needsSwitch(boolean showInput, boolean add, boolean visible) {
        // True when the first flag is set, or when the second is set and the third is not. For
        // example, (false, true, false) gives true and (false, true, true) gives false.
        return showInput || (add && !visible);
    }


    // 为切换项绑定点击事件，在切换项内容与键盘之间切换
    private static void bindSwitchClick(final SwitchItem item, final SwitchItem[] items, final View inputView, final View panelView, SwitchClickListener listener) {
        item.clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's own listener runs before any switching.
                if (item.clickListener != null) {
                    item.clickListener.onClick(v);
                }
                // Stays null when only the item inside an already open panel changes. The listener
                // therefore hears only switches between the panel and the keyboard.
                Boolean switched = null;
                // There are three cases. A closed panel opens on this item (true). An open panel
                // already showing this item yields to the keyboard (false). An open panel showing
                // another item swaps to this one, with no callback.
                if (panelView.getVisibility() != View.VISIBLE) {
                    showView(panelView);
                    switched = true;
                    showPanel(panelView, item, items);
                } else {
                    // A view item counts as showing when it is VISIBLE, and a fragment item when
                    // it is added and not hidden. When view is null, fragment is assumed to be
                    // set.
                    boolean itemShowing = item.view != null ? item.view.getVisibility() == View.VISIBLE
                            : item.fragment.isAdded() && !item.fragment.isHidden();
                    if (itemShowing) {
                        showKeyboardHideView(panelView, inputView);
                        switched = false;
                    } else {
                        showPanel(panelView, item, items);
                    }
                }
                if (listener != null && switched != null) {
                    listener.onSwitch(switched);
                }
            }
        });
    }

    private static void showPanel(View panelView, SwitchItem showItem, SwitchItem[] items) {
        FragmentActivity activity = (FragmentActivity) panelView.getContext();
        FragmentManager fm;
        // A Fragment stored as the panel's tag supplies the FragmentManager; otherwise the
        // activity's support manager is used. All hide, show and add steps go through the chosen
        // manager.
        Object tag = panelView.getTag();
        if (tag != null && tag instanceof Fragment) {
            fm = ((Fragment) tag).getFragmentManager();
        } else {
            fm = activity.getSupportFragmentManager();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (SwitchItem item : items) {
            if (item == showItem) {
                continue;
            }
            // Every other item is hidden: views are set to GONE, and fragments are hidden only if
            // they are already added.
            if (item.view != null) {
                item.view.setVisibility(View.GONE);
            } else if (item.fragment != null && item.fragment.isAdded()) {
                transaction.hide(item.fragment);
            }
        }
        if (showItem.view != null) {
            showItem.view.setVisibility(View.VISIBLE);
        } else if (showItem.fragment != null) {
            // Fragments are tagged with their simple class name. If the manager holds this same
            // instance under that tag, it is shown; otherwise it is added into the container with
            // panelView's id. Two items of the same fragment class share one tag.
            String fragTag = showItem.fragment.getClass().getSimpleName();
            Fragment fragmentByTag = fm.findFragmentByTag(fragTag);
            if (fragmentByTag == showItem.fragment) {
                transaction.show(showItem.fragment);
            } else {
                transaction.add(panelView.getId(), showItem.fragment, fragTag);
            }
        }
        // This commits even after state is saved instead of throwing. The transaction runs
        // asynchronously, so fragment state has not changed yet when this method returns.
        transaction.commitAllowingStateLoss();
    }

    public interface SwitchClickListener {
        void onSwitch(boolean show);
    }

    /**
     * One switchable entry. Each constructor sets exactly one of view and fragment. clickTarget
     * receives the click, and clickListener is optional.
     */
    public static class SwitchItem {
        final View view;
        final Fragment fragment;
        final View clickTarget;
        final View.OnClickListener clickListener;

        public SwitchItem(View view, View clickTarget) {
            this.view = view;
            this.fragment = null;
            this.clickTarget = clickTarget;
            this.clickListener = null;
        }

        public SwitchItem(Fragment fragment, View clickTarget) {
            this.view = null;
            this.fragment = fragment;
            this.clickTarget = clickTarget;
            this.clickListener = null;
        }

        public SwitchItem(Fragment fragment, View clickTarget, View.OnClickListener clickListener) {
            this.view = null;
            this.fragment = fragment;
            this.clickTarget = clickTarget;
            this.clickListener = clickListener;
        }

        public SwitchItem(View view, View clickTarget, View.OnClickListener clickListener) {
            this.view = view;
            this.fragment = null;
            this.clickTarget = clickTarget;
            this.clickListener = clickListener;
        }
    }
}
