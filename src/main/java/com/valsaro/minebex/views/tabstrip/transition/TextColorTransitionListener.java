package com.valsaro.minebex.views.tabstrip.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.views.tabstrip.tab.Indicator;

/**
 * Colours a text tab between its unselected and selected colour by how far it is selected.
 */
public class TextColorTransitionListener implements Indicator.OnTransitionListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectColor;
    private int unSelectColor;

    public TextColorTransitionListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        }
    }
}
