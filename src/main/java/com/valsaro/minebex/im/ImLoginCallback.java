package com.valsaro.minebex.im;

/**
 * Does the chat login that ImServiceHelper has prepared, and the logout.
 */
public interface ImLoginCallback {
    /**
     * Runs on ImServiceHelper's login thread.
     *
     * @param ip the chat server's address
     */
    void login(String userId, String token, String vId, String deviceId, String ip) throws Exception;

    void logout();
}
