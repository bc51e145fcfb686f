/*
 * Routes push work to one of six channel agents and delivers what they receive to registered
 * BusinessHandler objects. detectChannel picks the channel. A channel already stored by
 * startChannel wins. Otherwise the phone type from UranusState is matched against channels that
 * have a registered handler, then CHANNEL_XINGE is tried if it has a handler, and CHANNEL_GETUI is
 * the last resort. Lifecycle, alias, tag and register-id calls forward to the Agent for that
 * channel. Agents report back through the dispatch methods, which post handler calls to one
 * background thread. Handlers should be registered before start, because detectChannel reads them.
 */
package com.valsaro.android.uranus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.valsaro.android.uranus.gt.GetuiAgentHolder;
import com.valsaro.android.uranus.hw.HuaweiAgentHolder;
import com.valsaro.android.uranus.oppo.OppoAgentHolder;
import com.valsaro.android.uranus.vivo.VivoAgentHolder;
import com.valsaro.android.uranus.xg.XingeAgentHolder;
import com.valsaro.android.uranus.xm.XiaomiAgentHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 多通道push接入,0-gt,1-xiaomi,2-oppo,7-huawei,4-xg,5-vivo
 */
public class Uranus {
    // 未知或者初始状态
    public static final int CHANNEL_UNKNOWN = -1;
    // 个推通道
    public static final int CHANNEL_GETUI = 0;
    // 小米通道
    public static final int CHANNEL_XIAOMI = 1;
    // OPPO通道
    public static final int CHANNEL_OPPO = 2;
    public static final int CHANNEL_HUAWEI = 7;
    // 信鸽通道
    @Deprecated
    public static final int CHANNEL_XINGE = 4;
    // vivo
    public static final int CHANNEL_VIVO = 5;

    /**
     * Used both to filter registerHandler and as the stop order in dispatchExclusive.
     * CHANNEL_UNKNOWN is absent, so no handler can be registered under -1.
     */
    private static final List<Integer> supportedChannels = Collections.unmodifiableList(Arrays.asList(
            CHANNEL_GETUI,
            CHANNEL_XIAOMI,
            CHANNEL_OPPO,
            CHANNEL_HUAWEI,
            CHANNEL_XINGE,
            CHANNEL_VIVO
    ));
    /**
     * Names for getChannelName; the -1 entry and the fallback for unlisted ids give the same text.
     */
    private static final SparseArray<String> channelNames = new SparseArray<>();
    // 支持多个Push通道运行，且最终依赖于一个执行
    private static final SparseArray<Agent> agents;

    static {
        channelNames.put(CHANNEL_UNKNOWN, "unkown");
        channelNames.put(CHANNEL_GETUI, "getui");
        channelNames.put(CHANNEL_XIAOMI, "xiaomi");
        channelNames.put(CHANNEL_OPPO, "oppo");
        channelNames.put(CHANNEL_HUAWEI, "huawei");
        channelNames.put(CHANNEL_XINGE, "xinge_new");
        channelNames.put(CHANNEL_VIVO, "vivo");

        // Each channel id maps to its holder's static agent. SparseArray.get returns null for any
        // other id, so every forwarding method below needs a channel from this set.
        agents = new SparseArray<>();
        agents.put(CHANNEL_GETUI, GetuiAgentHolder.agent);
        agents.put(CHANNEL_XIAOMI, XiaomiAgentHolder.agent);
        agents.put(CHANNEL_OPPO, OppoAgentHolder.agent);
        agents.put(CHANNEL_HUAWEI, HuaweiAgentHolder.agent);
        agents.put(CHANNEL_XINGE, XingeAgentHolder.agent);
        agents.put(CHANNEL_VIVO, VivoAgentHolder.agent);
    }

    /**
     * -1 until startChannel runs; any value >= 0 makes detectChannel return it without looking at
     * phone type or handlers.
     */
    private static int currentChannel = CHANNEL_UNKNOWN;

    /**
     * @param context Application context
     */
    public static void start(Context context) {
        if (context == null) return;
        Log.d("HBUranus", "[Uranus] started!");
        // reset channel
        currentChannel = CHANNEL_UNKNOWN;
        // currentChannel was just reset, so detectChannel derives the channel afresh here.
        // startChannel then stores it, and later calls reuse that value until the next start.
        startChannel(context.getApplicationContext(), detectChannel());
    }

    /**
     * @param context Application context
     */
    public static void stop(Context context) {
        if (context == null) return;
        // Stops whichever channel detectChannel reports, which may be CHANNEL_GETUI if an agent
        // fell back through startDefault after start.
        stopChannel(context.getApplicationContext(), detectChannel());
    }

