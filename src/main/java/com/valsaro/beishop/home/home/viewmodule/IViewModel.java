/*
 * Contract for a module that receives one data item to render.
 */
package com.valsaro.beishop.home.home.viewmodule;

import io.reactivex.annotations.NonNull;

public interface IViewModel<T> {
    void setData(@NonNull T data);
}
