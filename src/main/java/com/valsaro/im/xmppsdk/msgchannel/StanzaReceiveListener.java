package com.valsaro.im.xmppsdk.msgchannel;

import org.jivesoftware.smack.packet.Stanza;

/**
 * Receives every IQ that arrives on the chat connection.
 */
public interface StanzaReceiveListener {
    void receive(Stanza packet);
}
