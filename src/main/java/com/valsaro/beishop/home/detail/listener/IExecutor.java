/*
 * A single-method callback that receives an untyped object to act on.
 */
package com.valsaro.beishop.home.detail.listener;

public interface IExecutor {
    void onExecute(Object obj);
}
