/*
 * Builds the beidian.item.favorite.list request for a CollectionProductList. sort and cid are
 * optional URL filters added only when non-empty, while page is always stored as given.
 */
package com.valsaro.beishop.mine.collection.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;

public class GetCollectionListRequest extends BaseApiRequest<CollectionProductList> {
   
   public GetCollectionListRequest() {
      setApiMethod("beidian.item.favorite.list");
   }
   
   public GetCollectionListRequest setSort(String type) {
      // A null or empty value leaves any sort set earlier in place rather than clearing it.
      if (!TextUtils.isEmpty(type)) {
         mUrlParams.put("sort", type);
      }
      return this;
   }

   public GetCollectionListRequest setCid(String cid) {
      if (!TextUtils.isEmpty(cid)) {
         mUrlParams.put("cid", cid);
      }
      return this;
   }

   public GetCollectionListRequest setPage(int page) {
      mUrlParams.put("page", page);
      return this;
   }

}
