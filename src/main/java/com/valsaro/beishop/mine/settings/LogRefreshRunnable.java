/*
 * Serves as the overlay's refresh step: running it from any thread posts the append work onto the
 * text view's UI thread, where changing the view is allowed.
 */
package com.valsaro.beishop.mine.settings;

import android.widget.ScrollView;
import android.widget.TextView;

final class LogRefreshRunnable extends ClosureRunnable {
    final TextView logText;
    final ScrollView scrollView;

    LogRefreshRunnable(TextView logText, ScrollView scrollView) {
        this.logText = logText;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        logText.post(new LogAppendRunnable(this));
    }
}
