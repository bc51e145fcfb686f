package com.valsaro.minebex.analyse;

import java.util.ArrayList;
import java.util.Map;

/**
 * A list item that names itself in the analytics: clicks carry analyseIdName() = analyseId(), and
 * list exposures collect the ids of the shown items, grouped by their track data.
 */
public interface IdAnalyse {

    String analyseIdName();

    String analyseId();

    /** Adds this item's id to the ids shown under its track data (none: ""). */
    default void fillPagedMap(Map args, Map<Object, PagedToStringList> pagedMap) {
        String id = analyseId();
        if (id == null || id.length() == 0) {
            return;
        }
        PagedToStringList list = pagedMap.get("");
        if (list == null) {
            list = new PagedToStringList();
            pagedMap.put("", list);
        }
        list.add(id);
    }

    /** Shown ids, written as "id1,id2,...". */
    class PagedToStringList extends ArrayList<String> {
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size(); i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(get(i));
            }
            return builder.toString();
        }
    }
}
