/*
 * Builds the beidian.item.favorite.update call, sent as GET with the product id as a URL
 * parameter. The reply's is_favor_add field is read by Gson into
 * CollectionProductStatusModel.isFavorAdd.
 */
package com.valsaro.beishop.mine.collection.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class CollectionProductStatusUpdateRequest extends BaseApiRequest<CollectionProductStatusUpdateRequest.CollectionProductStatusModel> {


   public CollectionProductStatusUpdateRequest() {
      setApiMethod("beidian.item.favorite.update");
      setRequestType(NetRequest.RequestType.GET);
   }

   /**
    * Stores the value as given, null or empty included, and returns this for chaining.
    */
   public CollectionProductStatusUpdateRequest setProductId(String product_id) {
      mUrlParams.put("product_id", product_id);
      return this;
   }

   public static class CollectionProductStatusModel extends BaseModel {
      @Expose
      @SerializedName("is_favor_add")
      public boolean isFavorAdd;

   }
}
