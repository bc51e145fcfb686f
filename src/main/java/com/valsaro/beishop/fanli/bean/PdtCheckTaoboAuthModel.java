/*
 * Holds an auth check reply whose data is a single boolean, next to success, message and code.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtCheckTaoboAuthModel extends MineBexBaseModel {
    public boolean success;
    public String message;
    public int code;
    public boolean data;
}