    public static boolean isHandlerRegistered(int type) {
        // handlers is declared after the first static block and is filled only by registerHandler;
        // indexOfKey is negative for an id with no handler.
        return handlers != null && handlers.size() != 0 && handlers.indexOfKey(type) >= 0;
    }

    /**
     * 使用个推通道启动
     */
    public static void startDefault(Context context) {
        // Stores CHANNEL_GETUI in currentChannel. Agents that call this as a fallback, as the OPPO
        // agent does, therefore switch every later Uranus call to that channel.
        startChannel(context, CHANNEL_GETUI);
    }

    public static void startChannel(Context context, int channel) {
        // Runs before the assignment below, so it logs the channel detectChannel gave before this
        // call.
        if (BuildConfig.DEBUG) Log.d("HBUranus", "[Uranus] started:" + getCurrentChannelName());
        // Assigned before the agent starts, so a fallback to startDefault inside agent.start
        // overwrites this value rather than being overwritten by it.
        currentChannel = channel;
        agents.get(channel).start(context);
    }

    /**
     * Starts this channel again with an Activity at hand, when it is the channel in use.
     */
    public static void connect(Context context, int channel) {
        // Does nothing when context is null or another channel is in use; the context is passed on
        // without calling getApplicationContext.
        if (context != null && detectChannel() == channel) startChannel(context, channel);
    }

    private static void stopChannel(Context context, int channel) {
        agents.get(channel).stop(context);
    }

    /**
     * @param context Application context
     */
    public static void pause(Context context) {
        if (context == null) return;
        pauseChannel(context.getApplicationContext(), detectChannel());
    }

    private static void pauseChannel(Context context, int channel) {
        agents.get(channel).pause(context);
    }

    /**
     * @param context Application context
     */
    public static void resume(Context context) {
        if (context == null) return;
        resumeChannel(context.getApplicationContext(), detectChannel());
    }

    private static void resumeChannel(Context context, int channel) {
        agents.get(channel).resume(context);
    }

    /**
     * @param context Application context
     * @return 当前推送通道的registerId
     */
    public static String getRegisterId(Context context) {
        if (context == null) return null;
        // Returns whatever the agent caches; the OPPO agent answers null until its register
        // callback reports success.
        return getChannelRegisterId(context.getApplicationContext(), detectChannel());
    }

    private static String getChannelRegisterId(Context context, int channel) {
        return agents.get(channel).getRegisterId(context);
    }

    /**
     * @return 当前使用的推送通道
     */
    public static int detectChannel() {
        // first check if start channel was called
        // if so, return it
        if (currentChannel >= 0) {
            return currentChannel;
        }

        int channel;
        // Example: on a MOBILE_OPPO phone with handlers for CHANNEL_OPPO and CHANNEL_GETUI this
        // gives 2. The same phone without an OPPO handler gives 0, or 4 if a CHANNEL_XINGE handler
        // exists. The result is not stored, so it is recomputed until startChannel sets
        // currentChannel.
        int mobileType = UranusState.getMobileType();
        if (mobileType == UranusState.MOBILE_XIAOMI && isHandlerRegistered(CHANNEL_XIAOMI)) {
            channel = CHANNEL_XIAOMI;
        } else if (mobileType == UranusState.MOBILE_OPPO && isHandlerRegistered(CHANNEL_OPPO)) {
            channel = CHANNEL_OPPO;
        } else if (mobileType == UranusState.MOBILE_HUAWEI && isHandlerRegistered(CHANNEL_HUAWEI)) {
            channel = CHANNEL_HUAWEI;
        } else if (mobileType == UranusState.MOBILE_VIVO && isHandlerRegistered(CHANNEL_VIVO)) {
            channel = CHANNEL_VIVO;
        } else if (isHandlerRegistered(CHANNEL_XINGE)) {
            channel = CHANNEL_XINGE;
        } else {
            channel = CHANNEL_GETUI;
        }
        return channel;
    }

    public static String getCurrentChannelName() {
        return getChannelName(detectChannel());
    }

    public static String getChannelName(int channel) {
        final String name = channelNames.get(channel);
        // Ids with no entry fall back to the same name as CHANNEL_UNKNOWN.
        return name == null ? "unkown" : name;
    }

    /**
     * 给当前推送服务设置别名，外部无需判断推送通道
     *
     * @param context Application context
     */
    public static void setAlias(Context context, final String alias) {
        // A null context or a null or empty alias returns before any agent is reached; setTag and
        // deleteTag use the same guards.
        if (context == null || TextUtils.isEmpty(alias)) return;
        setAliasForChannel(context.getApplicationContext(), alias, detectChannel());
    }

