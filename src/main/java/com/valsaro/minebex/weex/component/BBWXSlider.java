package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's "slider" / "cycleslider": pages its children sideways and, with auto-play on, turns
 * to the next page every interval, back to the first after the last.
 */
public class BBWXSlider extends WXComponent {

    private static final long DEFAULT_INTERVAL = 3000L;

    private final List<View> mPages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPager mViewPager;
    private SliderAdapter mAdapter;
    private boolean mAutoPlay;
    private long mInterval = DEFAULT_INTERVAL;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mViewPager == null || mPages.isEmpty()) {
                return;
            }
            int next = (mViewPager.getCurrentItem() + 1) % mPages.size();
            mViewPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mInterval);
        }
    };

    public BBWXSlider(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mViewPager = new ViewPager(context);
        mAdapter = new SliderAdapter();
        mViewPager.setAdapter(mAdapter);
        return mViewPager;
    }

    public void addPage(View page) {
        mPages.add(page);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        mHandler.removeCallbacks(mTurnPage);
        if (autoPlay) {
            mHandler.postDelayed(mTurnPage, mInterval);
        }
    }

    public void setInterval(long interval) {
        mInterval = interval > 0 ? interval : DEFAULT_INTERVAL;
        setAutoPlay(mAutoPlay);
    }

    public void destroy() {
        mHandler.removeCallbacks(mTurnPage);
        super.destroy();
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mPages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Builds the app slider for the engine. */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance) {
            return new BBWXSlider(instance);
        }
    }
}
