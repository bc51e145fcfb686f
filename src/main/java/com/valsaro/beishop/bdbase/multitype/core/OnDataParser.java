/*
 * Converts an adapter item into the model that MultiTypeAdapter passes to a provider when binding.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import com.valsaro.minebex.model.MineBexBaseModel;

public interface OnDataParser<T> {
    MineBexBaseModel parse(T obj);
}
