/*
 * Requests recommendations from beidian.recom.list.get for the fixed scene "app_my_favor_items",
 * parsed into GuessULikeResult.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;

/**
 * Description : 猜你喜欢请求
 */
public class GetGuessULikeRequet extends BaseApiRequest<GuessULikeHolder.GuessULikeResult> {

   public GetGuessULikeRequet() {
      setApiMethod("beidian.recom.list.get");
      mUrlParams.put("scene_id", "app_my_favor_items");
   }

   public GetGuessULikeRequet setPageNum(int page){
      mUrlParams.put("page_num", page);
      return this;
   }


   public GetGuessULikeRequet setPageSize(int size){
      // page_size goes into the entity parameters, while page_num and scene_id go into the URL
      // parameters.
      mEntityParams.put("page_size", size);
      return this;
   }


}
