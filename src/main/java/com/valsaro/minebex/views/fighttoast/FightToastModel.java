/*
 * Gson-mapped reply for the toast feed: three timing values, which the scheduler reads as seconds,
 * and a list of notices exposed through getList. Each notice carries an image, two text lines, a
 * click target and tracking data. Both levels define an isValidity check that is used to filter
 * the reply before it is scheduled.
 */
package com.valsaro.minebex.views.fighttoast;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;
import java.util.Map;

class FightToastModel extends PagedModel implements ListModel<FightToastModel.FightRecomItem> {
    @SerializedName("first_show_delay")
    @Expose
    public long mFirstShowDelay;
    @SerializedName("interval")
    @Expose
    public long mInterval;
    @SerializedName("stay")
    @Expose
    public long mStay;

    @SerializedName("notices")
    @Expose
    public List<FightRecomItem> mFightGroupOders;

    /**
     * All three timings must be above zero. A missing field keeps the long default of 0, so it
     * rejects the whole reply just as an explicit zero does.
     */
    public boolean isValidity() {
        return mInterval > 0
                && mFirstShowDelay > 0
                && mStay > 0;
    }

    @Override
    public List<FightRecomItem> getList() {
        return mFightGroupOders;
    }

    static class FightRecomItem extends MineBexBaseModel {

        @SerializedName("img")
        public String mImg;
        @SerializedName("message_1")
        @Expose
        public String mMassage1;
        @SerializedName("message_2")
        @Expose
        public String mMassage2;
        @SerializedName("target")
        @Expose
        public String mTarget;

        /**
         * The toast's tracking data, bound to its view for automatic click tracking.
         */
        @SerializedName(value = "ne_zha", alternate = "nezha")
        public Map<String, Object> neZha;

        public Map<String, Object> getNeZha() {
            return neZha;
        }

        /**
         * An item needs a non-empty image and first message; the second message and the target may
         * be empty.
         */
        public boolean isValidity() {
            return !TextUtils.isEmpty(mImg)
                    && !TextUtils.isEmpty(mMassage1);
        }

        @Override
        public String analyseIdName() {
            return super.analyseIdName();
        }

        @Override
        public String analyseId() {
            return super.analyseId();
        }
    }
}
