package com.valsaro.im.xmppsdk.broadcast;

/**
 * Told how the chat connection is doing.
 */
public interface IMEventListener {

    /** The connection to the server is open. */
    void onConnect();

    /** Signing in has started. */
    void onLogining();

    /** Signed in: messages can be sent. */
    void onAuthenticated();

    /** The connection was closed. */
    void onDisconnect();

    /** The connection is being opened again after it broke. */
    void onReconnecting();

    /** Connecting or signing in failed, or the connection broke. */
    void onExceptionDisconnect();

    /** The server refused the login token. */
    void tokenIsDisable();
}
