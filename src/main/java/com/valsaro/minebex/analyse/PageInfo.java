/*
 * A node in a page tree used for analytics. Each node holds a page name, params, extras, an
 * optional router, two seven-slot counter arrays, and links to its parent and children. `buildMap`
 * merges identifiers from the root down, so a child's keys override its ancestors'. `PageModel`
 * snapshots a node and its children recursively, then zeroes `analyseSlots` and clears the
 * children, so each snapshot covers only what accumulated since the last. `FpsModel` reads four
 * slots without clearing them.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PageInfo {

    @Deprecated
    public static final String[] LEVEL_KEYS = new String[]{"page", "tab", "subtab"};

    /**
     * `FpsModel` reads slot 0 as duration, slot 3 as pc, slot 5 as pv and slot 6 as frames.
     */
    public static final int SLOT_COUNT = 7;
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_SECOND = 1;
    public static final int SLOT_THIRD = 2;
    public static final int SLOT_FOURTH = 3;
    public static final int SLOT_FIFTH = 4;
    public static final int SLOT_SIXTH = 5;
    public static final int SLOT_SEVENTH = 6;

    public boolean flagged;
    public PageInfo parent;
    public int depth = 0;
    public long[] analyseSlots;
    public long[] reportSlots;
    public int hitCount = 0;

    public String pageName;
    public Map<String, Object> params = new HashMap<>();
    public HashSet<PageInfo> children = new HashSet<>();
    public String routerName;
    public Map<String, Object> extras;

    public PageInfo() {
        resetSlots();
    }

    /**
     * Depth is one more than the parent's, and a root has depth 0. This node is not added to the
     * parent's children here; that is left to the caller. A null parent throws.
     */
    public PageInfo(PageInfo parent) {
        this.parent = parent;
        this.depth = parent.depth + 1;
        resetSlots();
    }

    /**
     * Both arrays are replaced, not cleared, so anything still holding the old arrays keeps their
     * values.
     */
    private void resetSlots() {
        analyseSlots = new long[SLOT_COUNT];
        Arrays.fill(analyseSlots, 0);

        reportSlots = new long[SLOT_COUNT];
        Arrays.fill(reportSlots, 0);

        hitCount = 0;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void incrementHits() {
        this.hitCount++;
    }

    public Map<String, Object> toMap() {
        return buildMap(true);
    }

    /**
     * A node counts as root when it has no parent or is its own parent. When includeRouter is
     * false, the router inherited from the parent is dropped. The parent map is applied first,
     * then params, then extras, then page and router, so "page" always ends up as this node's
     * name. Example: parent {page:A, router:r}, child params {tab:1}, name B, includeRouter false,
     * gives {tab:1, page:B}.
     */
    protected Map<String, Object> buildMap(boolean includeRouter) {
        Map<String, Object> map;
        boolean isRoot = (parent == null || parent == this);
        if (isRoot) {
            map = new HashMap<>();
        } else {
            map = parent.toMap();
        }

        if (!isRoot && !includeRouter) { // 子节点不携带父节点的router
            map.remove("router");
        }

        if (!params.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        if (extras != null) {
            map.putAll(extras);
        }
        map.put("page", pageName);
        if (!TextUtils.isEmpty(routerName)) {
            map.put("router", routerName);
        }
        return map;
    }

    /**
     * Root is judged by depth, not by parent, then the method walks up through the parents.
     */
    public String getRootPageName() {
        if (isRoot()) {
            return pageName;
        }
        if (parent != null) {
            return parent.getRootPageName();
        }
        return null;
    }

    public String getChildPageName() {
        if (isChild()) {
            return pageName;
        }
        return null;
    }

    public boolean isRoot() {
        return depth == 0;
    }

    public boolean isChild() {
        return depth > 0;
    }

    public PageModel toPageModel() {
        return new PageModel(this);
    }

    public FpsModel toFpsModel() {
        return new FpsModel(this);
    }

    @Keep
    public static class PageModel {

        public Map id;
        public long[] analyse = new long[SLOT_COUNT];

        public List<PageModel> children;

        /**
         * Slots are copied before they are zeroed, so the model keeps the values. Each child's own
         * PageModel zeroes and clears that child before this node's children set is cleared.
         * `reportSlots` is never touched.
         */
        public PageModel(PageInfo pageInfo) {

            // 注意这里的数据拷贝
            for (int i = 0; i < SLOT_COUNT; ++i) {
                analyse[i] = pageInfo.analyseSlots[i];
            }

            id = pageInfo.toMap();

            children = new ArrayList<>();
            for (PageInfo pi : pageInfo.children) {
                children.add(pi.toPageModel());
            }

            // 清除数据
            Arrays.fill(pageInfo.analyseSlots, 0);
            pageInfo.children.clear();
        }
    }

    @Keep
    public static class FpsModel {

        public Map id;
        public long frames;
        public long duration;
        public long pv;
        public long pc;

        /**
         * Nothing is cleared here. An FpsModel built after a PageModel for the same node reads
         * zeros.
         */
        public FpsModel(PageInfo pageInfo) {
            id = pageInfo.toMap();
            frames = pageInfo.analyseSlots[SLOT_SEVENTH];
            duration = pageInfo.analyseSlots[SLOT_FIRST];
            pv = pageInfo.analyseSlots[SLOT_SIXTH];
            pc = pageInfo.analyseSlots[SLOT_FOURTH];
        }

    }
}
