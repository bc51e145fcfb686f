package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "vertical-slider": pages stacked top to bottom, each as high as the slider, turned by
 * {@link #setIndex(int)}.
 */
public class VerticalSlider extends WXComponent {

    private ScrollView mScrollView;
    private LinearLayout mPages;
    private int mIndex;

    public VerticalSlider(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mScrollView = new ScrollView(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mPages);
        // every page is as high as the slider, also after the slider is resized
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    fitPages(bottom - top);
                }
            }
        });
        return mScrollView;
    }

    public void addPage(View page) {
        if (mPages != null) {
            mPages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mScrollView.getHeight()));
        }
    }

    private void fitPages(final int height) {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPages.getChildCount(); i++) {
                    View page = mPages.getChildAt(i);
                    page.getLayoutParams().height = height;
                    page.requestLayout();
                }
                setIndex(mIndex);
            }
        });
    }

    public void setIndex(int index) {
        if (mScrollView == null || index < 0 || index >= mPages.getChildCount()) {
            return;
        }
        mIndex = index;
        mScrollView.smoothScrollTo(0, mPages.getChildAt(index).getTop());
    }

    public int getIndex() {
        return mIndex;
    }
}
