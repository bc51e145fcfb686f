package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;

/**
 * 获取公众号/小程序关注引导弹窗，按场景区分
 */
public class WeChatPromotionPopupRequest extends BaseApiRequest<WeChatPromotionPopupModel> {

    public WeChatPromotionPopupRequest(int scene) {
        setApiMethod("minebex.wechat.promotion.popup.get");
        mUrlParams.put("scene", scene);
    }
}
