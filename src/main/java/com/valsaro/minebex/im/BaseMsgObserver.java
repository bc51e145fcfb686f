package com.valsaro.minebex.im;

import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * Listens to the chat connection through IMManager. A business that the server only pushes to on
 * request gives a query IQ (sent when the observer starts and again after every reconnect) and a
 * stop IQ, and may give receivers for their answers. Every method has a default, so a subclass
 * overrides only what it uses; the "create" methods are the simple way, the "get" methods the
 * general one.
 */
public abstract class BaseMsgObserver {
    private volatile IMsgService service;

    /**
     * Every message that arrives while the observer is registered. By default handed on to
     * onMessage and onMessageReceived.
     */
    public void onReceiveMessage(Message message) {
        onMessage(message);
        onMessageReceived(message);
    }

    public void onMessage(Message message) {
    }

    /**
     * Whether IMManager hands this observer its messages on the main thread (the default) or on
     * the connection's thread.
     */
    protected boolean isMsgReceiveCallbackInMainThread() {
        return true;
    }

    public void onMessageReceived(Message message) {
    }

    /**
     * The request that makes the server start pushing; null when none is needed.
     */
    public IQ getQueryIQ() {
        return getSimpleQueryIQ();
    }

    public BaseSimpleIQ getSimpleQueryIQ() {
        BaseSimpleIQ iq = createStartIQ();
        return iq != null ? iq : createQueryIQ();
    }

    public BaseSimpleIQ createStartIQ() {
        return null;
    }

    public BaseSimpleIQ createQueryIQ() {
        return null;
    }

    /**
     * The request that makes the server stop pushing; null when none is needed.
     */
    public IQ getStopIQ() {
        return createStopIQ();
    }

    public BaseSimpleIQ createStopIQ() {
        return null;
    }

    /**
     * The receiver of the answer to the query IQ; null when the answer is not read.
     */
    public BMIQReceiver getReceiver(IQ iq) {
        return iq instanceof BaseSimpleIQ ? getSimpleReceiver((BaseSimpleIQ) iq) : null;
    }

    public BaseBMIQReceiver<BaseSimpleIQ> getSimpleReceiver(BaseSimpleIQ iq) {
        return createStartReceiver(iq);
    }

    public BaseBMIQReceiver<BaseSimpleIQ> createStartReceiver(BaseSimpleIQ iq) {
        return null;
    }

    /**
     * The receiver of the answer to the stop IQ; null when the answer is not read.
     */
    public BaseBMIQReceiver<BaseSimpleIQ> createStopReceiver(BaseSimpleIQ iq) {
        return null;
    }

    /**
     * Called each time the connection is up (again). Handed on to onServiceBind and onConnected;
     * an override calls super to keep the service.
     */
    public void onServiceAttached(IMsgService service) {
        onServiceBind(service);
    }

    public void onServiceBind(IMsgService service) {
        onConnected(service);
    }

    public void onConnected(IMsgService service) {
        this.service = service;
    }

    /**
     * Called by IMManager when chat is released (the user signs out). By default the observer
     * unregisters itself.
     */
    public void release() {
        unregisterObserver();
    }

    /**
     * Where a subclass takes itself off IMManager.
     */
    public void unregisterObserver() {
    }
}
