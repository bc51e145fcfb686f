package com.valsaro.minebex.aftersale;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The refund list url opens the after-sale records, which asks the first page and says when there are none. */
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
}
