package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An Activity tracked as a page (it has a @PageTag, or autoTrack() says so): while it is resumed it
 * is the current page of AnalyseManager, with the PageInfo made from its annotations and its route,
 * and its getPageListener() listeners hear the page's start and stop.
 */
public class AnalyseActivity extends AppCompatActivity {

    protected PageInfo mPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AnalyseManager.isAnalyseEnabled(this)
                && (autoTrack() || getClass().isAnnotationPresent(PageTag.class))) {
            mPageInfo = AnalyseManager.getInstance().createPageInfo(this, null, routerName());
            mPageInfo.extras = getExtMapInfo();
            AnalyseManager.getInstance().onPageStart(mPageInfo, getPageListener());
        }
    }

    @Override
    protected void onPause() {
        if (mPageInfo != null) {
            AnalyseManager.getInstance().onPageStop(mPageInfo, getPageListener());
        }
        super.onPause();
    }

    /** The page's route: from getRouter with the activity's @Router paths. */
    private String routerName() {
        Router router = getClass().getAnnotation(Router.class);
        List<String> routes = router != null ? Arrays.asList(router.value()) : Collections.<String>emptyList();
        return getRouter(routes, 0);
    }

    /** Whether the page is tracked even without a @PageTag (its class name then names it). */
    protected boolean autoTrack() {
        return false;
    }

    /**
     * The route this page reports: the route it was opened with ("router_target"), else its
     * {@code index}th @Router path.
     */
    public String getRouter(List<String> routes, int index) {
        String target = HBRouter.getString(getIntent() != null ? getIntent().getExtras() : null, HBRouter.KEY_ROUTER_TARGET);
        if (!TextUtils.isEmpty(target)) {
            return target;
        }
        if (routes != null && index >= 0 && index < routes.size()) {
            return routes.get(index);
        }
        return null;
    }

    /** Extra values sent with this page's page events (none by default). */
    public HashMap<String, Object> getExtMapInfo() {
        return null;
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
}
