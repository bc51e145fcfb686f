package com.valsaro.im.xmppsdk;

import android.text.TextUtils;

/**
 * Types for answers to IQ requests of the chat connection.
 */
public final class IQ {

    private IQ() {
    }

    /**
     * Told that an answer arrived.
     */
    public interface IQResponseListener {
        void onReceive();
    }

    /**
     * Receives the IQs whose child element has this name and namespace, with the child element's
     * XML as data. Registered with BXmppManager.addIQReceiver.
     */
    public abstract static class BMIQReceiver<T extends org.jivesoftware.smack.packet.IQ> {
        private final String element;
        private final String namespace;

        public BMIQReceiver(String element, String namespace) {
            this.element = element;
            this.namespace = namespace;
        }

        public String getElement() {
            return element;
        }

        public String getNamespace() {
            return namespace;
        }

        /**
         * The key BXmppManager files the receiver under: "element namespace".
         */
        public String getKey() {
            return keyOf(element, namespace);
        }

        public static String keyOf(String element, String namespace) {
            return (TextUtils.isEmpty(element) ? "" : element) + " " + (TextUtils.isEmpty(namespace) ? "" : namespace);
        }

        public abstract void onReceive(org.jivesoftware.smack.packet.IQ iq, String data);
    }
}
