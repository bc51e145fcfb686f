/*
 * Builds the outgoing IQ for an HTTP request sent over XMPP. The constructor stores the request
 * description and URL, then prepareStanza sets the IQ type, uses the URL as the stanza id, and
 * attaches the request JSON as the IQ's payload.
 */
package com.valsaro.minebex.msgchannel.model;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public class HttpQueryIQ extends BusinessHttpIQ {
    private static final String POST_METHOD = "POST";
    private HttpRequestInfo requestInfo;

    public HttpQueryIQ(HttpRequestInfo requestInfo, String url) {
        super(ELEMENT_NAME, NAMESPACE);
        this.requestInfo = requestInfo;
        this.url = url;
        prepareStanza();
    }

    private void prepareStanza() {
        // POST maps to IQ type set; any other method, including null, maps to get.
        if (POST_METHOD.equals(requestInfo.getMethod())) {
            this.setType(IQ.Type.set);
        } else {
            this.setType(IQ.Type.get);
        }

        // The stanza id is the URL itself, so a response or tracker entry is matched to this query
        // by that URL string.
        String rtId = url;
        this.setStanzaId(rtId);
        // The extension's XML is just the request's JSON text; its element name and namespace are
        // both null.
        this.addExtension(new ExtensionElement() {
            @Override
            public CharSequence toXML(String enclosingNamespace) {
                return requestInfo.toString();
            }

            @Override
            public String getElementName() {
                return null;
            }

            @Override
            public String getNamespace() {
                return null;
            }
        });

    }

    public HttpRequestInfo getRequestInfo() {
        return requestInfo;
    }
}
