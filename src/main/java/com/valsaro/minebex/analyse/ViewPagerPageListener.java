package com.valsaro.minebex.analyse;

/**
 * Given by a screen with tabs in a ViewPagerAnalyzer: when the page starts, the shown tab becomes the
 * current tab and the page's "tab" value; when it stops, the page drops it.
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
        viewPager.updateTab();
        pageInfo.params.put("tab", ViewPagerAnalyzer.sTab);
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        pageInfo.params.remove("tab");
    }
}
