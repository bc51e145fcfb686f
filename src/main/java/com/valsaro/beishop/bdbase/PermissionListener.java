/*
 * Outcomes of a permission request: granted, denied, or denied with never ask again.
 */
package com.valsaro.beishop.bdbase;

/**
 * 权限申请回调
 */
public interface PermissionListener {

    public void execute();

    public void showDenied();

    public void showNeverAsk();
}
