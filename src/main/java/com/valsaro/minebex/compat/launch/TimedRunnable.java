/*
 * Wraps a task so that each run is logged, timed in wall-clock milliseconds and reported to
 * LaunchMonitor under the task's simple class name.
 */
package com.valsaro.minebex.compat.launch;

import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.utils.LogUtils;

public class TimedRunnable implements Runnable {
    private Runnable task;
    public TimedRunnable(Runnable task) {
        this.task = task;
    }
    @Override
    public void run() {
        try {
            LogUtils.d(task.getClass().getSimpleName(), "launch_monitor start ");
            long dur = System.currentTimeMillis();
            task.run();
            long endDur = System.currentTimeMillis();
            reportRunTime(task.getClass().getSimpleName(), endDur - dur);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void reportRunTime(String name, long runTime){
        LogUtils.d(task.getClass().getSimpleName(), "launch_monitor runTime :" + runTime);
        LaunchMonitor.getInstance().addRunTime(name, runTime);
    }
}
