/*
 * Adds Checkable behaviour to a TextView, with the text switching between an "on" label and an
 * "off" label set by setTextOnOff. setChecked, toggle and reset all go through setChecked, which
 * stores the state and shows the matching label.
 */
package com.valsaro.minebex.cart.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class SwitchTextView extends TextView implements Checkable{

    /**
     * Starts unchecked, but the text is not replaced until setChecked, toggle or reset runs.
     */
    private boolean checked = false;
    private CharSequence onText, offText;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTextOnOff(CharSequence onText, CharSequence offText){
        // Only stores the labels; the shown text changes on the next setChecked call. Until this
        // is called, both labels are null.
        this.onText = onText;
        this.offText = offText;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setText(checked?onText:offText);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // The field is flipped first, and setChecked then refreshes the text to match the new
        // state.
        checked = !checked;
        setChecked(checked);
    }

    public void reset() {
        // Returns the view to unchecked, showing offText.
        setChecked(false);
    }
}
