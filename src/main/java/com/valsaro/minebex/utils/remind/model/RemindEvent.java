/*
 * Models one reminder: the item id, its class and type, the notification texts, and the begin time
 * and count-down that set when the alarm fires. Identity is the item id alone, which storage uses
 * to spot duplicates and to delete. The class id also gives a priority level, compared by
 * levelBiggerThan, which the scheduler uses to break ties between events beginning at the same
 * moment.
 */
package com.valsaro.minebex.utils.remind.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

public class RemindEvent extends MineBexBaseModel {

    /**
     * 请求添加提醒的参数
     */
    @JSONField(name = "item_id")
    @Expose
    @SerializedName("iid")
    public int mIId;

    /**
     * The fastjson and Gson names differ for several fields; for example, mNotifyTitle is title in
     * one and push_title in the other. The JSON shape therefore depends on which library reads or
     * writes it.
     */
    @JSONField(name = "class_id")
    @Expose
    @SerializedName("class_id")
    public String mClassId;

    /**
     * push 中的 title
     */
    @JSONField(name = "title")
    @Expose
    @SerializedName("push_title")
    public String mNotifyTitle;

    /**
     * push 中的 alert_body
     */
    @JSONField(name = "alert_body")
    @Expose
    @SerializedName("title")
    public String mNotifyContent;

    /**
     * 本地开始日期
     */
    @JSONField(name = "time")
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @JSONField(name = "target")
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * 在 push 中显示浮框上的文字，比如「即将开抢」、「已开抢」，继承自服务端
     */
    @JSONField(name = "notify_text")
    @Expose
    @SerializedName("notify_text")
    public String mFloatText;

    @SerializedName("event_type")
    public String mType;

    /**
     * Seconds before mBeginTime at which the alarm fires; 0 or less means
     * RemindManager.DEFAULT_COUNT_DOWN is used.
     */
    @SerializedName("count_down")
    public long mCountDown;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RemindEvent event = (RemindEvent) o;

        // Only mIId takes part, so two events for the same item with a different class or time are
        // equal; hashCode matches this.
        return mIId == event.mIId;

    }

    @Override
    public int hashCode() {
        return mIId;
    }


    /**
     * True only when this event has a class id and the other has none, or when both have one and
     * this class's level is strictly higher. Ids missing from CID_LEVEL count as 0. Example:
     * sec_kill (999) against mart_home (555) is true, the reverse is false, and an event with an
     * empty class id is never bigger.
     */
    public boolean levelBiggerThan(RemindEvent event) {
        boolean result = false;
        if (!TextUtils.isEmpty(mClassId)) {
            if (TextUtils.isEmpty(event.mClassId)) {
                result = true;
            } else {

                Integer l1 = getOrDefault(mClassId, 0);
                Integer l2 = getOrDefault(event.mClassId, 0);
                result = l1 > l2;
            }
        }
        return result;
    }

    private Integer getOrDefault(String key, Integer defaultVal) {
        Integer integer = CID_LEVEL.get(key);
        return CID_LEVEL.containsKey(key) ? integer : defaultVal;
    }

    /**
     * Levels by class id; the keys are the same strings as the CLASS_ID constants below.
     */
    private static final Map<String, Integer> CID_LEVEL = new HashMap<String, Integer>();

    static {
        CID_LEVEL.put("sec_kill", RemindEvent.LEVEL_SEC_KILL);
        CID_LEVEL.put("mart_home", RemindEvent.LEVEL_MART_HOME);
        CID_LEVEL.put("limit_tuan", RemindEvent.LEVEL_LIMIT_TUAN);
    }

    private static final int LEVEL_SEC_KILL = 999;
    private static final int LEVEL_MART_HOME = 555;
    private static final int LEVEL_LIMIT_TUAN = 111;

    public static final String CLASS_ID_MS_HOME = "mart_home";
    public static final String CLASS_ID_DACU = "sec_kill";
    public static final String CLASS_ID_TUAN = "limit_tuan";

    public static final String TYPE_TUAN = "tuan";
    public static final String TYPE_TUANLIMIT = "tuanLimit";
    public static final String TYPE_HYBRID = "hybrid";
    public static final String TYPE_MARTSHOW = "MartShow";
}
