/*
 * Declares what a top bar implementation offers: registering an image provider class, a click
 * listener and a style, adding, replacing or removing views in left, middle and right areas, and
 * setting title, background, icons, subtitles and a divider line. Most methods return an HBTopbar,
 * so calls can be chained.
 */
package com.minebex.android.hbview.topbar;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * 描述：TopBar提供者
 */
public interface TopBarProvider {
    void registerImageProvider(Class<? extends ImageProvider> imagerProvider);
    /**标题栏点击*/
    void setOnClickListener(HBTopbar.OnClickListener listener);
    /**设置风格*/
    void setStyle(@StyleRes int style);
    /**addView*/
    HBTopbar addLeftView(@NonNull View left);

    /**
     * The middle area has an add method here but, unlike the left and right sides, no replace
     * method.
     */
    HBTopbar addMiddelView(@NonNull View middle);

    HBTopbar addRightView(@NonNull View right);
    /**replaceChildView*/

    HBTopbar replaceLeftView(@NonNull View left);

    HBTopbar replaceRightView(@NonNull View right);

    HBTopbar removeViewFromLayout(@NonNull Layout layout);

    /**getView*/
    <T extends View> T getTopbarView(Layout layout, @HBTopbar.Type int type);

    HBTopbar setTitle(@NonNull CharSequence title);

    HBTopbar setTitle(@NonNull CharSequence title, int start, int end);

    /**设置背景色*/
    HBTopbar setBgColor(int color);
    /**设置alpha*/
    HBTopbar setBgAlpha(float alpha);
    /**左*/
    HBTopbar setLeftIcon(@DrawableRes int id, @Nullable HBTopbar.OnClickListener listener);

    HBTopbar setLeftSubTitle(@NonNull CharSequence title, @Nullable HBTopbar.OnClickListener listener);

    /**中间设置*/
    HBTopbar setMiddleIcon(@DrawableRes int icon, @IntRange int primaryW, @IntRange int secondW);

    HBTopbar setMiddleIcon(@DrawableRes int icon);

    HBTopbar setMiddleIcon(@NonNull CharSequence title,@DrawableRes int icon);

    /**
     * This is the fullest middle-icon overload, taking a title, an icon and the two widths
     * primaryW and secondW; the shorter overloads leave out the title, the widths or both.
     */
    HBTopbar setMiddleIcon(@NonNull CharSequence title, @DrawableRes int icon, @IntRange int primaryW, @IntRange int secondW);

    /**右侧设置*/
    HBTopbar setRightIcon(@DrawableRes int id, @Nullable HBTopbar.OnClickListener listener);

    /**
     * This is the Bitmap form of setRightIcon; the left side offers only the drawable-resource
     * form.
     */
    HBTopbar setRightIcon(@NonNull Bitmap bitmap, @Nullable HBTopbar.OnClickListener listener);

    HBTopbar setRightSubTitle(@NonNull CharSequence title, @Nullable HBTopbar.OnClickListener listener);

    HBTopbar setDiviedLine(@NonNull boolean show);
}
