/*
 * Builds the get IQ in the apppush query namespace that DropDownPushObserver returns from
 * getQueryIQ, with one random numeric id used as both the stanza id and the request id.
 */
package com.valsaro.minebex.im;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * 查询应用内推送
 */
public class PushQueryIQ extends BaseSimpleIQ {

    public static final int MAX_ID = 99999;
    private static final String ELEMENT_NAME = "apppush";
    private static final String NAMESPACE = "urn:xmpp:apppush:query";

    private String pushId;

    public PushQueryIQ() {
        super(ELEMENT_NAME, NAMESPACE);
        // nextInt(99999) yields 0 to 99998, so ids have at most five digits and two instances may
        // get the same id.
        pushId = String.valueOf(new Random().nextInt(MAX_ID));
        setStanzaId(pushId);
        setType(IQ.Type.get);
    }

    @Override
    public String getRequestId() {
        return pushId;
    }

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
