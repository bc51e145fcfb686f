/*
 * Counts down to an end time in milliseconds, shifted by the server time offset. Each tick
 * computes the remaining hours, minutes and seconds on a new thread, then sends them to a
 * main-thread handler. The handler passes them to the callback and queues the next tick one second
 * later unless the countdown has finished. start resets everything, cancel stops ticking, and
 * resume restarts ticking only when the countdown is marked finished.
 */
package com.valsaro.beishop.store.home.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.minebex.utils.DateUtils2;

import java.lang.ref.SoftReference;

public class CountDownModule {
    /**
     * Soft reference, so the callback can be collected; ticks then keep running but deliver
     * nothing.
     */
    private SoftReference<CountDownModule.Callbak> callbackRef;
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose obj is not a String array are dropped and do not schedule another
            // tick.
            if (msg.obj != null) {
                if(!(msg.obj instanceof String[])){
                    return;
                }
                String[] data = (String[]) msg.obj;
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onTick(data[0],data[1],data[2]);
                }
                // finished is set by splitRemaining once no time is left, so the "00" tick is the
                // last one delivered.
                if(!finished){
                    handler.postDelayed(tickRunnable, INTERVAL_MS);
                }
            }
        }
    };

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private static final int INTERVAL_MS = 1000;

    /**
     * 时间单位：毫秒
     * 1小时=3600000毫秒
     * 1分钟=60000
     * 1秒=1000毫秒
     */
    private long endTime;
    /**
     * True after the remaining time reaches zero or after cancel; resume restarts ticking only
     * when this is true.
     */
    private boolean finished;

    private String[] splitRemaining(long startTime, long endTime) {
        long remainingTime = endTime - startTime;
        if (remainingTime <= 0){
            finished = true;
            String[] data = new String[3];
            data[0] = "00";
            data[1] = "00";
            data[2] = "00";
            return data;
        }
        // Whole days are dropped, so hours stay in 0..23. For example 90,061,000 ms % 86,400,000 =
        // 3,661,000, which gives 1 hour, then 61,000 gives 1 minute, then 1 second: "01", "01",
        // "01".
        long tmpTme = remainingTime % (1000 * 3600 * 24);
        long runTimeHour = tmpTme / (1000 * 3600);
        tmpTme = tmpTme % (1000 * 3600);
        long runTimeMin = tmpTme / (1000 * 60);
        tmpTme = tmpTme % (1000 * 60);
        long runTimeSecond = tmpTme / 1000;
        String[] data = new String[3];
        String hour = runTimeHour + "";
        data[0] = handleSoruceTime(hour);
        String min = runTimeMin + "";
        data[1] = handleSoruceTime(min);
        String second = runTimeSecond + "";
        data[2] = handleSoruceTime(second);
        return data;
    }

    /**
     * Pads to two digits, for example "7" to "07"; longer values are left unchanged.
     */
    private String handleSoruceTime(String source) {
        if (TextUtils.isEmpty(source)) {
            source = "00";
        } else if (source.length() < 2) {
            source = "0" + source;
        }
        return source;
    }

    public interface  Callbak{
        void onTick(String hour,String min,String second);
    }

    /**
     * Sets the finished flag and drops the queued tick and pending results, so nothing more is
     * scheduled.
     */
    public void cancel(){
        if(handler != null){
            finished = true;
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**恢复之前的倒计时*/
    public void resume(Callbak callbak){
        callbackRef = new SoftReference<Callbak>(callbak);
        // While a countdown is still running, only the callback is swapped, so no second tick loop
        // starts.
        if(!finished){
            return;
        }
        finished = false;
        tick();
    }

    public void start(long endTime,Callbak callbak){
        // Drops ticks queued by an earlier countdown so that two loops never run at once.
        handler.removeCallbacksAndMessages(null);
        this.finished = false;
        this.endTime = endTime;
        callbackRef = new SoftReference<Callbak>(callbak);
        tick();
    }

    private void tick(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                long sysCurTime = System.currentTimeMillis();
                // The server offset is multiplied by 1000, so it is treated as seconds and added
                // to local time before the remainder is computed.
                String[] data = splitRemaining(sysCurTime + DateUtils2.getServerTimeOffset() * 1000L, endTime);
                Message msg = Message.obtain();
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
