/*
 * A clickable image span that, when its TextView has extra line spacing, draws the image itself so
 * the added spacing does not push it down. The spacing is read once in the constructor; below SDK
 * 16 it counts as 0, and ImageSpan's normal drawing is used.
 */
package com.valsaro.minebex.views.clickable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

public abstract class AlignedClickableImageSpan extends ClickableImageSpan {
	private int lineSpacingExtra;
	
	public AlignedClickableImageSpan(Context context, Bitmap bitmap, int intrinsicAlignMode, TextView textView) {
		super(context, bitmap, intrinsicAlignMode);
		if(Build.VERSION.SDK_INT >= 16)
			lineSpacingExtra = (int) textView.getLineSpacingExtra();
		else lineSpacingExtra = 0;
	}
	
	@Override  
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,  
            int top, int y, int bottom, Paint paint)  
    {
		if(lineSpacingExtra == 0){
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
    	
		Drawable b = getDrawable();
        canvas.save();  
  
        // Bottom alignment puts the image bottom at the line bottom. Baseline alignment also lifts
        // it by the font descent and the spacing, e.g. bottom 60, image 40 tall, descent 5 and
        // spacing 8 give transY 7.
        int transY = bottom - b.getBounds().bottom;  
        if (mVerticalAlignment == ALIGN_BASELINE)  
        {  
            transY = transY - paint.getFontMetricsInt().descent - lineSpacingExtra; 
        }  
  
        canvas.translate(x, transY);  
        b.draw(canvas);  
        canvas.restore();  
    }
}
