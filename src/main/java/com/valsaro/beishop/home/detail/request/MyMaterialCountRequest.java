package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.MyMaterialCountModel;

/**
 * Asks how many materials the logged-in user has published.
 */
public class MyMaterialCountRequest extends BdBaseRequest<MyMaterialCountModel> {

    public MyMaterialCountRequest() {
        setApiMethod("beidian.material.user.count");
    }
}
