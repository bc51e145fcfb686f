/*
 * Listens to the XMPP SDK's connection and stanza events, logs them, and gathers stats into an
 * XmppTrack. Connection events stamp times and close details on the track. Each outgoing
 * HttpQueryIQ gets an RT keyed by its stanza id, and the matching incoming stanza stamps that RT's
 * end time. The report is logged and cleared when the connection closes and every REPORT_THRESHOLD
 * incoming stanzas with ids. Send and receive stamps are also passed to ImTimeTracker.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.minebex.log.Logger;
import com.valsaro.minebex.msgchannel.model.HttpQueryIQ;
import com.valsaro.minebex.msgchannel.model.HttpRequestInfo;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.statistics.RT;
import com.valsaro.im.xmppsdk.statistics.TrackEventListener;
import com.valsaro.im.xmppsdk.statistics.XmppTrack;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Monitor of xmpp.
 */
public final class XmppTrackListener extends TrackEventListener {
    public static final String TAG = "XmppTrackEventListener";

    /**
     * Xmpp connection stats would be printed into log per 'REPORT_THRESHOLD' stanza events.
     */
    private static final int REPORT_THRESHOLD = 5;

    /**
     * Each create call returns a new listener with its own XmppTrack.
     */
    public static final TrackEventListener.Factory FACTORY =
            new TrackEventListener.Factory() {
                @Override
                public TrackEventListener create() {
                    return new XmppTrackListener();
                }
            };

    private XmppTrack track = new XmppTrack();

    /**
     * Static, so the stanza count and its threshold are shared across all listener instances.
     */
    private static AtomicInteger stanzaCount = new AtomicInteger(0);

    @Override
    public void connectStart(String userName, String token, String pushToken, String deviceId) {
        super.connectStart(userName, token, pushToken, deviceId);
        Log.d(TAG, "connectStart() ------ userName:" + userName + "; token:***; pushToken:***; deviceId:" + deviceId);
        track.connStartTime = System.nanoTime();
    }

    @Override
    public void connectFailure(Exception e) {
        super.connectFailure(e);
        Log.d(TAG, "connectFailure() -----  exception:" + e.getMessage());
        if (e != null) {
            track.closeException = e.getMessage() + "; " + e.getCause();
        }
        // A failed connect sets closeReason to 1; a normal close sets it to 0.
        track.closeReason = 1;
    }

    @Override
    public void receiveBindMsg(Bind bind) {
        super.receiveBindMsg(bind);
        Log.d(TAG, "receiveBindMsg() --------- bind:" + bind.toString());
        // A fresh random id is assigned on each bind, so each session's report carries its own id.
        track.xmppId = UUID.randomUUID().toString();
    }

    @Override
    public void connected(XMPPConnection connection) {
        super.connected(connection);
        Log.d(TAG, "connected() --------");
        track.connectedTime = System.nanoTime();
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        super.authenticated(connection, resumed);
        Log.d(TAG, "authenticated() ---------- ");
        track.authEndTime = System.nanoTime();
    }

    @Override
    public void connectionClosed() {

        super.connectionClosed();
        Log.d(TAG, "connectionClosed() ------------- ");
        track.closeReason = 0;
        track.connClosedTime = System.nanoTime();
        reportAndReset();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        super.connectionClosedOnError(e);
        Log.d(TAG, "connectionClosedOnError() ----------- ");
        // The close reason is left unchanged here; only the exception text is recorded.
        if (e != null)
            track.closeException = e.getMessage() + "; " + e.getCause();
        reportAndReset();
    }

    @Override
    public void reconnectionSuccessful() {
        super.reconnectionSuccessful();
        Log.d(TAG, "reconnectionSuccessful() ---------");
    }

    @Override
    public void reconnectingIn(int seconds) {
        super.reconnectingIn(seconds);
        Log.d(TAG, "reconnectingIn() -------------");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        super.reconnectionFailed(e);
        Log.d(TAG, "reconnectionFailed() ---------");
    }

    @Override
    public void sendIQStart(IQ iq) {
        // One timestamp, taken before the SDK's own handling, feeds both the log line and the
        // tracker's send-end stamp.
        long nanoTime = System.nanoTime();
        Log.d("IMTime", "sendIQStart send start time:"+nanoTime+"; id:"+iq.getStanzaId());
        ImTimeTracker.getInstance().markSendEnd(iq.getStanzaId(),nanoTime);
        super.sendIQStart(iq);
        try {
            // Only HTTP query IQs are timed; other IQs get only the tracker stamp.
            if (iq != null && (iq instanceof HttpQueryIQ)) {
                Log.d(TAG, "sendIQStart() ------------- iq:" + iq.toString());
                RT rt = new RT();

                HttpRequestInfo requestInfo = ((HttpQueryIQ) iq).getRequestInfo();
                if (requestInfo != null) {
                    JSONObject header = requestInfo.getHeader();
                    if (header != null) {
                        // The RT's method comes from the "X-API-Method" request header, and stays
                        // unset when there is no request info or header.
                        rt.setMethod(header.getString("X-API-Method"));
                    }
                }
                rt.setRtId(iq.getStanzaId());
                // The RT start time is read separately, after the logging above, so it is slightly
                // later than the tracker's stamp.
                rt.setStartTime(System.nanoTime());
                track.putRt(iq.getStanzaId(), rt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMsgStart(ChatMessage msg) {
        super.sendMsgStart(msg);
        Log.d(TAG, "sendMsgStart() ------------");
    }

    @Override
    public void receiveStanzaEnd(Stanza stanza) {
        long nanoTime = System.nanoTime();
        Log.d("IMTime", "receiveStanzaEnd receive start time:"+nanoTime+"; id:"+stanza.getStanzaId());
        // This becomes the receive-start stamp for the request whose stanza id matches.
        ImTimeTracker.getInstance().markReceiveStart(stanza.getStanzaId(), nanoTime);
        super.receiveStanzaEnd(stanza);
        Log.d(TAG, "receiveStanzaEnd() ------------- ");
        try {
            if (stanza != null) {
                String id = stanza.getStanzaId();
                // Stanzas without an id are neither matched nor counted.
                if (id != null && !"".equals(id)) {
                    RT rt = track.getRt(id);
                    if (rt != null) {
                        rt.setEndTime(System.nanoTime());
                    }
                    // Every stanza with an id counts, whether or not it matched an RT; the fifth
                    // one triggers a report, and the count starts again from 0.
                    int count = stanzaCount.incrementAndGet();
                    if (count >= REPORT_THRESHOLD) {
                        reportAndReset();
                    }
                }
                if (stanza instanceof Message) {
                    Log.d(TAG, "receive Msg:" + stanza.toString());
                } else if (stanza instanceof IQ) {
                    Log.d(TAG, "receive IQ:" + stanza.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the current stats, then clears the RT map and the shared stanza counter; because the
     * counter is static, the reset applies to all instances.
     */
    private void reportAndReset() {
        Logger.get("MsgChannelInfo").debug(track.formatReportStr());
        track.clearRtMap();
        stanzaCount.set(0);
    }
}
