/*
 * Describes one time-slot tab for Gson, built on PagedModel: flags for future and selected, a
 * display image and texts, a numeric id, tracking data and the products in that slot. Each
 * annotated field binds to the snake_case key named in its @SerializedName, not to its own field
 * name.
 */
package com.valsaro.beishop.fanli.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.fanli.home.model.FanliHomeModel;

import java.util.List;
import java.util.Map;

public class TimeSlotModel extends PagedModel {

    /**
     * 是否是将来时间
     */
    @Expose
    @SerializedName("is_future_time")
    public boolean mIsFutureTime;

    /**
     * 是否是选中项
     */
    @Expose
    @SerializedName("selected")
    public boolean mSelected;

    /**
     * 时间段图片
     */
    @Expose
    @SerializedName("slot_img")
    public String mSlotImg;

    /**
     * 时间段描述
     */
    @Expose
    @SerializedName("sub_desc")
    public String mSubDesc;

    /**
     * 时间描述
     */
    @Expose
    @SerializedName("time_desc")
    public String mTimeDesc;

    /**
     * 时间段ID
     */
    @Expose
    @SerializedName("time_slot_id")
    public int mTimeSlotId;

    /**
     * The slot tab's tracking data, bound to its tab for automatic click tracking.
     */
    @Expose
    @SerializedName(value = "ne_zha", alternate = "nezha")
    public Map<String, Object> neZha;

    /**
     * 对应时间段商品
     */
    public List<FanliHomeModel.Product> time_slot_items;

}
