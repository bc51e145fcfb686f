/*
 * Groups a title with a list of SearchInputCommonModel words.
 */
package com.valsaro.minebex.interfaces;

import java.util.List;

public interface SearchInputHotWordDTO {
    String getTitle();
    List<SearchInputCommonModel> getWords();
}
