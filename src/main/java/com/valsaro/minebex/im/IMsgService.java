package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.IQ;

/**
 * The chat connection as observers see it once it is up.
 */
public interface IMsgService {
    /**
     * @return false when not connected or sending failed
     */
    boolean sendIQ(IQ iq);

    boolean isConnected();
}
