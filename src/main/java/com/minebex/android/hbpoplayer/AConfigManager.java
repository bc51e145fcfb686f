/*
 * Keeps a parsed list of popup config items loaded from a cache store, and picks the item to show
 * for a page request. updateCache starts a background task that reads the comma-separated cache
 * keys, the model list and each cached item. On the main thread, the task swaps the lists in and
 * calls onCacheUpdated, which dismisses the current popup and rematches for the top activity.
 * matchItem normalizes the request URL and scans items in order: URL match, dynamic items routed
 * to a listener, the subclass's acceptItem rule, then the active time window. The popLayer field
 * must be set before any cache or match call.
 */
package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbpoplayer.parser.ConfigItemParser;
import com.minebex.android.hbpoplayer.model.IConfigItem;
import com.minebex.android.hbpoplayer.view.PenetrateWebViewContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取并缓存配置，配置变更时更新缓存配置
 */
public abstract class AConfigManager<ConfigItemType extends IConfigItem> {

    private static final String TAG = "AConfigManager";

    //缓存的配置key列表
    private String cacheKeys = "";

    //配置项列表
    private List<ConfigItemType> configItems = new ArrayList<ConfigItemType>();

    //配置可以生效的model列表
    private List<String> models = new ArrayList<String>();

    //配置项Class, 供解析配置项
    private Class<? extends IConfigItem> itemClass;


    //是否正在处理异步任务
    private volatile boolean updating;

    private UpdateCacheConfigTask updateTask;

    /**
     * Shared host supplying the cache store, top activity, clock, popup queue and delay
     * scheduling; it is dereferenced without null checks.
     */
    public PopLayer popLayer;

    public AConfigManager(Class<? extends IConfigItem> cls) {
        this.itemClass = cls;
    }

    /**
     * Final entry point that always delegates to the overridable onItemMatched.
     */
    public final void handleItem(Activity activity, IConfigItem itemModel, PenetrateWebViewContainer container) {
        onItemMatched(activity, itemModel, container);
    }

    /**
     * 异步任务加载缓存的配置内容
     */
    class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, LoadResult> {
        private final Context context;
        private final AConfigManager manager;

        public UpdateCacheConfigTask(AConfigManager manager, Context context) {
            this.context = context;
            this.manager = manager;
        }

        @Override
        protected LoadResult doInBackground(Boolean... booleen) {
            try {
                // Any error while reading or parsing yields an empty result, so the cached lists
                // are replaced with empty ones rather than left as they were.
                return queryCache(booleen[0]);
            } catch (Throwable e) {
                Log.e(TAG, "UpdateCacheConfigTask.doInBackground.error", e);
                return new LoadResult(manager);
            }
        }

        @Override
        protected void onPostExecute(LoadResult result) {
            try {
                // onPostExecute runs on the main thread, so all three lists are swapped before
                // onCacheUpdated rematches against them.
                manager.configItems = result.items;
                manager.cacheKeys = result.keys;
                manager.models = result.models;
                manager.onCacheUpdated(manager.configItems, manager.cacheKeys, manager.models);
                // updating is cleared only after onCacheUpdated returns normally.
                manager.updating = false;
            } catch (Throwable e) {
                Log.e(TAG, "UpdateCacheConfigTask.onPostExecute.error", e);
            }
        }

        /**
         * 读取缓存的配置内容并转换成配置项
         */
        private LoadResult queryCache(boolean force) {
            List<ConfigItemType> items = new ArrayList<ConfigItemType>();

            String oldKeys = manager.popLayer.cacheStore.readCacheKeys(context, manager.popLayer);

            // No stored keys means no configs; the empty result also clears the model list.
            if (TextUtils.isEmpty(oldKeys)) {
                Log.d(TAG, "UpdateCacheConfigTask.updateCacheConfig is empty");
                return new LoadResult(manager);
            }

            String oldModels = manager.popLayer.cacheStore.readModels(context, manager.popLayer);

            // Models are comma separated; Arrays.asList returns a fixed-size list backed by the
            // split array.
            List<String> models = TextUtils.isEmpty(oldModels) ? new ArrayList<String>() : Arrays.asList(oldModels.split(","));

            //多个key之间使用逗号分隔开
            String[] keys = oldKeys.split("\\,");
            // Keys are trimmed before lookup, so "a, b" reads the items "a" and "b". Items that
            // parse to null are dropped, so the result can hold fewer items than keys.
            for (String key : keys) {
                String content = popLayer.cacheStore.readCacheItem(context, popLayer, key.trim());
                IConfigItem item = ConfigItemParser.parse(content, itemClass);

                if (null != item) {
                    item.setRawContent(content);
                    items.add((ConfigItemType) item);
                }
            }
            // The raw key string is stored even when some items were dropped.
            return new LoadResult(manager, items, oldKeys, models);
        }
    }

