/*
 * Builds a GET call for the info of several contacts, with all user ids sent as one
 * underscore-joined URL parameter.
 */
package com.valsaro.minebex.message.messagecenter.request;

import android.text.TextUtils;

import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetContactInfoRequest extends BaseApiRequest<C2CContactList> {

  public C2CGetContactInfoRequest() {
    setApiMethod("minebex.im.contacts.get");
    setRequestType(NetRequest.RequestType.GET);
  }

  /**
   * Skips null or empty ids and joins the rest with "_", so {"12", "", "34"} gives "12_34". An
   * empty array sends an empty value, and a null array throws.
   */
  public C2CGetContactInfoRequest setContacts(String[] uids) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < uids.length; i++) {
      if (!TextUtils.isEmpty(uids[i])) {
        if (TextUtils.isEmpty(sb)) {
          sb.append(uids[i]);
        } else {
          sb.append("_").append(uids[i]);
        }
      }
    }
    mUrlParams.put("contacts", sb.toString());
    return this;
  }
}
