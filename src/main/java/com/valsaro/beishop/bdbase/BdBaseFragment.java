/*
 * Base fragment that binds ButterKnife views, calls onFirstLoadData once per created view on its
 * first resume, and tracks API requests so one with the same cache key as an unfinished request is
 * dropped. It also keeps weakly held HostLifeCycleListeners: page appear and disappear call
 * onHostStart and onHostStop on each live one, and onDestroyView calls onHostDestroy on them and
 * empties the set. onDestroyView also resets the first-load flag, so a rebuilt view loads its data
 * again.
 */
package com.valsaro.beishop.bdbase;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BdBaseFragment extends BaseFragment {
    /**
     * 生命周期 listener
     */
    private final HashSet<WeakReference<HostLifeCycleListener>> mLifeCycleArr = new HashSet<>();

    /**
     * Whether onFirstLoadData has run for the current view
     */
    private boolean mFirstLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds once the view exists, so annotated fields are ready for subclasses after they call
        // super.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        // The first resume with a view loads the page's data, before the page appears; a pager
        // resumes only its current page, so the other pages load when first shown.
        if (!mFirstLoaded && getView() != null) {
            // Set before the call, so a resume reached during onFirstLoadData does not load a
            // second time.
            mFirstLoaded = true;
            onFirstLoadData();
        }
        super.onResume();
    }

    /**
     * 首次加载数据：视图建好后第一次显示时调用一次，子类在此请求数据
     */
    public void onFirstLoadData() {
    }

    /**
     * 网络请求
     */
    private Map<String, BaseApiRequest> mRequests = new HashMap<>();

    /**
     * 清除上一次请求对象
     */
    private void clearRequest() {
        // Finishes each tracked request before emptying the map.
        for (BaseApiRequest request : mRequests.values()) {
            request.finish();
        }
        mRequests.clear();
    }

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        // Same key while the first is unfinished: dropped; once finished: replaced and sent.
        // Example: two quick refreshes with one key send only one request.
        String cacheKey = request.getCacheKey();
        if (mRequests.containsKey(cacheKey)) {
            if (!mRequests.get(cacheKey).isFinish()) {
                return; // duplicated request
            } else {
                mRequests.remove(cacheKey);
            }
        }
        mRequests.put(cacheKey, request);
        NetClient.executeAsync(request);
    }

    /**
     * 清除维护的{@link BaseApiRequest}生命周期
     */
    public void clear() {
        // Only the request map is cleared; lifecycle listeners stay registered.
        clearRequest();
    }

    /**
     * 添加 fragment 生命周期 listener
     */
    public void addLifeCycleListener(HostLifeCycleListener lifeCycleListener) {
        // Null listeners are ignored.
        if (lifeCycleListener == null) {
            return;
        }
        WeakReference<HostLifeCycleListener> weakLife;
        // WeakReference compares by identity, so the HashSet cannot spot a duplicate listener on
        // its own; this scan compares referents and prunes entries whose listener was collected.
        Iterator<WeakReference<HostLifeCycleListener>> iterator = mLifeCycleArr.iterator();
        // 先遍历原来的 去除空引用的，判断当前add的 listener 是否已经存在
        while (iterator.hasNext()) {
            weakLife = iterator.next();
            if (weakLife == null) {
                iterator.remove();
                continue;
            }
            HostLifeCycleListener existListener = weakLife.get();
            if (existListener == null) {
                iterator.remove();
                continue;
            }
            if (existListener == lifeCycleListener) {
                // Already registered: nothing is added, so each listener is called once per event.
                return;
            }
        }
        mLifeCycleArr.add(new WeakReference<>(lifeCycleListener));
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        HostLifeCycleListener lifeCycleListener;

        // Dead references are skipped here, not removed; pruning happens in addLifeCycleListener
        // and onDestroyView.
        for (WeakReference<HostLifeCycleListener> load : mLifeCycleArr) {
            if (load != null) {
                lifeCycleListener = load.get();
                if (lifeCycleListener != null) {
                    lifeCycleListener.onHostStart();
                }
            }
        }
    }

    @Override
    public void onPageDisappear() {
        super.onPageDisappear();
        HostLifeCycleListener lifeCycleListener;
        for (WeakReference<HostLifeCycleListener> load : mLifeCycleArr) {
            if (load != null) {
                lifeCycleListener = load.get();
                if (lifeCycleListener != null) {
                    lifeCycleListener.onHostStop();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a view created again for this fragment gets onFirstLoadData once more.
        mFirstLoaded = false;
        Iterator<WeakReference<HostLifeCycleListener>> iterator = mLifeCycleArr.iterator();
        WeakReference<HostLifeCycleListener> weakLife;
        HostLifeCycleListener lifeCycleListener;

        while (iterator.hasNext()) {
            weakLife = iterator.next();
            if (weakLife == null) {
                iterator.remove();
                continue;
            }
            lifeCycleListener = weakLife.get();
            if (lifeCycleListener != null) {
                lifeCycleListener.onHostDestroy();
            }
            // Every entry is removed, live or not, so listeners must register again after a new
            // view is made.
            iterator.remove();
        }
    }

}
