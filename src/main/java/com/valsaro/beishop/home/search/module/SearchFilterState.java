/*
 * Holds every search filter selection and option for the results page and turns them into request
 * parameter strings. The update method takes in a new result list and carries forward the value
 * lists of properties that were already selected. It also rebuilds selectedPropIds and
 * selectedActivityValues from the server's flags and normalizes the welfare selection. The drawer
 * module writes user choices back through syncSelectedProps and normalizePrice. The build and
 * welfare methods then read these fields to form the next request. Fields are public and are read
 * directly by the bar and drawer modules.
 */
package com.valsaro.beishop.home.search.module;

import android.text.TextUtils;
import android.widget.EditText;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.model.SearchFilterPropValue;
import com.valsaro.beishop.home.search.model.SearchFilterWelfare;
import com.valsaro.beishop.home.search.model.SearchItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 搜索结果页筛选状态管理类
 *
 */
public class SearchFilterState {
    /**
     * Maps a property pid to its selected value id, in insertion order, which fixes the order of
     * buildPropParam's output.
     */
    public LinkedHashMap<String, Integer> selectedPropIds = new LinkedHashMap<>();
    /**
     * The same list instance is cleared and refilled by updateFilters, never replaced;
     * SearchFilterBarModule hands this instance to its adapter.
     */
    public List<SearchFilterProp> propFilters = new ArrayList<>();
    public List<String> selectedActivityValues = new ArrayList<>();
    public List<SearchActivityFilter> activityFilters = new ArrayList<>();
    public List<SearchFilterWelfare> welfareFilters = new ArrayList<>();

    /**
     * Both prices are whole numbers; 0 stands for an empty field in the drawer.
     */
    public long priceMin = 0;
    public long priceMax = 0;

    /**
     * 更新筛选状态
     *
     * @param list 搜索结果
     */
    public void update(SearchItemList list) {
        if (list == null) return;

        // A non-positive result leaves the previous price in place. A positive one is divided by
        // 100 with integer division, so 12345 becomes 123.
        if (DisplayUtils.parseNumber(list.mPriceMin) > 0) {
            priceMin = DisplayUtils.parseNumber(list.mPriceMin) / 100;
        }
        if (DisplayUtils.parseNumber(list.mPriceMax) > 0) {
            priceMax = DisplayUtils.parseNumber(list.mPriceMax) / 100;
        }

        updateFilters(list);
        updateWelfare(list);
    }

    private void updateFilters(SearchItemList list) {
        // Unlike propFilters, the activity list is replaced outright, and the bar module reads it
        // again on each refresh.
        if (list.filterActivities != null) {
            activityFilters = list.filterActivities;
        } else {
            activityFilters = new ArrayList<>();
        }

        // Activity selection is rebuilt from the server's flags on every update, so earlier local
        // picks are dropped.
        selectedActivityValues.clear();
        for (int i = 0; i < activityFilters.size(); i++) {
            SearchActivityFilter filter = activityFilters.get(i);
            if (filter != null && filter.mSelected) {
                selectedActivityValues.add(filter.values);
            }
        }

        // Old filters are merged into the new list only when both the old and the new lists are
        // non-empty.
        if (!propFilters.isEmpty() && list.mPropList != null && !list.mPropList.isEmpty()) {

            // Only old properties with a selected value survive, and these donate their value
            // lists to the new list.
            for (Iterator<SearchFilterProp> iter = propFilters.iterator(); iter.hasNext(); ) {
                SearchFilterProp bean = iter.next();
                if (bean.mSelectedId <= 0) { // 删除所有没有被选定过的Filter
                    iter.remove();
                }
            }

            int left = propFilters.size();
            for (int i = 0; i < left; i++) {
                String pid = propFilters.get(i).mPid;
                int rightSize = list.mPropList.size();
                for (int j = 0; j < rightSize; j++) {
                    // A new property whose pid matches a surviving old one takes over the old
                    // value list, keeping its choices as they were; entries with pid "-1" never
                    // take one.
                    if (!TextUtils.equals(list.mPropList.get(j).mPid, "-1")
                            && TextUtils.equals(list.mPropList.get(j).mPid, pid)) {
                        list.mPropList.get(j).mPropValueList = propFilters.get(i).mPropValueList;
                    }
                }
            }

        }

        if (list.mPropList != null) {
            // Cleared and refilled in place so anyone holding this list sees the new entries.
            propFilters.clear();
            propFilters.addAll(list.mPropList);
            // Rebuilt only from server flags; a property counts as selected when its mSelectedId
            // is above 0.
            selectedPropIds.clear();
            int size = propFilters.size();
            for (int i = 0; i < size; i++) {
                if (propFilters.get(i).mSelectedId > 0) {
                    selectedPropIds.put(propFilters.get(i).mPid, propFilters.get(i).mSelectedId);
                }
            }
        }
    }

