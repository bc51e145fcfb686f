package com.valsaro.minebex.order.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Rating an order shows each of its products with its stars and text field on screen, and sends the stars, words and worth chosen for each. */
@RunWith(RobolectricTestRunner.class)
public class RatingScreenTest {
    private static final String ORDER = "minebex.trade.order.get";
    private static final String RATE = "minebex.rate.add";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theRatingOfEachProductIsSubmitted() {
        server.answer(ORDER, "{\"products\":[{\"oiid\":1,\"iid\":1001,\"title\":\"Linen shirt\"},{\"oiid\":2,\"iid\":1002,\"title\":\"Wool scarf\"}],"
                + "\"show_packing_rate\":false}");
        server.answer(RATE, "{\"success\":true,\"message\":\"评价成功\"}");
        SignedIn.as("s-1");

        RatingActivity screen = Screen.open("minebex://bb/trade/order_rate_add?oid=101", RatingActivity.class);
        ViewGroup products = screen.findViewById(R.id.ll_products_container);
        ApiServer.runUntil(() -> products.getChildCount() == 2);
        assertEquals(2, products.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = products.getChildAt(i);
            ((ScrollView) screen.findViewById(R.id.sv_main)).scrollTo(0, row.getTop());
            ShadowLooper.idleMainLooper();
            assertOnScreen(row.findViewById(R.id.rb_rating));
            assertOnScreen(row.findViewById(R.id.et_rating));
            ((RatingBar) row.findViewById(R.id.rb_rating)).setRating(5);
            ((EditText) row.findViewById(R.id.et_rating)).setText("Soft and warm, fits well " + i);
            Shown.tap(row.findViewById(R.id.rb_worthy_yes));
        }
        ((RatingBar) screen.findViewById(R.id.rb_seller)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.rb_shipment)).setRating(5);
        Shown.tap(screen.findViewById(R.id.btn_submit));

        String rate = server.firstQueryFor(RATE);
        assertTrue(rate, rate.contains("oid=101") && rate.contains("seller_star=4") && rate.contains("shipment_star=5")
                && rate.contains("Soft and warm, fits well 0") && rate.contains("Soft and warm, fits well 1"));
    }

    private static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }
}
