package com.valsaro.beishop.home.api;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 领券弹窗: returns a CommonCouponListDialogFragment for the seller, brand, items (iid, one id or
 * several) and source of the url; shown with the tag "common_coupon_dialog_request_data" it loads
 * the coupons.
 */
public class CommonCouponDialogFragmentAction extends AbstractAction<CommonCouponDialogFragmentAction.Params> {

    public static final class Params extends MineBexBaseModel {
        @SerializedName("seller_uid")
        public int sellerUid;

        @SerializedName("brand_id")
        public int brandId;

        @SerializedName("iid")
        public String iid;

        @SerializedName("from_source")
        public int fromSource;
    }

    @Override
    public Object action(Params params) {
        return CommonCouponListDialogFragment.getInstance()
                .setSellerUid(params.sellerUid)
                .setBrandId(params.brandId)
                .setIids(params.iid)
                .setFromSource(params.fromSource);
    }
}
