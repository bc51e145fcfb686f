package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The home page's live atmosphere strip: its background, the link it opens and the scrolling
 * entries (an avatar and a message each).
 */
public class BdCurrentAtmosphereModel extends MineBexBaseModel {

    @SerializedName("background")
    public String mBackground;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("atmospheres")
    public List<AtmospheresBean> mAtmospheres;

    public static class AtmospheresBean extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("message")
        public String mMessage;
    }
}
