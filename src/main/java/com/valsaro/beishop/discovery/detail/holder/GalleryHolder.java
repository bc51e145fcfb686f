/*
 * Shows a post's images in a horizontal pager inside a recycler row, with an optional video cover
 * as the first page, and keeps the pager as tall as the current image scaled to screen width. bind
 * builds the image list and creates the GalleryAdapter only once, sizes the pager to page 0 and
 * reports that height. While the user swipes, the height is blended between neighbouring pages. On
 * page selection the new height is reported and that page's image is loaded. ICallback gets the
 * views at construction, then height changes, image clicks with every URL, and the cover bitmap of
 * the page still showing.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.discovery.DiscoveryConfig;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.widget.ViewPagerTextIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryHolder extends RecyclerHolder<PostDetailResult> {
    /**
     * Called without a null check in the constructor, so it must be non-null there; every later
     * use checks for null.
     */
    private ICallback callback;
    @BindView(R2.id.viewpager_imgs)
    ViewPager mViewPager;
    @BindView(R2.id.viewpager_indicator)
    ViewPagerTextIndicator mIndicator;
    @BindView(R2.id.pdt_video_wrapper)
    FrameLayout mLayoutVideoArea;

    public GalleryHolder(ViewGroup parent, ICallback callback) {
        super(parent, R.layout.discovery_list_post_detail_gallery);
        this.callback = callback;
        // The bound view fields are read right after super(), so they must already be set when the
        // super constructor returns.
        callback.bindViews(mViewPager, mLayoutVideoArea);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时ViewPager高度在相邻两张图片的高度之间渐变
                if (mViewPager.getAdapter() == null || position == mViewPager.getAdapter().getCount() - 1) {// 最后一张不需要设置高度
                    // Without this return, getImageHeight(position + 1) would read past the end of
                    // the image list.
                    return;
                }
                // Example: the page 0 height is 600, the page 1 height is 400 and positionOffset
                // is 0.25, so 600*0.75 + 400*0.25 = 550.
                int height = (int) (getImageHeight(position) * (1 - positionOffset) + getImageHeight(position + 1) * positionOffset);
                // Replaces the pager's layout params with new RelativeLayout params on every
                // scroll callback.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                mViewPager.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Finds the page's ImageView by the tag set in instantiateItem; this only works
                // for pages the adapter has currently instantiated.
                ImageView imageView = (ImageView) mViewPager.findViewWithTag("viewpager" + position);
                if (mViewPager.getAdapter() == null || imageView == null) {
                    return;
                }
                if (GalleryHolder.this.callback != null) {
                    GalleryHolder.this.callback.onHeightChanged(getImageHeight(position));
                }
                // Pages other than 0 load their image only here, when selected; page 0 loads in
                // instantiateItem because no selection event fires for it at first.
                loadImage(position, imageView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadImage(int position, ImageView imageView) {
        // Captured so the listener can tell whether the finished load still belongs to the visible
        // page.
        final String url = getImageUrl(position);
        ImageLoaderListener listener = new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            // 只回调当前页对应的图片
            @Override
            public void onLoadFailed(View view, String loadedUrl, String message) {
                // Example: page 2 finishes loading after the user moved to page 3, so the URLs
                // differ and nothing is reported.
                if (callback != null && TextUtils.equals(url, getImageUrl(mViewPager.getCurrentItem()))) {
                    callback.onCoverLoaded(null);
                }
            }

            @Override
            public void onLoadSuccessed(View view, String loadedUrl, Object obj) {
                if (callback != null && TextUtils.equals(url, getImageUrl(mViewPager.getCurrentItem()))) {
                    // A successful load whose result is not a Bitmap is reported as a null cover.
                    Bitmap bitmap = obj instanceof Bitmap ? (Bitmap) obj : null;
                    callback.onCoverLoaded(bitmap);
                }
            }
        };
        if (DiscoveryConfig.useAlternateImageStyle(AppGlobals.getApplication())) {
            ImageLoader.with(getContext())
                    .load(url)
                    .defaultPlaceholder()
                    .defaultPlaceholder()
                    .listener(listener)
                    .into(imageView);
        } else {
            ImageLoader.with(getContext())
                    .load(url)
                    .defaultPlaceholder()
                    .defaultPlaceholder()
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * 获取第N个图片的高度
     */
    private int getImageHeight(int position) {
        if (mViewPager.getAdapter() == null) {
            return 0;
        }

        // Throws if position is outside the list; callers keep position within the count.
        Image image = ((GalleryAdapter) mViewPager.getAdapter()).getImages().get(position);
        if (image == null) {
            return 0;
        }

        // Scales the height by screenWidth / width in float. For example, a 750x1000 image on a
        // 1080-pixel screen gives 1000 * 1.44 = 1440.
        return (int) (image.height * (1.0f * DisplayUtils.getScreenWidth(getContext()) / image.width));
    }

    /**
     * 获取第N个图片的url
     */
    private String getImageUrl(int position) {
        if (mViewPager.getAdapter() == null || ((GalleryAdapter) mViewPager.getAdapter()).getImages() == null) {
            return null;
        }

        return ((GalleryAdapter) mViewPager.getAdapter()).getImages().get(position).url;
    }

    @Override
    public void bind(PostDetailResult data) {
        // When data is null, nothing changes, including an adapter that is already set.
        if (data == null) {
            return;
        }
        List<Image> images = new ArrayList<>();
        // The video cover is added before the images, so it becomes page 0 and sets the pager's
        // first height.
        if (data.videoInfo != null) {
            Image image = new Image();
            image.url = data.videoInfo.image;
            image.width = data.videoInfo.width;
            image.height = data.videoInfo.height;
            mLayoutVideoArea.getLayoutParams().height = (int) (image.height * (1.0f * DisplayUtils.getScreenWidth(getContext()) / image.width));
            images.add(image);
        }
        if (data.imgs != null && data.imgs.size() > 0) {
            images.addAll(data.imgs);
        }
        // The adapter is created only once. Later binds keep the first image list, and only the
        // video wrapper height above is recomputed.
        if (mViewPager.getAdapter() == null && images.size() > 0) {
            mViewPager.setAdapter(new GalleryAdapter(images));
            int height = getImageHeight(0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mViewPager.setLayoutParams(params);
            mIndicator.setViewPager(mViewPager);
            if (callback != null) {
                callback.onHeightChanged(height);
            }
        }
    }

    public class GalleryAdapter extends PagerAdapter {
        private List<Image> images;

        public GalleryAdapter(List<Image> images) {
            this.images = images;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<String> getImageUrls() {
            List<String> imageUrlList = new ArrayList<>();
            for (Image image : images) {
                imageUrlList.add(image.url);
            }
            return imageUrlList;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page FrameLayout itself as the key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            FrameLayout layout = new FrameLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);

            // Placeholder layered under the real image, which is added after it and so draws on
            // top.
            ImageView defaultImageView = new ImageView(getContext());
            defaultImageView.setImageResource(R.drawable.img_loading_beidian1);
            defaultImageView.setScaleType(ImageView.ScaleType.CENTER);
            defaultImageView.setBackgroundColor(getContext().getResources().getColor(R.color.color_ebebeb));

            ImageView imageView = new ImageView(getContext());
            // The tag lets onPageSelected find this view again.
            imageView.setTag("viewpager" + position);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 第一张直接加载显示优先
            if (position == 0) {
                loadImage(position, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // position is the final parameter captured per page, and the URL list is
                        // rebuilt on each click.
                        callback.onImageClick(position, collectImageUrls());
                    }
                }
            });
            layout.addView(defaultImageView);
            layout.addView(imageView);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page also removes its tagged ImageView, so onPageSelected skips loading
            // until the page is instantiated again.
            container.removeView((View) object);
        }

        private List<String> collectImageUrls() {
            List<String> imageUrlList = new ArrayList<>();
            if (this.images != null) {
                for (Image image : this.images) {
                    imageUrlList.add(image.url);
                }
            }
            return imageUrlList;
        }
    }

    public FrameLayout getVideoArea() {
        return mLayoutVideoArea;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public interface ICallback {
        /**
         * Called once from the constructor with the pager and the video wrapper.
         */
        void bindViews(ViewPager viewPager, FrameLayout videoWrapper);

        void onImageClick(int position, List<String> imageUrls);

        /**
         * Receives the scaled height of page 0 after the first bind and of each selected page.
         */
        void onHeightChanged(int height);

        /**
         * Receives null when the current page's load fails or does not yield a Bitmap.
         */
        void onCoverLoaded(Bitmap coverBitmap);
    }

}
