/*
 * Keeps a per-user, per-channel list of recent search entries as JSON in the "search_settings"
 * preferences. Every method builds its key from the current user's uid plus the static
 * channelType, so channelType must be set before any call, and the same value always selects the
 * same list. The list is stored oldest first: saving appends at the end and trims the front, while
 * getSearchHistory returns it reversed, newest first. removeSearchHistory reads through
 * getSearchHistory and reverses the list again before writing, so the stored order stays oldest
 * first.
 */
package com.valsaro.beishop.home.search;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryStore {

    /**
     * Shared by every method as the key suffix and copied into each saved item; when it is null,
     * the concatenated key ends in the text "null".
     */
    public static String channelType;
    private static final String PREFS_NAME = "search_settings";
    /**
     * Built on each call, so it holds the uid of the user logged in now.
     */
    private static String historyKeyPrefix() {
        return "search_infos_v2_" + AccountManager.getUser().mUId;
    }

    public static List<SearchSuggestItem> getSearchHistory(Context context) {
        String key = historyKeyPrefix() + channelType;
        String historyStoreStr = PrefsUtils.getString(context, PREFS_NAME, key);

        // 读取并清除不带频道的旧历史记录
        if (TextUtils.isEmpty(historyStoreStr) && TextUtils.equals("all", channelType)) {
            historyStoreStr = PrefsUtils.getString(context, PREFS_NAME, historyKeyPrefix());
            PrefsUtils.remove(context, PREFS_NAME, historyKeyPrefix());
        }

        if (TextUtils.isEmpty(historyStoreStr)) {
            return new ArrayList<>();
        }

        SearchSuggestResult historyStore = JsonUtils.fromJson(historyStoreStr,SearchSuggestResult.class);
        if (historyStore == null || historyStore.mSearchSuggestItems == null) {
            return new ArrayList<>();
        }
        // Stored order is oldest first, so reversing gives newest first; for example, stored [a,
        // b, c] is returned as [c, b, a].
        Collections.reverse(historyStore.mSearchSuggestItems);
        return historyStore.mSearchSuggestItems;
    }

    public static void saveSearchHistory(Context context, SearchSuggestItem item) {
        // A fresh item is built so that only the key, source, cids, bids and the current channel
        // are saved, not any other fields of the caller's item.
        SearchSuggestItem newItem = new SearchSuggestItem(item.mKey);
        newItem.mSource = item.mSource;
        newItem.mCids = item.mCids;
        newItem.mBids = item.mBids;
        newItem.mChannelType = channelType;
        SearchSuggestResult historyStore;
        String key = historyKeyPrefix() + channelType;
        String historyStoreStr = PrefsUtils.getString(context, PREFS_NAME,key);
        if (TextUtils.isEmpty(historyStoreStr)) {
            historyStore = new SearchSuggestResult();
            historyStore.mSearchSuggestItems = new ArrayList<>();
            historyStore.mSearchSuggestItems.add(newItem);
        } else {

            historyStore = JsonUtils.fromJson(historyStoreStr, SearchSuggestResult.class);
            if (historyStore != null && historyStore.mSearchSuggestItems != null) {
                Iterator<SearchSuggestItem> it = historyStore.mSearchSuggestItems.iterator();
                while (it.hasNext()) {
                    SearchSuggestItem temp = it.next();
                    // Every earlier entry with the same key is dropped, so a repeated search moves
                    // to the end instead of appearing twice.
                    if (TextUtils.equals(newItem.mKey, temp.mKey)) {
                        it.remove();
                    }
                }
                historyStore.mSearchSuggestItems.add(newItem);
                // For example, with ten stored items a..j, saving a new k gives eleven, and
                // trimming removes a; saving the existing c removes it and appends it again, which
                // leaves ten, so nothing is trimmed.
                trimHistory(historyStore.mSearchSuggestItems);
            }
        }
        PrefsUtils.putString(context, PREFS_NAME, key, historyStore.toJsonString());
    }

    public static void clearSearchHistory(Context context) {
        String key = historyKeyPrefix() + channelType;
        PrefsUtils.remove(context, PREFS_NAME, key);
    }

    /**
     * Removes at most one element, the oldest at index 0, and only when there are more than 10;
     * since each save adds one item, this keeps the list at 10 or fewer as long as it started
     * there.
     */
    private static List<SearchSuggestItem> trimHistory(List<SearchSuggestItem> list) {
        if (list.size() <= 10) {
            return list;
        }

        list.remove(0);
        return list;
    }

    public static void removeSearchHistory(Context context, String searchKey) {
        // History comes back newest first; only the first entry whose key matches is removed, and
        // then the loop stops.
        List<SearchSuggestItem> history = getSearchHistory(context);
        if (history != null && history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                SearchSuggestItem searchSuggestItem = history.get(i);
                if (TextUtils.equals(searchSuggestItem.mKey, searchKey)) {
                    history.remove(i);
                    // The list is newest first, so it is turned back to oldest first for storing.
                    Collections.reverse(history);
                    SearchSuggestResult historyStore = new SearchSuggestResult();
                    historyStore.mSearchSuggestItems = history;
                    PrefsUtils.putString(context, PREFS_NAME, historyKeyPrefix() + channelType, historyStore.toJsonString());
                    break;
                }
            }
        }
    }
}
