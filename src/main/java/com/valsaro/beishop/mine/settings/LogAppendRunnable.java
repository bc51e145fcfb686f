/*
 * Appends every message waiting in the owner's "msg_list" to its text view, each followed by a
 * separator line and a downward scroll.
 */
package com.valsaro.beishop.mine.settings;

import java.util.ArrayList;

class LogAppendRunnable implements Runnable {
    final LogRefreshRunnable owner;

    LogAppendRunnable(LogRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.params) {
            ArrayList<String> msgList = (ArrayList<String>) owner.params.get("msg_list");

            for (int i = 0; i < msgList.size(); i++) {
                owner.logText.setText(owner.logText.getText().toString() + msgList.get(i) + "\n-------------\n");
                owner.scrollView.scrollBy(0, 1000);
            }
            // Emptying the list while still holding the lock keeps these messages from being
            // appended twice.
            msgList.clear();
        }
    }
}
