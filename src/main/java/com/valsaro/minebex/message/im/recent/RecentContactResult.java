/*
 * Result IQ that RecentContactProvider fills: a list of items, each with one nested message, which
 * getIQChildElementBuilder writes back out as XML. ContactItem and ContactMessage are plain
 * holders whose package-private fields the provider sets directly.
 */
package com.valsaro.minebex.message.im.recent;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 服务器返回IQ
 */
public class RecentContactResult extends IQ {
    /**
     * XML element.
     */
    public static final String ELEMENT = "query";

    /**
     * XML namespace.
     */
    public static final String NAMESPACE = "recentContact";

    private String requestId;
    public String getRequestId() {
        return requestId;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private final List<ContactItem> items = new ArrayList<ContactItem>();

    public RecentContactResult() {
        super(ELEMENT, NAMESPACE);
        setType(Type.result);
    }

    public void addItem(ContactItem item){
        // contains relies on equals; ContactItem does not override it, so only the very same
        // object is rejected.
        if(!items.contains(item)){
            items.add(item);
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the query start tag, then appends each item in insertion order.
        xml.rightAngleBracket();
        for (ContactItem item: items){
            xml.append(item.toXml());
        }
        return xml;
    }

    public static class ContactItem{
        String uid;
        String nick;
        String avatar;
        ContactMessage message;

        public ContactItem(){}

        public ContactItem(String uId,String nick,String avatar,ContactMessage message){
            this.uid = uId;
            this.nick = nick;
            this.avatar = avatar;
            this.message = message;
        }

        /**
         * uid goes through optAttribute, while nick, avatar and the message attributes go through
         * attribute; message must be set before this call because its fields are read directly.
         */
        public XmlStringBuilder toXml(){
            XmlStringBuilder xml = new XmlStringBuilder();
            xml.halfOpenElement("item");
            xml.optAttribute("uid",uid);
            xml.attribute("nick",nick);
            xml.attribute("avatar",avatar);
            xml.rightAngleBracket();

            xml.halfOpenElement("message");
            xml.attribute("id", message.id);
            xml.attribute("to",message.to);
            xml.attribute("type",message.type);
            xml.attribute("from",message.from);
            xml.rightAngleBracket();
            xml.openElement("body");
            // Body text is escaped so markup characters in message content stay text; time is
            // appended as-is.
            xml.escape(message.body);
            xml.closeElement("body");
            xml.openElement("time");
            xml.append(message.time);
            xml.closeElement("time");
            xml.closeElement("message");

            xml.closeElement("item");
            return xml;
        }
    }

    /**
     * Values from the message element; id holds the uid attribute and body and time hold the child
     * elements' text.
     */
    public static class ContactMessage{
        String id;
        String to;
        String type;
        String from;
        String body;
        String time;
    }
}
