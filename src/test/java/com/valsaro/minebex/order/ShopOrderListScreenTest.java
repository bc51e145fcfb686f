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
}
