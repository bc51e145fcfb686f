/*
 * Turns an incoming XMPP child element into an HttpResponseIQ. The status code is read from the
 * element's first attribute. The parser then advances until the element closes, and any text it
 * meets is decoded and stored as the content. Parse time is logged in milliseconds.
 */
package com.valsaro.minebex.msgchannel.parser;

import android.util.Log;

import com.valsaro.minebex.msgchannel.model.HttpResponseIQ;
import com.valsaro.minebex.utils.ContentUtils;
import com.valsaro.minebex.utils.DecodeUtils;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpResponseIQProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseResponse(parser, initialDepth);
    }

    public HttpResponseIQ parseResponse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        long startParseTime = System.nanoTime();
        HttpResponseIQ httpResponseIQ = new HttpResponseIQ();
        // The first attribute carries the status code.
        if (parser.getAttributeCount() > 0) {
            // The status code is read by position, not by name; text that is not a number leaves
            // the code at 0.
            httpResponseIQ.setCode(parser.getAttributeValue(0));
        }
        outerloop:
        while (true) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.TEXT:
                    // Each text event overwrites the content, so when there are several text
                    // nodes, including those inside nested tags, only the last one is kept.
                    String body = parser.getText();
                    if (body != null) {
                        // The text is first passed through DecodeUtils.decode, then converted with
                        // ContentUtils.toContent.
                        httpResponseIQ.setContent(ContentUtils.toContent(DecodeUtils.decode(body)));
                    }
                    break;
                case XmlPullParser.START_TAG:
                    break;
                case XmlPullParser.END_TAG:
                    // Nested end tags are deeper than initialDepth, so only the closing tag of
                    // this element stops the loop, which leaves the parser on that tag as Smack
                    // providers require.
                    if (parser.getDepth() == initialDepth) {
                        long parseIqTime = System.nanoTime();
                        Log.d("IMTime Format", "xml parsetime:" + (parseIqTime - startParseTime)/1000000);
                        break outerloop;
                    }
                    break;
                default:
                    break;
            }
        }
        return httpResponseIQ;
    }
}
