/*
 * Builds the set IQ that asks the server to delete conversations. Ids given at construction are
 * joined with commas inside one operate element marked value 'del', under the recentContact query.
 * The stanza id is a random number chosen when the object is created and applied in the
 * constructor.
 */
package com.valsaro.minebex.message.im.recent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

/**
 * 联系人删除IQ  <IQ type='set'> <query xmlns='recentContact'> <operate value='del'>uid,uid</operate>
 * </query> </IQ>
 */
public class DeleteContactRequest extends IQ {

    /**
     * XML element.
     */
    public static final String ELEMENT = "query";

    /**
     * XML namespace.
     */
    public static final String NAMESPACE = "recentContact";

    private final String operateElement = "operate";

    private final String valueAttribute = "value";

    private final String deleteAction = "del";

    /**
     * Gives a value from 0 to 99998; field initializers run before the constructor body, so
     * setStanzaId already sees it. Calling setRequestId later does not change the stanza id that
     * was set.
     */
    private String requestId = String.valueOf(new Random().nextInt(99999));

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private List<String> conversationIds = new ArrayList<String>();

    public DeleteContactRequest() {
        super(ELEMENT, NAMESPACE);
        setStanzaId(requestId);
        setType(Type.set);
    }

    public DeleteContactRequest(String id) {
        this();
        conversationIds.add(id);
    }

    public DeleteContactRequest(List<String> ids) {
        this();
        conversationIds.addAll(ids);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

        // Closes the query start tag before any child is written.
        xml.rightAngleBracket();
        // 构造operate元素
        String ids = joinIds();
        // With no ids, no operate element is written at all.
        if (ids == null) {
            xml.setEmptyElement();
        } else {
            xml.halfOpenElement(operateElement);
            xml.optAttribute(valueAttribute, deleteAction);
            xml.rightAngleBracket();
            xml.append(ids);
            xml.closeElement(operateElement);
        }

        return xml;
    }

    /**
     * 联系人id连接起来
     */
    private String joinIds() {
        // Null signals an empty list so the builder can leave operate out.
        if (conversationIds.isEmpty()) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        Iterator<String> iterator = conversationIds.iterator();
        while (iterator.hasNext()) {
            // Every id is written with a leading comma, and the first comma is removed afterwards:
            // ["a","b"] gives ",a,b" and then "a,b".
            sb.append(",");
            sb.append(iterator.next());
        }

        sb.deleteCharAt(0);
        return sb.toString();
    }
}
