/*
 * Registers the DNS cache polling task with the task-resume framework by overriding its restart,
 * stop, status, interval and name hooks. Each hook delegates to the DnsCacheManager singleton, so
 * the polling state lives in that manager and not here. A new instance comes from create(), and it
 * joins the default EventBus only when registerEventBus(true) is called.
 */
package com.valsaro.minebex.monitor.polling;

import com.valsaro.minebex.monitor.app.AbstractTaskResumeProcessor;
import com.valsaro.dns.dnscache.DnsCacheManager;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * 连接轮询 任务恢复处理器
 *
 */
public class PollingTaskResumeProcessor extends AbstractTaskResumeProcessor {

    /**
     * Built from the simple class name of DnsCacheManager plus a fixed suffix, giving
     * "DnsCacheManager_polling_task", so the name stays tied to the manager it controls.
     */
    private static final String pollingTaskName = DnsCacheManager.class.getSimpleName() + "_polling_task";

    /**
     * Factory for a fresh, unregistered processor; each call returns a new instance.
     */
    public static PollingTaskResumeProcessor create() {
        return new PollingTaskResumeProcessor();
    }

    @Override
    protected void restartTask() {
        DnsCacheManager.getInstance().restartPollingTask();
    }

    @Override
    protected void stopTask() {
        DnsCacheManager.getInstance().stopPollingTask();
    }

    @Override
    protected boolean isTaskStopped() {
        return DnsCacheManager.getInstance().isPollingTaskStopped();
    }

    @Override
    protected long getInternalTime() {
        // Returns the manager's pollingInterval field as it is at call time, so changes to that
        // field take effect on the next read.
        return DnsCacheManager.getInstance().pollingInterval;
    }

    @NotNull
    @Override
    protected String getTaskName() {
        return pollingTaskName;
    }

    /**
     * Passing false does nothing; it does not unregister an instance that was registered earlier.
     */
    public void registerEventBus(boolean observe) {
        if (observe) {
            EventBus.getDefault().register(this);
        }
    }
}
