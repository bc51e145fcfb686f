package com.valsaro.minebex.model;

import com.google.gson.Gson;

/**
 * Base of the models parsed with Gson from the API's JSON answers.
 */
public class MineBexBaseModel {

    /**
     * This model as JSON, with the names the API uses.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
