/*
 * Requests the popular-item popup for lapsed users, parsed into LossUserCallBackModel; only the
 * API method is set.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.LossUserCallBackModel;

/**
 * 获取挽回用户爆款推荐列表
 */

public class LossUserCallBackRequest extends BaseApiRequest<LossUserCallBackModel> {

    public LossUserCallBackRequest() {
        setApiMethod("beidian.rebuy.item.homepage.popup");
    }

}
