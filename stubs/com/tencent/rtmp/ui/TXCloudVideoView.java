/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the view video renders into.
 * Nothing renders into it here; it is a plain frame. The streaming engine is not part of this
 * build.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the view's renderer; there is none here, so the children are cleared. */
    public void onDestroy() {
        removeAllViews();
    }
}
