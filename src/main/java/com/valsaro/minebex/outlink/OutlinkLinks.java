/*
 * Holds the URL schemes, launch links and display names of two external apps. Each link is built
 * by prefixing its scheme and "://", so changing a scheme also changes its link.
 */
package com.valsaro.minebex.outlink;

/**
 * 外链应用的 scheme、唤起链接和名称
 */
public class OutlinkLinks {
    public static final String QQ_NEWS_SCHEME = "qqnews";
    public static final String QQ_NEWS_RESTORE_URL = QQ_NEWS_SCHEME
            + "://article_9528?act=restore&from=minebex";
    public static final String QQ_NEWS_NAME = "腾讯新闻";

    public static final String TENVIDEO_SCHEME = "tenvideo2";
    public static final String TENVIDEO_URL = TENVIDEO_SCHEME
            + "://?action=66&from=YOUR_TENVIDEO_FROM_ID";
    public static final String TENVIDEO_NAME = "腾讯视频";
}
