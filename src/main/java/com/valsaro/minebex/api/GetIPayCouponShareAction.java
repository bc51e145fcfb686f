package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.pay.couponshare.CouponShareViews;

/**
 * 支付成功分享领券: returns the IPaySuccessCouponShare that builds the share view for the model
 * read from the url (see IPaySuccessCouponShare.Model#toQueryAction).
 */
public class GetIPayCouponShareAction extends AbstractAction<IPaySuccessCouponShare.Model> {

    @Override
    public Object action(IPaySuccessCouponShare.Model model) {
        return new CouponShareViews.CouponShareProvider(model);
    }
}
