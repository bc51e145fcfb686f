/*
 * Models one notice shown in the message center and turns its action code into display text.
 * getMessage reads only mAction and mContent and ignores the other fields, so a notice's sender
 * and time are left to the caller to show.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NoticeItem extends MineBexBaseModel {

  /** 喜欢 */
  public static final int ACTION_TYPE_LIKE = 1;
  /** 关注 */
  public static final int ACTION_TYPE_CONCERNED = 4;

  /**
   * These are forum actions. 101 and 102 yield the same text as ACTION_TYPE_LIKE, while 100 and
   * 103 yield only the content.
   */
  public static final int ACTION_FORUM_POST_COMMENT = 100;
  public static final int ACTION_FORUM_POST_LIKE = 101;
  public static final int ACTION_FORUM_POST_COMMENT_LIKE = 102;
  public static final int ACTION_FORUM_WIKI_COMMENT = 103;

  @Expose
  @SerializedName("id")
  public String mId;
  @Expose
  @SerializedName("correlation_id")
  public String mCorrelationId;
  @Expose
  @SerializedName("type")
  public int mType;
  @Expose
  @SerializedName("action")
  public int mAction;
  @Expose
  @SerializedName("status")
  public int mStatus;
  @Expose
  @SerializedName("uid")
  public String mUid;
  @Expose
  @SerializedName("from_uid")
  public String mFromUid;
  @Expose
  @SerializedName("from_nick")
  public String mNick;
  @Expose
  @SerializedName("iid")
  public String mItemId;
  @Expose
  @SerializedName("content")
  public String mContent;
  @Expose
  @SerializedName("img")
  public String mImg;
  @Expose
  @SerializedName("redirect_type")
  public int mRedirectType;
  @Expose
  @SerializedName("gmt_create")
  public String mGmtCreate;
  @Expose
  @SerializedName("from_avatar")
  public String mAvaTar;
  // 是否关注该用户
  @Expose
  @SerializedName("followed")
  public int mIsFollow;

  /**
   * 根据 action 拼接消息文案
   */
  public String getMessage() {
    // With mAction 2 and mContent "good" the result is 评论了：“good”, while mAction 5 gives @你：good
    // with no quotes.
    StringBuilder sb = new StringBuilder("");
    // Codes 1 to 5 are matched, 1 and 4 by their names ACTION_TYPE_LIKE and
    // ACTION_TYPE_CONCERNED. An unmatched code returns an empty string, and a null mContent is
    // appended as the text "null".
    if (mAction == ACTION_TYPE_LIKE) {
      sb.append("喜欢了");
    } else if (mAction == 2) {
      sb.append("评论了：");
      sb.append("“").append(mContent).append("”");
    } else if (mAction == 3) {
      sb.append("回复了：");
      sb.append("“").append(mContent).append("”");
    } else if (mAction == ACTION_TYPE_CONCERNED) {
      sb.append("关注了你");
    } else if (mAction == 5) {
      sb.append("@你：").append(mContent);
    } else if (mAction == ACTION_FORUM_POST_LIKE ||mAction == ACTION_FORUM_POST_COMMENT_LIKE) {
      sb.append("喜欢了");
    } else if (mAction == ACTION_FORUM_POST_COMMENT || mAction == ACTION_FORUM_WIKI_COMMENT) {
      // The leading empty append adds nothing, so the result is just mContent as text.
      sb.append("").append(mContent);
    }
    return sb.toString();
  }
}
