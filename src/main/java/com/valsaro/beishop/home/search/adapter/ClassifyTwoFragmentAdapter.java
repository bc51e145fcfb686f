/*
 * Supplies one ClassifyTwoCateFragment page per ClassCategory to a fragment-state pager, handing
 * each new page its index and the shared overscroll listener.
 */
package com.valsaro.beishop.home.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.beishop.home.search.fragment.ClassifyTwoCateFragment;
import com.valsaro.beishop.home.search.model.ClassCategory;

import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

public class ClassifyTwoFragmentAdapter extends BaseFragmentStateAdapter {

    private List<ClassCategory> classCategories;
    /**
     * Read only in getItem, so a page receives whatever listener is set at the moment it is
     * created; pages built before setOverScrollUpdateListener is called get the earlier value.
     */
    private IOverScrollUpdateListener overScrollListener;

    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        overScrollListener = listener;
    }

    public ClassifyTwoFragmentAdapter(FragmentManager fm, List<ClassCategory> classCategories) {
        super(fm);
        this.classCategories = classCategories;
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes classCategories directly, so it must stay below getCount; a null list
        // reports a count of zero, so no page is requested.
        ClassifyTwoCateFragment instance = ClassifyTwoCateFragment.getInstance(classCategories.get(position));
        instance.setTabPosition(position);
        instance.setIOverScrollUpdateListener(overScrollListener);
        return instance;
    }

    @Override
    public int getCount() {
        return classCategories == null ? 0 : classCategories.size();
    }

}
