/*
 * Pages through a list of prebuilt SuperProductView instances, each view serving as its own page
 * key. instantiateItem adds the view to the container and destroyItem removes it, while
 * notifyDataSetChanged forces every page to be rebuilt.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.beishop.home.home.view.newproductview.SuperProductView;

import java.util.List;

public class NewProductSuperProductAdapter extends PagerAdapter {
    private List<SuperProductView> superProducts;
    /**
     * Number of upcoming getItemPosition calls that should report POSITION_NONE; it is nonzero
     * only while notifyDataSetChanged runs.
     */
    private int pendingRefreshCount = 0;
    public NewProductSuperProductAdapter(List<SuperProductView> list) {
        this.superProducts = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if(superProducts != null){
            return superProducts.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(superProducts.get(position));
        return superProducts.get(position);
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
    public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the ViewPager remove and re-add the page during a
                // refresh so it is redrawn; outside a refresh the parent's default applies.
                if (pendingRefreshCount > 0) {
                    pendingRefreshCount--;
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
    }

                @Override
                public void notifyDataSetChanged() {
                    // The counter is set before the parent notifies, so it covers up to getCount()
                    // getItemPosition calls during this refresh.
                    pendingRefreshCount = getCount();
                    super.notifyDataSetChanged();
                    // Resetting afterwards returns later position queries to the default.
                    pendingRefreshCount = 0;
    }
}
