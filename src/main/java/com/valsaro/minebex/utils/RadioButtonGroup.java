package com.valsaro.minebex.utils;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes compound buttons that live in different parents behave as one radio group: checking one
 * unchecks the others, and the listener hears of the button that became checked.
 */
public class RadioButtonGroup {

    private final List<CompoundButton> buttons = new ArrayList<>();
    private CompoundButton.OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener innerListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                select(buttonView);
            }
        }
    };

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A button added checked becomes the selection.
     */
    public void addButton(CompoundButton button) {
        if (button == null || buttons.contains(button)) {
            return;
        }
        buttons.add(button);
        button.setOnCheckedChangeListener(innerListener);
        if (button.isChecked()) {
            select(button);
        }
    }

    /** Forgets every button, leaving their checked state as it is. */
    public void clear() {
        for (CompoundButton button : buttons) {
            button.setOnCheckedChangeListener(null);
        }
        buttons.clear();
    }

    private void select(CompoundButton checked) {
        for (CompoundButton button : buttons) {
            if (button != checked && button.isChecked()) {
                button.setOnCheckedChangeListener(null);
                button.setChecked(false);
                button.setOnCheckedChangeListener(innerListener);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(checked, true);
        }
    }
}
