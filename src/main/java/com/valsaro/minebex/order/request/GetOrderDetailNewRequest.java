/*
 * Builds the detail lookup for one order, with the method name prefixed by the app flavor and a
 * fixed version parameter of 2; every argument goes in the URL.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderDetail;

/**
 * 获取订单详情，新接口
 */
public class GetOrderDetailNewRequest extends BaseApiRequest<OrderDetail>
{
	public GetOrderDetailNewRequest()
	{
		setApiMethod(MinebexConfig.appFlavor + ".trade.order.get");
        mUrlParams.put("version", 2);
	}

	public void setOrderId(String id)
	{
		mUrlParams.put("oid", id);
	}

    /**
     * 设置订单切换类型，传 -1 时不设置
     */
    public void setOrderSwitchType(int orderSwitchType) {
        // -1 is a sentinel that leaves the parameter out of the URL entirely.
        if (orderSwitchType == -1) {
            return;
        }
        mUrlParams.put("order_switch_type", orderSwitchType);
    }
}
