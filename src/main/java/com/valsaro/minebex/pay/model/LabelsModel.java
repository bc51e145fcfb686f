package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product's promotion tags ("tags") and the text size and spacing they are drawn with ("size").
 */
public class LabelsModel {

    @SerializedName("tags")
    private ArrayList<PdtLabelsModel> labels;

    @SerializedName("size")
    private SizeModel sizeModel;

    public ArrayList<PdtLabelsModel> getLabels() {
        return labels;
    }

    public SizeModel getSizeModel() {
        return sizeModel;
    }

    /**
     * Text size and the gap between two tags, both in dp.
     */
    public static class SizeModel {
        @SerializedName("size")
        public int size;

        @SerializedName("margin")
        public int margin;
    }
}
