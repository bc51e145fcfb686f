/*
 * Binds a TopicLabelHolder for Butter Knife by passing the target, finder and source unchanged to
 * a new TopicLabelHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicLabelHolder_ViewBinder implements ViewBinder<TopicLabelHolder> {

    @Override
    public Unbinder bind(Finder finder, TopicLabelHolder target, Object source) {
        return new TopicLabelHolder_ViewBinding<>(target, finder, source);
    }
}
