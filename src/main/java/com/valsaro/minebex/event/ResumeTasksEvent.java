package com.valsaro.minebex.event;

/**
 * Asks the DelayedTaskManager to post its pending tasks again.
 */
public class ResumeTasksEvent {
}
