/*
 * Groups filter and beauty settings as public fields, defaulting to beauty level 4 and whiteness
 * 1.
 */
package com.valsaro.beidian.bdlive.view.beauty;

import android.graphics.Bitmap;

public class BeautyParams {

    public Bitmap filter;
    public int filterStrength;

    public int beautyStyle = 0;
    public int beautyLevel = 4;
    public int whitenessLevel = 1;
    public int ruddyLevel = 0;

    public int eyeScaleLevel = 0;

}
