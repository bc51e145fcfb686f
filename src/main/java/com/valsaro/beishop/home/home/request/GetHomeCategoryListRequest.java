/*
 * Points a PageRequest at the category product API, starting at page 1, and sends the given
 * category as the cate URL parameter.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

/**
 * 首页类目商品列表
 */

public class GetHomeCategoryListRequest extends PageRequest<HomePdtList>{
    public GetHomeCategoryListRequest(String category){
        setApiMethod("beidian.mart.category.get");
        setPage(1);
        mUrlParams.put("cate", category);
    }
}
