/*
 * Gson maps like state onto this model: a boolean flag, an int status, and the count and its
 * number text as strings. The count arrives as display text, not as a number.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LikeModel extends MineBexBaseModel {
        @SerializedName("liked")
        public boolean liked;
        @SerializedName("like_status")
        public int likeStatus;
        @SerializedName("like_count")
        public String likeCount;
        @SerializedName("num_string")
        public String number;
}
