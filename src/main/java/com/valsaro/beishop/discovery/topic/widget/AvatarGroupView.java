/*
 * Shows up to maxCount avatar images as white-bordered circles that overlap inside a FrameLayout,
 * with each circle shifted right by three quarters of the icon width. loadAvatars rebuilds all
 * child views on each call and sets the view's own width to fit the row. max_count and icon_width
 * are read from XML attributes and default to no limit and 24dp.
 */
package com.valsaro.beishop.discovery.topic.widget;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AvatarGroupView extends FrameLayout {

    private int maxCount;

    private int iconWidth;

    private float borderWidth;

    public AvatarGroupView(Context context) {
        this(context, null);
    }

    public AvatarGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarGroupView);
        // The Integer.MAX_VALUE default means no cap, so count becomes avatars.size().
        maxCount = typedArray.getInt(R.styleable.AvatarGroupView_max_count, Integer.MAX_VALUE);
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.AvatarGroupView_icon_width, DisplayUtils.dp2px(24.0F));
        borderWidth = DisplayUtils.dp2px(1.0F);
        typedArray.recycle();
    }

    public void loadAvatars(List<String> avatars) {
        // An empty list returns before removeAllViews, so the avatars from the previous call stay
        // on screen.
        if (CollectionUtils.isEmpty(avatars)) {
            return;
        }
        removeAllViews();
        int count = Math.min(avatars.size(), maxCount);
        // Needs the view to already have layout params, as it does once inflated into or added to
        // a parent.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // The first icon takes its full width and each further icon adds 18/24 of it: with 24px
        // icons and 3 avatars the width is 24 + 2*18 = 60px.
        params.width = (int)(iconWidth + (count - 1) * iconWidth * 18.0f / 24.0f);

        for (int i = 0; i < count; i++) {
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setOval(true);
            imageView.setBorderWidth(borderWidth);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBorderColor(Color.WHITE);
            ImageLoader.with(getContext())
                    .load(avatars.get(i))
                    .into(imageView);
            MarginLayoutParams marginLayoutParams = new LayoutParams(iconWidth, iconWidth);
            // Gives offsets 0, 18 and 36px for 24px icons; FrameLayout draws children in the order
            // they were added, so each later avatar covers the right part of the one before.
            marginLayoutParams.leftMargin = (int)(iconWidth * i * 18.0f / 24.0f);
            addView(imageView, marginLayoutParams);
        }
        // Needed so the width changed above takes effect.
        requestLayout();
    }
}
