package com.valsaro.beishop.bdbase.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping ad carousel: a ViewPager over an endless adapter, a row of indicator dots and an
 * optional description, turning to the next ad every few seconds while it has more than one.
 * Subclasses build the views (initRealView), the adapter (initAdapter), the dots (initDots) and
 * the page listener (setOnPageChangeListener).
 */
public abstract class BdBaseLoopView extends RelativeLayout {

    private static final long DEFAULT_INTERVAL_MS = 3000L;
    private static final float DEFAULT_DOT_MARGIN_DP = 3f;
    /**
     * 0 turns back, anything else turns forward.
     */
    private static final int DIRECTION_FORWARD = 1;
    private static final int MSG_SCROLL = 0;
    private static final int START_ROUNDS = 100;

    protected ViewPager mViewPager;
    protected LinearLayout dotsView;
    protected TextView descText;
    protected List<Ads> mLoopData = new ArrayList<>();
    protected int mLoopLayoutId;
    protected int mDotSelector = R.drawable.bd_loop_dot_selector;
    protected float mDotMargin;
    protected int currentPosition = -1;
    protected OnLoopListener mOnLoopListener;
    protected BdBaseLoopAdapter mAdapter;

    private long mInterval = DEFAULT_INTERVAL_MS;
    private int mDirection = DIRECTION_FORWARD;
    private boolean mAutoScroll = true;
    private boolean mPageListenerSet;
    private LoopViewHandler mHandler;

    public interface OnLoopListener {
        void onFirstItemSelected(int position);

        void onLastItemSelected(int position);
    }

    public BdBaseLoopView(Context context) {
        this(context, null);
    }

    public BdBaseLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdBaseLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDotMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DOT_MARGIN_DP,
                getResources().getDisplayMetrics());
        mHandler = new LoopViewHandler(this, findActivity(context));
        initRealView();
    }

    public abstract void setLoopLayout(int loopLayoutId);

    /**
     * Builds the pager, the dots and whatever else the carousel shows.
     */
    public abstract void initRealView();

    /**
     * Refreshes the other views before new data is shown.
     */
    protected abstract void initOtherView();

    protected abstract BdBaseLoopAdapter initAdapter();

    protected abstract void initDots(int size);

    protected abstract void setOnPageChangeListener();

    /**
     * Shows the given ads from the first one, and turns them while there is more than one.
     */
    public void refreshData(List<Ads> data) {
        stopAutoScroll();
        BdBaseLoopAdapter oldAdapter = mAdapter;
        mLoopData = data == null ? new ArrayList<Ads>() : data;
        currentPosition = -1;
        // The pager is as high as the first ad, scaled to the screen width; an ad without a size
        // leaves the pager's height as it is.
        int height = mLoopData.isEmpty() ? 0 : DisplayUtils.getScaledHeight(mLoopData.get(0).width, mLoopData.get(0).height);
        if (height > 0) {
            mViewPager.getLayoutParams().height = height;
            mViewPager.requestLayout();
        }
        initOtherView();
        mAdapter = initAdapter();
        // The adapter opens the tapped ad's target, then tells this listener: the ad stays a
        // whole interval before the next one turns in.
        mAdapter.setOnItemClickListener(new BdBaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter adapter, View view, int realPos, int position) {
                if (mAutoScroll) {
                    sendScrollMessage(mInterval);
                }
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Released once the pager has let go of its pages (it destroys them through the old one).
        if (oldAdapter != null) {
            oldAdapter.release();
        }
        initDots(mLoopData.size());
        if (!mPageListenerSet) {
            setOnPageChangeListener();
            mPageListenerSet = true;
        }
        int size = mLoopData.size();
        if (size > 1) {
            // Start some rounds into the endless adapter, on a first item, so it can turn both ways.
            // Not far in: once laid out, the pager shows page 0 of a new adapter first and walks
            // every page between that one and the start.
            mViewPager.setCurrentItem(size * START_ROUNDS, false);
            startAutoScroll();
        } else if (size == 1) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public boolean isAutoScroll() {
        return mAutoScroll;
    }

    public int getDirection() {
        return mDirection;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Turns to the next ad after the given time (ms); an earlier pending turn is dropped.
     */
    public void sendScrollMessage(long delayMillis) {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, delayMillis);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        if (mLoopData != null && mLoopData.size() > 1) {
            sendScrollMessage(mInterval);
        }
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeMessages(MSG_SCROLL);
    }

    /**
     * Stops turning and frees the adapter's views.
     */
    public void releaseResources() {
        stopAutoScroll();
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
