/*
 * Contract for a search input page: it supplies items, handles clicks and searches with a Context,
 * refreshes, and loads hot words asynchronously through a SimpleListener.
 */
package com.valsaro.minebex.interfaces;

import android.content.Context;

import com.valsaro.minebex.model.net.request.SimpleListener;

import java.util.List;

public interface SearchInputPageController {
    List<SearchInputCommonModel> getItems();
    void onItemClick(Context context, SearchInputCommonModel item);
    void search(Context context, String text);
    void loadHotWords(SimpleListener<SearchInputHotWordDTO> listener);
    void refresh();
}
