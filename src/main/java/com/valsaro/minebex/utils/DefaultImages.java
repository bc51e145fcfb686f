/*
 * Collects drawable resource ids for image placeholders: one shown while an avatar loads, one
 * while a banner loads, and a default boy avatar.
 */
package com.valsaro.minebex.utils;

import androidx.annotation.DrawableRes;

import com.valsaro.minebex.base.R;

/**
 * {@link DefaultImages} 定义默认加载图片与默认图片
 */
public class DefaultImages {

    @DrawableRes
    public static final int LOADING_AVATAR = R.drawable.img_loading_avatar;

    @DrawableRes
    public static final int DEFAULT_BOY_AVATAR = R.drawable.avatar_default_boy;

    @DrawableRes
    public static final int LOADING_BANNER = R.drawable.img_loading_banner;

    private DefaultImages() {
    }
}
