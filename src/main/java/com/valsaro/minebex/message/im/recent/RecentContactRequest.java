/*
 * Get IQ with an empty recentContact query. Its random stanza id is set at construction and
 * exposed through getRequestId for matching replies. The element and namespace overrides return
 * the same constants passed to super.
 */
package com.valsaro.minebex.message.im.recent;

import com.valsaro.minebex.im.BaseSimpleIQ;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * 拉取最新联系人IQ
 * <IQ type='get' to='uid'>
 *     <query xmlns='recentContact'>
 *     </query>
 * </IQ>
 */
public class RecentContactRequest extends BaseSimpleIQ {
    /**
     * XML element.
     */
    public static final String ELEMENT = "query";

    /**
     * XML namespace.
     */
    public static final String NAMESPACE = "recentContact";

    /**
     * Chosen during field initialization, before the constructor runs; a later setRequestId does
     * not change the stanza id already set.
     */
    private String stanzaId = String.valueOf(new Random().nextInt(99999));

    @Override
    public String getRequestId() {
        return stanzaId;
    }

    public void setRequestId(String stanzaId) {
        this.stanzaId = stanzaId;
    }

    public RecentContactRequest() {
        super(ELEMENT, NAMESPACE);
        setStanzaId(stanzaId);
        setType(IQ.Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Adds nothing, so the query is sent with no children.
        return super.getIQChildElementBuilder(xml);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
