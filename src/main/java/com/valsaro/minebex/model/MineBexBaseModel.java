package com.valsaro.minebex.model;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.google.gson.Gson;

/**
 * Base of the models parsed with Gson from the API's JSON answers.
 */
public class MineBexBaseModel implements IdAnalyse {

    /**
     * This model as JSON, with the names the API uses.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /** The name under which clicks report this item's id; a plain model has none. */
    @Override
    public String analyseIdName() {
        return null;
    }

    /** This item's id in the analytics; a plain model has none, so it is left out of exposures. */
    @Override
    public String analyseId() {
        return null;
    }

    /** The server's track data of this item, sent with its exposure; a plain model has none. */
    public String analyseIdTrackData() {
        return null;
    }
}
