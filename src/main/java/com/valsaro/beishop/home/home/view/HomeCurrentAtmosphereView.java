/*
 * Shows a live-activity strip: a horizontal RecyclerView of atmosphere items that smooth-scrolls
 * forward one position at a time over a background image from the model, with a blank area that
 * opens the model's link. updateView fills the adapter, sizes the right container from the screen
 * width, loads the background and starts the scroll loop if it is not running. The loop is a
 * message to the NoLeakHandler: handleMessage starts a smooth scroll, and the custom scroller's
 * onStop posts the next message, so each scroll follows the previous one. pageVisible and
 * scrollLoopRunning are shared: onPageDisappear makes the loop end at its next scroll stop, and
 * onPageAppear restarts it.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeAtmosphereAdapter;

/**
 * 实时氛围视图
 */

public class HomeCurrentAtmosphereView extends FrameLayout implements NoLeakHandler.MessageHandler {
    private static final int MSG_SCROLL = 100;
    private static final int SCROLL_DELAY_MS = 500;
    /**
     * Divided by densityDpi to give milliseconds per pixel; at 480 dpi a pixel takes about 8.3 ms.
     */
    private static final float SCROLL_SPEED_NUMERATOR = 4000f;

    /**
     * Fractions of the screen width used as the right container's margins: a 375-wide screen gives
     * 47 left and 16 right.
     */
    private static final double LEFT_MARGIN_RATIO = 0.12533333333333332;
    private static final double RIGHT_MARGIN_RATIO = 0.042666666666666665;

    private Context context;

    /**
     * 水平滚动条组件
     */
    private RecyclerView recyclerView;

    private LinearLayout rightContainer;

    private HomeAtmosphereAdapter adapter;

    /**
     * 点击空白处跳转
     */
    private View emptyView;

    /**
     * 根布局
     */
    private FrameLayout rootView;
    private NoLeakHandler handler;
    /**
     * Adapter position targeted by the next scroll; grows by one per message and is never reset.
     */
    private int scrollPosition = 0;

    /**
     * 记录view在page是否可见
     */
    private boolean pageVisible = true;

    /**
     * 记录自动滚动循环是否在运行
     */
    private boolean scrollLoopRunning = false;


    public HomeCurrentAtmosphereView(Context context) {
        this(context, null);
    }

    public HomeCurrentAtmosphereView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeCurrentAtmosphereView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before initViews, so the handler exists before any scroll can be requested.
        this.handler = new NoLeakHandler(this);
        this.context = context;
        initViews();

    }


    private void initViews() {
        View containerView = LayoutInflater.from(context).inflate(R.layout.home_current_atmosphere_view, this);
        rootView = containerView.findViewById(R.id.ll_root_view);
        rightContainer = containerView.findViewById(R.id.ll_right_container);
        emptyView = containerView.findViewById(R.id.view_empty);
        recyclerView = containerView.findViewById(R.id.rv_list);
        // Custom manager so the scroll speed and the onStop chaining below apply.
        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HomeAtmosphereAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void updateView(final BdCurrentAtmosphereModel atmosphereModel) {
        adapter.setAtmospheres(atmosphereModel.mAtmospheres);
        // The flag keeps a second updateView from starting a parallel loop.
        if (!scrollLoopRunning) {
            scrollLoopRunning = true;
            handler.sendEmptyMessageAtTime(MSG_SCROLL, SCROLL_DELAY_MS);
        }

        FrameLayout.LayoutParams lParams = (LayoutParams) rightContainer.getLayoutParams();
        double displayWidth = DisplayUtils.getScreenWidth(context);
        // The int cast truncates the fractional pixel.
        lParams.leftMargin = (int) (displayWidth * LEFT_MARGIN_RATIO);
        lParams.rightMargin = (int) (displayWidth * RIGHT_MARGIN_RATIO);

        // Only a successful load replaces the background; start and failure leave it unchanged.
        ImageLoader.with(context).load(atmosphereModel.mBackground).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String s, Object o) {
                rootView.setBackground(new BitmapDrawable((Bitmap) o));
            }

            @Override
            public void onLoadFailed(View view, String s, String reason) {

            }
        }).fetch();

        // Replaced on every update, so a click opens the latest model's target.
        emptyView.setOnClickListener(v -> openTarget(atmosphereModel, v));
    }

    private void openTarget(BdCurrentAtmosphereModel atmosphereModel, View v) {
        RouterUtils.openLink(context, atmosphereModel.mTarget);
    }

    @Override
    public void handleMessage(Message msg) {
        // Post-increment: scrolls to the current position, then advances it for the next message.
        recyclerView.smoothScrollToPosition(scrollPosition++);
    }

    /**
     * 当Page可见的时候，调用此方法使滚动条继续滚动
     */
    public void onPageAppear() {
        // Restarts only a stopped loop; if a scroll is still in flight, its onStop continues the
        // loop instead.
        pageVisible = true;
        if (!scrollLoopRunning) {
            scrollLoopRunning = true;
            handler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    /**
     * 当Page不可见的时候，调用此方法使滚动条停止滚动
     */
    public void onPageDisappear() {
        // Does not cancel the current scroll; the loop ends when that scroll's onStop sees
        // pageVisible false.
        pageVisible = false;
    }

    /**
     * 设置水平滚动速度
     */
    public class SmoothScrollLayoutManager extends LinearLayoutManager {
        /**
         * @param context       Current context, will be used to access resources.
         * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link
         *                      #VERTICAL}.
         * @param reverseLayout When set to true, layouts from end to start.
         */
        SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * A new scroller per call; being a non-static inner class lets it reach pageVisible,
         * scrollLoopRunning and handler.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel, so a larger value scrolls slower.
                            return SCROLL_SPEED_NUMERATOR / displayMetrics.densityDpi;//按屏幕密度换算
                        }

                        @Override
                        protected void onStop() {
                            if (!pageVisible) {
                                // Clearing the flag lets onPageAppear or updateView start a fresh
                                // loop later.
                                scrollLoopRunning = false;
                                return;
                            }
                            handler.sendEmptyMessage(MSG_SCROLL);
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
