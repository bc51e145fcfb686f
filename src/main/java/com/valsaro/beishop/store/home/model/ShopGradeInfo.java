/*
 * Gson reads a shop's grade into this model, along with three optional display blocks: grade badge
 * data, a grade dialog and a group dialog. Each block is null when its key is missing. shopGrade
 * at the top and mShopGrade inside GradeInfo both come from shop_grade keys, at different levels
 * of the JSON.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopGradeInfo extends MineBexBaseModel {
    @SerializedName("shop_grade")
    public int shopGrade;
    @SerializedName("grade_info")
    public GradeInfo mGradeInfo;
    @SerializedName("dialog_info")
    public DialogInfo mDialogInfo;

    @SerializedName("group_dialog_info")
    public GroupDialogInfo mGroupDialogInfo;

    //等级图标
    public static class GradeInfo extends MineBexBaseModel {
        @SerializedName("bg_img")
        public String mBgImg;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("html_desc")
        public String mHtmlDesc;
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("btn_text")
        public String mBtnText;
        @SerializedName("btn_target")
        public String mBtnTarget;
        /**
         * This repeats shop_grade inside grade_info. Nothing here makes it equal the outer
         * shopGrade.
         */
        @SerializedName("shop_grade")
        public int mShopGrade;
        /**
         * The key is color, and the field name is used as spelled. Colors are kept as raw strings.
         */
        @SerializedName("color")
        public String mClolor;
    }

    //查看等级弹窗信息
    public static class DialogInfo extends MineBexBaseModel {
        @SerializedName("bg_img")
        public String mBgImg;
        @SerializedName("btn_bg_img")
        public String mBtnBgImg;
        @SerializedName("btn_text")
        public String mBtnText;
        @SerializedName("btn_target")
        public String mBtnTarget;
        /**
         * The dialog also reads its color from a color key into mClolor. The string is not parsed
         * here.
         */
        @SerializedName("color")
        public String mClolor;

    }

    /**
     * Unlike the other nested types, this one does not extend MineBexBaseModel.
     */
    public static class GroupDialogInfo {
        /**
         * All four fields are strings read as they are sent and are null when absent.
         */
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("btn_target")
        public String btnTarget;
    }


}
