/*
 * Abstract base activity for a pager of Autumn boxes. onCreate sets the layout, builds an
 * AutumnPagerBox over the window's decor view with a new AutumnEngine, and loads the request the
 * subclass supplies. A subclass that overrides buildAutumnPagerBox must still assign autumnEngine,
 * because onDestroy releases its JS bridge.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;

import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.bizview.R;

/**
 * 盒子列表 Activity
 * 继承此类、创建 AutumnBox 执行加载（load）
 */
public abstract class AutumnPagerBoxActivity extends BaseSwipeBackActivity {

    /**
     * 列表盒子
     */
    protected AutumnPagerBox autumnPagerBox;
    protected AutumnEngine autumnEngine;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so that the decor view passed to AutumnPagerBox already
        // contains the layout.
        setContentView(getLayout());
        autumnPagerBox = buildAutumnPagerBox();
        // Uses the one-argument load, so no success or error callback is attached.
        autumnPagerBox.load(buildRequest());
    }

    protected AutumnPagerBox buildAutumnPagerBox() {
        autumnEngine = new AutumnEngine.Builder().build(this);
        return new AutumnPagerBox(getWindow().getDecorView(), getSupportFragmentManager(), autumnEngine);
    }

    protected abstract AutumnBoxApiRequest buildRequest();

    @LayoutRes
    protected int getLayout() {
        return R.layout.biz_autumn_pager_box_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The JS bridge is released after the base teardown, and the engine must exist by then.
        autumnEngine.releaseJsBridge();
    }
}
