package com.valsaro.minebex.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Where and with what the signed-in user logs in to chat: the chat servers (host names or
 * addresses), their port and the login token.
 */
public class IMIpToken {
    @Expose
    @SerializedName("im_ips")
    public List<String> mImIps;

    @Expose
    @SerializedName("port")
    public int mPort;

    @Expose
    @SerializedName("token")
    public Token mToken;

    public static class Token {
        @Expose
        @SerializedName("token")
        public String mToken;

        /**
         * Seconds the token stays valid.
         */
        @Expose
        @SerializedName("expire")
        public long mExpire;
    }
}
