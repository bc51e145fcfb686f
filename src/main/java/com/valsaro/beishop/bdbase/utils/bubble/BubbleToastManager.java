/*
 * Shows a rotating bubble popup under an anchor view, cycling through notices fetched page by page
 * from the server for a scene. loadAndShow sets the anchor and scene and calls fetchRemote; a
 * successful page goes to show, which posts MSG_SHOW after the first interval. The MessageHandler
 * then loops: MSG_SHOW runs showNext to display one notice, and MSG_NEXT hides it after the
 * display time and queues the next MSG_SHOW after the display interval. When a page is used up,
 * showNext fetches the next one. The active flag gates both showing and fetching; the load and
 * resume calls set it, and pause and release clear it.
 */
package com.valsaro.beishop.bdbase.utils.bubble;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.cache.DiskLruCache;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleDiscoveryGuide;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastItem;
import com.valsaro.beishop.bdbase.utils.bubble.request.BubbleToastRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BubbleToastManager {
    public static final String SCENE_HOME = "app_toast_home";
    public static final String SCENE_COMMUNITY = "app_toast_community";

    private static final int MSG_SHOW = 1;
    private static final int MSG_NEXT = 2;
    private static final int MSG_HIDE = 3;
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * creates this manager; that thread must have one, such as the main thread.
     */
    private Handler handler = new MessageHandler(this);
    private List<BubbleToastItem> notices;
    /**
     * Reset to 0 for each new page and advanced after each notice is shown, so it is the next
     * notice to display.
     */
    private int noticeIndex;//当前展示第几条业务数据
    private View contentView;
    private TextView titleView;
    private CircleImageView avatarView;
    private PopupWindow popupWindow;
    private DiskLruCache diskCache;

    private static final int DEFAULT_MARGIN_X = 12;
    private static final int DEFAULT_MARGIN_Y = 12;
    private int marginX, marginY;
    /**
     * Weak so a pending bubble cycle does not keep the anchor's view hierarchy alive; every
     * display step rechecks it for null.
     */
    private WeakReference<View> anchorRef;
    /**
     * Gates both showNext and fetchRemote; while it is false, fetched pages are stored but not
     * shown.
     */
    private boolean active;
    private ImageView arrowView;
    private boolean fetchPaused = false;// 是否暂停请求
    /**
     * When false, neither exposure nor click events are sent.
     */
    private boolean reportEnabled = true;
    private String sceneCode;
    private DiscoveryTopGuideShow topGuideListener;
    /**
     * Server page to request next; it starts at 0 and advances after every non-null result,
     * including one replayed from the cache.
     */
    private int pageIndex = 0;
    private int pageSize = 40;
    private BubbleToastInfo toastInfo;

    public void setReportEnabled(boolean enable) {
        this.reportEnabled = enable;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public BubbleToastManager() {
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.float_toast_layout, null);
        avatarView = contentView.findViewById(R.id.toast_avatar);
        titleView = contentView.findViewById(R.id.toast_title);
        arrowView = contentView.findViewById(R.id.toast_arrow);

        marginX = DEFAULT_MARGIN_X;
        marginY = DEFAULT_MARGIN_Y;
    }

    /**
     * Gap between one notice hiding and the next one showing; before any info has arrived it is 0,
     * so the next MSG_SHOW runs at once.
     */
    private int getDisplayInterval() {
        if (toastInfo != null) {
            return toastInfo.getDisplayInterval();
        }
        return 0;
    }

    public void setAnchorView(View anchorView) {
        anchorRef = new WeakReference<>(anchorView);
    }

    /**
     * Created once and reused for every notice; release drops it, so a later display builds a new
     * one around the same content view.
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return popupWindow;
    }

    /**
     * Invalid input hides any bubble and leaves the previous state untouched. Otherwise the page
     * is replaced, display restarts at its first notice and the first MSG_SHOW is scheduled after
     * the first interval.
     */
    public void show(BubbleToastInfo info, View view) {
        if (info == null || view == null
                || info.notices == null || info.notices.isEmpty()) {
            dismissPopup();
            return;
        }
        this.toastInfo = info;
        this.notices = this.toastInfo.notices;//获取业务数据
        noticeIndex = 0;
        anchorRef = new WeakReference<>(view);
        active = true;
        preloadImages();
        handler.sendEmptyMessageDelayed(MSG_SHOW, toastInfo.getFirstInterval());//开始展示任务
    }


    /**
     * One step of the display loop: it hides the current bubble, then either shows the notice at
     * noticeIndex and schedules MSG_NEXT after the display time, or requests the next page once
     * the current one is exhausted. If fetching is paused at that point, nothing further is
     * scheduled.
     */
    private void showNext() {
        dismissPopup();

        if (anchorRef.get() == null)
            return;

        if (!active)
            return;

        if (notices.size() <= noticeIndex) {
            if (!fetchPaused) {
                fetchRemote();
            }
            return;
        }

        showNotice();
        noticeIndex++;
        handler.sendEmptyMessageDelayed(MSG_NEXT, toastInfo.getDisplayTime());// 自消失
    }

    private void showNotice() {
        try {
            if (anchorRef.get() == null) {
                return;
            }
            final BubbleToastItem item = notices.get(noticeIndex);
            String text = item.getToastTextOrSellTitle();

            popupWindow = getPopupWindow();
            int screen[] = new int[2];
            anchorRef.get().getLocationOnScreen(screen);
            // The popup sits marginX from the left screen edge and just below the anchor: for an
            // anchor whose top is at 200 px and whose height is 100 px, y is 300 px plus marginY
            // converted from dp.
            int x = DisplayUtils.dp2px((float) marginX);
            int y = screen[1] + anchorRef.get().getHeight() + DisplayUtils.dp2px((float) marginY);
            popupWindow.showAtLocation(anchorRef.get(), Gravity.LEFT | Gravity.TOP, x, y);


            ImageLoader.with(AppGlobals.getApplication()).load(item.getImageOrAvatar()).placeholder(R.drawable.img_bd_logo).into(avatarView);
            titleView.setText(text);
            // The arrow is shown only for notices with a target; without it the title gets 6 dp of
            // right padding instead.
            if (!TextUtils.isEmpty(item.target)) {//跳转
                arrowView.setVisibility(View.VISIBLE);
                titleView.setPadding(0, 0, 0, 0);
            } else {
                arrowView.setVisibility(View.GONE);//没有跳转
                titleView.setPadding(0, 0, DisplayUtils.dp2px(6), 0);
            }

            reportExposure(text);

            // The listener is replaced for every notice, so a click acts on the item currently
            // displayed.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.target)) {
                        dismissPopup();
                        try {
                            if (TextUtils.isEmpty(item.target)) {
                                return;
                            }
                            // Web targets open through the app's webview route with the target
                            // appended as its url parameter; any other target is handed to the
                            // router as is.
                            if (item.target.startsWith("http")) {
                                HBRouter.open(AppGlobals.getApplication(), BdUtils.buildSchemeUrl("bb/base/webview") + "?url=" + item.target);
                            } else {
                                HBRouter.open(AppGlobals.getApplication(), item.target);
                            }
                            // The click is reported only after the router call returns without
                            // throwing.
                            reportClick(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void reportExposure(String toastMsg) {
        if (!reportEnabled) {
            return;
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "toast_曝光");
        eventMap.put("msg", toastMsg);
        eventMap.put("scene_id", SCENE_HOME);
        EventTracker.getInstance().trackEvent("float_start", eventMap);
    }

    private void reportClick(BubbleToastItem item) {
        if (!reportEnabled) {
            return;
        }

        Map<String, String> mapSpecial = new HashMap<>();//特殊跳转上报处理
        mapSpecial.put("topic", "参与话题");
        mapSpecial.put("post", "发布心得");
        mapSpecial.put("post_share", "分享心得");

        // The marks topic, post and post_share are reported as a community bubble click labelled
        // with the mapped text; item, invite and gift each map to their own event name, with the
        // target attached.
        if (item.targetMark != null && mapSpecial.containsKey(item.targetMark)) {//特殊跳转上报处理
            Map<String, Object> mapAttrs = new HashMap<>();
            mapAttrs.put("type", mapSpecial.get(item.targetMark));
            EventTracker.getInstance().trackClick("发现社区首页_气泡点击", mapAttrs);
        } else {//普通跳转
            String event = "";
            if (item.targetMark.equals("item")) {
                event = "toast_商品详情";
            } else if (item.targetMark.equals("invite")) {
                event = "toast_邀请开店";
            } else if (item.targetMark.equals("gift")) {
                event = "toast_购买礼包";
            }
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("target", item.target);
            EventTracker.getInstance().trackClick(event, eventMap);
        }
    }

    /**
     * Warms the image loader for the first notices only: a page of 5 preloads 2 and a page of 1
     * preloads 1, while later images load when shown.
     */
    private void preloadImages() {
        // 预加载前2张图片
        int size = notices.size() > 2 ? 2 : notices.size();
        for (int i = 0; i < size; i++) {
            BubbleToastItem item = notices.get(i);
            ImageLoader.with(AppGlobals.getApplication()).load(item.getImageOrAvatar()).placeholder(R.drawable.img_bd_logo).preload();
        }
    }

    /**
     * Handles a popup that was never created or is already hidden, and swallows errors from
     * dismissing it, so every display step can call it first.
     */
    private void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 设置是否暂停请求
     *
     * @param paused paused
     */
    public void setFetchPaused(boolean paused) {
        this.fetchPaused = paused;
    }

    /**
     * Acts only once a page has been received. It restarts the loop after the display interval
     * rather than the first interval, at the notice where display stopped.
     */
    public void resume() {
        if (toastInfo != null) {
            active = true;
            handler.sendEmptyMessageDelayed(MSG_SHOW, toastInfo.getDisplayInterval());
        }
    }

    /**
     * Posts MSG_HIDE rather than hiding directly, so the bubble is dismissed and every pending
     * show, next and hide message is cleared on the handler's thread; noticeIndex is kept for
     * resume.
     */
    public void pause() {
        active = false;
        handler.sendEmptyMessage(MSG_HIDE);
    }

    /**
     * Unlike pause, this drops the popup and clears every queued message immediately; the loaded
     * page is kept, so resume can still restart it.
     */
    public void release() {
        active = false;
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        handler.removeCallbacksAndMessages(null);
    }

    public void loadAndShow(Context context, View anchor, String sceneCode) {
        if (anchor == null) {
            dismissPopup();
            return;
        }
        active = true;
        anchorRef = new WeakReference<>(anchor);
        initDiskCache(context);
        this.sceneCode = sceneCode;
        fetchRemote();
    }

    /**
     * Same as loadAndShow, but also keeps a listener that receives the top guide from each fetched
     * page that carries one with an image.
     */
    public void loadAndShowWithGuide(Context context, View anchor, String sceneCode, DiscoveryTopGuideShow listener) {
        if (anchor == null) {
            dismissPopup();
            return;
        }
        this.topGuideListener = listener;
        active = true;
        anchorRef = new WeakReference<>(anchor);
        initDiskCache(context);
        this.sceneCode = sceneCode;
        fetchRemote();
    }

    private void fetchRemote() {
        // Nothing is requested without a scene code, which only the load calls set, or while
        // inactive.
        if (TextUtils.isEmpty(sceneCode) || !active) {
            return;
        }
        BubbleToastRequest request = new BubbleToastRequest();
        request.setPage(pageIndex).setPageSize(pageSize).setSceneId(sceneCode);
        request.setRequestListener(new ApiRequestListener<BubbleToastInfo>() {
            @Override
            public void onSuccess(BubbleToastInfo result) {
                if (result == null) {
                    return;
                }
                pageIndex++;
                // A page that arrives while paused replaces the current one without being
                // displayed; an empty page is ignored here but is still counted and cached.
                if (!active) {
                    // Keep the page so resume can start the cycle from its first notice.
                    if (result.notices != null && !result.notices.isEmpty()) {
                        toastInfo = result;
                        notices = result.notices;
                        noticeIndex = 0;
                    }
                } else {
                    show(result, anchorRef.get());
                }
                // Each result, including one replayed from the cache, overwrites the single cached
                // entry.
                cacheInfo(JsonUtils.toJson(result));
                //首页顶部banner数据回调
                if (topGuideListener != null && result.topTabGuide != null && !TextUtils.isEmpty(result.topTabGuide.image)) {
                    topGuideListener.onTopGuide(result.topTabGuide);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the last cached page is replayed through onSuccess, so it advances
                // pageIndex and is handled like a fresh result; with no cache nothing happens and
                // the loop stops.
                String cache = readCachedInfo();
                if (!TextUtils.isEmpty(cache)) {
                    BubbleToastInfo cacheInfo = JsonUtils.fromJson(cache, BubbleToastInfo.class);
                    onSuccess(cacheInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void initDiskCache(Context context) {
        File diskCacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "bd_home_toast_disk_lru_cache");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        try {
            // Opens a cache of one value per key, capped at 1024 * 512 = 524288 bytes; an open
            // failure is only printed and leaves diskCache unset.
            diskCache = DiskLruCache.open(diskCacheDir, 2, 1, 1024 * 512);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no entry exists under the fixed key, and the initial value if reading
     * throws, including when the cache failed to open; the error path in fetchRemote treats both
     * as no cache.
     */
    public String readCachedInfo() {
        String value = "";
        InputStream is;
        try {
            DiskLruCache.Snapshot read = diskCache.get("888888");
            if (read == null) {
                return null;
            }
            is = read.getInputStream(0);
            ObjectInputStream objectInputStream = new ObjectInputStream(is);
            value = (String) objectInputStream.readObject();
            objectInputStream.close();
            read.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Stores the JSON as a serialized String under the same fixed key, so only the latest page is
     * kept, and flush persists the cache journal. Any failure is printed and the write is dropped.
     */
    private void cacheInfo(String info) {
        OutputStream os;
        try {
            DiskLruCache.Editor edit = diskCache.edit("888888");
            os = edit.newOutputStream(0);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(info);
            objectOutputStream.close();
            edit.commit();
            diskCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the manager weakly so queued messages do not keep it alive; once it is collected,
     * messages are ignored.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<BubbleToastManager> ownerRef;

        private MessageHandler(BubbleToastManager owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            BubbleToastManager owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW:
                    // Clearing other queued MSG_SHOW messages first collapses duplicates, for
                    // example from show and resume both posting, into a single step.
                    removeMessages(MSG_SHOW);
                    owner.showNext();
                    break;
                case MSG_NEXT:
                    owner.dismissPopup();
                    removeMessages(MSG_NEXT);
                    // Schedules the next step after the gap, so one cycle lasts the display time
                    // plus the display interval.
                    sendEmptyMessageDelayed(MSG_SHOW, owner.getDisplayInterval());
                    break;
                case MSG_HIDE:
                    owner.dismissPopup();
                    removeMessages(MSG_SHOW);
                    removeMessages(MSG_HIDE);
                    removeMessages(MSG_NEXT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Changes only the bubble's content view; the popup window and the message loop are
     * unaffected.
     */
    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public interface DiscoveryTopGuideShow {
        void onTopGuide(BubbleDiscoveryGuide guide);
    }
}
