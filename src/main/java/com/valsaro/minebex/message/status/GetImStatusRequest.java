/*
 * Builds a GET for users' online status, sending the uids string unchanged as one URL parameter.
 */
package com.valsaro.minebex.message.status;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetImStatusRequest extends BaseApiRequest<ImStatusModel> {

  public GetImStatusRequest() {
    setApiMethod("minebex.im.user.online.status.get");
    setRequestType(NetRequest.RequestType.GET);
  }

  public GetImStatusRequest setUids(String uids) {
    mUrlParams.put("uids", uids);
    return this;
  }
}
