/*
 * A single-choice row that pairs a title with a radio button and an optional divider line. It
 * inflates its layout into itself. It implements Checkable by passing `setChecked`, `isChecked`
 * and `toggle` straight to the radio button, so containers that drive Checkable children, such as
 * a ListView in choice mode, control the button directly.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public class ChoiceView extends FrameLayout implements Checkable {
    private TextView titleView;
    private RadioButton radioButton;
    private View dividerLineView;

    public ChoiceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.aftersale_lv_item_choice_view, this, true);
        titleView = findViewById(R.id.refund_tv_type_title);
        radioButton = findViewById(R.id.refund_radiobutton);
        dividerLineView = findViewById(R.id.refund_divider_line);
    }

    public void setTextView(String title) {
        titleView.setText(title);
    }

    @Override
    public void setChecked(boolean b) {
        radioButton.setChecked(b);
    }

    /**
     * GONE removes the divider's space from the layout, not just its drawing, so rows without it
     * are shorter.
     */
    public void showDividerLine(boolean show) {
        dividerLineView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }
}
