package com.valsaro.minebex.interfaces;

import com.valsaro.beishop.bdbase.skudialog.ISkuDialogComponentAnalyser;

import java.util.Locale;
import java.util.Map;

public interface ISKUModule {

    void setComponentAnalyser(ISkuDialogComponentAnalyser componentAnalyser);

    void setRequestCallback(RequestSkuCallback requestCallback);

    interface RequestSkuCallback {
        void onSkuSelected(int iid, int vid, int skuId);

        void onSkuError(String error);
    }

    /**
     * Adds a result hook that carries a string payload and an integer code on top of the two base
     * callbacks.
     */
    interface RequestSkuCallbackV2 extends RequestSkuCallback {
        /**
         * 选择SKU结果回调
         */
        void onSkuResult(String obj, int code);
    }

    class SkuUrlBuilder {

        /**
         * 构造sku查询路由
         *
         * @param iid
         * @param vid
         * @param skuId               skuId
         * @param num                 num
         * @param donotdAddToCart     directAddToCart
         * @return
         */
        public static String buildSkuUrlBasic(int iid, int vid, int skuId, int num, boolean
                donotdAddToCart) {
            // Locale.US keeps %d digits ASCII on any device locale; e.g. (1, 2, 3, 4, false) gives
            // ...?iid=1&vid=2&skuId=3&num=4&donotdAddToCart=false.
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b", iid, vid, skuId, num, donotdAddToCart);
        }

        public static String buildSkuUrl(int iid, int vid, int skuId, int num,
                                                     boolean donotdAddToCart, boolean
                                                             isSelectSkuThenDismiss) {
            // Same as the basic route plus autoDimiss, spelled that way in the query, taken from
            // isSelectSkuThenDismiss.
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b", iid, vid, skuId, num, donotdAddToCart, isSelectSkuThenDismiss);
        }

        public static String buildSkuUrlWithUiMode(int iid, int vid, int skuId, int num,
                                                            boolean donotdAddToCart, int uiMode,
                                                            boolean
                                                                    isSelectSkuThenDismiss) {
            // uiMode is placed between donotdAddToCart and autoDimiss.
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&uiMode=%d&autoDimiss=%b", iid, vid, skuId, num, donotdAddToCart, uiMode, isSelectSkuThenDismiss);
        }

        public static String buildPintuanSkuUrl(int iid, int vid, int skuId, int num,
                                                         boolean donotdAddToCart, boolean
                                                                 isPintuanCart) {
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&isPintuanCart=%b", iid, vid, skuId, num, donotdAddToCart, isPintuanCart);
        }

        /**
         * Map参数转换成url
         *
         * @param params
         * @return url
         */
        public static String buildSkuUrlFromMap(Map<String, Integer> params) {
            // A flag is true only for a value of exactly 1, and both flag keys must be present
            // because the comparison unboxes them; a missing id key prints as null. E.g. iid 1,
            // vid 2, skuId 3, num 1, donotdAddToCart 1 and isPintuanCart 0 give
            // ...iid=1&vid=2&skuId=3&num=1&donotdAddToCart=true&isPintuanCart=false.
            return String.format(Locale.US, "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&isPintuanCart=%b", params.get("iid"), params.get("vid"), params.get("skuId"), params.get("num"), params.get("donotdAddToCart") == 1, params.get("isPintuanCart") == 1);
        }

        /**
         * 构造圈友经验sku url
         *
         * @return url
         */
        public static String buildMomentSkuUrl(int iid, int momentId, int vid, int skuId,
                                               int num, boolean donotdAddToCart,
                                               boolean isSelectSkuThenDismiss) {
            // A non-zero momentId replaces iid and vid in the route; zero falls back to the basic
            // route, which has no autoDimiss, so isSelectSkuThenDismiss is dropped.
            if (momentId != 0) {
                return String.format(Locale.CHINA, "beibeiaction://bb/base/sku?momentId=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b", momentId, skuId, num, donotdAddToCart, isSelectSkuThenDismiss);
            }
            return buildSkuUrlBasic(iid, vid, skuId, num, donotdAddToCart);
        }

        /**
         * 构造圈友经验拼团sku url
         *
         * @param iid                     iid
         * @param momentId                momentId
         * @param vid                     vid
         * @param skuId                   skuId
         * @param num                     num
         * @param donotdAddToCart         directAddToCart
         * @param isSelectSkuThenDismiss  autoDimiss
         * @param isPintuanCart           isPintuanCart
         * @return url
         */
        public static String buildMomentPintuanSkuUrl(int iid, int momentId, int vid, int skuId,
                                                                int num, boolean donotdAddToCart,
                                                                boolean isSelectSkuThenDismiss, boolean isPintuanCart) {
            // Same switch on momentId; the fallback keeps isPintuanCart but drops
            // isSelectSkuThenDismiss.
            if (momentId != 0) {
                return String.format(Locale.CHINA, "beibeiaction://bb/base/sku?momentId=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b&isPintuanCart=%b", momentId, skuId, num, donotdAddToCart, isSelectSkuThenDismiss, isPintuanCart);
            }
            return buildPintuanSkuUrl(iid, vid, skuId, num, donotdAddToCart, isPintuanCart);
        }

        /**
         * Map参数转换成圈友经验sku url
         *
         * @param params
         * @return url
         */
        public static String buildMomentSkuUrlFromMap(Map<String, Integer> params) {
            // The momentId key must be present, since it unboxes to int. On the moment route,
            // Integer.valueOf(1).equals treats a missing flag as false, and the dismiss flag is
            // read from the key autoDismiss. The zero path delegates to buildSkuUrlFromMap, which
            // needs both flag keys.
            int momentId = params.get("momentId");
            if (momentId != 0) {
                return String.format(Locale.CHINA, "beibeiaction://bb/base/sku?momentId=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b&isPintuanCart=%b", momentId, params.get("skuId"), params.get("num"), Integer.valueOf(1).equals(params.get("donotdAddToCart")), Integer.valueOf(1).equals(params.get("autoDismiss")), Integer.valueOf(1).equals(params.get("isPintuanCart")));
            }
            return buildSkuUrlFromMap(params);
        }
    }
}
