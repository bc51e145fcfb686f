package com.valsaro.beishop.bdbase.tutor;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to {@link GetTutorRequest}: the recommended tutor, or no data when there is none to
 * show.
 */
public class TutorResponse extends MineBexBaseModel {

    @SerializedName("data")
    public TutorModel data;
}
