/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the SDK's global settings. It keeps
 * the licence it is handed, but nothing here checks it and it never unlocks anything: the streaming
 * engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
