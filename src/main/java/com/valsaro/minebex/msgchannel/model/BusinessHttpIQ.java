package com.valsaro.minebex.msgchannel.model;

import com.valsaro.minebex.im.BaseSimpleIQ;

/**
 * Handle Business's http get/post through xmpp.
 * <p>
 * The query is carried in a {@code <msgchannel xmlns="urn:xmpp:businesshttp:query">} element.
 */
public class BusinessHttpIQ extends BaseSimpleIQ {
    public static final String NAMESPACE = "urn:xmpp:businesshttp:query";
    public static final String ELEMENT_NAME = "msgchannel";

    protected String url;

    /**
     * The child element is always ELEMENT_NAME in NAMESPACE, whatever names are passed.
     */
    public BusinessHttpIQ(String childElementName, String namespace) {
        super(ELEMENT_NAME, NAMESPACE);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The stanza id doubles as the request id.
     */
    public String getRequestId() {
        return this.getStanzaId();
    }


}
