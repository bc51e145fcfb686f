package com.valsaro.beishop.discovery.comment.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentView_ViewBinder implements ViewBinder<CommentView> {
  @Override
  public Unbinder bind(final Finder finder, final CommentView target, Object source) {
    // Every bind call returns a new unbinder for this target and source.
    return new CommentViewUnbinder<>(target, finder, source);
  }
}
