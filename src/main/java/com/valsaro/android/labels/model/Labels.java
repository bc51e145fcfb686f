package com.valsaro.android.labels.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of one title, in display order.
 */
public class Labels {

    @SerializedName("labels")
    private List<Label> labels = new ArrayList<>();

    public List<Label> getLabels() {
        return labels;
    }
}
