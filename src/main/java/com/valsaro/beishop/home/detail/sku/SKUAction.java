/*
 * Turns a Params model into an SKU module bound to the current activity. It returns null when
 * there is no activity, so no loading or dialog work starts without a host.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SKUAction extends AbstractAction<SKUAction.Params> {
    @Override
    public Object action(Params params) {
        // The activity is fetched when the action runs, from AppGlobals, rather than carried in
        // Params.
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null) {
            return new SkuModuleImpl(params.iid, params.vid, params.skuId, params.num, params.donotdAddToCart, params.autoDimiss, params.isPintuan, params.groupCode, params.isPintuanCart,params.uiMode,params.live_id,params.live_status, activity);
        }
        return null;
    }

    /**
     * Public fields filled by the caller. An unset int stays 0 and an unset boolean stays false,
     * which the module reads as its defaults; for example, uiMode 0 becomes button mode 1.
     */
    public static class Params extends MineBexBaseModel {
        public int momentId;
        public int iid;
        public int vid;
        public int skuId;
        public int num;
        public boolean donotdAddToCart;
        public boolean autoDimiss;
        public boolean isPintuan;  //  是否是拼团
        public boolean isPintuanCart;
        public String groupCode;
        public int uiMode;
        public int live_id;
        public String live_status;
    }
}
