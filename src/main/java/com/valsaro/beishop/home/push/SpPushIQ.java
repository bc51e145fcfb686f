package com.valsaro.beishop.home.push;

import com.valsaro.minebex.im.BaseSimpleIQ;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * Unsubscribes from the sale pipe: asks the server to stop pushing the sold counts.
 * Its id is random in 0..99998 and is also the request id its answer is matched by.
 */
public class SpPushIQ extends BaseSimpleIQ {

    public static final String ELEMENT_NAME = "fpush";
    public static final String NAMESPACE = "urn:xmpp:fpush:stop";
    private static final int MAX_ID = 99999;

    private final String requestId;

    public SpPushIQ() {
        super(ELEMENT_NAME, NAMESPACE);
        requestId = String.valueOf(new Random().nextInt(MAX_ID));
        setStanzaId(requestId);
        setType(IQ.Type.set);
    }

    @Override
    public String getRequestId() {
        return requestId;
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
