/*
 * Carries one image address and a public flag recording whether the save-image task for that image
 * has already run.
 */
package com.valsaro.beishop.bdbase.save;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 包含图片网址的Data Model
 */
public class SaveImgModel extends MineBexBaseModel {

    public String img;
    public boolean isSaveImgTaskExecuted;

    public SaveImgModel(String imgUrl) {
        this.img = imgUrl;
    }

}
