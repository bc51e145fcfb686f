/*
 * Plain generic holder that pairs a typed payload with an int status, a message, an index and a
 * PayListModel, all public and set directly by callers.
 */
package com.valsaro.minebex.trade.pay;

import com.valsaro.minebex.pay.model.PayListModel;

public class PayModelWrapper<T> {
    public int status;
    public String message;
    public int index;
    public T data;
    public PayListModel payListModel;

    public PayModelWrapper() {
    }

    public PayModelWrapper(int status) {
        index = status;
    }
}
