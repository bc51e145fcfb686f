package com.valsaro.beishop.bdbase;

/**
 * Starts a permission check for the given permissions, reporting through a PermissionListener.
 */
public interface PermissionCheckListener {
    public void startPermissionCheck(PermissionListener listener, String... permission_group);
}
