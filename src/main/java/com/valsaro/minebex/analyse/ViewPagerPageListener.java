package com.valsaro.minebex.analyse;

/**
 * Given by a screen with tabs in a ViewPagerAnalyzer: when the page starts, the shown tab becomes the
 * current tab and the page's "tab" value, with the pager's addition values; when it stops, the page
 * drops them.
 */
public class ViewPagerPageListener implements PageListener {

    private final ViewPagerAnalyzer viewPager;

    public ViewPagerPageListener(ViewPagerAnalyzer viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        if (viewPager == null) {
            return;
        }
        pageInfo.params.putAll(viewPager.getAdditionMap());
        if (viewPager.isAnalyseTabDisabled()) {
            return;
        }
        if (viewPager.isAdapterBeforePageReady() || viewPager.getAdapter() != null) {
            viewPager.updateTab();
        }
        pageInfo.params.put("tab", ViewPagerAnalyzer.sTab);
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        pageInfo.params.remove("tab");
        if (viewPager != null) {
            for (String key : viewPager.getAdditionMap().keySet()) {
                pageInfo.params.remove(key);
            }
        }
    }
}
