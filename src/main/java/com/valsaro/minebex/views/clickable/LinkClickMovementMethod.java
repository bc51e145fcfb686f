/*
 * Makes ClickableSpan and ClickableImageSpan in a TextView respond to touch. The touch point is
 * mapped to a text offset, the span found there is selected on press and clicked on release.
 * Whether the last event hit a span is kept in a static flag that wasLinkHandled reports, so a
 * caller can tell whether the touch was consumed.
 */
package com.valsaro.minebex.views.clickable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkClickMovementMethod extends LinkMovementMethod {
	private static LinkClickMovementMethod instance;
	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static LinkClickMovementMethod getInstance(){
		if(instance == null) instance = new LinkClickMovementMethod();
		return instance;
	}
	
	/**
	 * Static, so it is shared by every widget using this method and reflects only the most recent
	 * event.
	 */
	private static boolean handledClick;
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event){
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_UP ||
			action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll, then finds the line and the character offset under the touch.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            
            ClickableSpan[] c_links = buffer.getSpans(off, off, ClickableSpan.class);
            ClickableImageSpan[] i_links = buffer.getSpans(off, off, ClickableImageSpan.class);
            // A ClickableSpan wins if both kinds cover the offset, and only the first span of a
            // kind is used.
            if(c_links.length != 0){
            	if(action == MotionEvent.ACTION_UP){
            		c_links[0].onClick(widget);
            	} else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(c_links[0]),
                                           buffer.getSpanEnd(c_links[0]));
                }
            	handledClick = true;
            	return true;
            } else if (i_links.length != 0) {
            	if(action == MotionEvent.ACTION_UP){
            		i_links[0].onClick(widget);
            	} else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(i_links[0]),
                                           buffer.getSpanEnd(i_links[0]));
                }
            	handledClick = true;
            	return true;
            } else {
            	// A press or release off any span clears the selection. Other actions, such as
            	// move, skip the block and return false.
            	Selection.removeSelection(buffer);
            }
		}
		handledClick = false;
		return false;
	}

    public boolean wasLinkHandled(){
        return handledClick;
    }
}
