package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One picture of a material, to be saved to the gallery; remembers whether its save has run, so
 * that a second "save all" skips it.
 */
public class PdtMaterialImageModel extends MineBexBaseModel {

    public String img;

    public boolean isSaveImgTaskExecuted;

    public PdtMaterialImageModel(String img) {
        this.img = img;
    }
}
