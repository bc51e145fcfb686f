package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Flash-sale block: title image, countdown to the end of the current scene, its products and the
 * next scene.
 */
public class HomePdtSecondKillInfo extends MineBexBaseModel {

    @SerializedName("title_img")
    public String mTitleImg;

    @SerializedName("count_down_info")
    public CountDownInfo mCountDownInfo;

    @SerializedName("next_scene_info")
    public NextSceneInfo mNextSceneInfo;

    @SerializedName("items")
    public List<HomePdtSecondKillItem> mPdtList;

    public static class CountDownInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        /**
         * End of the current scene, in seconds.
         */
        @SerializedName("gmt_end")
        public long mGmtEnd;
    }

    public static class NextSceneInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;
    }
}
