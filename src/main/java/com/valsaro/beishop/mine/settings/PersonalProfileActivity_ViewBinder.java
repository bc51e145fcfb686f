package com.valsaro.beishop.mine.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands view binding for the activity to its binding object. The returned Unbinder releases it.
 */
public final class PersonalProfileActivity_ViewBinder implements ViewBinder<PersonalProfileActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalProfileActivity target, Object source) {
    return new PersonalProfileActivityBinding<>(target, finder, source);
  }
}
