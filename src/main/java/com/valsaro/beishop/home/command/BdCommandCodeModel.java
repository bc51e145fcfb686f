package com.valsaro.beishop.home.command;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * What a pasted share code stands for: whether it was recognised (else the message says why),
 * and the dialog it opens, of type 1 for the red-packet rain or any other for a common dialog,
 * with its picture, title, text and buttons.
 */
public class BdCommandCodeModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public BdShareCodeData mData;

    public static class BdShareCodeData extends MineBexBaseModel {

        @SerializedName("type")
        public int mType;

        @SerializedName("img")
        public String mImg;

        @SerializedName("dialog_title")
        public String mDialogTitle;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("buttons")
        public List<Button> mButtons;
    }

    public static class Button extends MineBexBaseModel {

        @SerializedName("name")
        public String mName;

        @SerializedName("target")
        public String mTarget;
    }
}
