package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * What the search page shows before typing: the hot keywords, the hint of the search box with its
 * link, the keyword red envelopes and a notice board.
 */
public class SearchHotLabelList extends MineBexBaseModel {

    @SerializedName("hot_labels")
    public List<SearchHotLabelItem> mSearchHotLabelItems;

    @SerializedName("search_tip")
    public String mSearchTip;

    @SerializedName("search_tip_link")
    public String mSearchTipLink;

    /**
     * "0" marks a hint chosen by big data.
     */
    @SerializedName("tip_type")
    public String mTipType;

    /**
     * 是否隐藏搜索历史
     */
    @SerializedName("hide_history_search")
    public boolean mHideHistorySearch;

    @SerializedName("red_envelopes")
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;

    @SerializedName("white_board_tip")
    public WhiteBoardTip mWhiteBoardTip;

    public static class WhiteBoardTip extends MineBexBaseModel {
        @SerializedName("desc")
        public String boardTipDesc;

        @SerializedName("data")
        public IconPromotion boardTipData;
    }
}
