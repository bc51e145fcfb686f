package com.valsaro.beishop.fanli.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rebate home (the home screen's first tab) shows its tab's first page; scrolling to the end asks for the next
 * page, and once a page answers has_more false, scrolling on asks for none. Its banner (ad 256) shows its ads, again
 * after a pull to refresh, and a tap opens the shown ad's target.
 */
@RunWith(RobolectricTestRunner.class)
public class FanliHomePagingTest {
    private static final String HOME = "beidian.fanli.home.get";
    private static final String ADS = "beidian.app.ads.get";
    @Rule
    public final ApiServer server = new ApiServer();

    private static String page(int page, int count, boolean hasMore) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            items.append(i > 1 ? "," : "").append("{\"iid\":").append(page * 100 + i)
                    .append(",\"title\":\"商品").append(page).append('-').append(i).append("\",\"price\":3900}");
        }
        return "{\"success\":true,\"data\":{\"tab\":\"1\",\"tab_list\":[{\"tab\":\"1\",\"desc\":\"精选\"}],\"page\":" + page
                + ",\"has_more\":" + hasMore + ",\"items\":[" + items + "]}}";
    }

    @Test
    public void theRebateHomePagesUntilHasMoreIsFalse() {
        server.answer(HOME, page(1, 20, true));
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Screen.textsOnceShown(home, "商品1-1");
        server.answer(HOME, page(2, 2, false));

        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.ptr_recycle_view)).getRefreshableView();
        ApiServer.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.texts(home).contains("商品2-2");
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiServer.runUntil(() -> server.queriesFor(HOME).stream().anyMatch(query -> query.contains("page=3")));

        assertTrue(Screen.texts(home).toString(), Screen.texts(home).contains("商品2-2"));
        assertTrue(server.queriesFor(HOME).toString(), server.queriesFor(HOME).stream().noneMatch(query -> query.contains("page=3")));
        assertEquals(server.queriesFor(HOME).toString(), 1, server.queriesFor(HOME).stream().filter(query -> ("&" + query + "&").contains("&page=1&")).count());
    }

    @Test
    public void theBannerShowsTwoAdsAfterARefreshAndATapOpensTheFirstAdsTarget() {
        server.answer(HOME, page(1, 2, false));
        server.answer(ADS, "{\"256\":[{\"rid\":1,\"img\":\"\",\"width\":750,\"height\":300,\"target\":\"minebex://bd/user/my_coupon\"},"
                + "{\"rid\":2,\"img\":\"\",\"width\":750,\"height\":300,\"target\":\"minebex://bd/mart/home\"}]}");
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        BdAdsHomeLoopView banner = home.findViewById(R.id.ads_loop_view);
        ViewPager pager = banner.getViewPager();
        ApiServer.runUntil(() -> pager.getAdapter() != null);
        PagerAdapter first = pager.getAdapter();
        // A pull to refresh shows the cached ads again (then the fresh ones).
        ((PullToRefreshBase<?>) home.findViewById(R.id.container_ptr_scroll_view)).setRefreshing();
        ApiServer.runUntil(() -> pager.getAdapter() != first && !pager.isLayoutRequested());

        assertTrue(pager.getWidth() + "x" + pager.getHeight(), banner.isShown() && pager.getHeight() > 0);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.loop_view_dots)).getChildCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home started
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HBRouter.getActivityName("minebex://bd/user/my_coupon").getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void aBannerAdForAnOlderAppVersionOpensItsTarget() {
        server.answer(HOME, page(1, 2, false));
        server.answer(ADS, "{\"256\":[{\"rid\":1,\"img\":\"\",\"width\":750,\"height\":300,\"ver\":\"6.5.0\",\"target\":\"minebex://bd/user/my_coupon\"}]}");
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewPager pager = ((BdAdsHomeLoopView) home.findViewById(R.id.ads_loop_view)).getViewPager();
        ApiServer.runUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0 && !pager.isLayoutRequested());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home started
        }
        pager.getChildAt(0).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HBRouter.getActivityName("minebex://bd/user/my_coupon").getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void aBannerAdWithoutAnImageIsStillShown() {
        server.answer(HOME, page(1, 2, false));
        server.answer(ADS, "{\"256\":[{\"rid\":1,\"width\":750,\"height\":300,\"target\":\"minebex://bd/user/my_coupon\"}]}");
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewPager pager = ((BdAdsHomeLoopView) home.findViewById(R.id.ads_loop_view)).getViewPager();
        ApiServer.runUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void aHomeAnswerWithAnEmptyTimeSlotListStillShowsItsProducts() {
        server.answer(HOME, page(1, 2, false).replace("\"page\":1", "\"time_slots\":[],\"page\":1"));
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        assertTrue(Screen.texts(home).toString(), Screen.textsOnceShown(home, "商品1-1").contains("商品1-1"));
    }
}
