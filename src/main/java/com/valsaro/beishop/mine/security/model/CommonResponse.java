/*
 * Response model carrying a success flag and a message text.
 */
package com.valsaro.beishop.mine.security.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonResponse extends MineBexBaseModel {
    public boolean success;
    public String message;
}
