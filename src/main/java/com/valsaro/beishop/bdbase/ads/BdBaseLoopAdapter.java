/*
 * Base PagerAdapter that shows a list of Ads in a ViewPager as an endless loop and recycles page
 * views. Subclasses build each page in createItemView. instantiateItem maps the virtual position
 * to an ad index, reuses a cached view for that index while its weak reference still holds one,
 * and wires clicks to RouterUtils and the optional listener. destroyItem returns removed views to
 * viewCache, setAds clears the cache, and release unbinds cached views and drops the list and
 * listener.
 */
package com.valsaro.beishop.bdbase.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.views.loopview.ViewUnbinder;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BdBaseLoopAdapter extends PagerAdapter {
    protected int placeholderRes;
    protected List<Ads> ads;
    protected OnItemClickListener itemClickListener;
    protected Context context;
    protected ViewPager viewPager;

    // View 复用缓存
    Map<Integer, WeakReference<View>> viewCache = new HashMap<>();

    public BdBaseLoopAdapter(Context context, List<Ads> ads, ViewPager viewPager) {
        this.context = context;
        this.ads = ads;
        this.viewPager = viewPager;
        // init runs inside this constructor, so a subclass override runs before the subclass's own
        // field initializers.
        init();
    }

    protected void init() {

    }


    public void setAds(List<Ads> ads) {
        this.ads = ads;
        // Cached views show the old list's ads at their positions.
        viewCache.clear();
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public void setPlaceholderRes(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override
    public int getCount() {
        // With more than one ad, the count is practically endless so pages can loop. With one ad
        // there is a single page, and with none the pager has nothing to instantiate.
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: 3 ads and position 7 give realPos 1.
        final int realPos = position % ads.size();
        final Ads ad = ads.get(realPos);
        String url = ad.img;
        final View view;
        if (viewCache.containsKey(realPos)) {
            // remove rather than get, so a cached view goes to only one page even when two pager
            // positions map to the same ad.
            WeakReference<View> weakView = viewCache.remove(realPos);
            if (weakView == null || weakView.get() == null) {
                view = createItemView(url, realPos);
            } else {
                view = weakView.get();
            }
        } else {
            view = createItemView(url, realPos);
        }
        if (itemClickListener != null) {
            // A listener is attached only if one is set now; a reused view otherwise keeps
            // whatever click listener it had before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openAdTarget(context, ad);
                    itemClickListener.onItemClick(BdBaseLoopAdapter.this, view, realPos, position);
                }
            });
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int realPos = position % ads.size();
        WeakReference<View> weakView = new WeakReference<>(view);
        // The cache is keyed by ad index, not pager position, and holds weak references so it
        // never keeps a detached view alive; a later view for the same index replaces this entry.
        viewCache.put(realPos, weakView); // 存入缓存
    }

    // 释放资源
    public void release() {
        ads = null;
        itemClickListener = null;
        // 释放全部 View 的资源
        ViewUnbinder unbinder = new ViewUnbinder(true);
        // Only views in the cache are unbound; pages still attached to the container are
        // untouched.
        Iterator<Map.Entry<Integer, WeakReference<View>>> it = viewCache.entrySet().iterator();
        while (it.hasNext()) {
            View view = it.next().getValue().get();
            if (view != null) {
                unbinder.unbind(view);
            }
        }
        // 清空 View 缓存
        viewCache.clear();
    }

    // itemView 创建方法，子类覆盖这个方法
    public abstract View createItemView(String adsUrl, int position);


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PagerAdapter adapter, View view, int realPos, int position);
    }
}
