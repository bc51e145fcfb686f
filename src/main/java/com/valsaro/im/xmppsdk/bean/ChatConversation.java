package com.valsaro.im.xmppsdk.bean;

/**
 * One entry of the conversation list: the chat with one contact (or group) and its newest
 * message. The contact, the pinning and the shielding are filled in for display and not stored.
 */
public class ChatConversation {
    private long mId = -1;
    private String mChatterId;
    private String nick;
    private String avatar;
    private boolean isGroup;
    /** 0 when the newest message was sent, 1 when it was received. */
    private int mDirect;
    private int mUreadCount;
    private String mNewestMsgId;
    private String mNewestMsgContent;
    private String mNewestSenderId;
    private String mNewestMsgTime;

    private ChatContact opposite;
    private boolean needTop;
    private boolean isBeSheild;

    public ChatConversation(String chatterId) {
        this.mChatterId = chatterId;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmChatterId() {
        return mChatterId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getmDirect() {
        return mDirect;
    }

    public void setmDirect(int mDirect) {
        this.mDirect = mDirect;
    }

    public int getmUreadCount() {
        return mUreadCount;
    }

    public void setmUreadCount(int mUreadCount) {
        this.mUreadCount = mUreadCount;
    }

    public String getmNewestMsgId() {
        return mNewestMsgId;
    }

    public void setmNewestMsgId(String mNewestMsgId) {
        this.mNewestMsgId = mNewestMsgId;
    }

    public String getmNewestMsgContent() {
        return mNewestMsgContent;
    }

    public void setmNewestMsgContent(String mNewestMsgContent) {
        this.mNewestMsgContent = mNewestMsgContent;
    }

    public String getmNewestSenderId() {
        return mNewestSenderId;
    }

    public void setmNewestSenderId(String mNewestSenderId) {
        this.mNewestSenderId = mNewestSenderId;
    }

    public String getmNewestMsgTime() {
        return mNewestMsgTime;
    }

    public void setmNewestMsgTime(String mNewestMsgTime) {
        this.mNewestMsgTime = mNewestMsgTime;
    }

    public ChatContact getOpposite() {
        return opposite;
    }

    public void setOpposite(ChatContact opposite) {
        this.opposite = opposite;
    }

    public boolean isNeedTop() {
        return needTop;
    }

    public void setNeedTop(boolean needTop) {
        this.needTop = needTop;
    }

    public boolean isBeSheild() {
        return isBeSheild;
    }

    public void setIsBeSheild(boolean isBeSheild) {
        this.isBeSheild = isBeSheild;
    }
}
