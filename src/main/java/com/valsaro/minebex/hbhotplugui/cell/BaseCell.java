/*
 * Holds a raw JSON fields object and a typed business payload that callers set through setBizData.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonObject;

public class BaseCell<T> {
    protected JsonObject fields;

    public T bizData;

    public BaseCell(){

    }
    public BaseCell(JsonObject fields) {

    }

    public void setBizData(T bizData) {
        this.bizData = bizData;
    }
}