    public void updateCache(boolean force, Context context) {
        // Set before the task starts, so isUpdating reports true for the whole read.
        updating = true;

        // A still-running previous task is cancelled; AsyncTask then skips its onPostExecute, so
        // its older result cannot overwrite the newer one.
        if (null != updateTask && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.cancel(true);
        }

        updateTask = new UpdateCacheConfigTask(this, context);
        updateTask.execute(force);
    }

    /**
     * 解析配置项，当且仅当以下三个条件全部满足时 返回配置项，否则返回null <p/>
     * 1. URL匹配 2. 符合业务规则 3. 当前时间在生效时间范围内
     *
     * @param request    检索外部过滤项
     * @param configItem 配置内容
     */
    public IConfigItem parseItem(PopLayer.PopRequest request, String configItem, Activity topActivity) {
        IConfigItem item = null;
        try {
            // A parse failure is logged and treated as no item.
            item = ConfigItemParser.parse(configItem, itemClass);
        } catch (Throwable e) {
            Log.e(TAG, "parse error content " + configItem, e);
        }

        if (null == item) {
            return null;
        }

        // URL and business checks come first; isActive runs last because it can schedule a delayed
        // recheck.
        if (!matchesUrl(request, item)) {
            return null;
        }

        if (!acceptItem(request, item, topActivity, popLayer)) {
            return null;
        }

        if (!isActive(request, item)) {
            return null;
        }

        return item;
    }

    /**
     * 缓存更新后重新查询对应界面是否需要显示弹框
     */
    public void onCacheUpdated(List<ConfigItemType> configItems, String cacheKeys, List<String> models) {
        // Without a top activity, nothing is dismissed or matched.
        Activity topActivity = popLayer.getTopActivity();
        if (null == topActivity) {
            return;
        }
        //先删除弹框
        popLayer.dismissCurrent();

        // The activity class name serves as the URL, and type 2 is what normalizeRequest assigns
        // to non-poplayer URLs, so this request passes through unchanged when it contains no '?'.
        PopLayer.PopRequest request = new PopLayer.PopRequest(
                topActivity.getClass().getName(),
                null != topActivity.getIntent() ? topActivity.getIntent().getDataString() : null,
                2
        );
        matchItem(request, topActivity);
    }

    /**
     * 单独查询某个页面跳转是否需要弹框
     */
    public IConfigItem matchItem(PopLayer.PopRequest request, Activity topActivity) {

        // An empty or missing pop queue returns null before any item is checked.
        if (isPopQueueEmpty()) {
            return null;
        }

        return findItem(normalizeRequest(request), configItems, topActivity, popLayer);
    }

    /**
     * 去掉URL中的参数部分，poplayer://开头的URL类型为1，否则为2
     */
    private PopLayer.PopRequest normalizeRequest(PopLayer.PopRequest request) {
        String path = null;

        boolean isWithout = request.url.indexOf("?") == -1;

        path = isWithout ? request.url : request.url.substring(0, request.url.indexOf("?"));

        boolean isPoplayerScheme = request.url.startsWith("poplayer://");
        boolean isSameType = (isPoplayerScheme ? 1 : 2) == request.type;

        return (isWithout && isSameType) ? request :
                new PopLayer.PopRequest(path, request.data, isPoplayerScheme ? 1 : 2);
    }

