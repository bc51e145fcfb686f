package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

import com.valsaro.im.xmppsdk.bean.childbody.ChildBody;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One chat message, sent or received. Its content is a list of parts (text, image, product or
 * order); on the wire the parts travel as the payload XML in the message body:
 * {@code <bd type="0" time="2020-01-02 10:11:12.345"><txt type="1">hi</txt></bd>} (see
 * IMXmlParseHelper). Two messages are equal when their unique ids are; they sort by time, oldest
 * first (a message without a time first of all).
 */
public class ChatMessage implements Comparable<ChatMessage> {

    /** The payload's root element. */
    public static final String PAYLOAD_ELEMENT = "bd";

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_ORDER = 3;

    /** SEND is stored as 0, RECEIVE as 1. */
    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE, UPLOADINGFAIL
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private String mUniqueId;
    private String from;
    private String to;
    private String participant;
    private String groupId;
    private int msgType = TYPE_TEXT;
    private ChatType chatType = ChatType.Chat;
    private Direct mDirect = Direct.SEND;
    private Status status = Status.CREATE;
    private int flag;
    private boolean receipt;
    private String msgTime;
    private List<UnparseChildBody> bodyList = new ArrayList<>();
    /** The local file of an image message. */
    private String remark;
    /** The uploaded image of an image message. */
    private String url;
    /** The whole message stanza as XML, when known. */
    private String xml;

    public ChatMessage() {
    }

    /**
     * A new outgoing message of one part, stamped with a fresh unique id and the device time.
     */
    public ChatMessage(ChildBody body, int msgType) {
        this.msgType = msgType;
        if (body != null) {
            bodyList.add(body.toUnparse());
        }
        this.mUniqueId = newUniqueId();
        this.msgTime = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
        this.mDirect = Direct.SEND;
        this.status = Status.CREATE;
    }

    public static String newUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static ChatMessage outgoing(ChildBody body, int type, String from, String to) {
        ChatMessage message = new ChatMessage(body, type);
        message.setFrom(from);
        message.setTo(to);
        message.setParticipant(to);
        return message;
    }

    public static ChatMessage createSimpleMessage(String content, String from, String to) {
        return outgoing(new ChildTXT(content), TYPE_TEXT, from, to);
    }

    /**
     * @param localPath the picked file, kept as the remark until uploaded; may be null
     * @param url       the uploaded image; may be null until uploaded
     */
    public static ChatMessage createSendImageMessage(String localPath, String url, String from, String to) {
        ChildImage image = new ChildImage();
        image.setUrl(url);
        ChatMessage message = outgoing(image, TYPE_IMAGE, from, to);
        message.setRemark(localPath);
        message.setUrl(url);
        return message;
    }

    public static ChatMessage createSendProductMessage(String productId, String price, String img, String desc,
                                                       String scheme, String from, String to) {
        ChildProduct product = new ChildProduct();
        product.setProductId(productId);
        product.setPrice(price);
        product.setUrl(img);
        product.setDesc(desc);
        product.setScheme(scheme);
        return outgoing(product, TYPE_PRODUCT, from, to);
    }

    public static ChatMessage createSendOrderMessage(ChildOrder order, String from, String to) {
        return outgoing(order, TYPE_ORDER, from, to);
    }

    /**
     * Sets the uploaded image of an image message, in its part too, and keeps the local file.
     */
    public void updateImageUrl(String url, String localPath) {
        this.url = url;
        this.remark = localPath;
        for (int i = 0; i < bodyList.size(); i++) {
            ChildImage image = ChildImage.parse(bodyList.get(i));
            if (image != null) {
                image.setUrl(url);
                bodyList.set(i, image.toUnparse());
            }
        }
        xml = null;
    }

    /**
     * The payload XML that travels in the message body.
     */
    public String getMsgBody() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(PAYLOAD_ELEMENT).append(" type=\"").append(msgType).append('"');
        if (!TextUtils.isEmpty(msgTime)) {
            sb.append(" time=\"").append(msgTime).append('"');
        }
        if (chatType == ChatType.GroupChat && !TextUtils.isEmpty(groupId)) {
            sb.append(" gid=\"").append(groupId).append('"');
        }
        if (receipt) {
            sb.append(" receipt=\"1\"");
        }
        sb.append('>');
        for (UnparseChildBody body : bodyList) {
            sb.append(body.toXml());
        }
        sb.append("</").append(PAYLOAD_ELEMENT).append('>');
        return sb.toString();
    }

    public String getmUniqueId() {
        return mUniqueId;
    }

    public void setmUniqueId(String mUniqueId) {
        this.mUniqueId = mUniqueId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The other side of a one-to-one chat (the sender of a received message, the addressee of a
     * sent one); in a group chat the member who sent it.
     */
    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isGroup() {
        return chatType == ChatType.GroupChat;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType == null ? ChatType.Chat : chatType;
    }

    public Direct getmDirect() {
        return mDirect;
    }

    public void setmDirect(Direct mDirect) {
        this.mDirect = mDirect == null ? Direct.SEND : mDirect;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * 1 marks the oldest message of a full history page: older ones are on the server.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag == 1;
    }

    /**
     * A receipt is the server's confirmation of an earlier sent message with the same unique id.
     */
    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    /**
     * The time as "yyyy-MM-dd HH:mm:ss.SSS", which sorts as text.
     */
    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public List<UnparseChildBody> getBodyList() {
        return bodyList;
    }

    public void setBodyList(List<UnparseChildBody> bodyList) {
        this.bodyList = bodyList == null ? new ArrayList<UnparseChildBody>() : bodyList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMessage)) {
            return false;
        }
        ChatMessage other = (ChatMessage) o;
        return mUniqueId != null && mUniqueId.equals(other.mUniqueId);
    }

    @Override
    public int hashCode() {
        return mUniqueId == null ? System.identityHashCode(this) : mUniqueId.hashCode();
    }

    @Override
    public int compareTo(ChatMessage another) {
        if (msgTime != null && another.msgTime != null) {
            return msgTime.compareTo(another.msgTime);
        }
        return msgTime == null ? (another.msgTime == null ? 0 : -1) : 1;
    }
}
