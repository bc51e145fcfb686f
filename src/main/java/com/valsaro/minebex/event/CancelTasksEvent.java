package com.valsaro.minebex.event;

/**
 * Asks the DelayedTaskManager to cancel its pending tasks.
 */
public class CancelTasksEvent {
}
