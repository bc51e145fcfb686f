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

    /** The business the test belongs to, e.g. "marshow_index_tab". */
    @SerializedName("business")
    public String business;

    /** The test group's bounds: users whose uid modulo ab_test_mode falls between them. */
    @SerializedName("modes")
    public int[] modes;

    /** The modulus users are bucketed by; 0 stands for 100. */
    @SerializedName("ab_test_mode")
    public int ab_test_mode;
}
