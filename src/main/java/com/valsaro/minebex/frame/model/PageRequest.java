package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * A request for one page of a list: the page number and size go in the query.
 */
public class PageRequest<T> extends BaseApiRequest<T> {

    public PageRequest<T> setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * Sets the page a paged list loads next; the same as setPage.
     */
    public PageRequest<T> setRequestPage(int page) {
        return setPage(page);
    }

    public PageRequest<T> setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
