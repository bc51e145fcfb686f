package com.valsaro.minebex.order.rating;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The append rating lists the order's products; an empty comment is pointed out, and the written ones are sent. */
@RunWith(RobolectricTestRunner.class)
public class AppendRatingScreenTest {
    private static final String PRODUCTS = "minebex.rate.append.product.get";
    private static final String APPEND = "minebex.rate.append.add";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void anEmptyCommentIsPointedOutAndTheWrittenOnesAreSent() {
        server.answer(PRODUCTS, "{\"success\":true,\"data\":[{\"rate_id\":11,\"title\":\"Linen shirt\",\"rate_star\":5},"
                + "{\"rate_id\":12,\"title\":\"Wool scarf\",\"rate_star\":4}]}");
        server.answer(APPEND, "{\"success\":true,\"message\":\"追评成功\"}");
        SignedIn.as("s-1");

        AppendRatingActivity screen = Screen.open("minebex://bb/trade/append_rate?oid=101", AppendRatingActivity.class);
        Screen.textsOnceShown(screen, "Wool scarf");
        for (String title : new String[]{"Linen shirt", "Wool scarf"}) {
            android.view.View shown = Shown.find(screen.getWindow().getDecorView(), title);
            assertTrue(title + " " + shown.getWidth() + "x" + shown.getHeight(), shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        Shown.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(server.queriesFor(APPEND).isEmpty());
        EditText first = (EditText) ((android.view.ViewGroup) screen.findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.et_content);
        EditText second = (EditText) ((android.view.ViewGroup) screen.findViewById(R.id.ll_container)).getChildAt(1).findViewById(R.id.et_content);
        first.setText("Still soft after washing");
        second.setText("Warm all winter long");
        Shown.tap(screen.findViewById(R.id.btn_submit));

        String append = server.firstQueryFor(APPEND);
        assertTrue(append, append.contains("Still soft after washing") && append.contains("Warm all winter long"));
    }
}
