/*
 * Hooks for each share platform: handling the share button click, plus notices to the business
 * code when sharing starts, succeeds or fails.
 */
package com.valsaro.beishop.bdbase.sharenew.interfaces;

import android.app.Activity;

import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

public interface BaseShareAction {

    /**
     * 点击分享按钮
     */
    void share(Activity activity, SharePlatform platform);

    /**
     * 通知业务准备分享
     */
    void onShareStart(Activity activity, SharePlatform platform);

    /**
     * 通知业务分享成功
     */
    void onShareSuccess(Activity activity, SharePlatform platform);

    /**
     * 通知业务分享失败
     */
    void onShareFailed(Activity activity, SharePlatform platform);
}
