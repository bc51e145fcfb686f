package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * One A/B test the server put this user into: the test's key and the chosen variant.
 */
public class AbTest {

    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;
}
