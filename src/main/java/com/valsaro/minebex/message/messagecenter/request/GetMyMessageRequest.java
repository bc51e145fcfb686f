/*
 * Builds a paged GET for the user's notices, with the page, page size and notice type all placed
 * in the URL query.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetMyMessageRequest extends BaseApiRequest<C2CMyNoticeList> {

  /**
   * These are the values meant for setNoticeType. The string is sent unchanged, so any other value
   * reaches the server as given.
   */
  public static final String TYPE_LIKE = "like";
  public static final String TYPE_COMMENT = "comment";
  public static final String TYPE_FOLLOW = "follow";

  public GetMyMessageRequest() {
    setApiMethod("minebex.ctc.notice.get");
    setRequestType(NetRequest.RequestType.GET);
  }

  public GetMyMessageRequest setPage(int page) {
    mUrlParams.put("page", page);
    return this;
  }

  public GetMyMessageRequest setPageSize(int size) {
    mUrlParams.put("page_size", size);
    return this;
  }

  public GetMyMessageRequest setNoticeType(String noticeType) {
    mUrlParams.put("notice_type", noticeType);
    return this;
  }
}
