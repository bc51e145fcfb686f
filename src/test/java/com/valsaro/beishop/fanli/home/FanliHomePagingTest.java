package com.valsaro.beishop.fanli.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.fanli.R;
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
 * page, and once a page answers has_more false, scrolling on asks for none.
 */
@RunWith(RobolectricTestRunner.class)
public class FanliHomePagingTest {
    private static final String HOME = "beidian.fanli.home.get";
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
}
