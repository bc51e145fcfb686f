/*
 * Shows the daily task list. setTasks replaces the owned list and reports one exposure event with
 * all titles and ids joined by commas. It does not call notifyDataSetChanged, so the refresh is
 * left to the caller. Each row shows title, description, button text and an optional progress bar,
 * styles the button by taskStatus, and wires the button by jumpType: either it opens jumpTarget as
 * a route, or it posts a ShareShopEvent. Both click paths record the same click event.
 */
package com.valsaro.beishop.store.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;
import com.valsaro.beishop.store.home.util.ShareShopEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayMissionAdapter extends RecyclerView.Adapter {

    /**
     * Values of taskStatus handled by applyStyle; any other value leaves the button style as it
     * was.
     */
    public final static int STATUS_TODO = 1;
    public final static int STATUS_GO = 2;
    public final static int STATUS_DONE = 3;

    /**
     * jumpType 2 goes to onFinishClick and jumpType 1 opens the URL. Any other value clears the
     * listener.
     */
    private final static int TYPE_LINK = 2;

    /**
     * jumpType value that makes the button open jumpTarget through RouterUtils.
     */
    private final static int DEFAULT_TYPE = 1;
    /**
     * Lowest fraction of the bar drawn while a task has barely started.
     */
    private final static float MIN_PROGRESS_RATIO = 0.05f;
    private Context context;
    /**
     * Owned list, cleared and refilled by setTasks; the caller's list object is not kept.
     */
    private List<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem> tasks;

    public TodayMissionAdapter(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createTaskHolder(parent, viewType);
    }

    @NonNull
    public TaskViewHolder createTaskHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_store_today_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder.
        bindViewHolder((TaskViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull TaskViewHolder holder, int position) {
        holder.bind(tasks.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setTasks(List<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem> taskList) {
        // Cleared first, so null or empty input leaves zero tasks and sends no exposure event.
        tasks.clear();
        if (taskList != null && !taskList.isEmpty()) {
            tasks.addAll(taskList);
            // Called only with a non-empty list: reportTaskExposure trims one trailing character,
            // and on an empty builder substring(0, -1) would throw.
            reportTaskExposure(taskList);
        }
    }

    private void reportTaskExposure(List<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem> taskList) {
        StringBuilder titleStr = new StringBuilder();
        StringBuilder id = new StringBuilder();
        // For tasks titled A and B with ids 3 and 7, this builds "A,B," and "3,7,", which become
        // "A,B" and "3,7" after the trim. A null title appears as "null".
        for (StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem item : taskList) {
            titleStr.append(item.taskTitle).append(",");
            id.append(item.taskId).append(",");
        }
        Map<String, Object> param = new HashMap<>();
        param.put("title", titleStr.substring(0, titleStr.length() - 1));
        param.put("id", id.substring(0, id.length() - 1));
        param.put("e_name", "我的店_每日任务_任务曝光");
        AnalyseTracker.getInstance().trackEvent("float_show", param);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView descView;

        private TextView statusView;

        private LinearLayout progressLayout;

        private ProgressBar progressBar;

        private TextView progressText;

        TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {
            titleView = itemView.findViewById(R.id.tv_task_title);
            descView = itemView.findViewById(R.id.tv_task_title_desc);
            statusView = itemView.findViewById(R.id.tv_status);
            progressLayout = itemView.findViewById(R.id.ll_progress);
            progressBar = itemView.findViewById(R.id.pb_progress);
            progressText = itemView.findViewById(R.id.tv_progress);
        }

        void bind(StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem item, int position) {
            // Empty fields skip setText, so a recycled row keeps the text of the item it showed
            // before.
            if (!TextUtils.isEmpty(item.taskTitle)) {
                titleView.setText(item.taskTitle);
            }

            if (!TextUtils.isEmpty(item.taskDesc)) {
                descView.setText(item.taskDesc);
            }

            if (!TextUtils.isEmpty(item.btnText)) {
                statusView.setText(item.btnText);
            }

            // A total of 0 hides the bar, which also keeps the ratio below from dividing by zero.
            if (item.taskProcess != null && item.taskProcess.total != 0) {
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setMax(item.taskProcess.total);
                // keep a minimal visible progress when the real ratio is very small
                float current = item.taskProcess.done * 1.0f / item.taskProcess.total < MIN_PROGRESS_RATIO
                        ? item.taskProcess.total * MIN_PROGRESS_RATIO : item.taskProcess.done;
                // With total 20 and done 0, the ratio 0 is under 0.05, so progress becomes 20 *
                // 0.05 = 1. With done 3 the ratio is 0.15 and progress is 3. With total 10 and
                // done 0, 0.5 truncates to 0.
                progressBar.setProgress((int) current);
                // The label shows the real done count, not the raised bar value.
                progressText.setText(String.format("%d/%d", item.taskProcess.done, item.taskProcess.total));
            } else {
                progressLayout.setVisibility(View.GONE);
            }
            applyStyle(item.taskStatus);
            setClickAction(item.jumpType, item.jumpTarget, position, item.taskTitle, item.taskId);
        }

        /**
         * A jumpType other than 1 or 2 clears the listener the recycled view already had.
         */
        void setClickAction(int jumpType, String url, int position, String title, int id) {
            // jumpType 1 opens the route.
            if (jumpType == DEFAULT_TYPE) {
                statusView.setOnClickListener((view) -> openLinkAndTrack(url, position, title, id, view));
            } else if (jumpType == TYPE_LINK) {
                statusView.setOnClickListener((view) -> onFinishClick(position, title, id, view));
            } else {
                statusView.setOnClickListener(null);
            }

        }

        private void openLinkAndTrack(String url, int position, String title, int id, View view) {
            RouterUtils.tryOpenRoute(context, url);
            trackClick(position, title, id);
        }

        private void onFinishClick(int position, String title, int id, View view) {
            // Sends ShareShopEvent on the default EventBus to whatever subscriber handles it, then
            // records the click.
            EventBus.getDefault().post(new ShareShopEvent());
            trackClick(position, title, id);
        }

        void applyStyle(int status) {
            if (status == STATUS_DONE) {
                // Finished tasks lose the red button background and use the main dark text color.
                statusView.setBackground(null);
                statusView.setTextColor(context.getResources().getColor(R.color.text_main_33));
            } else if (status == STATUS_GO || status == STATUS_TODO) {
                statusView.setTextColor(context.getResources().getColor(R.color.white));
                statusView.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_red_bg_radius_3dp));
            }
        }

        private void trackClick(int position, String title, int id) {
            Map<String, Object> map = new HashMap<>();
            map.put("position", position);
            map.put("id", id);
            map.put("title", title);
            // Click event carrying the row position, task id and title.
            EventTracker.getInstance().trackClick("我的店_每日任务_去完成点击", map);
        }

    }

}
