/*
 * Gson reads the result of an authorization check into this model: a message, a success flag, an
 * int code and a boolean result held in data. Each value comes from a key named like its field.
 */
package com.valsaro.beishop.store.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtCheckAuthModel extends MineBexBaseModel {

    public String message;
    public boolean success;
    public int code;
    public boolean data;

}
