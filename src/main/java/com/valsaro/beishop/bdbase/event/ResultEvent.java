/*
 * Result event that holds a code. Any int is accepted, not only 1001 or 1002.
 */
package com.valsaro.beishop.bdbase.event;

// @Description:返回结果事件.
public class ResultEvent {

    public int code;

    public static final int RESULT_OK = 1001;

    public static final int RESULT_CANCEL = 1002;

    public ResultEvent(int code) {
        this.code = code;
    }

}
