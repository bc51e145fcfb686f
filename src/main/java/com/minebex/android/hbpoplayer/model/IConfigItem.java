package com.minebex.android.hbpoplayer.model;

/**
 * One popup configuration: where it shows (url or urls), when (start/end time or always) and
 * what type it is ("dynamic" items ask the server before showing).
 */
public interface IConfigItem {

    void setRawContent(String content);

    String getType();

    boolean isAlways();

    long getStartTime();

    long getEndTime();

    String getUrl();

    String[] getUrls();
}
