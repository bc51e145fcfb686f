/*
 * Gson model with a single follow_status value to compare against the three constants; it starts
 * at -1, which matches none of them, when the key is missing.
 */
package com.valsaro.beishop.discovery.mine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

/**
 * 关注状态：0表示没关注，1表示单方关注，2表示双方关注
 */
public class FollowModel extends BaseModel {
    public static final int UNFOLLOW = 0;
    public static final int FOLLOWED = 1;
    public static final int BOTH_FOLLOWED = 2;
    @Expose
    @SerializedName("follow_status")
    public int follow_status = -1;
}
