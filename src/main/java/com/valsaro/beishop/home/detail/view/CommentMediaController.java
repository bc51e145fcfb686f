/*
 * Media controller whose timed show always passes 0, which keeps the controls on screen until they
 * are hidden explicitly.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class CommentMediaController extends MediaController{
    public CommentMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CommentMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public CommentMediaController(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }
    @Override
    public void show(int timeout) {
        // The caller's timeout is ignored.
        super.show(0);
    }
}
