/*
 * Tracks XMPP business HTTP requests and matches their replies by request id. addRequest records a
 * request in the pending map under this object's lock and queues it for a lazily started send
 * thread, which sends IQs one by one under sendLock. Replies from receive() go into a bounded
 * queue, which a lazily started dispatcher thread drains. The dispatcher stores each reply in its
 * pending pair and calls notifyAll on the original query IQ to wake the waiting sender, and
 * takeResponse then removes the entry.
 */
package com.valsaro.minebex.msgchannel.request;

import android.util.Log;

import com.valsaro.minebex.msgchannel.exception.DemotionException;
import com.valsaro.minebex.msgchannel.model.BusinessHttpIQ;
import com.valsaro.minebex.msgchannel.model.ChannelMessagePair;
import com.valsaro.minebex.msgchannel.model.HttpQueryIQ;
import com.valsaro.minebex.msgchannel.model.HttpResponseIQ;
import com.valsaro.minebex.msgchannel.monitor.ImTimeTracker;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.msgchannel.StanzaReceiveListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public final class PendingRequestManager implements StanzaReceiveListener {

    private static final String sendThreadName = "send_id_worker";
    private static final String dispatcherThreadName = "dispatcher_id_worker";

    private static final int defaultMaxRequests = 16;

    /**
     * Only limits the pending map; the capacity of responseQueue is fixed at 16 when the field is
     * set, whatever setMaxRequests sets later.
     */
    private int maxRequests = defaultMaxRequests;

    /**
     * Guarded by this object's lock; its key is the request id.
     */
    private final Map<String, ChannelMessagePair> pendingRequests = new HashMap<>();
    /**
     * Guarded by sendLock, and a plain LinkedList is used because every access holds that lock.
     */
    private final Queue<BusinessHttpIQ> sendQueue = new LinkedList<>();
    private final BlockingQueue<BusinessHttpIQ> responseQueue = new LinkedBlockingQueue<>(maxRequests);

    private Thread sendThread;

    private Thread dispatcherThread;

    private Object sendLock = new Object();

    private BXmppManager xmppManager;

    /**
     * Registers itself as the IQ listener straight away, so replies can arrive as soon as
     * construction ends; a null manager throws here.
     */
    public PendingRequestManager(BXmppManager xmppManager) {
        this.xmppManager = xmppManager;
        xmppManager.addIQReceiveListener(this);
    }

    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("maxRequests < 1:" + maxRequests);
        }
        this.maxRequests = maxRequests;
    }

    public synchronized boolean hasPendingRequest(String requestId) {
        return pendingRequests.containsKey(requestId);
    }

    /**
     * With the default of 16 pending entries, the 17th call throws DemotionException. A request or
     * id that is null is ignored without error and nothing is sent.
     */
    public synchronized void addRequest(HttpQueryIQ request) throws DemotionException {
        if (pendingRequests.size() >= maxRequests) {
            throw new DemotionException("msgchannel:request count > maxRequest.");
        }

        if (request != null && request.getRequestId() != null) {
            pendingRequests.put(request.getRequestId(), new ChannelMessagePair(request));
            enqueueRequest(request);
        }
    }

    // 根据requestId从等待池中移除
    public synchronized void removeRequest(String requestId) {
        if (requestId != null) {
            removePendingRequest(requestId);
        }
    }

    private synchronized void removePendingRequest(String requestId) {
        if (requestId != null) {
            pendingRequests.remove(requestId);
        }
    }

    public synchronized boolean isFull() {
        return (pendingRequests.size() >= maxRequests);
    }

    // 回包以后，根据requestId，取出响应
    public synchronized HttpResponseIQ takeResponse(String requestId) {
        if (requestId == null) {
            return null;
        }
        HttpResponseIQ responseIQ = null;
        ChannelMessagePair pair = pendingRequests.get(requestId);
        if (pair != null) {
            responseIQ = pair.getResponse();
            removePendingRequest(requestId);
        }
        return responseIQ;
    }

    // 将返回结果收入队列
    private void enqueueResponse(BusinessHttpIQ iq) {
        Log.i("IM", "=========== enqueueResponseIq() Thread:" + Thread.currentThread().getName());
        try {
            ImTimeTracker.getInstance().markEnqueue(iq.getStanzaId(), System.nanoTime());
            responseQueue.put(iq);
            startDispatcher();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 处理返回结果
    private void handleResponse() {
        Log.i("IM", "=========== handleResonseIQ() Thread:" + Thread.currentThread().getName());
        try {
            bindResponseToRequest((HttpResponseIQ) responseQueue.take());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The response is set while holding this object's lock, but notifyAll runs only after that
     * lock is released. The sender holds the IQ's monitor while addRequest takes this lock, so
     * taking the locks in the opposite nested order here could deadlock.
     */
    private void bindResponseToRequest(HttpResponseIQ iq) {
        Log.i("IM", "=========== bindResponseToRequest() Thread:" + Thread.currentThread().getName() + "; iq:" + iq);
        if (iq != null&& iq.getRequestId() != null) {
            ChannelMessagePair pair;
            synchronized (this) {
                pair = pendingRequests.get(iq.getRequestId());
                if (pair != null) {
                    pair.setResponse(iq);
                }
            }
            if (pair != null) {
                // 唤醒发送方
                HttpQueryIQ originIQ = pair.getRequest();
                if (originIQ != null) {
                    synchronized (originIQ) {
                        originIQ.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Creates the dispatcher on the first reply; the thread runs ResponseLoop for good.
     */
    private void startDispatcher() {
        if (dispatcherThread == null) {
            dispatcherThread = new Thread(new ResponseLoop(), dispatcherThreadName);
            dispatcherThread.start();
        }
    }

    // 将请求放入待请求队列
    private void enqueueRequest(BusinessHttpIQ iq) {
        synchronized (sendLock) {
            sendQueue.offer(iq);
            wakeSendThread();
        }
    }

    /**
     * The first call starts the send thread; later calls wake it from its wait in sendNextRequest.
     */
    private void wakeSendThread() {
        synchronized (sendLock) {
            if (sendThread == null) {
                sendThread = new Thread(new SendLoop(), sendThreadName);
                sendThread.start();
            } else {
                sendLock.notifyAll();
            }
        }
    }

    /**
     * Loops for the life of the process, and its thread never ends.
     */
    class SendLoop implements Runnable {

        @Override
        public void run() {
            while (true) {
                sendNextRequest();
            }
        }
    }

    class ResponseLoop implements Runnable {

        @Override
        public void run() {
            while (true) {
                handleResponse();
            }
        }
    }

    /**
     * Waits while the queue is empty and sends one IQ per call. sendIQ runs while sendLock is
     * held, so enqueueRequest blocks until that send returns.
     */
    private void sendNextRequest() {
        synchronized (sendLock) {
            while (sendQueue.isEmpty()) {
                try {
                    sendLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (xmppManager != null) {
                xmppManager.sendIQ(sendQueue.poll());
            }
        }
    }

    // xmpp返回
    @Override
    public void receive(Stanza packet) {
        if (packet != null) {
            if (packet instanceof IQ) {
                if (packet instanceof HttpResponseIQ) {
                    if (packet.toString() != null && ((HttpResponseIQ) packet).getContent() != null) {
                        Log.d("IM", "XmppResponseIQ:" + packet.toString() + "; text:" + ((HttpResponseIQ) packet).getContent());
                    }
                    enqueueResponse((BusinessHttpIQ) packet);
                }
                return;
            }
        }
    }

}
