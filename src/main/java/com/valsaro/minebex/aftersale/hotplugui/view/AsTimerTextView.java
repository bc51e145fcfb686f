/*
 * Shows one line of text built from three parts, with the middle part in bold italic, on a
 * coloured background. The view inflates as_timer_text_view into a vertical LinearLayout.
 * setItemCell stores the AsTimerTextCell first, then applyStyledText reads it from the field to
 * build a SpannableString. After that the text and background colours are set. The nested factory
 * creates and self-tags the view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 售后时间文本
 *
 */
public class AsTimerTextView extends LinearLayout implements BaseView {

    private AsTimerTextCell cell;
    private TextView text;
    private View backView;

    public AsTimerTextView(Context context) {
        this(context,null);
    }

    public AsTimerTextView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * Every constructor path ends here, with null attrs and defStyle 0 from the shorter forms, so
     * initView runs once.
     */
    public AsTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // The tv_timer_text and ly_as_timer_text_bg lookups require the layout to be attached
        // first.
        inflate(getContext(), R.layout.as_timer_text_view, this);
        text = (TextView) findViewById(R.id.tv_timer_text);
        backView = findViewById(R.id.ly_as_timer_text_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {

        // Null and cells of other types are skipped, so the previous styled text stays.
        if (itemCell instanceof AsTimerTextCell) {
            this.cell = (AsTimerTextCell) itemCell;
            // The cell must be assigned before this call, because applyStyledText reads this.cell
            // rather than taking a parameter.
            applyStyledText();
            // setTextColor recolours the whole string, including the bold-italic span, because the
            // span changes only the style.
            text.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            backView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }

    }

    // text1 + specialText + text2, with specialText in bold italic
    private void applyStyledText() {
        // text1 and specialText must be non-null, because their lengths set the span bounds. For
        // example, with text1 "ab", specialText "cde" and text2 "f", the string is "abcdef" and
        // the span covers indices 2 to 5, which is "cde".
        SpannableString span = new SpannableString(cell.getText1() + cell.getSpecialText() + cell.getText2());
        // SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at the span's start outside it and text
        // inserted at its end inside it. This only matters if the text is changed after display.
        span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),cell.getText1().length(),
                cell.getText1().length() + cell.getSpecialText().length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setText(span);
    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTimerTextViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTimerTextView(context);
            View contentView = baseView.getView();
            // Storing the BaseView under tag_refund_view lets getTag on the returned View lead
            // back to setItemCell.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
