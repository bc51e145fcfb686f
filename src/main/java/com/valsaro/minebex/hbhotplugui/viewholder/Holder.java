package com.valsaro.minebex.hbhotplugui.viewholder;

/**
 * Binds one cell's data into a view; answers whether it bound anything.
 */
public interface Holder<T> {
    boolean bindData(T data);
}
