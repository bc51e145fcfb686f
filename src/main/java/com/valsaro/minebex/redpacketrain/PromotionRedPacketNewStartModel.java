package com.valsaro.minebex.redpacketrain;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The red packet rain the server starts: whether there is one, when its popup may show (seconds),
 * the page it opens and the routes on whose pages it may show.
 */
public class PromotionRedPacketNewStartModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("popup_game_time_begin")
    public long popupGameTimeBegin;

    @SerializedName("popup_game_time_end")
    public long popupGameTimeEnd;

    @SerializedName("target")
    public String target;

    @SerializedName("white_router_list")
    public List<String> whiteRouterList;
}
