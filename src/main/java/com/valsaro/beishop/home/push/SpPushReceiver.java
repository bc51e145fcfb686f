package com.valsaro.beishop.home.push;

import com.valsaro.im.xmppsdk.IQ;
import com.valsaro.minebex.im.BaseBMIQReceiver;
import com.valsaro.minebex.im.BaseSimpleIQ;

/**
 * Receives the server's answer to the stop of the sale pipe. Each answered request tells the listener
 * registered for its type, then is forgotten.
 */
public class SpPushReceiver extends BaseBMIQReceiver<BaseSimpleIQ> {

    private static SpPushReceiver instance;

    /**
     * One receiver serves every request of this kind; it listens on the element and namespace
     * of the given request.
     */
    public static synchronized SpPushReceiver getInstance(BaseSimpleIQ iq) {
        if (instance == null) {
            instance = new SpPushReceiver(iq != null ? iq.getIqElementName() : SpPushIQ.ELEMENT_NAME,
                    iq != null ? iq.getIqNamespace() : SpPushIQ.NAMESPACE);
        }
        return instance;
    }

    private SpPushReceiver(String element, String namespace) {
        super(element, namespace);
    }

    @Override
    public void onReceive(org.jivesoftware.smack.packet.IQ iq, String data) {
        String stanzaId = iq.getStanzaId();
        if (!containsRequest(stanzaId)) {
            return;
        }
        IQ.IQResponseListener listener = listeners.get(getRequestType(stanzaId));
        if (listener != null) {
            listener.onReceive();
        }
        removeRequest(stanzaId);
    }
}
