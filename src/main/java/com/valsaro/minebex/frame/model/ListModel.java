package com.valsaro.minebex.frame.model;

import java.util.List;

/**
 * An answer that carries one page of a list.
 */
public interface ListModel<T> {

    /**
     * The items of this page; may be null when the answer had none.
     */
    List<T> getList();
}
