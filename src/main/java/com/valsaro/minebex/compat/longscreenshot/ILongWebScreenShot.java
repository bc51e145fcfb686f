/*
 * Contract for pages that offer a long screenshot: set its data, expose the capturer and share it.
 */
package com.valsaro.minebex.compat.longscreenshot;

/**
 * 长截图接口
 */

public interface ILongWebScreenShot {

    void setLongScreenShotData(String link, String watermark, String shareUrl);

    LongWebScreenShot getLongWebScreenShot();

    void longScreenShotShare();
}
