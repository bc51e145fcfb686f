/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the VOD player settings. Nothing
 * plays here, so the settings have no effect. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }
}
