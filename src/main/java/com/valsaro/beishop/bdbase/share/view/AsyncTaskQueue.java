/*
 * Runs queued tasks one at a time in insertion order. runNextTask starts the head task and
 * attaches a per-task listener. On success it stores the result, removes the task and starts the
 * next one. Once the list is empty, the outer listener receives every collected result. A failure
 * only reports onTaskFailed and stops the chain, leaving the failed task at the head.
 */
package com.valsaro.beishop.bdbase.share.view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 异步任务执行队列
 */
public class AsyncTaskQueue<Param, Result> {

    private LinkedList<Task<Param, Result>> tasks;
    private OnTaskFinishListener<Result> listener;

    private List<Result> results;

    public AsyncTaskQueue() {
        this.tasks = new LinkedList<>();
        this.results = new ArrayList<>(0);
    }

    public void setListener(OnTaskFinishListener<Result> listener) {
        this.listener = listener;
    }

    public void addTask(final Task<Param, Result> task) {
        tasks.add(task);
    }

    /**
     * Starts the head task; on an empty queue it instead reports completion at once, with whatever
     * results were collected, possibly an empty list.
     */
    public void runNextTask() {
        if (!checkAllFinished()) {
            final Task<Param, Result> task = tasks.get(0);
            task.setListener(new Task.OnSingleTaskFinishListener<Result>() {
                @Override
                public void onSucceeded(Result result) {
                    results.add(result);
                    onTaskDone(task);
                }

                @Override
                public void onFailed() {
                    if (listener != null) {
                        listener.onTaskFailed();
                    }
                }
            });
            // The task gets the param stored at construction and must later call notifySuccess or
            // notifyFailure, otherwise the queue never moves on.
            task.execute(task.param);
        }
    }

    public int getTaskCount() {
        return tasks.size();
    }

    /**
     * Removing the task before the check lets checkAllFinished see the shrunk list, so the last
     * success triggers onAllTasksFinished once.
     */
    private void onTaskDone(Task<Param, Result> task) {
        tasks.remove(task);

        if (!checkAllFinished()) {
            runNextTask();
        }
    }

    /**
     * Not a pure query: whenever the list is empty it also notifies the listener before returning
     * true.
     */
    private boolean checkAllFinished() {
        if (tasks.size() == 0) {
            if (listener != null) {
                listener.onAllTasksFinished(results);
            }
            return true;
        }

        return false;
    }

    /**
     * Subclasses implement execute and report back through notifySuccess or notifyFailure; the
     * queue sets the listener just before calling execute.
     */
    public static abstract class Task<Param, Result> {
        protected Param param;

        private OnSingleTaskFinishListener<Result> listener;

        public Task(Param param) {
            this.param = param;
        }

        public abstract void execute(Param param);

        public final void notifySuccess(Result result) {
            if (listener != null) {
                listener.onSucceeded(result);
            }
        }

        public final void notifyFailure() {
            if (listener != null) {
                listener.onFailed();
            }
        }

        void setListener(OnSingleTaskFinishListener<Result> listener) {
            this.listener = listener;
        }

        private interface OnSingleTaskFinishListener<Result> {
            void onSucceeded(Result result);

            void onFailed();
        }
    }

    public interface OnTaskFinishListener<Result> {
        void onAllTasksFinished(List<Result> results);

        void onTaskFailed();
    }
}
