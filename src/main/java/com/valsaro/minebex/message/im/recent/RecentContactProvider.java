/*
 * Smack IQ provider that turns a recentContact response into a RecentContactResult in a single
 * pull-parser pass. An item start tag creates a ContactItem from its uid, nick and img attributes,
 * and a message start tag creates a ContactMessage. Body and time text fill that message. A
 * message end tag attaches it to the current item, an item end tag adds the item to the result,
 * and the query end tag stops the loop. initialDepth is not consulted.
 */
package com.valsaro.minebex.message.im.recent;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * IQProvider
 */
public class RecentContactProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseRecentContacts(parser, initialDepth);
    }

    public RecentContactResult parseRecentContacts(XmlPullParser parser, int inititalDepth) throws XmlPullParserException, IOException, SmackException {
        RecentContactResult result = new RecentContactResult();
        // Placeholder objects, so a message, body or time tag that appears before any item writes
        // into these instead of a null reference.
        RecentContactResult.ContactItem item = new RecentContactResult.ContactItem();
        RecentContactResult.ContactMessage message = new RecentContactResult.ContactMessage();
        boolean end = false;
        int eventType = parser.getEventType();
        while (end == false) {
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                item = new RecentContactResult.ContactItem();
                item.uid = parser.getAttributeValue("", "uid");
                item.nick = parser.getAttributeValue("", "nick");
                item.avatar = parser.getAttributeValue("", "img");
            } else if (eventType == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                message = new RecentContactResult.ContactMessage();
                // The message id is read from the element's uid attribute.
                message.id = parser.getAttributeValue("", "uid");
                message.to = parser.getAttributeValue("", "to");
                message.type = parser.getAttributeValue("", "type");
                message.from = parser.getAttributeValue("", "from");
            } else if (eventType == XmlPullParser.START_TAG && "body".equals(parser.getName())) {
                // nextText consumes the text and leaves the parser on the body end tag; the next()
                // at the bottom then moves past it.
                message.body = parser.nextText();
            } else if (eventType == XmlPullParser.START_TAG && "time".equals(parser.getName())) {
                message.time = parser.nextText();
            } else if (eventType == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
                // If an item holds several messages, each message end tag replaces the previous
                // one, so the last message is kept.
                item.message = message;
            } else if (eventType == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                // addItem rejects only an item already in the list; each item here is a new
                // object, so every item is added.
                result.addItem(item);
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                end = true;
            }
            eventType = parser.next();
        }

        return result;
    }
}
