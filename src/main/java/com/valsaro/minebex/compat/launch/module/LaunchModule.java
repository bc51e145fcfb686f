/*
 * Base for start-up steps. It holds the activity given at construction and passes it to launch
 * whenever run is called, so each module can be scheduled as a plain Runnable.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;

public abstract class LaunchModule implements Runnable {
    private Activity activity;

    public LaunchModule(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        launch(activity);
    }

    public abstract void launch(Activity activity);
}
