/*
 * A six-digit numeric code field drawn as six rounded boxes, with one character centered in each.
 * The real text, hint and background are transparent and the cursor is hidden, so onDraw paints
 * both the boxes and the typed digits itself. onSizeChanged lays out the box rectangles that
 * onDraw reads, and every text change invalidates the view so they are redrawn.
 */
package com.valsaro.beishop.mine.account.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;

public class InviteCodeEditText extends AppCompatEditText {
    private Paint mTextPaint;
    private Paint mStrokePaint;

    private RectF[] mBoxRects;

    public InviteCodeEditText(Context context) {
        super(context);
        initPaints();
    }

    public InviteCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public InviteCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setPadding(DisplayUtils.dp2px(35.0F), 0, DisplayUtils.dp2px(35.0F), 0);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(getResources().getColor(R.color.bg_line_divider));
        mStrokePaint.setStrokeWidth(2);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.text_black));
        mTextPaint.setTextSize(DisplayUtils.dp2px(24.0F));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        setBackgroundColor(getResources().getColor(R.color.transparent));
        setTextColor(getResources().getColor(R.color.transparent));
        setHintTextColor(getResources().getColor(R.color.transparent));
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The six-character limit matches the six boxes, which keeps each index in onDraw inside
        // mBoxRects.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setCursorVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one 40dp box plus vertical padding, and initPaints sets that padding to zero.
        setMeasuredDimension(widthMeasureSpec, DisplayUtils.dp2px(40.0F) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float edgeInterval = 0;
        // Spare width after six 40dp boxes is split into five gaps by integer division, and the
        // gap is 0 when the boxes do not fit. For example, at 3x density with w = 1080, 105px
        // padding on each side and 120px boxes: (1080 - 210 - 720) / 5 = 30, so box i starts at
        // 105 + i * 150.
        if (w - getPaddingLeft() - getPaddingRight() - DisplayUtils.dp2px(40.0F) * 6 >= 0) {
            edgeInterval = (w - getPaddingLeft() - getPaddingRight() - DisplayUtils.dp2px(40.0F) * 6) / 5;
        }

        mBoxRects = new RectF[6];
        for (int i = 0; i < 6; i++) {
            // Top and bottom are inset by 2px so the 2px stroke stays inside the view.
            mBoxRects[i] = new RectF(
                    i * (edgeInterval + DisplayUtils.dp2px(40.0F)) + getPaddingLeft(), getPaddingTop() + 2,
                    i * (edgeInterval + DisplayUtils.dp2px(40.0F)) + DisplayUtils.dp2px(40.0F) + getPaddingLeft(), getPaddingTop() + DisplayUtils.dp2px(40.0F) - 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        RectF[] rectFS = mBoxRects;

        if (rectFS != null && rectFS.length != 0) {
            for (RectF rect : rectFS) {
                canvas.drawRoundRect(rect, DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(5.0F), mStrokePaint);
            }
        }

        String code = getText().toString();
        char[] codeChars = code.toCharArray();
        for (int i = 0; i < codeChars.length; i++) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // FontMetrics top is negative and bottom is positive, so subtracting their average
            // from the box center puts the glyph's visual middle on that center.
            int baseline = (int) (mBoxRects[i].centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);

            canvas.drawText(codeChars[i] + "", mBoxRects[i].centerX(), baseline, mTextPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // This redraw is needed because the visible digits come from onDraw, not from the
        // transparent text.
        invalidate();
    }
}
