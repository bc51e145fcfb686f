/*
 * Base RecyclerView adapter that turns item clicks into analytics events. Subclasses call the
 * analyse, analyseOnClick or analyseAdClick helpers with an item position and event name. Every
 * helper ends in trackEvent, which adds the position and, when the item at that position supplies
 * an id name and value, that pair too, then sends a click or ad-click event through the
 * EventTracker singleton. Subclasses supply items through getItem and a page name per item. An
 * optional Item2PageGetter, set from outside, maps items to page objects.
 */
package com.valsaro.minebex.analyse.superclass;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.click.OnItemTrackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:通用的Adapter
 */
//首先拓展此适配器，重写一些方法
public abstract class AnalyseRecyclerAdapter extends RecyclerView.Adapter implements OnItemTrackListener, PageComponent {

    /**
     * Internal selectors passed to trackEvent to choose between trackClick and trackAdClick.
     */
    private static final int TYPE_CLICK = 0;
    private static final int TYPE_AD_CLICK = 1;
    private Item2PageGetter pageGetter;


    /**
     * analyse simply delegates to analyseOnClick, so it always records a plain click, never an ad
     * click.
     */
    protected void analyse(int position, String eventName) {
        analyse(position, eventName, null);
    }

    protected void analyse(int position, String eventName, Map eventMap) {
        analyseOnClick(position, eventName, eventMap);
    }

    protected void analyseOnClick(int position, String eventName) {
        analyseOnClick(position, eventName, null);
    }

    protected void analyseOnClick(int position, String eventName, Map eventMap) {
        trackEvent(TYPE_CLICK, position, eventName, eventMap);
    }

    protected void analyseAdClick(int position, String eventName) {
        analyseAdClick(position, eventName, null);
    }

    protected void analyseAdClick(int position, String eventName, Map eventMap) {
        trackEvent(TYPE_AD_CLICK, position, eventName, eventMap);
    }

    /**
     * A caller's map is filled in place, so the position key overwrites any value of the same name
     * the caller put there; a null map is replaced by a fresh HashMap.
     */
    private void trackEvent(int eventType, int position, String eventName, Map eventMap) {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        eventMap.put("position", position);
        // Any exception from the item lookup is caught and dropped, so the event is still sent
        // with at least the position.
        try {
            putIdAnalyse(position, eventMap);
        } catch (Exception exp) {
        }
        if (eventType == TYPE_AD_CLICK) {
            EventTracker.getInstance().trackAdClick(null, eventName, eventMap);
        } else if (eventType == TYPE_CLICK) {
            EventTracker.getInstance().trackClick(null, eventName, eventMap);
        }
    }

    /**
     * 设置id统计
     *
     * @param position
     * @param eventMap
     */
    private void putIdAnalyse(int position, Map eventMap) {
        // Only items implementing IdAnalyse add anything, and both name and value must be
        // non-empty; for example, name "goods_id" and value "42" add goods_id=42 next to position,
        // while a name of "position" would replace the position entry.
        Object tempObj = getItem(position);
        if (tempObj != null && tempObj instanceof IdAnalyse) {
            IdAnalyse baseModel = (IdAnalyse) tempObj;
            String idName = baseModel.analyseIdName();
            String idValue = baseModel.analyseId();
            if (!TextUtils.isEmpty(idValue) && !TextUtils.isEmpty(idName)) {
                eventMap.put(idName, idValue);
            }
        }
    }

    /**
     * 获取 item
     *
     * @param position 位置
     * @return item 对象
     */
    public abstract Object getItem(int position);

    @Override
    public void onItemTrack(View view, int position) {
    }

    public abstract String getItemPageName(int position);

    public void setPageGetter(Item2PageGetter pageGetter) {
        this.pageGetter = pageGetter;
    }

    /**
     * Returns null until setPageGetter has been given a non-null getter.
     */
    public Object getPage(Object obj) {
        if (pageGetter != null) {
            return pageGetter.getPage(obj);
        }
        return null;
    }

    /**
     * Default returns null; subclasses may override it to supply extra parameters.
     */
    public Object getExtraParams(int page, int moduleId, Map<Object, Object> paramsMap) {
        return null;
    }
}
