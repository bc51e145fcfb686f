/*
 * Extends the SDK's IM event listener with callbacks for raw XMPP stanzas, chat messages, and chat
 * message status changes together with their XML.
 */
package com.valsaro.minebex.message.im.websupport;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;

import org.jivesoftware.smack.packet.Message;

public interface ExtendIMEventListener extends IMEventListener {

    void onXmppMessage(Message message);

    void onChatMessage(ChatMessage chatMessage);

    void onChatMessageStatus(ChatMessage chatMessage, String xml);
}
