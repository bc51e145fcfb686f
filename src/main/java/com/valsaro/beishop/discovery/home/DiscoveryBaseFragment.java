/*
 * Lazy-loads a fragment's data: fetchData calls pageRequest only when the view is initiated, the
 * fragment is visible and data is not yet loaded, then marks it loaded. While isFirstLoad is true,
 * only the default-position fragment requests; the others return unmarked and can load later.
 */
package com.valsaro.beishop.discovery.home;

import com.valsaro.minebex.frame.FrameFragment;

/**
 * 基类
 */
abstract public class DiscoveryBaseFragment extends FrameFragment {

    protected boolean mIsVisibleToUser;//对用户是否可见
    protected boolean mIsViewInitiated;//布局是否已经初始化
    protected boolean mIsDataInitiated;//数据是否已经初始化
    protected boolean isFirstLoad = true;//是否第一次载入
    protected boolean isDefaultPosition = false;

    /**
     * 用户可见、布局已初始化且数据未初始化时才加载数据
     */
    protected void fetchData() {
        if (mIsViewInitiated && mIsVisibleToUser && !mIsDataInitiated) {
            // 第一次载入时只有默认位置才请求数据
            if (isFirstLoad && !isDefaultPosition) {
                return;
            }
            pageRequest();
            mIsDataInitiated = true;
        }
    }
}
