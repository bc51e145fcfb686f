/*
 * Paged request for community.post.favorite.list returning DiscoveryHomeDTO. The page size is
 * fixed at 20, and page handling is left to PageRequest.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;

public class GetPostsResultRequest extends PageRequest<DiscoveryHomeDTO> {
   
   public GetPostsResultRequest() {
      setApiMethod("community.post.favorite.list");
      setPageSize(20);
   }

}
