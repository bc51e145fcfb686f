/*
 * POST request to beidian.orchard.task.complete with a single biz_type entity parameter passed as
 * given. The reply is read as a generic MineBexBaseModel, and setBizType returns the request for
 * chaining.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class BeidianOrchardTaskCompleteRequest extends BdBaseRequest<MineBexBaseModel> {

  public BeidianOrchardTaskCompleteRequest() {
    setApiMethod("beidian.orchard.task.complete");
    setRequestType(NetRequest.RequestType.POST);
  }

  public BeidianOrchardTaskCompleteRequest setBizType(String value) {
    mEntityParams.put("biz_type", value);
    return this;
  }
}