    /**
     * A null welfare list keeps the previous welfare filters.
     */
    private void updateWelfare(SearchItemList list) {
        if (list.mWelfareList != null) {
            welfareFilters = list.mWelfareList;
            if (!welfareFilters.isEmpty()) {
                // The first entry is selected only when no entry with a non-zero id is selected.
                // For example, if the entry with id 5 is flagged, entry 0 is deselected; if none
                // is, entry 0 is selected.
                boolean select = true;
                for (SearchFilterWelfare welfare : welfareFilters) {
                    if (welfare.mSelected && welfare.mWid != 0) {
                        select = false;
                        break;
                    }
                }
                welfareFilters.get(0).mSelected = select;
            }
        }
    }

    /**
     * 构建属性参数
     *
     * @return  属性参数字符串，格式为 paramKey:paramValue,paramKey2:paramValue2
     */
    public String buildPropParam() {
        // Each pair is written with a leading comma and the first comma is cut off, so {"10"→3,
        // "20"→7} gives "10:3,20:7"; an empty map gives "".
        if (!selectedPropIds.isEmpty()) {
            Iterator iter = selectedPropIds.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                int val = selectedPropIds.get(key);
                sb.append(",");
                sb.append(key);
                sb.append(":");
                sb.append(val);
            }
            return sb.substring(1);
        }
        return "";
    }

    /**
     * 构建活动参数
     *
     * @return  活动参数字符串，格式为 value1,value2
     */
    public String buildActivityParam() {
        // Same leading-comma scheme, so ["a", "b"] gives "a,b"; no selections give "".
        if (!selectedActivityValues.isEmpty()) {
            Iterator<String> iter = selectedActivityValues.iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                String val = iter.next();
                sb.append(",");
                sb.append(val);
            }
            return sb.substring(1);
        }
        return "";
    }

    /**
     * 同步选中属性值
     */
    public void syncSelectedProps() {
        // With no properties, the old selection map is kept as it is.
        if (propFilters.isEmpty()) return;
        // Rebuilt from the value views' selection flags, so a property with nothing selected drops
        // out of the map.
        selectedPropIds.clear();
        for (SearchFilterProp prop : propFilters) {
            if (prop.mPropValueList == null || prop.mPropValueList.isEmpty()) {
                continue;
            }
            for (SearchFilterPropValue value : prop.mPropValueList) {
                if (value.getSelected()) {
                    // Only the first selected value of each property is kept. The prop also
                    // records its id and name, so updateFilters treats it as selected on the next
                    // merge.
                    selectedPropIds.put(prop.mPid, value.mVid);
                    prop.mSelectedId = value.mVid;
                    prop.mSelectedName = value.mName;
                    break;
                }
            }
        }
    }

    /**
     * 标准化价格
     */
    public void normalizePrice(EditText edMin, EditText edMax) {
        // Both fields are parsed again each time done is pressed, overwriting any server-provided
        // prices.
        priceMin = DisplayUtils.parseNumber(edMin.getText().toString());
        priceMax = DisplayUtils.parseNumber(edMax.getText().toString());
        // A max of 0 never triggers the swap. Otherwise, min 500 and max 200 become 200 and 500,
        // and both fields are rewritten to match.
        if (priceMin > priceMax && priceMax != 0) {
            long tmp = priceMin;
            priceMin = priceMax;
            priceMax = tmp;
            edMin.setText(String.valueOf(priceMin));
            edMax.setText(String.valueOf(priceMax));
        }
    }

    /**
     * Collects the ids of every selected welfare entry and never returns an empty list: with
     * nothing selected it returns [0].
     */
    public List<Integer> getWelfareIds() {
        List<Integer> ids = new ArrayList<>();
        if (welfareFilters != null) {
            for (SearchFilterWelfare welfare : welfareFilters) {
                if (welfare.mSelected) {
                    ids.add(welfare.mWid);
                }
            }
        }
        if (ids.isEmpty()) {
            ids.add(0);
        }
        return ids;
    }

    public String joinIds(List<Integer> ids) {
        StringBuilder ret = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (int key : ids) {
                // Each id gets a leading underscore, so [3, 5] builds "_3_5".
                ret.append("_" + String.valueOf(key));
            }
        }

        // The first underscore is dropped, so "_3_5" becomes "3_5". An empty or null list returns
        // "0".
        return ret.length() > 1 ? ret.substring(1) : "0";
    }

    public String getWelfareParam() {
        // With no welfare selected this yields "0", because getWelfareIds supplies [0].
        return joinIds(getWelfareIds());
    }

}
