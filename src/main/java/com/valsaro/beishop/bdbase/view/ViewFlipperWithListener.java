/*
 * ViewFlipper that tells a listener the shown child's index after each showNext call; other ways
 * of changing the child are not overridden and do not report.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewFlipperWithListener extends ViewFlipper {


    private OnViewCountListener countListener;

    public ViewFlipperWithListener(Context context) {
        super(context);
    }

    public ViewFlipperWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        super.showNext();
        if (countListener != null) {
            // The index is read after the advance, which wraps: with three children, moving on
            // from index 2 reports 0.
            countListener.onViewCount(getDisplayedChild());
        }
    }


    public void setOnViewCountListener(OnViewCountListener listener) {
        countListener = listener;
    }


    public interface OnViewCountListener {
        void onViewCount(int i);
    }

}
