package com.valsaro.minebex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListSearchActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shop's order list (from my shop) shows its search icon, which opens the order search. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderListScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theSearchIconOpensTheOrderSearch() {
        SignedIn.as("s-1");
        BdOrderListActivity screen = Screen.open("minebex://bd/sale/order_list?source=my_shop", BdOrderListActivity.class);

        View search = screen.findViewById(R.id.iv_search);
        assertTrue("search icon " + search.getWidth() + "x" + search.getHeight(),
                search.isShown() && search.getWidth() > 0 && search.getHeight() > 0);
        search.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BdOrderListSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("my_shop", next.getStringExtra("from_type"));
    }

    @Test
    public void theTotalIncomeListTakesOrderCountsAndShowsItsOrders() {
        server.answer("beidian.trade.order.list", "{\"page\":1,\"has_more\":0,\"order_count\":{\"0\":1},\"groups\":[[{\"cell_type\":\"product\","
                + "\"fields\":{\"title\":\"Linen shirt\",\"price\":\"￥19.90\",\"num\":\"x1\"}}]]}");
        SignedIn.as("s-1");
        BdOrderListActivity screen = Screen.open("minebex://bd/sale/order_list?status=total_income", BdOrderListActivity.class);

        List<String> texts = Screen.textsOnceShown(screen, "Linen shirt");
        assertTrue(texts.toString(), texts.contains("Linen shirt"));
    }
}
