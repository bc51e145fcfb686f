/*
 * Builds the set IQ in the apppush stop namespace that DropDownPushObserver returns from
 * getStopIQ, with one random numeric id used as both the stanza id and the request id.
 */
package com.valsaro.minebex.im;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * 停止推送
 */
public class PushStopIQ extends BaseSimpleIQ {

    public static final String ELEMENT_NAME = "apppush";
    public static final String NAMESPACE = "urn:xmpp:apppush:stop";
    public static final int MAX_ID = 99999;

    private String stopId;

    public PushStopIQ() {
        super(ELEMENT_NAME, NAMESPACE);
        // Same range as the query IQ, 0 to 99998; setStopId later changes only the request id, not
        // the stanza id.
        stopId = String.valueOf(new Random().nextInt(MAX_ID));
        setStanzaId(stopId);
        setType(IQ.Type.set);
    }

    @Override
    public String getRequestId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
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
