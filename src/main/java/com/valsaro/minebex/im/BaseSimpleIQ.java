package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.IQ;

/**
 * An IQ request of the app's push and contact services: a child element with a name and
 * namespace, and a request id by which the answer is matched (the stanza id unless a subclass
 * keeps its own). Without a body of its own the child element is sent empty.
 */
public abstract class BaseSimpleIQ extends IQ {

    public BaseSimpleIQ(String childElementName, String childElementNamespace) {
        super(childElementName, childElementNamespace);
    }

    /**
     * The id the answer carries.
     */
    public String getRequestId() {
        return getIqId();
    }

    public String getIqId() {
        return getStanzaId();
    }

    public String getIqElementName() {
        return getChildElementName();
    }

    public String getIqNamespace() {
        return getChildElementNamespace();
    }

    public String getElementName() {
        return getIqElementName();
    }

    public String getNamespace() {
        return getIqNamespace();
    }

    /**
     * The whole request as sent, e.g. {@code <iq id='1' type='get'><query xmlns='recentContact'/></iq>}.
     */
    public String getRequestXml() {
        return toXML(null).toString();
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
