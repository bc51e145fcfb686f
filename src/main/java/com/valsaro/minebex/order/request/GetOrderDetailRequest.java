/*
 * Fetches one order's detail and parses the reply with a fallback: if the typed parse fails, the
 * is_presell field is dropped and the parse is tried once more.
 */
package com.valsaro.minebex.order.request;

import com.google.gson.JsonSyntaxException;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情，老接口
 */
public class GetOrderDetailRequest extends BaseApiRequest<OrderDetail>
{
	public GetOrderDetailRequest()
	{
		setApiMethod("minebex.trade.order.get");
	}
	
	public void setOrderId(String id)
	{
		mUrlParams.put("oid", id);
	}

	/**
	 * Either a com.valsaro.minebex.model.OrderDetail or null.
	 */
	@Override
	protected Object jsonParse(String data)
	{

		return parseOrderDetail(data);
	}

	protected OrderDetail parseOrderDetail(String data){
		OrderDetail detail;
		try {
			// The first attempt parses the whole payload into the type reported by getType().
			detail = JsonUtils.fromJson(data, getType());
		} catch (JsonSyntaxException e) {
			try {
				JSONObject object = new JSONObject(data);
				// gson 解析失败时去掉 is_presell 字段后重试
				object.remove("is_presell");
				detail = JsonUtils.fromJson(object.toString(), getType());
			} catch (JSONException e1) {
				detail = null;
			}
		}
		return detail;
	}
}
