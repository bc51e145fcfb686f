package com.valsaro.minebex.analyse.superclass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TabTag;

import java.util.List;
import java.util.Map;

/**
 * A Fragment that can be tracked: with @PageTag or @PageTrack it is a page of its own, with @TabTag
 * a tab (child page) of its activity's page. It starts while resumed and visible to the user (tabs
 * of a pager switch through setUserVisibleHint) and stops when it pauses or is swapped out.
 */
public class AnalyseFragment extends Fragment {

    protected PageInfo mPageInfo;
    private boolean mPageStarted;
    /** Whether onPageAppear was the last page callback sent (tracked or not). */
    private boolean mPageShown;
    /** The title of the pager tab showing this fragment, when it is one. */
    private String mTab;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            startPage();
            dispatchPageAppear();
        }
    }

    @Override
    public void onPause() {
        stopPage();
        dispatchPageDisappear();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            startPage();
            dispatchPageAppear();
        } else {
            stopPage();
            dispatchPageDisappear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            stopPage();
            dispatchPageDisappear();
        } else {
            startPage();
            dispatchPageAppear();
        }
    }

    private void dispatchPageAppear() {
        if (mPageShown) {
            return;
        }
        mPageShown = true;
        onPageAppear();
    }

    private void dispatchPageDisappear() {
        if (!mPageShown) {
            return;
        }
        mPageShown = false;
        onPageDisappear();
    }

    /**
     * Called when this fragment becomes the page the user sees: resumed while visible, its pager
     * tab selected, or shown again. Subclasses start what runs only on screen; nothing here.
     */
    public void onPageAppear() {
    }

    /**
     * Called when this fragment stops being the page the user sees: paused, its pager tab left, or
     * hidden. Subclasses stop what onPageAppear started; nothing here.
     */
    public void onPageDisappear() {
    }

    private boolean isTracked() {
        Class<?> cls = getClass();
        return (cls.isAnnotationPresent(PageTag.class) || cls.isAnnotationPresent(TabTag.class)
                || cls.isAnnotationPresent(PageTrack.class)) && AnalyseManager.isAnalyseEnabled(this);
    }

    private void startPage() {
        if (mPageStarted || !isTracked()) {
            return;
        }
        FragmentActivity activity = getActivity();
        PageInfo parent = activity != null ? AnalyseManager.getInstance().getPageInfo(activity) : null;
        String router = getArguments() != null ? getArguments().getString("analyse_target") : null;
        if (router == null && parent != null) {
            router = parent.routerName;
        }
        mPageInfo = AnalyseManager.getInstance().createPageInfo(this, parent, router);
        if (mTab != null) {
            mPageInfo.params.put("tab", mTab);
            TabTag tabTag = getClass().getAnnotation(TabTag.class);
            if (tabTag != null && tabTag.value().length() == 0) {
                mPageInfo.pageName = mTab;
            }
        }
        mPageStarted = true;
        AnalyseManager.getInstance().onPageStart(mPageInfo, getPageListener());
    }

    private void stopPage() {
        if (!mPageStarted) {
            return;
        }
        mPageStarted = false;
        AnalyseManager.getInstance().onPageStop(mPageInfo, getPageListener());
    }

    /** The title of the pager tab this fragment is shown under. */
    public void setTab(String tab) {
        mTab = tab;
    }

    /** The listeners of this page's start and stop (none by default). */
    public List<? extends PageLifeCycleListener> getPageListener() {
        return null;
    }


    /** Records a click on this page: "event_click" with e_name, the page's values and the given ones. */
    public void analyse(String eName) {
        EventTracker.getInstance().trackClick(this, eName, null);
    }

    public void analyse(String eName, Map<String, ?> params) {
        EventTracker.getInstance().trackClick(this, eName, params);
    }

    /** Records a click with the page values of {@code page} (a screen or page object). */
    public void analyse(Object page, String eName, Map<String, ?> params) {
        EventTracker.getInstance().trackClick(page, eName, params);
    }

    /** Reads the @IdTag fields into the page values again (after they changed). */
    public void reFillIdTags() {
        if (mPageInfo != null) {
            AnalyseManager.readIds(this, mPageInfo.params);
        }
    }

    /** Whether this fragment's page is showing (resumed and visible to the user). */
    public boolean isPageVisible() {
        return mPageShown;
    }
}
