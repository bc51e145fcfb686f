/*
 * Binds an InputPanel's views by passing the target, finder and source to a new InputPanelBinder,
 * which is returned as the Unbinder.
 */
package com.valsaro.beishop.bdbase.keyboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputPanel_ViewBinder implements ViewBinder<InputPanel> {
  @Override
  public Unbinder bind(final Finder finder, final InputPanel target, Object source) {
    return new InputPanelBinder<>(target, finder, source);
  }
}
