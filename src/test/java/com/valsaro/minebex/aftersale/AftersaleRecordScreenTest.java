package com.valsaro.minebex.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity;
import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The refund list url opens the after-sale records, which asks the first page, says when there are none and opens a tapped record's detail. */
@RunWith(RobolectricTestRunner.class)
public class AftersaleRecordScreenTest {
    private static final String REFUNDS = "beidian.refund.list.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void noRecordsSaysThereAreNone() {
        server.answer(REFUNDS, "{\"refunds\":[],\"count\":0}");
        SignedIn.as("s-1");

        AftersaleRecordActivity screen = Screen.open("minebex://bb/trade/refund_list", AftersaleRecordActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "暂无售后记录");

        String query = server.firstQueryFor(REFUNDS);
        assertTrue(query, query.contains("page=1"));
        assertTrue(texts.toString(), texts.contains("暂无售后记录"));
    }

    @Test
    public void tappingARecordOpensItsDetail() {
        server.answer(REFUNDS, "{\"refunds\":[{\"id\":31,\"oiid\":301,\"status_desc\":\"退款中\",\"title\":\"Linen shirt\",\"num\":1},"
                + "{\"id\":32,\"oiid\":302,\"status_desc\":\"退款成功\",\"title\":\"Wool scarf\",\"num\":2}],\"count\":2}");
        SignedIn.as("s-1");

        AftersaleRecordActivity screen = Screen.open("minebex://bb/trade/refund_list", AftersaleRecordActivity.class);
        Screen.textsOnceShown(screen, "Wool scarf");
        Shown.tap(Shown.assertShown(screen, "Wool scarf"));

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterSaleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(32, detail.getIntExtra("id", 0));
    }
}
