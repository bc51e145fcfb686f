package com.valsaro.minebex.recommend.model;

import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.home.model.RecommendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommended products as the trade screens list them: two products a row.
 */
public class RecommendData {

    /** One row: the left and the right product; right is null when the page has an odd count. */
    public static class RecommendWrapper {
        public RecommendItemInfo left;
        public RecommendItemInfo right;
    }

    public String title;
    public String recomId;
    public String pageTrackData;
    public final List<RecommendWrapper> items = new ArrayList<RecommendWrapper>();

    /**
     * Takes the title, recommend id and track data of a page and pairs its products into rows;
     * each product's position is its index in the page. A null result or list leaves no rows.
     */
    public void setResult(RecommendResult result) {
        items.clear();
        if (result == null) {
            return;
        }
        title = result.mTitle;
        recomId = result.mRecomId;
        pageTrackData = result.pageTrackData;
        if (result.mRecList == null) {
            return;
        }
        for (int i = 0; i < result.mRecList.size(); i += 2) {
            RecommendWrapper wrapper = new RecommendWrapper();
            wrapper.left = result.mRecList.get(i);
            wrapper.left.position = i;
            if (i + 1 < result.mRecList.size()) {
                wrapper.right = result.mRecList.get(i + 1);
                wrapper.right.position = i + 1;
            }
            items.add(wrapper);
        }
    }
}
