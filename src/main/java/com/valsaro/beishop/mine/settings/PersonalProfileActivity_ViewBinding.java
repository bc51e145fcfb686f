/*
 * Binds PersonalProfileActivity's top bar and profile field by id from a given root view, by
 * default the window's decor view, so the activity's initView can use them. unbind clears both
 * fields and the target reference, and throws if called again after clearing.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  private PersonalProfileActivity target;

  @UiThread
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target, View source) {
    this.target = target;

    target.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mHbTopBar'", HBTopbar.class);
    target.etProfile = Utils.findRequiredViewAsType(source, R.id.et_profile, "field 'etProfile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.mHbTopBar = null;
    target.etProfile = null;
  }
}
