package com.valsaro.minebex.c2c.bean;

import java.io.Serializable;

/**
 * One of a user's recent posts in their profile ("simple_moments"). Serializable so the profile
 * can be passed in a Parcel; no part of the post is read by the app.
 */
public class SimpleMommentItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
