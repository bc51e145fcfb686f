/*
 * Int constants for where a scaled image is anchored, checked through IntDef with source-only
 * retention. NONE, -1, turns cropping off; the other eight run from 0 to 7.
 */
package com.valsaro.minebex.views.crop;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * List of supported cropping.
 */
@IntDef({
        CropType.TOP_LEFT,
        CropType.LEFT,
        CropType.BOTTOM_LEFT,
        CropType.TOP_RIGHT,
        CropType.RIGHT,
        CropType.BOTTOM_RIGHT,
        CropType.TOP,
        CropType.BOTTOM,
        CropType.NONE
})
@Retention(RetentionPolicy.SOURCE)
public @interface CropType {
    int TOP_LEFT = 0;
    int LEFT = 1;
    int BOTTOM_LEFT = 2;
    int TOP_RIGHT = 3;
    int RIGHT = 4;
    int BOTTOM_RIGHT = 5;
    int TOP = 6;
    int BOTTOM = 7;
    int NONE = -1;
}
