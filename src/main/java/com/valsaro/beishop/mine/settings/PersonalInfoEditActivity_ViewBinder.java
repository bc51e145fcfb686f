package com.valsaro.beishop.mine.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands view binding for the activity to its binding object. The returned Unbinder releases it.
 */
public final class PersonalInfoEditActivity_ViewBinder implements ViewBinder<PersonalInfoEditActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalInfoEditActivity target, Object source) {
    return new PersonalInfoEditActivityBinding<>(target, finder, source);
  }
}
