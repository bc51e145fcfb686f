/*
 * Registers a product detail route and a picture preview route with HBRouter.map, each with its
 * own HBExtraTypes, then calls HBRouter.sort(); mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;

@Mapping(name = "default")
public final class HBRouterMappingFanli implements IRouter {

    public static final void map() {
        HBExtraTypes typesVar0 = new HBExtraTypes();
typesVar0.setTransfer(null);
HBRouter.map("bd/fanli/product_detail",com.valsaro.beishop.fanli.activity.detail.PdtFanliDetailActivity.class , typesVar0, false,"4.2.0", true, "", "");
HBExtraTypes typesVar1 = new HBExtraTypes();
typesVar1.setTransfer(null);
HBRouter.map("bfl/compat/picture_preview",com.valsaro.beishop.fanli.activity.detail.PictureFanliPreviewActivity.class , typesVar1, false,"4.2.0", true, "", "");
HBRouter.sort();

    }

    public static final void mapAction() {

    }
}
