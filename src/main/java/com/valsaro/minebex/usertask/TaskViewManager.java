/*
 * Keeps at most one TaskView in an activity's content frame and refreshes it. show reads the game
 * URL, title, description and status from an intent. It adds the view on the first call and
 * updates it on later calls. update changes only the text and status of a view already there. Both
 * methods find the view again through a fixed tag.
 */
package com.valsaro.minebex.usertask;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;

/**
 * 用户任务TaskView管理类，负责TaskView的显示和刷新
 */
public class TaskViewManager {
    /**
     * Serves as the view tag rather than a log tag; both methods rely on it to find the existing
     * view.
     */
    private static final String TAG = "com.valsaro.minebex.usertask.TaskViewManager";
    public static void show(Activity activity, Intent intent){
        // A missing gameUrl extra ends the call, so show never adds a view without one, though an
        // empty string passes this check.
        if(intent == null || intent.getStringExtra("gameUrl")==null || activity == null || activity.getWindow() == null ||activity.getWindow().getDecorView() == null){
            return;
        }
        String url = intent.getStringExtra("gameUrl");
        String title = intent.getStringExtra("gameTitle");
        String desc = intent.getStringExtra("gameDesc");
        // 0 is passed as the default, which TaskView treats as closed.
        int gameStatus = HBRouter.getInt(intent.getExtras(),"gameStatus",0);
        //通过activity获取到根布局，并且在android.R.id.content这个视图新增taskView，保证任务按钮在一个activity里只有一个
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(contentView!=null){
            TaskView taskView = (TaskView) contentView.findViewWithTag(TAG);
            if(taskView == null){
                taskView = new TaskView(activity);
                taskView.setTag(TAG);
                taskView.setParams(url,title,desc,gameStatus);
                contentView.addView(taskView);
            }else{
                //已存在TaskView时刷新其内容
                taskView.setParams(url,title,desc,gameStatus);
            }
        }
    }

    public static void update(Activity activity,String title,String desc,int gameStatus){
        if(activity == null || activity.getWindow() == null ||activity.getWindow().getDecorView() == null){
            return;
        }
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if(contentView!=null){
            TaskView taskView = (TaskView) contentView.findViewWithTag(TAG);
            if(taskView != null){
                // Passing null as url keeps the game URL set by show, because setParams ignores an
                // empty url. Nothing happens if show never added the view.
                taskView.setParams(null,title,desc,gameStatus);
            }
        }
    }
}
