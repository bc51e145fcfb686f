/*
 * Receives the platform chosen when a share dialog button is tapped.
 */
package com.valsaro.beishop.bdbase.sharenew.interfaces;

import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

/**
 * 功能描述：分享弹框点击事件
 */
public interface ShareClickListener {
    void onPlatformClick(SharePlatform platform);
}
