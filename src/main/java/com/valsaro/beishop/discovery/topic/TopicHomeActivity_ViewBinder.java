/*
 * Binds a TopicHomeActivity for Butter Knife by passing the target, finder and source unchanged to
 * a new TopicHomeActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class TopicHomeActivity_ViewBinder implements butterknife.internal.ViewBinder<TopicHomeActivity> {

    @Override
    public Unbinder bind(Finder finder, TopicHomeActivity target, Object source) {
        return new TopicHomeActivity_ViewBinding<>(target, finder, source);
    }
}
