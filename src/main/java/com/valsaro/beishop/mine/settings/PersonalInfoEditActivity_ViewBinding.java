/*
 * Binds the three views PersonalInfoEditActivity marks with BindView, looking each up by id in a
 * given root view, by default the window's decor view, and writes them into the activity's fields.
 * unbind nulls those fields and drops the target; a second call throws because the target is
 * already null.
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

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
  private PersonalInfoEditActivity target;

  @UiThread
  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target, View source) {
    this.target = target;

    target.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopBar'", HBTopbar.class);
    target.mEtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'mEtInfo'", EditText.class);
    // The delete control is fetched as a plain View, with no type cast.
    target.mBtnDelete = Utils.findRequiredView(source, R.id.iv_delete, "field 'mBtnDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHbTopBar = null;
    target.mEtInfo = null;
    target.mBtnDelete = null;
  }
}
