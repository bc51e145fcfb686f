/*
 * Maps a touch on a TextView to the character under it and acts on the ClickableSpan there: a
 * press selects the span's text and a release runs its onClick. touchHandled is a static field
 * shared by every instance; it records whether the last event was handled, and wasTouchHandled
 * reports it.
 */
package com.valsaro.minebex.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A movement method which parses clickable spans.
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

    private static boolean touchHandled = false;

    private static SpanLinkMovementMethod instance = null;

    /**
     * Creates the instance on the first call, with no locking, and returns that same instance
     * afterwards.
     */
    public static SpanLinkMovementMethod obtainInstance() {
        if (null == instance) {
            instance = new SpanLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public synchronized boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only press and release are examined. Any other action, or a press or release that hits
        // no span, sets touchHandled false and returns false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates: a touch at x=50 with left padding 10
            // and scrollX 30 gives x=70 in the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            // When several spans cover the offset, only the first one returned is used.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                touchHandled = true;
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        touchHandled = false;
        return false;
    }

    /**
     * @return True if the most recently dispatched touch event was one in which
     * this movement method processed.
     */
    public boolean wasTouchHandled() {
        return touchHandled;
    }
}
