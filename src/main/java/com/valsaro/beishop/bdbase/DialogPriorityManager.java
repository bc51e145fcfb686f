/*
 * Holds dialog show actions keyed by index and shows them one at a time in index order, starting
 * when the callback with index expectedCount - 1 is registered. Callers set the expected count,
 * register each callback with its index, and call showNext when the current dialog finishes.
 */
package com.valsaro.beishop.bdbase;

import android.util.SparseArray;

/**
 * 用于管理弹框的显示顺序
 */
public class DialogPriorityManager {
    /**
     * 用于指定弹框显示的顺序
     */
    private int currentIndex = -1;

    /**
     * 用于暂存操作
     */
    private SparseArray<RequestDialogCallBack> callbacks = new SparseArray<>();

    /**
     * 期望执行的操作总数，必须给出总数才会开始执行操作
     */
    private int expectedCount = 0;

    private static DialogPriorityManager instance;

    private DialogPriorityManager() {
    }

    public static DialogPriorityManager getInstance() {
        if (instance == null) {
            synchronized (DialogPriorityManager.class) {
                if (instance == null) {
                    instance = new DialogPriorityManager();
                }
            }
        }
        return instance;
    }

    public void setExpectedCount(int expectedCount) {
        reset();
        this.expectedCount = expectedCount;
    }

    /**
     * Registration is ignored while expectedCount is 0. With expectedCount 3, registering index 2
     * starts showing from index 0 at once, whether or not indexes 0 and 1 have arrived.
     */
    public void registerCallback(RequestDialogCallBack dialogCallBack, int index) {
        if (expectedCount > 0) {
            if (callbacks != null) {
                callbacks.put(index, dialogCallBack);
                if (index + 1 == expectedCount) {
                    currentIndex = -1;
                    showNext();
                }
            }
        }
    }

    public void showNext() {
        // Once currentIndex has reached size - 1, the next call clears all state instead of
        // advancing; with callbacks at 0, 1 and 2, the fourth call resets. A null at the new index
        // shows nothing and does not move on by itself.
        if (callbacks == null || currentIndex >= callbacks.size() - 1) {
            reset();
            return;
        }

        currentIndex++;
        if (callbacks.get(currentIndex) != null) {
            callbacks.get(currentIndex).show();
        }
    }

    public void reset() {
        callbacks = new SparseArray<>();
        currentIndex = -1;
        expectedCount = 0;
    }

    public interface RequestDialogCallBack {
        void show();
    }
}
