/*
 * Binds the views of a name-authentication controller's layout into that controller's fields, and
 * routes two clicks to it. The constructor looks up each required view by id and casts it to its
 * field's type. Clicks on the cancel and confirm views reach onCancel and onConfirm through
 * debouncing listeners. unbind reverses all of this and may run only once; a second call throws
 * IllegalStateException.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class NameAuthController_ViewBinding implements Unbinder {
  private NameAuthController target;

  /**
   * Kept so unbind can detach the click listener after the target's cancel field has already been
   * nulled.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public NameAuthController_ViewBinding(final NameAuthController target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'name'", EditText.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.ed_id, "field 'id'", EditText.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    // Fetched untyped first because the same view fills the field and takes the listener; castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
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
    NameAuthController target = this.target;
    // target is nulled before anything else is cleared, so a repeated unbind fails here and never
    // touches the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.name = null;
    target.id = null;
    target.detail = null;
    target.cancel = null;
    target.confirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
