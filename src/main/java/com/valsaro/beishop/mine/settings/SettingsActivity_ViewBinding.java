/*
 * Binds the settings activity's two views by id on construction and nulls them on unbind; the
 * one-argument constructor searches the activity's decor view.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity activity;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity activity, View view) {
    this.activity = activity;
    // Both lookups are required, so a layout that lacks either id fails at bind time rather than
    // leaving a null field.
    activity.mLlOtherSetting = Utils.findRequiredViewAsType(view, R.id.other_setting, "field 'mLlOtherSetting'", LinearLayout.class);
    activity.mLlScan = Utils.findRequiredView(view, R.id.ll_scan, "field 'mLlScan'");
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsActivity activity = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (activity == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.activity = null;

    activity.mLlOtherSetting = null;
    activity.mLlScan = null;
  }
}
