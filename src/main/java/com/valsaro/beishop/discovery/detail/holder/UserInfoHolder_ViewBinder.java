/*
 * Binds a UserInfoHolder for Butter Knife by passing the target, finder and source unchanged to a
 * new UserInfoHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoHolder_ViewBinder implements ViewBinder<UserInfoHolder> {

    @Override
    public Unbinder bind(Finder finder, UserInfoHolder target, Object source) {
        return new UserInfoHolder_ViewBinding<>(target, finder, source);
    }
}
