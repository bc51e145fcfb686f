/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the VOD player settings. The
 * streaming engine is not part of this build.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public String getCacheFolderPath() {
        return cacheFolderPath;
    }

    public int getMaxCacheItems() {
        return maxCacheItems;
    }
}
