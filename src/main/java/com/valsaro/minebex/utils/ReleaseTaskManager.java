package com.valsaro.minebex.utils;

/**
 * Release builds' task manager: cancels and resumes delayed tasks with the app's sleep and wake
 * like BackgroundTaskManager, without logging.
 */
public class ReleaseTaskManager extends BackgroundTaskManager {

    private static ReleaseTaskManager instance;

    private ReleaseTaskManager() {
    }

    public static synchronized ReleaseTaskManager getInstance() {
        if (instance == null) {
            instance = new ReleaseTaskManager();
        }
        return instance;
    }

    @Override
    protected void log(String message) {
    }
}
