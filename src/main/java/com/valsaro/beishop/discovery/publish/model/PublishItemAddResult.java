/*
 * Result of adding a post as parsed from JSON: a success flag, an integer data value and a message
 * string.
 */
package com.valsaro.beishop.discovery.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PublishItemAddResult extends MineBexBaseModel{

    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public int data;
    @SerializedName("message")
    public String message;

}
