/*
 * Moves request results onto the thread of the given Handler; NetClient passes one on the main
 * looper. The runnable's constructor reads the body right away, on the calling thread, either as
 * plain text or by decoding a MessagePack value into JSON. When it runs, it skips requests already
 * finished, delivers the error and, if a response is also still present, the response, then marks
 * the request finished.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Response;

public class ResponseDispatcher {

    private final Executor executor;

    public ResponseDispatcher(final Handler handler) {
        // Executor that posts each command to the handler's message queue.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void dispatch(NetRequest request, Response response, Exception e) {
        executor.execute(new DeliverRunnable(request, response, e));
    }

    public void dispatchResponse(NetRequest request, Response response) {
        executor.execute(new DeliverRunnable(request, response, null));
    }

    public void dispatchError(NetRequest request, Exception e) {
        executor.execute(new DeliverRunnable(request, null, e));
    }

    private class DeliverRunnable implements Runnable {

        private final Response response;
        private final NetRequest request;
        private final Exception error;
        private String body;

        public DeliverRunnable(NetRequest request, Response response, Exception error) {
            this.request = request;

            if (response != null) {
                try {
                    //Message Pack
                    if (request.useMsgPack) {
                        MessageUnpacker unpacker = MessagePack
                                .newDefaultUnpacker(response.body().byteStream());
                        this.body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        this.body = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure becomes the error and the response is dropped, so run()
                    // delivers only the error.
                    error = e;
                    response = null;
                } catch (OutOfMemoryError e) {
                    System.gc();
                    // On out-of-memory the response is kept, so run() delivers the error and then
                    // the response, with whatever body was read, possibly null.
                    error = new ErrorTipException("您的手机内存不够啦，正在努力回收中...", e);
                }
            }
            this.response = response;
            this.error = error;
        }

        @Override
        public void run() {
            // A request that already reports finished is skipped, so this runnable delivers
            // nothing to it and does not call finish again.
            if (request.isFinish()) {
                return;
            }

            if (error != null) {
                request.deliverError(error);
                if (response != null) {
                    request.deliverResponse(response, body);
                }
            } else if (response != null) {
                request.deliverResponse(response, body);
            }

            request.finish();
        }
    }
}
