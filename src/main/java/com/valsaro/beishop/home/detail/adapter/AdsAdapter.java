/*
 * Feeds a ViewPager with one page per URL, each page being a view returned as its own key, so
 * isViewFromObject compares by identity and destroyItem just removes it. setData swaps in a copy
 * of the URLs and a flag that turns page 0 into an empty FrameLayout slot; the caller then calls
 * notifyDataSetChanged, which reports every existing page as gone so all are rebuilt. A click on
 * any page passes the page index and the enlarged URL list to the ICallback.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告ViewPager的Adapter
 */
public class AdsAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount returns 0 before setData; with the video flag set, index 0 still
     * counts as a page but its URL is never loaded.
     */
    private ArrayList<String> imageUrls;
    private Activity activity;
    public ICallback callback;
    private final ViewPager viewPager;
    private boolean hasVideoHeader;
    public static int sPageCount = 0;

    public AdsAdapter(Activity activity, ViewPager pager) {
        imageUrls = new ArrayList<>();
        this.activity = activity;
        this.viewPager = pager;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't reach the pager until
     * setData is called again; returns this for chaining.
     */
    public AdsAdapter setData(List<String> images, boolean hasVideoHeader) {
        imageUrls = new ArrayList<>();
        imageUrls.addAll(images);
        this.hasVideoHeader = hasVideoHeader;
        return this;
    }

    /**
     * Number of getItemPosition calls left that must answer POSITION_NONE; it is nonzero only
     * inside notifyDataSetChanged.
     */
    private int pendingNotifyCount = 0;

    @Override
    public int getItemPosition(Object object) {
        // Each query during a refresh uses up one count and marks its page as removed, forcing
        // ViewPager to destroy it and instantiate it again with the new data; outside a refresh
        // the default answer, POSITION_UNCHANGED, keeps pages as they are.
        if (pendingNotifyCount > 0) {
            pendingNotifyCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 images, up to 3 position queries during this refresh return POSITION_NONE.
        pendingNotifyCount = getCount();
        super.notifyDataSetChanged();
        // Reset so that counts not used up during the refresh can't make later position checks
        // drop pages.
        pendingNotifyCount = 0;
    }

    public interface ICallback {
        void onAdsAdapterItemClick(int position, List<String> images);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The video slot is only an empty, clickable container, and nothing is loaded into it
        // here.
        if (position == 0 && hasVideoHeader) {
            FrameLayout videoLayout = new FrameLayout(activity);
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onAdsAdapterItemClick(position, buildLargeImageUrls());
                    }
                }
            });
            container.addView(videoLayout);
            return videoLayout;
        } else {
            final CustomImageView imageView = new CustomImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null)
                        callback.onAdsAdapterItemClick(position, buildLargeImageUrls());
                }
            });
            try {

                // The first page is fetched as a bitmap first: on success the bitmap becomes the
                // background and the same URL is loaded into the view with no placeholder, so no
                // placeholder is drawn over it; on failure it falls back to a normal load with the
                // default placeholder.
                if (position == 0) {
                    ImageLoader.with(activity).asBitmap().defaultPlaceholder().load(imageUrls.get(position)).listener(new ImageLoaderListener() {

                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String imageUrl, String failReason) {
                            ImageLoader.with(activity).asImage().defaultPlaceholder().load(imageUrls.get(position)).into(imageView);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUrl, Object resource) {
                            BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap) resource);
                            // setBackground exists only from API 16 (JELLY_BEAN), so older
                            // versions use setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageView.setBackground(drawable);
                            } else {
                                imageView.setBackgroundDrawable(drawable);
                            }
                            ImageLoader.with(activity).asImage().noPlaceholder().load(imageUrls.get(position)).into(imageView);
                        }

                    }).fetch();
                } else {
                    ImageLoader.with(activity).asImage().defaultPlaceholder().load(imageUrls.get(position)).into(imageView);
                }

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the view is still returned without its image, and a garbage
                // collection is requested.
                e.printStackTrace();
                System.gc();
            }
            return imageView;
        }
    }

    public ArrayList<String> getLargeImageUrls() {
        return buildLargeImageUrls();
    }

    /**
     * 构建 HD 图
     */
    private ArrayList<String> buildLargeImageUrls() {
        // Builds a new list on each call by appending the size suffix to every URL, so "a.jpg"
        // becomes "a.jpg!640x640.jpg"; index 0 is included even with a video slot, so indexes
        // match page positions.
        ArrayList<String> urls = new ArrayList<>(imageUrls.size());
        for (String url : imageUrls) {
            urls.add(url + "!640x640.jpg");
        }
        return urls;
    }
}
