package com.valsaro.im.xmppsdk.util;

import org.jivesoftware.smack.packet.Message;

/**
 * Receives every message that arrives on the chat connection.
 */
public interface MessageReceiver {
    void messageArrive(Message message);
}
