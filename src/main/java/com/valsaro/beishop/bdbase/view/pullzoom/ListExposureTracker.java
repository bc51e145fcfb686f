/*
 * Reports which list items of a PullZoomRecyclerView have come into view, sending a "list_show"
 * event through AnalyseTracker when a page stops or when trackCurrentPage is called. Static weak
 * maps hold a position record and an item-to-data map for each list view and key, so trackers
 * built for the same view and key resume from the same point and see the same items. Each report
 * runs two passes: computeExposure asks the adapter for items from the shared position up to the
 * last visible one, and computeTaggedExposure walks id lists stored in a view tag, starting from
 * the tracker's own position. Both passes then move their position past what they covered, so each
 * range is reported once until addExposedItems rewinds it on refresh. RangeListExposureTracker
 * limits both passes to a fixed window of positions.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListExposureTracker implements PageLifeCycleListener {

    /**
     * Key used by the one-argument constructor, so all trackers built that way on one view share
     * one position and one item map.
     */
    private static final String DEFAULT_KEY = "one";
    // View tag id holding the page data map of the list
    private static final int TAG_ID_KEY = 2131623997;

    // 曝光位置缓存
    private static WeakHashMap<Object, HashMap<Object, PositionRecord>> positionRecords = new WeakHashMap<>();
    // 曝光列表缓存
    private static WeakHashMap<Object, HashMap<Object, HashMap>> exposedItemsCache = new WeakHashMap<>();

    // 分享的位置记录
    private PositionRecord sharedPosition;
    //每次处理几个
    private int pageSize = 1;
    // 局部位置截取
    protected PositionRecord localPosition;
    /**
     * Held weakly so the tracker does not keep the view alive; trackRecyclerView and
     * trackTaggedRecyclerView return early once it is cleared.
     */
    protected WeakReference<PullZoomRecyclerView> recyclerViewRef;
    // 曝光列表
    private HashMap<Object, Object> exposedItems;
    /**
     * Merged over the page properties after the exposure list is computed, so its entries replace
     * page keys of the same name, including "list".
     */
    private Map extraParams;

    public ListExposureTracker(PullZoomRecyclerView recyclerView) {
        this(recyclerView, DEFAULT_KEY);
    }

    public ListExposureTracker(PullZoomRecyclerView recyclerView, String key) {
        this.recyclerViewRef = new WeakReference<>(recyclerView);

        // The static maps are keyed weakly by the view, so their entries go away with it; within a
        // view, each key gets its own record and item map, created on first use.
        if (positionRecords.get(recyclerView) == null) {
            positionRecords.put(recyclerView, new HashMap<Object, PositionRecord>());
        }
        if (positionRecords.get(recyclerView).get(key) == null) {
            positionRecords.get(recyclerView).put(key, new PositionRecord(0));
        }
        sharedPosition = positionRecords.get(recyclerView).get(key);
        // The local position starts as a copy of the shared one but then moves on its own, driven
        // only by computeTaggedExposure.
        localPosition = new PositionRecord(sharedPosition.position);
        if (exposedItemsCache.get(recyclerView) == null) {
            exposedItemsCache.put(recyclerView, new HashMap<Object, HashMap>());
        }
        if (exposedItemsCache.get(recyclerView).get(key) == null) {
            exposedItemsCache.get(recyclerView).put(key, new HashMap<>());
        }
        exposedItems = exposedItemsCache.get(recyclerView).get(key);

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A refresh empties the shared item map and rewinds both positions to 0, so the next report
     * starts from the top; without it, items are only added, and a repeated item has its data
     * replaced by the latest string.
     */
    public void addExposedItems(boolean isRefresh, String data, List data_items) {
        if (isRefresh) {
            exposedItems.clear();
            sharedPosition.setPosition(0);
            localPosition.setPosition(0);
        }
        for (Object item : data_items) {
            exposedItems.put(item, data);
        }

    }

    /**
     * Looks up the data string recorded for an item by addExposedItems; null for an item never
     * added.
     */
    public Object getExposedItem(Object data) {
        return exposedItems.get(data);
    }

    public void setExtraParams(Map params) {
        this.extraParams = params;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {

    }

    /**
     * Nothing is tracked on page start; exposure is only reported here, on stop.
     */
    @Override
    public void onPageStop(final PageInfo pageInfo) {
        // Both passes run in order; an exception in the first skips the second, and any exception
        // is discarded so it does not reach the caller.
        try {
            trackRecyclerView(pageInfo);
            // 跟踪给定的 Tag RecyclerView
            trackTaggedRecyclerView(pageInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 手动触发跟踪列表曝光
     */
    public void trackCurrentPage() {
        try {
            // Uses the page that AnalyseManager currently reports as active instead of one passed
            // in.
            trackRecyclerView(AnalyseManager.getInstance().getCurrentPageInfo());
            // 跟踪给定的 Tag RecyclerView
            trackTaggedRecyclerView(AnalyseManager.getInstance().getCurrentPageInfo());
        } catch (Exception e) {
        }
    }

    public void trackRecyclerView(PageInfo pageInfo) {
        if (recyclerViewRef.get() == null) {
            return;
        }

        // Starts from the page's own map; computeExposure adds "list", and "_dump_position" when a
        // dump listener is set.
        Map properties = pageInfo.toMap();

        boolean isBuild = computeExposure(properties);

        if (extraParams != null) {
            properties.putAll(extraParams);
        }

        // 扩展埋点上报 router 参数
        if (properties.get("router") == null
                || (properties.get("router") instanceof String && TextUtils.isEmpty((String) properties.get("router")))) {
            // A missing or empty router falls back to the current page's router name; a non-string
            // router is kept as is.
            properties.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        // The event is sent only when the pass built a list, though the position may already have
        // advanced either way.
        if (isBuild) {
            AnalyseTracker.getInstance().track("list_show", properties);
        }
    }

    /**
     * 主动传入 Map 数据的 RecycleView 跟踪曝光
     */
    public void trackTaggedRecyclerView(PageInfo pageInfo) {
        // Runs only when the view carries the tag map that buildExposureList reads.
        if (recyclerViewRef.get() == null || recyclerViewRef.get().getTag(TAG_ID_KEY) == null) {
            return;
        }

        Map properties = pageInfo.toMap();
        boolean isBuild = computeTaggedExposure(properties);

        if (extraParams != null) {
            properties.putAll(extraParams);
        }

        // 扩展埋点上报 router 参数
        if (properties.get("router") == null
                || (properties.get("router") instanceof String && TextUtils.isEmpty((String) properties.get("router")))) {
            properties.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        }
        if (isBuild) {
            AnalyseTracker.getInstance().track("list_show", properties);
        }

    }

    /**
     * Hook for subclasses: returning true skips a pass without moving any position.
     */
    protected boolean isPositionHidden(int firstVisiblePos, int lastVisiblePos) {
        return false;
    }

    /**
     * Hooks that let subclasses pull positions into a window; here they return positions
     * unchanged.
     */
    protected int clampStart(int position) {
        return position;
    }

    protected int clampEnd(int position) {
        return position;
    }

    /**
     * 主动传入 Map 数据的 RecycleView
     */
    protected boolean computeTaggedExposure(Map pageInfo) {
        RecyclerView recyclerView = recyclerViewRef.get().getRefreshableView();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter()
                instanceof BaseRecyclerViewAdapter) {
            boolean hasExposed = false;
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            // Layout positions become data positions by subtracting one when a header row is
            // present; with a header, visible rows 0..5 give -1..4.
            int endPos = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager())
                    - (adapter.hasHeader() ? 1 : 0);
            int startPos = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager())
                    - (adapter.hasHeader() ? 1 : 0);
            // A visible header yields a start of -1, which is raised to 0 once the end is past
            // position 0.
            if (endPos > 0) {
                startPos = Math.max(0, startPos);
            }

            int totalCount = adapter.getItemCount();
            // If the last visible position runs past the adapter count, it is pulled back to count
            // - 1, but never below the start.
            if (startPos < totalCount && endPos >= totalCount) {
                endPos = Math.max(startPos, totalCount - 1);
            }

            if (isPositionHidden(startPos, endPos)) {
                return false;
            }
            startPos = clampStart(startPos);
            endPos = clampEnd(endPos);

            int startPosition = clampStart(localPosition.position);
            // Strict comparison: with a start of 3 and a last visible 3, nothing is reported here,
            // while computeExposure would cover position 3.
            if (endPos > startPosition) {
                int maxPosition = Math.max(endPos, startPosition);

                // Positions are scaled by pageSize into id indexes: with pageSize 3, start 2 and
                // max 4, indexes 4..12 are read; with pageSize 1 the range is simply start..max.
                Object exposedItems = buildExposureList(Math.max(0, startPosition * pageSize - (pageSize - 1)), pageSize * maxPosition, pageInfo);

                if (exposedItems != null) {
                    // Only when a dump listener is attached is the covered position range added,
                    // as "start~end".
                    boolean isDumpTracker = ((AnalyseTracker) AnalyseTracker.getInstance()).getDumpListener() != null;
                    if (isDumpTracker) {
                        pageInfo.put("_dump_position", String.format("%d~%d", startPosition, maxPosition));
                    }
                    pageInfo.put("list", exposedItems);
                    hasExposed = true;
                }
                // Advance past the covered range even if nothing was built, so the same positions
                // are not reported twice.
                localPosition.setPosition(maxPosition + 1);
            }

            return hasExposed;

        }
        return false;
    }

    protected boolean computeExposure(Map pageInfo) {
        RecyclerView recyclerView = recyclerViewRef.get().getRefreshableView();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            boolean hasExposed = false;
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            int endPos = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1
                    : 0);
            int startPos = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager())
                    - (adapter.hasHeader() ? 1 : 0);
            if (endPos > 0) {
                startPos = Math.max(0, startPos);
            }

            int totalCount = adapter.getItemCount();
            if (startPos < totalCount && endPos >= totalCount) {
                endPos = Math.max(startPos, totalCount - 1);
            }

            if (isPositionHidden(startPos, endPos)) {
                return false;
            }
            startPos = clampStart(startPos);
            endPos = clampEnd(endPos);

            // Clamping never moves the start backwards: the larger of the clamped and the raw
            // shared position is used.
            int startPosition = Math.max(clampStart(sharedPosition.position), sharedPosition.position);

            if (endPos >= startPosition) {
                int maxPosition = Math.max(endPos, startPosition);
                // 如果有页脚且当前页脚是最后一个 View，不需要曝光这个 item
                if (adapter.hasFooter()) {
                    int maxOffset = maxPosition;
                    // The data count excludes header and footer; when maxPosition equals it, that
                    // position is the footer and is dropped. With a header, a footer and 10 data
                    // rows, the count is 12, the footer at layout 11 maps to 10, and maxPosition
                    // becomes 9.
                    int dataItemCount = adapter.getItemCount() - (adapter.hasHeader() ? 1 : 0) - (adapter.hasFooter() ? 1 : 0);
                    if (dataItemCount - maxOffset == 0) {
                        maxPosition = maxOffset - 1;
                    }
                }

                // The adapter builds the list for positions startPosition to maxPosition, given
                // the shared item map.
                Object exposedItems = adapter.getExposureItems(startPosition, maxPosition, this.exposedItems);

                if (exposedItems != null) {
                    boolean isDumpTracker = ((AnalyseTracker) AnalyseTracker.getInstance()).getDumpListener() != null;
                    if (isDumpTracker) {
                        pageInfo.put("_dump_position", String.format("%d~%d", startPosition, maxPosition));
                    }
                    pageInfo.put("list", exposedItems);
                    hasExposed = true;
                }
                // The next pass starts after the last position covered here, for every tracker on
                // this view and key.
                sharedPosition.setPosition(maxPosition + 1);
            }

            return hasExposed;

        }
        return false;
    }

    /**
     * Returns null for a cleared view or a bad range; otherwise a list with one map per tag entry,
     * which is empty when the tag map is empty.
     */
    private Object buildExposureList(int startPosition, int endPosition, Map properties) {
        if (recyclerViewRef.get() == null) {
            return null;
        }
        if (startPosition > endPosition || startPosition < 0 || endPosition < 0)
            return null;
        List exposedItems = new ArrayList();
        int index = 0;
        // The tag maps id lists to JsonObject page data; the index counts across all lists in
        // iteration order, so positions continue from one list into the next.
        Map listViewMaps = (Map) recyclerViewRef.get().getTag(TAG_ID_KEY);
        if (listViewMaps != null && listViewMaps.size() > 0) {
            boolean isPropertiesPut = false;
            Iterator iterator = listViewMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                List list_ids = (List) entry.getKey();
                JsonObject page_data = (JsonObject) entry.getValue();

                // Only the first entry's page data is merged into the event properties, and its
                // values stay JsonElement objects.
                if (!isPropertiesPut) {
                    properties.putAll(toMap(page_data));
                    isPropertiesPut = true;
                }
                StringBuilder stringBuilder = new StringBuilder();

                for (String id : (List<String>) list_ids) {
                    // "accounting_position" ids take up a position but are never reported, even
                    // past the end of the range.
                    if ("accounting_position".equals(id)) {
                        // placeholder ids still take up a position
                        index++;
                    } else {
                        // Ids whose index runs from startPosition to endPosition inclusive are
                        // joined with a trailing comma, such as "a,b,"; break leaves only this
                        // list, so later entries still add a map, with empty ids.
                        if (index < startPosition) {
                            index++;
                            continue;
                        }
                        if (index > endPosition) {
                            break;
                        }
                        stringBuilder.append(id).append(",");
                        index++;
                    }
                }

                Map item = new HashMap();
                item.put("ids", stringBuilder.toString());
                // Each entry's page data must hold "page_track_data" as a string value.
                item.put("track_data", page_data.get("page_track_data").getAsString());
                exposedItems.add(item);
            }
        }
        return exposedItems;
    }

    /**
     * Copies the object's top-level members into a plain map without converting the JsonElement
     * values; null gives an empty map.
     */
    private static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<Map.Entry<String, JsonElement>> iterator = json.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                Object value = entry.getValue();
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }

    /**
     * Limits both passes to the positions rangeStart..rangeEnd set by setRange; both are 0 until
     * it is called.
     */
    public static class RangeListExposureTracker extends ListExposureTracker {

        private int rangeStart;
        private int rangeEnd;

        public RangeListExposureTracker(PullZoomRecyclerView recyclerView) {
            super(recyclerView);
        }

        public RangeListExposureTracker(PullZoomRecyclerView recyclerView, String key) {
            super(recyclerView, key);
        }

        public void setRange(int start, int end) {
            rangeStart = start;
            rangeEnd = end;
        }

        @Override
        protected int clampStart(int position) {
            // Pulls a position into the window: with range 3..8, 1 becomes 3, 5 stays 5 and 10
            // becomes 8.
            return Math.min(Math.max(position, rangeStart), rangeEnd);
        }

        @Override
        protected int clampEnd(int position) {
            return Math.min(Math.max(position, rangeStart), rangeEnd);
        }

        @Override
        protected boolean isPositionHidden(int firstVisiblePos, int lastVisiblePos) {
            // The whole visible range lies before the window when both ends are below rangeStart,
            // so no report is made and no position moves.
            return firstVisiblePos < rangeStart && lastVisiblePos < rangeStart;
        }

    }
}
