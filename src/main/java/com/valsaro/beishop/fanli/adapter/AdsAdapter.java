/*
 * Pager adapter for an ad banner: each URL in imageUrls becomes a full-size CustomImageView
 * stretched to fill (FIT_XY) and loaded through ImageLoader. setData swaps in a copy of the URL
 * list and returns the adapter for chaining, but it does not refresh the pager, so a call to
 * notifyDataSetChanged must follow. That override makes getItemPosition report POSITION_NONE
 * during the refresh pass, so the ViewPager rebuilds the pages from the new list instead of
 * keeping stale ones. Taps go to the optional ICallback with the page position and the URL list.
 */
package com.valsaro.beishop.fanli.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends PagerAdapter {
    private static final String TAG = "AdsAdapter";

    private Activity activity;
    private ArrayList<String> imageUrls = new ArrayList<>();
    public ICallback callback;
    private final ViewPager viewPager;
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE. It is non-zero only
     * while notifyDataSetChanged runs.
     */
    private int pendingReloads = 0;
    private boolean looping;
    public static int sharedCounter = 0;

    /**
     * 广告页面点击回调
     */
    public interface ICallback {
        void onImageClick(int position, ArrayList<String> images);
    }

    public AdsAdapter(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * @param imgUrls The list of ads.
     */
    public AdsAdapter setData(List<String> imgUrls, boolean looping) {
        imageUrls = new ArrayList<>();
        imageUrls.addAll(imgUrls);
        this.looping = looping;
        return this;
    }


    @Override
    public int getItemPosition(Object object) {
        if (pendingReloads > 0) {
            --pendingReloads;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    // notifyDataSetChanged期间,getItemPosition返回POSITION_NONE,使各页重新加载
    @Override
    public void notifyDataSetChanged() {
        // With three URLs the counter starts at 3, so the first three pages the ViewPager checks
        // during this call are dropped and rebuilt. Resetting it to 0 afterwards returns later
        // checks to the default answer.
        pendingReloads = getCount();
        super.notifyDataSetChanged();
        pendingReloads = 0;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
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
    public Object instantiateItem(ViewGroup container, final int position) {
        CustomImageView imageView = new CustomImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The list passed to the callback is the adapter's own list, not a copy.
                    callback.onImageClick(position, imageUrls);
                }
            }
        });
        new ImageLoader();
        ImageLoader.with(activity).load(this.imageUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
