package com.valsaro.minebex.order.request;

import com.google.gson.Gson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.RatingData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 提交订单评价：卖家、物流、包装评价，以及按订单商品 id 分组的商品评价（JSON 对象）。
 */
public class AddRatingRequest extends BaseApiRequest<RatingData> {

    public AddRatingRequest() {
        setApiMethod("minebex.rate.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setOid(String oid) {
        mEntityParams.put("oid", oid);
    }

    public void setPackSatisfied(boolean satisfied) {
        mEntityParams.put("pack_satisfied", satisfied ? 1 : 0);
    }

    public void setSellerStar(int star) {
        mEntityParams.put("seller_star", star);
    }

    public void setShipmentStar(int star) {
        mEntityParams.put("shipment_star", star);
    }

    /**
     * Keyed by order item id.
     */
    public void setItemRates(Map<Integer, ItemRate> rates) {
        mEntityParams.put("item_rates", new Gson().toJson(rates));
    }

    /**
     * The uploaded image paths joined by commas; null or empty gives "".
     */
    public static String buildImgs(List<String> paths) {
        return AddRatingAppendRequest.buildImagesParam(paths);
    }

    public static class ItemRate implements Serializable {
        public int star;
        public String comment;
        public String imgs;
        public int is_worthy;
    }
}
