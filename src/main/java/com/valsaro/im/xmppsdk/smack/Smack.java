package com.valsaro.im.xmppsdk.smack;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

import org.jivesoftware.smack.packet.IQ;

/**
 * A chat client over an XMPP connection.
 */
public interface Smack {

    /**
     * Connects to the domain and signs in; the outcome is reported through the connection's
     * state.
     */
    boolean login(String xmppUid, String password, String token, String resource, String domain);

    boolean logout();

    boolean isAuthenticated();

    void sendMessage(ChatMessage message);

    void sendIQParket(IQ iq);

    /** Starts handing received messages to the client. */
    void setReceiveMessageListener();

    /** Starts handing received IQs to the client. */
    void setReceiveIQMessageLisener();

    void disconnect();
}
