/*
 * Extends the library tab strip so that a tab can show a remote image in place of its title.
 * notifyDataSetChanged rebuilds every tab from the pager's adapter. When the adapter implements
 * PromotionIconTabProvider and returns a TabImage with a URL and a positive size, the tab starts
 * as its title text and switches to the image once ImageLoader delivers a bitmap; otherwise a
 * plain text tab is added. Image sizes are scaled from a 750-wide design to the screen width, and
 * a one-shot layout listener then scrolls the strip to the pager's current page.
 */
package com.valsaro.minebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 显示图标为图片
 */
public class PagerSlidingPictureTabStrip extends PagerSlidingTabStrip {
    /**
     * Reference width that TabImage sizes are given in; sizes are scaled by the screen width over
     * this value.
     */
    private static final int DESIGN_WIDTH = 750;

    public PagerSlidingPictureTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same effect as setClick; both only pass the flag to the superclass's setIsClicked.
     */
    public void SetSelectedByUser(boolean b) {
        setIsClicked(b);
    }

    /**
     * Implemented by a pager adapter that wants image tabs; a null or incomplete TabImage for a
     * position falls back to a text tab.
     */
    public interface PromotionIconTabProvider {
        TabImage getTabImage(int position);
    }


    @Override
    public void notifyDataSetChanged() {
        // Old tab views are dropped first, so calling this again does not duplicate tabs; a pager
        // with an adapter must already be attached.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        selectedPosition = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            if (pager.getAdapter() instanceof PromotionIconTabProvider) {
                TabImage item = ((PromotionIconTabProvider) pager.getAdapter()).getTabImage(i);
                // Requires a non-empty URL and both dimensions above zero; getPageTitle must
                // return non-null for every position, since toString() is called on it.
                if (item != null && !TextUtils.isEmpty(item.mImgUrl) && item.mHeight > 0 && item.mWidth > 0) {
                    addPromotionIconTab(i, item, pager.getAdapter().getPageTitle(i).toString());
                } else {
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
                }
            } else {
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }
        }
        // Applies the superclass's tab styling to the newly added views.
        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {

                // removeGlobalOnLayoutListener is the pre-API-16 name; removing the listener on
                // its first call makes the scroll run once per rebuild.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // here we change value of this.currentPosition firstly so as to
                // refer to it in following method scrollToChild(int,int)
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    public void addPromotionIconTab(final int position, TabImage item, String title) {
        int displayWidth = DisplayUtils.getScreenWidth(getContext());
        int width = 0;
        int height = 0;
        // With zero sizes, width and height stay 0, and the success callback then uses its fixed
        // dp fallback size.
        if (item.mHeight > 0 && item.mWidth > 0) {
            // Integer math: a 150x50 design image on a 1080-pixel screen gives width 150*1080/750
            // = 216 and height 216*50/150 = 72, so the aspect ratio is kept.
            width = item.mWidth * displayWidth / DESIGN_WIDTH;
            height = width * item.mHeight / item.mWidth;
        }
        FrameLayout container = new FrameLayout(getContext());
        final TextView textView = new TextView(getContext());
        final ImageView imageView = new ImageView(getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView.setText(title);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParams);
        container.addView(textView);
        // The image is added above the text in the FrameLayout but starts GONE, so the title shows
        // until a bitmap arrives.
        container.addView(imageView);

        addPromotionIconTab(position, container);
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        final int h = height;
        final int w = width;

        // The failure callback does nothing, so a failed load leaves the text tab in place.
        ImageLoader.with(getContext()).load(item.mImgUrl).listener(new ImageLoaderListener() {

            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                // The loader's result object is cast to Bitmap.
                imageView.setImageBitmap((Bitmap) object);
                FrameLayout.LayoutParams layoutParams = null;
                if (h != 0 && w != 0) {
                    layoutParams = new FrameLayout.LayoutParams(w, h);
                } else {
                    layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(70.0F), DisplayUtils.dp2px(getContext(), 25.0F));
                }
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                // Layout is requested on the container because the tab's width changes from the
                // size of the text to the size of the image.
                tabsContainer.requestLayout();
                tabsContainer.invalidate();
            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String message) {
            }
        }).fetch();

    }

    /**
     * Adds any view as a tab at the given index with click-to-select behaviour; the index must not
     * exceed the container's current child count.
     */
    public void addPromotionIconTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the change as made by the user before moving the pager with smooth
                // scrolling.
                setIsClicked(true);
                pager.setCurrentItem(position, true);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Horizontal padding follows the strip's tab padding, and 2dp of bottom padding sits below
        // the content.
        tabView.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(), DisplayUtils.dp2px(2.0F));
        tabsContainer.addView(tabView, position, params);
    }

    public void setClick(boolean isClicked) {
        setIsClicked(isClicked);
    }
}
