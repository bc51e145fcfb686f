package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A model parsed from one page of a list answer.
 */
public abstract class PageModel<T> extends MineBexBaseModel implements ListModel<T> {
}
