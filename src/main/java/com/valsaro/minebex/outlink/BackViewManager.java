/*
 * Keeps one process-wide controller for a floating back bar that is attached to an activity's
 * decor view. Callers set the target URL and source label, usually through Builder, enable state
 * flags, then call updateBackView per activity to add or remove the bar. The hide, show and
 * visibility methods only touch a bar that has already been added. The bar's clicks return here:
 * back opens the URL and close removes the bar, and both record a tracking event with the source.
 */
package com.valsaro.minebex.outlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class BackViewManager implements BackView.OnBackViewListener {
    /**
     * Tag used to find the bar again in a decor view, so each activity holds at most one bar added
     * by this class.
     */
    private static final String TAG_BACK_VIEW = "com.valsaro.minebex.promotion.BackView";

    /**
     * Flags read by every method below; 8 is enabled by updateBackView after it adds the bar, and
     * 2 is enabled when the user closes it.
     */
    private BackViewState state = new BackViewState();

    private String backUrl;
    private String source;

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile BackViewManager instance;

    private BackViewManager() {
    }

    public static BackViewManager getInstance() {
        if (instance == null) {
            synchronized (BackViewManager.class) {
                if (instance == null) {
                    instance = new BackViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton; the next getInstance call builds a fresh one with new state and no URL
     * or source.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void enableState(int state) {
        this.state.enable(state);
    }

    public void applyState() {
        state.apply();
    }

    public void setBackUrl(String url) {
        backUrl = url;
    }

    public void updateBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        // Flags are checked in priority order: 4 makes this method do nothing, then 2 removes the
        // bar, then 1 adds it. For example, with 1 and 2 both enabled, the bar is removed.
        if (state.isEnabled(4)) {
            // 不再显示
        } else if (state.isEnabled(2)) {
            removeBackView(activity);
        } else if (state.isEnabled(1)) {
            addBackView(activity);
            // Marks the bar as added so that the hide, show and visibility methods act on it.
            enableState(8);
        }
    }

    public void hideBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        if (state.isEnabled(8)) {
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            if (rootView != null) {
                BackView backView = (BackView) rootView.findViewWithTag(TAG_BACK_VIEW);
                if (backView != null) {
                    backView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void showBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        // Unlike hideBackView, this leaves a bar the user closed (flag 2) hidden.
        if (state.isEnabled(8) && !state.isEnabled(2)) {
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            if (rootView != null) {
                BackView backView = (BackView) rootView.findViewWithTag(TAG_BACK_VIEW);
                if (backView != null) {
                    backView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setBackViewVisibility(Activity activity, int visibility) {
        if (activity == null) {
            return;
        }
        if (state.isEnabled(8)) {
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            if (rootView != null) {
                BackView backView = (BackView) rootView.findViewWithTag(TAG_BACK_VIEW);
                if (backView != null) {
                    backView.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Reuses a bar already tagged in this decor view and only makes it visible, so repeated
     * updates do not stack bars.
     */
    private void addBackView(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        if (rootView != null) {
            BackView backView = (BackView) rootView.findViewWithTag(TAG_BACK_VIEW);
            if (backView == null) {
                backView = new BackView(activity);
                backView.setListener(this);
                // source is read only when the bar is created, so it must be set before the first
                // update.
                backView.setBackTitle(source);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DisplayUtils.dp2px(activity, 100.0F);
                backView.setLayoutParams(params);
                backView.setTag(TAG_BACK_VIEW);

                rootView.addView(backView);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeBackView(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        if (rootView != null) {
            BackView backView = (BackView) rootView.findViewWithTag(TAG_BACK_VIEW);
            if (backView != null) {
                rootView.removeView(backView);
            }
        }
    }

    @Override
    public void onBackClick(Context context) {
        // The URL is opened only when it is non-empty and the context is an activity; the click is
        // tracked in either case.
        if (backUrl != null && !"".equals(backUrl) && context instanceof Activity) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl));
            context.startActivity(i);
        }

        Map<String, String> params = new HashMap<>();
        params.put("otv_source", source);
        EventTracker.getInstance().trackEvent("OTV唤起_返回_点击", params);
    }

    @Override
    public void onCloseClick(Context context) {
        // Enabling 2 before the update makes updateBackView remove the bar, unless 4 is also
        // enabled.
        enableState(2);
        if (context instanceof Activity) {
            updateBackView((Activity) context);
        }

        Map<String, String> params = new HashMap<>();
        params.put("otv_source", source);
        EventTracker.getInstance().trackEvent("OTV唤起_关闭_点击", params);
    }

    /**
     * Collects the URL and source, and on apply writes both into the singleton, replacing any
     * earlier values; a setter that was never called writes null.
     */
    public static class Builder {

        private String url;
        private String source;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public void apply() {
            getInstance().backUrl = this.url;
            getInstance().source = this.source;
        }
    }
}
