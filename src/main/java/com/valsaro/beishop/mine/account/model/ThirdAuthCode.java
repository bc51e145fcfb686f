package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of the third-party authorization code request: on success data carries the token
 * handed back to the asking app.
 */
public class ThirdAuthCode extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public AuthData data;

    public static class AuthData {
        @SerializedName("token")
        public String token;
    }
}
