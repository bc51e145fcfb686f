/*
 * Builds the acknowledgement IQ that addPushId sends after a push is shown: a set IQ with an
 * apppush element in the ack namespace. Its stanza id is the push id itself, so the ack refers to
 * the original headline.
 */
package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.IQ;

public class PushAckIQ extends BaseSimpleIQ {
    private static final String ELEMENT_NAME = "apppush";
    private static final String NAMESPACE = "urn:xmpp:apppush:ack";

    private String pushId;

    public PushAckIQ(String pushId) {
        super(ELEMENT_NAME, NAMESPACE);
        this.pushId = pushId;
        setStanzaId(pushId);
        setType(IQ.Type.set);
    }

    @Override
    public String getRequestId() {
        return pushId;
    }

    /**
     * Changes only what getRequestId returns; the stanza id set in the constructor keeps its old
     * value.
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        return super.getIQChildElementBuilder(xml);
    }

    @Override
    public String getIqElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getIqNamespace() {
        return NAMESPACE;
    }
}
