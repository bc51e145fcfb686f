/*
 * Receives each beauty and filter value the panel changes, with one setter per setting;
 * implementations decide how each is applied.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.graphics.Bitmap;

public interface IBeautyKit {

    // 设置滤镜图片
    void setFilterBitmap(Bitmap b, int index);

    // 设置滤镜强度
    void setFilterStrength(float strength);

    // 设置美颜风格
    void setBeautyStyle(int beautyStyle);

    // 设置美颜级别
    void setBeautyLevel(int beautyLevel);

    // 设置美白级别
    void setWhiteLevel(int whiteLevel);

    // 设置红润级别
    void setRuddyLevel(int ruddyLevel);
}
