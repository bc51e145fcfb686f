/*
 * Wrapping row of rating-tag labels that can be limited to a number of lines. onMeasure places
 * children left to right and starts a new row when the next label does not fit the width. It hides
 * labels that would fall beyond mLineLimit, stores the row count in mCurrLine and then notifies
 * the collapse listener. setMaxLine changes the limit and makes every label visible again for a
 * fresh pass, and hasSthHide and tooShort report whether anything was cut off.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.views.WrapLabelLayout;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.RatingTag;

public class  CustomerRatingLabelLayout extends WrapLabelLayout<RatingTag> {

    public int mCurrLine = 0;
    /**
     * Show_All_Maigc (-1) turns the limit off.
     */
    public int mLineLimit = Show_All_Maigc;
    public static final int Show_All_Maigc = -1;
    private CollipseListener collipseListener;


    public CustomerRatingLabelLayout(Context context) {
        this(context, null);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRatingLabelLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getItemView(RatingTag labelItem) {
        View labelLayout = inflate(getContext(), R.layout.pdtdetail_ratingtag_label, null);
        TextView tvLabel = labelLayout.findViewById(R.id.label);
        // A count of zero shows the name alone; a count of 3 shows the name followed by "(3)". The
        // tag id is stored as the view's tag.
        tvLabel.setText(labelItem.name + (labelItem.count == 0 ? "" : ("(" + labelItem.count + ")")));
        labelLayout.setTag(labelItem.id);
        return labelLayout;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = widthSize;

        int measureWrapper = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        // Each pass re-decides which labels fit, so labels hidden by an earlier pass come back first.
        if (mLineLimit != Show_All_Maigc) {
            for (int i = 0; i < count; i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        int width = 0;
        int measuredHeight = 0;
        int rows = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            //超出行数限制的不再显示
            if (mLineLimit != Show_All_Maigc && rows > mLineLimit) {
                child.setVisibility(View.GONE);
                continue;
            }

            child.measure(measureWrapper, measureWrapper);

            // The first child opens row one and adds its height without the top and bottom margins
            // that later rows add.
            if (i == 0) {

                rows++;
                measuredHeight += child.getMeasuredHeight();

            } else {

                // With a width of 300 and labels 140 wide plus 10 px of side margins, labels one
                // and two fill row one at 300 and label three opens row two; with a limit of 2,
                // label five opens row three and is hidden.
                if (child.getMeasuredWidth() + width > widthSize) {

                    rows++;
                    if (mLineLimit != Show_All_Maigc && rows > mLineLimit) {
                        child.setVisibility(View.GONE);
                        continue;
                    }
                    measuredHeight += child.getMeasuredHeight() + marginTop + marginBotton;
                    width = 0;

                }

            }

            width += child.getMeasuredWidth() + marginRight + marginLeft;
        }

        setMeasuredDimension(widthSize, measuredHeight);
        // mCurrLine can be one above the limit when a label was hidden, because the row that
        // overflowed is still counted.
        mCurrLine = rows;

        if (collipseListener != null) {
            collipseListener.onCollipse();
        }

    }

    public boolean hasSthHide() {
        int length = getChildCount();
        for (int i = 0; i < length; i++){
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) return true;
        }
        return false;
    }

    /**
     * The reset and the new layout happen only when the value actually changes, and the limit is
     * assigned after the reset.
     */
    public void setMaxLine(int maxLine) {
        if (mLineLimit != maxLine) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
            }
            forceLayout();
            requestLayout();
        }
        this.mLineLimit = maxLine;
    }

    public boolean tooShort() {
        // With the limit at Show_All_Maigc, mCurrLine is never below 0, so this always returns
        // false.
        return mCurrLine <= mLineLimit && !hasSthHide();
    }

    public void setCollipseListener(CollipseListener listener) {
        collipseListener = listener;
    }

    public interface CollipseListener {
        void onCollipse();
    }

}
