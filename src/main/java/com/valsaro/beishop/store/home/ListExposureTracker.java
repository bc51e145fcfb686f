/*
 * Reports which list rows of a PullZoomRecyclerView have come into view, as list_show analytics
 * events, when a page stops or when asked. Two paths run in turn. reportPageExposure asks the
 * adapter for ids through collectSharedItems and advances a PositionRecord shared by all trackers
 * on the same view and key. reportRecyclerExposure builds id lists from the view's tagged exposure
 * map through collectTrackedItems and advances this instance's own position. Static weak maps
 * keyed by the view hold the shared positions and exposure caches, so these outlive single tracker
 * instances and are dropped with the view. Subclasses narrow the window through the adjustStart,
 * adjustEnd and isExposed hooks.
 */
package com.valsaro.beishop.store.home;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PositionRecord;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.util.LayoutPositionHelper;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ListExposureTracker implements PageLifeCycleListener {

    /**
     * For each view, then each key, the PositionRecord marking the next unreported row; weak keys
     * let entries drop once the view is collected.
     */
    private static WeakHashMap<Object, HashMap<Object, PositionRecord>> TRACKERS = new WeakHashMap<>();

    /**
     * For each view and key, the map of already-exposed ids, shared the same way as TRACKERS and
     * passed to the adapter.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> DATA_CACHE = new WeakHashMap<>();


    /**
     * Held weakly so a tracker never keeps the view alive; both report methods return early once
     * the view is cleared.
     */
    protected WeakReference<PullZoomRecyclerView> recyclerViewRef;

    /**
     * Merged into each event after the list is collected, so its keys override page info and
     * collected values, including a non-empty router.
     */
    private Map extraParams;

    /**
     * Next unreported row for the tagged-map path, seeded from the shared value at construction
     * and then advanced on its own.
     */
    protected PositionRecord position;

    /**
     * Next unreported row for the adapter path; every tracker built with this view and key holds
     * the same object.
     */
    private PositionRecord sharedPosition;

    /**
     * Multiplier from row positions to id indexes in buildExposureList; the default 1 maps rows to
     * indexes one to one.
     */
    private int pageSize = 1;


    /**
     * Id-to-version marks from the shared cache, so changes here are seen by every tracker on the
     * same view and key.
     */
    private HashMap<Object, Object> exposedItems;

    private static final String DEFAULT_KEY = "one";

    /**
     * View tag key under which the exposure map read by reportRecyclerExposure and
     * buildExposureList is stored.
     */
    private static final int EXPOSURE_TAG_KEY = 2131623997;

    public ListExposureTracker(PullZoomRecyclerView recyclerView) {
        this(recyclerView, DEFAULT_KEY);
    }

    /**
     * Finds or creates the shared position and exposure cache for this view and key, so two
     * trackers built with the same pair share both.
     */
    public ListExposureTracker(PullZoomRecyclerView recyclerView, String key) {
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        if (TRACKERS.get(recyclerView) == null) {
            TRACKERS.put(recyclerView, new HashMap<Object, PositionRecord>());
        }
        if (TRACKERS.get(recyclerView).get(key) == null) {
            TRACKERS.get(recyclerView).put(key, new PositionRecord(0));
        }
        this.sharedPosition = TRACKERS.get(recyclerView).get(key);
        this.position = new PositionRecord(sharedPosition.position);

        if (DATA_CACHE.get(recyclerView) == null) {
            DATA_CACHE.put(recyclerView, new HashMap<Object, HashMap>());
        }
        if (DATA_CACHE.get(recyclerView).get(key) == null) {
            DATA_CACHE.get(recyclerView).put(key, new HashMap());
        }

        this.exposedItems = DATA_CACHE.get(recyclerView).get(key);
    }

    /**
     * Set this before reporting. With pageSize 3, rows 2..4 become ids 4..12 in
     * collectTrackedItems (2*3-2 up to 4*3).
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 重置曝光位置，
     * 清空当前页面所有已曝光的条目记录，
     * 并将初始位置置为0
     */
    public void resetExposure(boolean resetPos, String version, List objectList) {
        // Only a reset rewinds both positions to 0 and forgets exposures, so the next report
        // starts again from the top.
        if (resetPos) {
            exposedItems.clear();
            sharedPosition.setPosition(0);
            position.setPosition(0);
        }
        if (objectList == null || objectList.isEmpty()) {
            return;
        }
        // Ids are recorded as id to version in the shared cache even without a reset;
        // collectSharedItems hands this cache to the adapter.
        for (Object id : objectList) {
            exposedItems.put(id, version);
        }
    }

    /**
     * Returns the version recorded for id, or null when there is no entry.
     */
    public Object getExposedValue(Object id) {
        return exposedItems.get(id);
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        // Runs the adapter path, then the tagged-map path; an exception in the first skips the
        // second and is swallowed.
        try {
            reportPageExposure(pageInfo);
            reportRecyclerExposure(pageInfo);
        } catch (Exception e) {
            // 忽略曝光上报异常
        }
    }

    public void reportCurrentPage() {
        try {
            // Same as onPageStop, but uses the page info AnalyseManager holds now, so a report can
            // be made without waiting for a stop.
            reportPageExposure(AnalyseManager.getInstance().getCurrentPageInfo());
            reportRecyclerExposure(AnalyseManager.getInstance().getCurrentPageInfo());
        } catch (Exception e) {
            // 忽略曝光上报异常
        }
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
    }

    public void reportPageExposure(PageInfo pageInfo) {
        if (recyclerViewRef.get() == null) {
            return;
        }
        // Fills list through collectSharedItems first, then overlays extraParams, then fills
        // router.
        Map<String, Object> trackData = pageInfo.toMap();
        boolean needAdd = collectSharedItems(trackData);
        if (this.extraParams != null) {
            trackData.putAll(this.extraParams);
        }
        //上报页面track_data.router信息
        if (trackData.get("router") == null ||
                (trackData.get("router") instanceof String && TextUtils.isEmpty((String) trackData.get("router")))) {
            // Router falls back to the current page's routerName when it is missing or an empty
            // string; a non-string value is kept.
            trackData.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        // The event is sent only if ids were collected, even though page info and extras were
        // already gathered.
        if (needAdd) {
            AnalyseTracker.getInstance().track("list_show", trackData);
        }
    }

    public void reportRecyclerExposure(PageInfo pageInfo) {
        if (recyclerViewRef.get() == null) {
            return;
        }
        // Nothing is reported until a map is stored on the view under EXPOSURE_TAG_KEY; this path
        // advances position, not sharedPosition.
        Object exposureMap = recyclerViewRef.get().getTag(EXPOSURE_TAG_KEY);
        if (exposureMap == null) {
            return;
        }
        Map<String, Object> trackData = pageInfo.toMap();
        boolean needAdd = collectTrackedItems(trackData);
        if (this.extraParams != null) {
            trackData.putAll(this.extraParams);
        }
        //上报页面track_data.router信息
        if (trackData.get("router") == null ||
                (trackData.get("router") instanceof String && TextUtils.isEmpty((String) trackData.get("router")))) {
            trackData.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        if (needAdd) {
            AnalyseTracker.getInstance().track("list_show", trackData);
        }
    }

    /**
     * Identity here; ClampedExposureTracker clamps it into its range.
     */
    protected int adjustStart(int start) {
        return start;
    }

    protected int adjustEnd(int end) {
        return end;
    }

    /**
     * Returning true makes both collectors skip the visible window without moving any position.
     */
    protected boolean isExposed(int firstPosition, int lastPosition) {
        return false;
    }

    /**
     * Reports rows between sharedPosition and the last visible row. It asks the adapter for their
     * ids, writes them under list and moves sharedPosition past them. Example: with shared at 0
     * and rows 0..4 visible, rows 0..4 are reported and 5 is left; scrolling to show 3..8 then
     * reports 5..8.
     */
    @SuppressWarnings("unchecked")
    protected boolean collectSharedItems(Map trackData) {
        PullZoomRecyclerView pullZoomRecyclerView = recyclerViewRef.get();
        RecyclerView recyclerView = pullZoomRecyclerView.getRefreshableView();

        // Only a BaseRecyclerViewAdapter can supply ids; any other adapter gives no event.
        if (recyclerView == null || recyclerView.getAdapter() == null ||
                !(recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
            return false;
        }

        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();

        // Subtracts one when a header is present, so row 0 is the first data item.
        int lastPosition = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
        int firstPosition = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);

        // A negative first row is raised to 0 only when the window reaches past row 0.
        if (lastPosition > 0) {
            firstPosition = Math.max(0, firstPosition);
        }
        int count = adapter.getItemCount();
        // A window that runs past the count is pulled back: with count 10, first 6 and last 12,
        // last becomes 9, but never less than first.
        if (firstPosition < count && lastPosition >= count) {
            lastPosition = Math.max(firstPosition, count - 1);
        }

        if (isExposed(firstPosition, lastPosition)) {
            return false;
        }

        adjustStart(firstPosition);
        lastPosition = adjustEnd(lastPosition);

        //如果最新出现的元素小于上次记录的曝光位置， 直接返回数据为空，不生成日志
        int startPosition = Math.max(adjustStart(sharedPosition.position), sharedPosition.position);

        if (lastPosition < startPosition) {
            return false;
        }
        //正常情况 lastPosition == startPosition  or lastPosition > startPosition
        int endPosition = Math.max(lastPosition, startPosition);

        // Drops one row when the end lands on the footer: with a header, a footer and 12 items,
        // data rows are 0..9, so an end of 10 becomes 9.
        if (adapter.hasFooter() && adapter.getItemCount() - (adapter.hasHeader() ? 1 : 0) - (adapter.hasFooter() ? 1 : 0) == endPosition) {
            endPosition -= 1;
        }

        // The adapter receives the shared exposure cache and returns the ids, or null for none.
        Object listIds = adapter.getExposureItems(startPosition, endPosition, exposedItems);

        if (listIds != null) {
            // The reported range is added only while AnalyseTracker has a dump listener.
            boolean enableSHOW_LIST_RANGE = AnalyseTracker.getInstance().getDumpListener() != null;
            if (enableSHOW_LIST_RANGE) {
                trackData.put("_dump_position", String.format("%d~%d", startPosition, endPosition));
            }
            trackData.put("list", listIds);
        }

        // Advances even when the adapter returned null, so this path doesn't ask about those rows
        // again until a reset.
        sharedPosition.setPosition(endPosition + 1);
        return listIds != null;
    }

    /**
     * Uses the same window logic as collectSharedItems, but starts from this instance's position
     * and needs the last row strictly past it. It turns rows into id indexes by pageSize before
     * reading the tagged map through buildExposureList.
     */
    @SuppressWarnings("unchecked")
    protected boolean collectTrackedItems(Map trackData) {
        PullZoomRecyclerView pullZoomRecyclerView = recyclerViewRef.get();
        RecyclerView recyclerView = pullZoomRecyclerView.getRefreshableView();

        if (recyclerView == null || recyclerView.getAdapter() == null ||
                !(recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
            return false;
        }

        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();

        int lastPosition = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
        int firstPosition = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);

        if (lastPosition > 0) {
            firstPosition = Math.max(0, firstPosition);
        }
        int count = adapter.getItemCount();
        if (firstPosition < count && lastPosition >= count) {
            lastPosition = Math.max(firstPosition, count - 1);
        }

        if (isExposed(firstPosition, lastPosition)) {
            return false;
        }

        adjustStart(firstPosition);
        lastPosition = adjustEnd(lastPosition);

        //如果最新出现的元素不大于上次记录的曝光位置， 直接返回数据为空，不生成日志
        int startPosition = adjustStart(position.position);

        if (lastPosition <= startPosition) {
            return false;
        }

        int endPosition = Math.max(lastPosition, startPosition);

        // Scales rows to indexes: with pageSize 1 the range is start..end, and with pageSize 2,
        // rows 3..5 give indexes 5..10.
        Object listIds = buildExposureList(Math.max(0, startPosition * pageSize - (pageSize - 1)), endPosition * pageSize, trackData);

        if (listIds != null) {
            boolean enableSHOW_LIST_RANGE = AnalyseTracker.getInstance().getDumpListener() != null;
            if (enableSHOW_LIST_RANGE) {
                trackData.put("_dump_position", String.format("%d~%d", startPosition, endPosition));
            }
            trackData.put("list", listIds);
        }

        // Moves only this instance's mark; sharedPosition is untouched on this path.
        position.setPosition(endPosition + 1);
        return listIds != null;
    }

    /**
     * Walks the tagged map, whose keys are lists of ids and whose values are JSON track objects,
     * and collects ids whose running index lies in start..end. The index counts across all entries
     * in the map's iteration order. With entries [a,b,c] and [d,e] and range 1..3, the result is
     * "b,c," and "d,".
     */
    @SuppressWarnings("unchecked")
    private Object buildExposureList(int start, int end, Map trackData) {
        if (recyclerViewRef.get() == null) {
            return null;
        }
        // A reversed or negative range gives null, which the caller treats as no event.
        if (start > end || start < 0 || end < 0) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<Object, JsonObject> hashMap = (Map<Object, JsonObject>) recyclerViewRef.get().getTag(EXPOSURE_TAG_KEY);
        boolean hasTrack = false;
        // An empty map still yields an empty, non-null list, which the caller counts as found.
        if (hashMap != null && hashMap.size() > 0) {
            int i = 0;
            Set<Map.Entry<Object, JsonObject>> entrySet = hashMap.entrySet();
            for (Map.Entry<Object, JsonObject> entry : entrySet) {
                Object key = entry.getKey();
                JsonObject trackJson = entry.getValue();
                // Only the first entry's JSON fields are copied into the event, as JsonElement
                // values.
                if (!hasTrack) {
                    trackData.putAll(jsonToMap(trackJson));
                    hasTrack = true;
                }
                StringBuilder subBuilder = new StringBuilder();
                for (Object keys : (List) key) {
                    // accounting_position entries are skipped but still use up an index, as do ids
                    // before start.
                    if ("accounting_position".equals(keys) || i < start) {
                        i++;
                        continue;
                    }
                    // Ends this entry once past end; later entries still add a map, with empty
                    // ids.
                    if (i > end) {
                        break;
                    }
                    // Each id gets a trailing comma, including the last one.
                    subBuilder.append(keys).append(",");
                    i++;
                }
                Map listMap = new HashMap();
                listMap.put("ids", subBuilder.toString());
                // Each entry needs a page_track_data member, read as a string.
                listMap.put("track_data", trackJson.get("page_track_data").getAsString());
                list.add(listMap);
            }

        }
        return list;
    }

    /**
     * Copies top-level members as JsonElement values without unwrapping them; null gives an empty
     * map.
     */
    private static Map<String, Object> jsonToMap(JsonObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject != null) {
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                Object value = entry.getValue();
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }

    /**
     * Limits reporting to rows rangeStart..rangeEnd by clamping the hooks; both bounds are 0 until
     * setRange, so every row clamps to 0 before that. Example with range 3..7: a visible window of
     * 0..2 is skipped by isExposed, and a window of 5..12 reports up to row 7.
     */
    public static class ClampedExposureTracker extends ListExposureTracker {

        private int rangeStart;
        private int rangeEnd;

        public ClampedExposureTracker(PullZoomRecyclerView recyclerView) {
            super(recyclerView);
        }

        public ClampedExposureTracker(PullZoomRecyclerView recyclerView, String key) {
            super(recyclerView, key);
        }

        /**
         * Call before reporting; if start exceeds end, every clamp returns end, since max is
         * applied before min.
         */
        public void setRange(int start, int end) {
            this.rangeStart = start;
            this.rangeEnd = end;
        }

        @Override
        protected int adjustStart(int start) {
            return Math.min(Math.max(start, rangeStart), rangeEnd);
        }

        @Override
        protected int adjustEnd(int end) {
            return Math.min(Math.max(end, rangeStart), rangeEnd);
        }

        @Override
        protected boolean isExposed(int firstPosition, int lastPosition) {
            // True only when the whole window lies before rangeStart, so a partly visible range is
            // still reported.
            return firstPosition < rangeStart && lastPosition < rangeStart;
        }
    }
}
