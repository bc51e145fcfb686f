/*
 * Builds a POST that follows or unfollows users. Every setter writes a form field into
 * mEntityParams and returns this for chaining.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FollowRequest extends BaseApiRequest<SucessConfirm> {

  /**
   * Values for setType: TYPE_FOLLOW sends 1 and TYPE_UNFOLLOW sends 0.
   */
  public static final int TYPE_UNFOLLOW = 0;
  public static final int TYPE_FOLLOW = 1;

  public FollowRequest() {
    setApiMethod("minebex.ctc.user.follow");
    setRequestType(NetRequest.RequestType.POST);
  }

  public FollowRequest setFollowingUid(String followingUid) {
    mEntityParams.put("following_uid", followingUid);
    return this;
  }

  /**
   * The string is sent as given under following_uids, with no joining or checking done here.
   */
  public FollowRequest setFollowingUids(String followingUid) {
    mEntityParams.put("following_uids", followingUid);
    return this;
  }

  /**
   * @param type 操作类型，1 关注、0 取消关注
   */
  public FollowRequest setType(int type) {
    mEntityParams.put("type", type);
    return this;
  }
}
