/*
 * Shows the store's daily tasks as a vertical list with a timeline drawn beside it. setData gives
 * the task list to TodayMissionAdapter and swaps in a new StatusDecoration built from the same
 * list. The decoration reserves a left gutter on each row. In it, the decoration draws a dashed
 * vertical line between the first and last rows and a status icon per row chosen by taskStatus,
 * and it draws a thin line under each row. The decoration reads tasks by on-screen child index, so
 * the adapter must hold the same list in the same order.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.TodayMissionAdapter;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;

import java.util.List;

public class TodayMissionModule extends BaseModule<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean> {

    private TextView titleView;
    private RecyclerView missionList;
    private TodayMissionAdapter missionAdapter;

    public TodayMissionModule(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        initViews();
    }

    /**
     * 今日必做
     */
    public static TodayMissionModule create(Context context, ViewGroup parent) {
        return new TodayMissionModule(context, parent, R.layout.layout_store_today_mission);
    }

    @Override
    public void setData(StoreHomeModelV2.ModuleInfoBean.TodayTaskBean data) {
        super.setData(data);

        // Null data leaves the previous title, tasks and decoration in place.
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.mTitle)) {
            titleView.setText(data.mTitle);
        }
        missionAdapter.setTasks(data.mTaskList);
        missionAdapter.notifyDataSetChanged();

        // This class adds no other decoration, so removing index 0 drops the previous
        // StatusDecoration and its old task list before the new one is added.
        if(missionList.getItemDecorationCount() != 0){
            missionList.removeItemDecorationAt(0);
        }
        missionList.addItemDecoration(new StatusDecoration(data.mTaskList));
    }

    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        missionList = (RecyclerView) view.findViewById(R.id.rv_mission);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        missionAdapter = new TodayMissionAdapter(context);
        missionList.setLayoutManager(linearLayoutManager);
        missionList.setAdapter(missionAdapter);
    }

    /**
     * Inner class so it can use the module's context for its colors and drawables.
     */
    public class StatusDecoration extends RecyclerView.ItemDecoration {

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mDashLinePaint;
        private Paint mLinePaint;
        private List<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem> tasks;
        /**
         * Gutter width in dp; the dashed line and the icons are centred in it, at 20dp from the
         * left.
         */
        private final static float BOUNDARY = 40f;
        private final static float HEIGHT = 66.5f;
        private final static float ICON_XY_OFFSET = 40f;
        private final static float STATUS_ICON_OFFSET_XY = 0.5f;
        private final static float STATUS_ICON_WIDTH_DP = 8f;
        private final static float STATUS_ICON__CPMPLETED_WIDTH_DP = 16f;
        private final static float LINE_HEIGHT_DP = 0.5f;
        private final static float LINE_PATH_EFFECT_DP = 2.0f;
        private final static float LINE_PATH_EFFECT_LINE_GAP_DP = 3.0f;
        private final static String DASHLINE_COLOR_GRAY = "#999999";
        private final static String SOLIDLINE_COLOR_GRAY = "#14000000";
        private Drawable taskHaCompleteDrawable;
        private Drawable taskNotCompleteDrawable;

        public StatusDecoration(List<StoreHomeModelV2.ModuleInfoBean.TodayTaskBean.TaskItem> tasks) {
            paint.setColor(context.getResources().getColor(R.color.bg_red));
            mDashLinePaint = new Paint();
            mLinePaint = new Paint();
            mDashLinePaint.setStyle(Paint.Style.STROKE);
            mDashLinePaint.setAntiAlias(true);
            mDashLinePaint.setStrokeWidth(DisplayUtils.dp2px(LINE_HEIGHT_DP));
            mDashLinePaint.setColor(BdUtils.parseColor(DASHLINE_COLOR_GRAY));
            mLinePaint.setStrokeWidth(DisplayUtils.dp2px(LINE_HEIGHT_DP));
            mLinePaint.setColor(BdUtils.parseColor(SOLIDLINE_COLOR_GRAY));
            mLinePaint.setStyle(Paint.Style.STROKE);
            this.tasks = tasks;
            taskNotCompleteDrawable = context.getResources().getDrawable(R.drawable.ic_store_home_today_mission_incomplete);
            taskHaCompleteDrawable = context.getResources().getDrawable(R.drawable.ic_store_home_today_mission_comepleted);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row is shifted right by the gutter width to make room for the line and icons;
            // no vertical spacing is added.
            outRect.set(DisplayUtils.dp2px(BOUNDARY), 0, 0, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            if (childCount == 0) {
                return;
            }
            if (tasks == null || tasks.isEmpty()) {
                return;
            }
            // The dashed line needs at least two rows; with one row only its icon and divider are
            // drawn.
            if (childCount != 1) {
                float startY = 0;
                float endY = 0;
                float outHeight = 0;
                View firstView = parent.getChildAt(0);
                if (firstView != null && parent.getChildAt(childCount - 1) != null) {
                    // These are the first and last rows' heights, not their positions. The line
                    // starts half the first height down and ends half the last height above the
                    // list bottom. For example, a 100px first row, an 80px last row and a 400px
                    // list give a line from y=50 to y=360.
                    startY = firstView.getHeight();
                    endY = parent.getChildAt(childCount - 1).getHeight();
                    outHeight = parent.getHeight();
                }
                Path path = new Path();
                // 移到起点
                path.moveTo(DisplayUtils.dp2px(BOUNDARY / 2), startY / 2);
                path.lineTo(DisplayUtils.dp2px(BOUNDARY / 2), outHeight - endY / 2);
                path.close();
                // Dashes of 2dp with 3dp gaps, with the pattern starting 1px in.
                DashPathEffect pathEffect = new DashPathEffect(new float[]{DisplayUtils.dp2px(LINE_PATH_EFFECT_DP), DisplayUtils.dp2px(LINE_PATH_EFFECT_LINE_GAP_DP),}, 1f);
                mDashLinePaint.setPathEffect(pathEffect);
                //画线
                c.drawPath(path, mDashLinePaint);
            }
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Status 3 draws the 16dp completed icon, status 1 or 2 the 8dp incomplete icon,
                // and any other status no icon.
                if (tasks.get(i).taskStatus == 3) {
                    taskHaCompleteDrawable.setBounds(getIconBounds(child, STATUS_ICON__CPMPLETED_WIDTH_DP));
                    taskHaCompleteDrawable.draw(c);
                } else if (tasks.get(i).taskStatus == 2 || tasks.get(i).taskStatus == 1) {
                    taskNotCompleteDrawable.setBounds(getIconBounds(child, STATUS_ICON_WIDTH_DP));
                    taskNotCompleteDrawable.draw(c);
                }
                // The divider runs along the row's bottom edge, from the gutter edge to the row's
                // right edge.
                int dividerLeft = DisplayUtils.dp2px(BOUNDARY);
                int dividerTop = child.getBottom();
                int dividerRight = child.getRight();
                int dividerBottom = dividerTop + DisplayUtils.dp2px(LINE_HEIGHT_DP);
                //画下画横线
                c.drawLine(dividerLeft, dividerTop, dividerRight, dividerBottom, mLinePaint);
            }
        }

        /**
         * Returns the icon rectangle in pixels, centred across the gutter and centred on the row,
         * 0.25dp low to allow for the divider. For example, a 60dp row with the 8dp icon gives
         * centerPint = (60 + 8 - 0.5) / 2 = 33.75dp, so the icon spans from 33.75dp to 25.75dp
         * above the row bottom.
         */
        private Rect getIconBounds(View child, float iconWidthDP) {
            //图标居中
            int taskHeight = DisplayUtils.px2dp(context, child.getHeight());
            // The value held in right becomes the Rect's left edge: half the gutter space left
            // beside the icon, 16dp for the 8dp icon and 12dp for the 16dp icon.
            int right = DisplayUtils.dp2px(BOUNDARY - iconWidthDP) / 2;
            int centerPint = DisplayUtils.dp2px(taskHeight + iconWidthDP - LINE_HEIGHT_DP) / 2;
            int top = child.getBottom() - centerPint;
            return new Rect(right, top, right + DisplayUtils.dp2px(iconWidthDP), top + DisplayUtils.dp2px(iconWidthDP));
        }
    }
}
