/*
 * Connects OverseaConfirmController's annotated fields and click methods to the views of an
 * inflated layout, and undoes those links on unbind. The constructor looks up each field's view by
 * id in the given source view and fails if a required view is missing or has another type. It also
 * attaches debounced click listeners that call onModify and onConfirm. unbind clears the target's
 * fields and both listeners, and it may run only once per binding.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class OverseaConfirmController_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private OverseaConfirmController target;

  /**
   * The modify and confirm views are kept here so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewModifyTitle;

  private View viewConfirmTitle;

  @UiThread
  public OverseaConfirmController_ViewBinding(final OverseaConfirmController target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info_title = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'info_title'", TextView.class);
    target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.card_title = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'card_title'", TextView.class);
    target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
    target.warning_message = Utils.findRequiredViewAsType(source, R.id.warning_message, "field 'warning_message'", TextView.class);
    // The two clickable views are first looked up as plain views because each one backs both a
    // field and a click handler; they are then cast for the field.
    view = Utils.findRequiredView(source, R.id.modify_title, "field 'modify_title' and method 'onModify'");
    target.modify_title = Utils.castView(view, R.id.modify_title, "field 'modify_title'", TextView.class);
    viewModifyTitle = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // finished with the first, so a quick double tap does not run onModify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_title, "field 'confirm_title' and method 'onConfirm'");
    target.confirm_title = Utils.castView(view, R.id.confirm_title, "field 'confirm_title'", TextView.class);
    viewConfirmTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OverseaConfirmController target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info_title = null;
    target.name_title = null;
    target.name = null;
    target.card_title = null;
    target.card_number = null;
    target.warning_message = null;
    target.modify_title = null;
    target.confirm_title = null;

    // Removing the listeners stops later taps from reaching a controller whose fields are now
    // null.
    viewModifyTitle.setOnClickListener(null);
    viewModifyTitle = null;
    viewConfirmTitle.setOnClickListener(null);
    viewConfirmTitle = null;
  }
}
