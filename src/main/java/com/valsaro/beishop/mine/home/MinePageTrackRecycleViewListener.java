/*
 * Sends "list_show" analytics events for list items that have scrolled into view, either when a
 * page stops or when trackCurrentPage is called. Progress lives in static weak maps keyed by the
 * recycler view and then by a string key, so a later listener for the same view and key resumes
 * from the same tracked position and item map. collectAdapterItems asks the adapter for the items
 * from the last tracked position to the last visible one. collectTaggedItems, used only when the
 * view carries a tag map, builds id lists from that map. Subclasses can clamp positions into a
 * range or skip ranges.
 */
package com.valsaro.beishop.mine.home;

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
import com.valsaro.beishop.mine.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MinePageTrackRecycleViewListener implements PageLifeCycleListener {

    /**
     * Clamps each position into [minIndex, maxIndex] and skips a pass when the whole visible range
     * lies before minIndex. For example, with range 2..5, position 7 becomes 5 and position 0
     * becomes 2.
     */
    public static class RangeTrackRecycleViewListener extends MinePageTrackRecycleViewListener {

        private int minIndex;
        private int maxIndex;


        public RangeTrackRecycleViewListener(PullZoomRecyclerView recyclerView) {
            super(recyclerView);
        }
        public RangeTrackRecycleViewListener(PullZoomRecyclerView recyclerView, String key) {
            super(recyclerView, key);
        }

        
        /**
         * Both bounds are 0 until this is called, so every position clamps to 0; if minIndex is
         * greater than maxIndex, every position becomes maxIndex.
         */
        public void setRange(int minIndex, int maxIndex) {
            this.minIndex = minIndex;
            this.maxIndex = maxIndex;
        }

        @Override
        protected int adjustFirstPosition(int position) {
            return Math.min(Math.max(position, minIndex), maxIndex);
        }

        @Override
        protected int adjustLastPosition(int position) {
            return Math.min(Math.max(position, minIndex), maxIndex);
        }

        @Override
        protected boolean isRangeTracked(int fromPosition, int toPosition) {
            // Returning true makes the collect methods return false without advancing any
            // position; with minIndex 3, visible positions 0..2 are skipped.
            return fromPosition < minIndex && toPosition < minIndex;
        }
    }

    private static final String DEFAULT_KEY = "one";
    /**
     * View tag id under which the recycler view may hold the Map of id lists to JsonObject read by
     * buildTrackedItems; without that tag trackTaggedShow does nothing.
     */
    private static final int TRACK_TAG_KEY = R.id.custom_view_tag;
    protected WeakReference<PullZoomRecyclerView> recyclerViewRef;
    /**
     * Next start position for tagged tracking; it belongs to this instance only and is not kept in
     * the static caches.
     */
    protected PositionRecord sentPosition;

    /**
     * Keyed weakly by the recycler view and then by key, so the entries go away once the view can
     * be collected, while live instances for the same view and key share the same PositionRecord.
     */
    private static WeakHashMap<Object, HashMap<Object, PositionRecord>> trackerCache = new WeakHashMap<>();
    private static WeakHashMap<Object, HashMap<Object, HashMap>> listCache = new WeakHashMap<>();
    private PositionRecord trackedPosition;
    private HashMap<Object, Object> trackedItems;

    private Map extraData;

    /**
     * Multiplies positions into id indices in tagged tracking; the default 1 maps them one to one.
     */
    private int pageSize = 1;
    private OnCardListShowListener cardListShowListener;

    public void setCardListShowListener(OnCardListShowListener cardListShowListener) {
        this.cardListShowListener = cardListShowListener;
    }

    interface OnCardListShowListener {
        void onCardListShow();
    }

    public MinePageTrackRecycleViewListener(PullZoomRecyclerView recyclerView) {
        this(recyclerView, DEFAULT_KEY);
    }
    /**
     * Missing cache entries are created first, so a second listener for the same view and key
     * shares trackedPosition and trackedItems, and its sentPosition starts at the shared tracked
     * position.
     */
    public MinePageTrackRecycleViewListener(PullZoomRecyclerView recyclerView, String key) {
        recyclerViewRef = new WeakReference<>(recyclerView);
        if (trackerCache.get(recyclerView) == null) trackerCache.put(recyclerView, new HashMap<Object, PositionRecord>());
        if (trackerCache.get(recyclerView).get(key) == null)
            trackerCache.get(recyclerView).put(key, new PositionRecord(0));
        trackedPosition = trackerCache.get(recyclerView).get(key);
        sentPosition = new PositionRecord(trackedPosition.position);

        if (listCache.get(recyclerView) == null) listCache.put(recyclerView, new HashMap<Object, HashMap>());
        if (listCache.get(recyclerView).get(key) == null) listCache.get(recyclerView).put(key, new HashMap<>());
        trackedItems = listCache.get(recyclerView).get(key);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    /**
     * clear resets the item map and both positions to 0, which also affects other instances
     * sharing this view and key; each item is then mapped to the given position, and a repeated
     * item keeps the later one.
     */
    public void recordItems(boolean clear, String position, List items) {
        if (clear) {
            trackedItems.clear();
            trackedPosition.setPosition(0);
            sentPosition.setPosition(0);
        }
        for (Object item : items) {
            trackedItems.put(item, position);
        }
    }

    public Object getTrackedValue(Object item) {
        return trackedItems.get(item);
    }

    public void setExtraData(Map extras) {
        extraData = extras;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {

    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        // Any exception is caught and dropped; once one is thrown, the later steps in the block
        // are skipped, including the card list callback.
        try {
            trackPageShow(pageInfo);
            trackTaggedShow(pageInfo);
            if(cardListShowListener != null){
                cardListShowListener.onCardListShow();
            }
        } catch (Exception e) {}
    }

    /**
     * Runs the same two passes as onPageStop for the current page, without the card list callback.
     */
    public void trackCurrentPage() {
        try {
            trackPageShow(AnalyseManager.getInstance().getCurrentPageInfo());
            trackTaggedShow(AnalyseManager.getInstance().getCurrentPageInfo());
        } catch (Exception e){}
    }

    public void trackPageShow(PageInfo pageInfo) {
        if (recyclerViewRef.get() == null) return;
        Map<String, Object> toSend = pageInfo.toMap();
        boolean needTrack = collectAdapterItems(toSend);
        // Extra data is added after the list, so an extra entry named "list" or "router" replaces
        // the collected value.
        if (extraData != null) toSend.putAll(extraData);
        // A missing router, or an empty router string, falls back to the router name of the
        // current page.
        if (toSend.get("router") == null ||
                (toSend.get("router") instanceof String && TextUtils.isEmpty((String) toSend.get("router"))))
            toSend.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        if (needTrack) AnalyseTracker.getInstance().trackEvent("list_show", toSend);
    }
    public void trackTaggedShow(PageInfo pageInfo) {
        if (recyclerViewRef.get() == null || recyclerViewRef.get().getTag(TRACK_TAG_KEY)==null)
            return;
        Map<String, Object> toSend = pageInfo.toMap();
        boolean needTrack = collectTaggedItems(toSend);
        if (extraData != null) toSend.putAll(extraData);
        if (toSend.get("router") == null ||
                (toSend.get("router") instanceof String && TextUtils.isEmpty((String) toSend.get("router"))))
            toSend.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        if (needTrack) AnalyseTracker.getInstance().trackEvent("list_show", toSend);
    }
    /**
     * The base class hooks skip no range and leave positions unchanged.
     */
    protected boolean isRangeTracked(int fromPosition, int toPosition) {
        return false;
    }
    protected int adjustFirstPosition(int position) {
        return position;
    }
    protected int adjustLastPosition(int position) {
        return position;
    }

    /**
     * Sends tagged ids from the adjusted sentPosition up to the last visible data position,
     * grouped in pages of pageSize. The call returns true whenever buildTrackedItems gives a list,
     * even an empty one.
     */
    protected boolean collectTaggedItems(Map toSend) {
        RecyclerView recyclerView = recyclerViewRef.get().getRefreshableView();
        boolean need = false;
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            // When the adapter has a header, its adapter positions are one ahead of data
            // positions, so 1 is taken off.
            int toPosition = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            int fromPosition = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            // With a header in view the first position can be -1; it is lifted to 0 only when the
            // last position is above 0.
            if (toPosition > 0) {
                fromPosition = Math.max(0, fromPosition);
            }
            int itemCount = adapter.getItemCount();
            // If the visible range runs past the item count, the end is pulled back, e.g.
            // itemCount 8, from 5, to 9 gives to = max(5, 7) = 7.
            if (fromPosition < itemCount && toPosition >= itemCount) {
                toPosition = Math.max(fromPosition, itemCount - 1);
            }
            if (isRangeTracked(fromPosition, toPosition)) return false;
            adjustFirstPosition(fromPosition);
            toPosition = adjustLastPosition(toPosition);
            int sentFromPosition = adjustFirstPosition(sentPosition.position);
            // The comparison is strict, so with sentFromPosition 5 and last visible 5 nothing is
            // sent.
            if (toPosition <= sentFromPosition) return false;
            int maxPosition = Math.max(toPosition, sentFromPosition);
            // positions are counted in pages of pageSize entries
            Object items = buildTrackedItems(Math.max(0, sentFromPosition * pageSize - (pageSize - 1)), pageSize * maxPosition, toSend);
            if (items != null) {
                if (((AnalyseTracker) AnalyseTracker.getInstance()).getDumpListener() != null) {
                    // The sent range is added to the event only when a dump listener is
                    // registered.
                    toSend.put("_dump_position", String.format("%d~%d", sentFromPosition, maxPosition));
                }
                toSend.put("list", items);
                need = true;
            }
            // The next pass starts after maxPosition, e.g. 4 becomes 5, and this happens even when
            // no items were built.
            sentPosition.setPosition(maxPosition + 1);
        }
        return need;
    }

    /**
     * Sends adapter items from the shared tracked position up to the last visible data position,
     * then moves the shared position past them.
     */
    protected boolean collectAdapterItems(Map toSend) {
        RecyclerView recyclerView = recyclerViewRef.get().getRefreshableView();
        boolean need = false;
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            int toPosition = LayoutPositionHelper.findLastVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            int fromPosition = LayoutPositionHelper.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            if (toPosition > 0) {
                fromPosition = Math.max(0, fromPosition);
            }
            int itemCount = adapter.getItemCount();
            if (fromPosition < itemCount && toPosition >= itemCount) {
                toPosition = Math.max(fromPosition, itemCount - 1);
            }
            if (isRangeTracked(fromPosition, toPosition)) return false;
            adjustFirstPosition(fromPosition);
            toPosition = adjustLastPosition(toPosition);
            // Taking the larger of the adjusted and raw position keeps clamping from moving the
            // start backward.
            int sentFromPosition = Math.max(adjustFirstPosition(trackedPosition.position), trackedPosition.position);
            // Unlike the tagged pass, this check keeps an equal position, so to == sentFrom still
            // sends that one item.
            if (toPosition < sentFromPosition) return false;
            int maxPosition = Math.max(toPosition, sentFromPosition);
            // skip the footer item
            if (adapter.hasFooter() && adapter.getItemCount() - (adapter.hasHeader()? 1 : 0) - (adapter.hasFooter()? 1 : 0) == maxPosition) {
                maxPosition--;
            }
            // The adapter chooses the items in the range using trackedItems; a null result means
            // nothing is added and the method returns false.
            Object items = adapter.getExposureItems(sentFromPosition, maxPosition, trackedItems);
            if (items != null) {
                if (((AnalyseTracker) AnalyseTracker.getInstance()).getDumpListener() != null) {
                    toSend.put("_dump_position", String.format("%d~%d", sentFromPosition, maxPosition));
                }
                toSend.put("list", items);
                need = true;
            }
            // The shared position moves past maxPosition even when the adapter returned null, so
            // those positions are not requested again.
            trackedPosition.setPosition(maxPosition + 1);
        }
        return need;
    }



    /**
     * Walks the tag map's entries in its iteration order, counting every id of every entry,
     * "accounting_position" included, as one running index. It appends only the non-accounting ids
     * whose index falls in [fromPosition, toPosition]. For entries [a,b,c] and [d,e] with range
     * 1..3, the ids are "b,c," and then "d,". Each entry still adds an object, with empty ids once
     * the range is used up, and each JsonObject is expected to hold a page_track_data string.
     */
    private Object buildTrackedItems(int fromPosition, int toPosition, Map map) {
        if (recyclerViewRef.get() == null) return null;
        if (fromPosition > toPosition || fromPosition < 0 || toPosition < 0) return null;
        List result = new ArrayList();
        final Map<List<String>, JsonObject> trackInfoStringMap = (Map<List<String>, JsonObject>) recyclerViewRef.get().getTag(TRACK_TAG_KEY);
        if (trackInfoStringMap != null && trackInfoStringMap.size()>0) {
            int index = 0;
            boolean put = false;
            for(Map.Entry<List<String>, JsonObject> entry : trackInfoStringMap.entrySet()) {
                List<String> pids = entry.getKey();
                JsonObject object = entry.getValue();
                // Only the first entry's JSON fields are merged into the event map.
                if (!put) {
                    map.putAll(toMap(object));
                }
                put = true;
                StringBuilder builder = new StringBuilder();
                for(String item : pids) {
                    if (!"accounting_position".equals(item) && index >= fromPosition) {
                        if (index > toPosition) {
                            break;
                        }
                        builder.append(item).append(",");
                    }
                    index++;
                }
                Map<String, Object> innerObj = new HashMap<>();
                innerObj.put("ids", builder.toString());
                innerObj.put("track_data", object.get("page_track_data").getAsString());
                result.add(innerObj);
            }
        }
        return result;
    }

    /**
     * Values are kept as JsonElement without conversion, and a null object gives an empty map.
     */
    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            final Set<? extends Map.Entry<String, JsonElement>> entries = object.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                final JsonElement value = entry.getValue();
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }
}
