/*
 * Callback contract for a product price area. The on-methods receive the price text, dynamic info,
 * dynamic tags and text info. The update-methods let the caller of the interface push a new price
 * text or new dynamic info. showIconPromotions draws a list of promotion icons.
 */
package com.valsaro.beishop.home.detail.listener;

import android.content.Context;

import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicTagInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailTxtInfo;

import java.util.List;

public interface IPriceInfoHoldListener {
    // 更新价格topleft文案
    void onPriceText(String priceText);

    // 更新动态信息
    void onDynamicInfo(PdtDetailDynamicInfo dynamicInfo);

    // 更新动态标签
    void onDynamicTagInfo(PdtDetailDynamicTagInfo dynamicTagInfo);

    //更新文本信息
    void onTxtInfo(PdtDetailTxtInfo txtInfo);

    // 接口调用方更新价格topleft文案
    void updatePriceText(String priceText);

    // 接口调用方更新动态信息
    void updateDynamicInfo(PdtDetailDynamicInfo dynamicInfo);

    /**
     * The only method here that is given a Context, which an implementation can use to build the
     * icon views.
     */
    void showIconPromotions(Context context, List<IconPromotion> promotions);
}
