/*
 * Contract for anything that is filled from a single data object.
 */
package com.valsaro.beishop.store.home.view;

import io.reactivex.annotations.NonNull;

public interface IViewModel<T> {
    void setData(@NonNull T t);
}