    private IConfigItem findItem(PopLayer.PopRequest request, List<ConfigItemType> configItems, Activity topActivity, PopLayer popLayer) {

        // The result is the first item in list order that matches, is accepted and is active. Once
        // a dynamic item has been seen, later static items are not chosen, although an item chosen
        // earlier is kept.
        IConfigItem tempItem = null;
        boolean hasDynamicItem = false;

        for (ConfigItemType item : configItems) {
            if (!matchesUrl(request, item)) {
                continue;
            }

            if (isDynamicItem(request, item, topActivity)) {
                hasDynamicItem = true;

                // Every URL-matching dynamic item is sent to the listener, even after an item was
                // chosen; without a listener, these items are just skipped.
                if (null != dynamicConfigListener) {
                    dynamicConfigListener.onNeedDynamicConfig(request, item, topActivity);
                }

                continue;
            }

            if (!acceptItem(request, item, topActivity, popLayer)) {
                continue;
            }

            // isActive is still evaluated for items after the choice, so each of them can schedule
            // a delay.
            if (isActive(request, item) && !hasDynamicItem && null == tempItem) {
                tempItem = item;
            }
        }

        return tempItem;
    }

    /**
     * 判断是否是动态接口
     */
    private boolean isDynamicItem(PopLayer.PopRequest request, IConfigItem item, Activity topActivity) {
        // Only the item's type decides, compared case-insensitively.
        if ("dynamic".equalsIgnoreCase(item.getType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否在生效时间范围内触发
     */
    private boolean isActive(PopLayer.PopRequest request, IConfigItem item) {

        // Always-on items skip the time window entirely.
        if (item.isAlways()) {
            return true;
        }

        long startTime = item.getStartTime();
        long endTime = item.getEndTime();

        // An empty or inverted window, for example start 100 and end 100, never activates.
        if (endTime <= startTime) {
            return false;
        }

        long curTime = popLayer.getCurrentTime();

        // Both bounds are exclusive: with start 100 and end 200, times 101 to 199 are active,
        // while exactly 100 or 200 returns false without scheduling.
        if (curTime > startTime && curTime < endTime) {
            return true;
        } else if (curTime < startTime) {

            if (request.type == 1) {
                return false;
            }
            //开启延时监听
            popLayer.scheduleDelay(request, startTime - curTime);
            // Example: start 5000 and now 3000 schedules a recheck after 2000 in the clock's
            // units; this call still returns false.
            return false;
        } else {
            return false;
        }
    }

    private boolean matchesUrl(PopLayer.PopRequest request, IConfigItem item) {
        // Matching is exact string equality, so query strings must already be stripped; a null
        // getUrl simply fails this check and the urls array is tried.
        if (request.url.equals(item.getUrl())) {
            return true;
        }

        String[] urls = item.getUrls();
        if (urls == null || urls.length == 0) {
            return false;
        }

        for (String url : urls) {
            if (request.url.equals(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Subclass rule, called after the URL match and before the time check.
     */
    public abstract boolean acceptItem(PopLayer.PopRequest request, IConfigItem item, Activity topActivity, PopLayer popLayer);

    /**
     * Does nothing by default.
     */
    public void onItemMatched(Activity activity, IConfigItem item, PenetrateWebViewContainer
            penetrateContainer) {
    }

    /**
     * Carries the background read to onPostExecute; the one-argument form is the empty result used
     * on failure or when there are no keys.
     */
    public final class LoadResult {

        private final AConfigManager owner;
        private final List<ConfigItemType> items;
        private final String keys;
        private final List<String> models;

        public LoadResult(AConfigManager owner, List<ConfigItemType> items, String keys, List<String> models) {
            this.owner = owner;
            this.items = items;
            this.keys = keys;
            this.models = models;
        }

        public LoadResult(AConfigManager owner) {
            this.owner = owner;
            this.items = new ArrayList<>();
            this.keys = "";
            this.models = new ArrayList<>();
        }
    }

    public boolean isModelListed() {
        // True only when a non-empty model list contains this device's Build.MODEL exactly.
        return !(null == models || models.isEmpty()) && models.contains(Build.MODEL);
    }

    /**
     * 请求动态接口接口
     */
    public interface OnNeedGetDynamicConfigListener {
        void onNeedDynamicConfig(PopLayer.PopRequest request, IConfigItem configItem, Activity topActivity);
    }

    private OnNeedGetDynamicConfigListener dynamicConfigListener;

    public void setDynamicConfigListener(OnNeedGetDynamicConfigListener listener) {
        dynamicConfigListener = listener;
    }

    private boolean isPopQueueEmpty() {
        // Reads popLayer's queue directly, so popLayer must already be set.
        return null == popLayer.popQueue || popLayer.popQueue.items.isEmpty();
    }

    public boolean isUpdating() {
        // True from updateCache until a task's onPostExecute completes.
        return updating;
    }
}
