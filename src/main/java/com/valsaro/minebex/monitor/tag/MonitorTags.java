/*
 * Holds the tag strings that label which module a monitoring report belongs to. All members are
 * public string constants with no logic, and their formats differ: "NetInfo", "network_diagnosis"
 * and "APP_START_SERVICE" all appear.
 */
package com.valsaro.minebex.monitor.tag;

/**
 * 监控上报用的Tag统一管理类
 * 表示 上报日志所属的模块的类型
 */
public class MonitorTags {

    public static final String netInfoTag = "NetInfo";

    public static final String networkDiagnosisTag = "network_diagnosis";

    public static final String systemInfoTag = "SystemInfo";

    public static final String pageInfoTag = "PageInfo";

    public static final String crashInfoTag = "CrashInfo";

    public static final String webInfoTag = "WebInfo";

    public static final String glideInfoTag = "GlideInfo";

    public static final String tinkerInfoTag = "TinkerInfo";

    public static final String configInfoTag = "ConfigInfo";

    public static final String imageUploadInfoTag = "ImageUploadInfo";

    /**
     * The value must be matched exactly, underscores and case included, because it does not follow
     * the "...Info" pattern of most tags.
     */
    public static final String appSleepTag = "App_Sleep_Tag";

    public static final String appStartServiceTag = "APP_START_SERVICE";

    public static final String msgChannelInfoTag = "MsgChannelInfo";

}
