package com.valsaro.beishop.bdbase.keyboard;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binds an InputPanel's views: the views are looked
 * up under the given source view (the panel itself when the source is not a view), through
 * InputPanel_ViewBinding.
 */
public class InputPanelBinder<T extends InputPanel> implements Unbinder {

    private final Unbinder binding;

    public InputPanelBinder(T target, Object source) {
        View root = source instanceof View ? (View) source : target;
        binding = new InputPanel_ViewBinding(target, root);
    }

    @Override
    public void unbind() {
        binding.unbind();
    }
}