    /*
     * 根据不同通道设置Alias
     */
    private static void setAliasForChannel(final Context context, final String alias, final int channel) {
        agents.get(channel).setAlias(context, alias);
    }

    /**
     * 给当前推送服务设置Tag，外部无需判断推送通道
     *
     * @param context Application context
     */
    public static void setTag(Context context, final String tag) {
        if (context == null || TextUtils.isEmpty(tag)) return;
        setTagForChannel(context.getApplicationContext(), tag, detectChannel());
    }

    private static void setTagForChannel(final Context context, final String tag, final int channel) {
        agents.get(channel).setTag(context, tag);
    }

    /**
     * 删除推送Tag
     *
     * @param context Application context
     */
    public static void deleteTag(Context context, final String tag) {
        if (context == null || TextUtils.isEmpty(tag)) return;
        deleteTagForChannel(context.getApplicationContext(), tag, detectChannel());
    }

    private static void deleteTagForChannel(final Context context, final String tag, final int channel) {
        agents.get(channel).deleteTag(context, tag);
    }

    /**
     * 消息处理Handler
     */
    private static final SparseArray<BusinessHandler> handlers = new SparseArray<>();
    /**
     * One looper thread runs every handler callback in the order the callbacks were posted, away
     * from the caller's thread.
     */
    private static final HandlerThread daemonThread = new HandlerThread("uranus-daemon-thread");
    private static final Handler daemonHandler;

    static {
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        daemonThread.start();
        daemonHandler = new Handler(daemonThread.getLooper());
    }

    /**
     * 注册推送消息处理Handler
     */
    public static void registerHandler(int channelType, BusinessHandler handler) {
        // Ids outside supportedChannels and null handlers are ignored. A second call for the same
        // id replaces the earlier handler.
        if (!supportedChannels.contains(channelType)) return;
        if (handler == null) return;
        handlers.put(channelType, handler);
    }

    /**
     * 分发消息给实现 BusinessHandlerEx 接口的BusinessHandler
     *
     * @param content 消息内容
     */
    public static void dispatchToExtendedHandler(int channel, final String content) {
        // Nothing is posted when the channel has no handler, or when its handler does not
        // implement BusinessHandlerEx.
        if (handlers.indexOfKey(channel) < 0) return;
        final BusinessHandler handler = handlers.get(channel);
        if (handler instanceof BusinessHandlerEx) {
            daemonHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Catching Throwable keeps a failing handler from ending the shared daemon
                    // thread, which would stop every later callback. The failure is logged only in
                    // debug builds.
                    try {
                        ((BusinessHandlerEx) handler).handleClick(content);
                    } catch (Throwable e) {
                        if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * 分发消息给BusinessHandler
     *
     * @param msg 消息内容
     */
    public static void dispatchToHandler(int channel, final String msg) {
        // Posts handleMessage even for a plain BusinessHandler; a channel with no handler drops
        // the message.
        if (handlers.indexOfKey(channel) < 0) return;
        final BusinessHandler handler = handlers.get(channel);
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handleMessage(msg);
                } catch (Throwable e) {
                    if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 停止其他通道，并把registerId独占分发给该通道的BusinessHandler
     */
    public static void dispatchExclusive(Context context, final int channel, final String msg) {
        // With no handler for this channel, nothing is stopped and the token is dropped.
        if (handlers.indexOfKey(channel) < 0) return;
        // Runs synchronously on the caller's thread before the post, so every other agent has been
        // told to stop before handleToken runs. Example: the OPPO success callback passes 2, which
        // stops agents 0, 1, 7, 4 and 5 in that order.
        for (Integer channelType : supportedChannels) {
            if (channel != channelType) {
                final Agent agent = agents.get(channelType);
                if (agent != null) {
                    agent.stop(context);
                }
            }
        }
        final BusinessHandler handler = handlers.get(channel);
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handleToken(msg);
                } catch (Throwable e) {
                    if (BuildConfig.DEBUG) Log.d("HBUranus", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Per-channel implementation. Each holder exposes one instance that Uranus keys in agents;
     * Uranus calls it with the application context, except through connect and startDefault, which
     * pass the caller's context.
     */
    public interface Agent {
        void start(Context context);

        void setAlias(Context context, final String alias);

        void stop(Context context);

        void setTag(Context context, final String tag);

        void pause(Context context);

        void deleteTag(Context context, final String tag);

        void resume(Context context);

        String getRegisterId(Context context);
    }
}
