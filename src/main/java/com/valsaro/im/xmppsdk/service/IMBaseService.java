package com.valsaro.im.xmppsdk.service;

import android.app.Service;

import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;

/**
 * A service that keeps the chat connection: while it runs, the connection's state changes reach
 * it as IMEventListener calls (connecting: onLogining; signed in: onConnect then onAuthenticated;
 * failed or broken: onExceptionDisconnect; closed: onDisconnect).
 */
public abstract class IMBaseService extends Service implements IMEventListener {

    private final BXmppManager.StateListener stateListener = new BXmppManager.StateListener() {
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case BXmppManager.STATE_CONNECTING:
                    onLogining();
                    break;
                case BXmppManager.STATE_CONNECTED:
                    onConnect();
                    onAuthenticated();
                    break;
                case BXmppManager.STATE_FAILED:
                    onExceptionDisconnect();
                    break;
                case BXmppManager.STATE_DISCONNECTED:
                case BXmppManager.STATE_IDLE:
                    onDisconnect();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BXmppManager.getInstance(this).addStateListener(stateListener);
    }

    @Override
    public void onDestroy() {
        BXmppManager.getInstance(this).removeStateListener(stateListener);
        super.onDestroy();
    }
}
