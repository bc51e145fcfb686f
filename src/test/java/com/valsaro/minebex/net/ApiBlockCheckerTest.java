package com.valsaro.minebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DateUtils2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** Requests sent through the checker leave, a signed-out user's too, unless the server blocks the method. */
@RunWith(RobolectricTestRunner.class)
public class ApiBlockCheckerTest {
    private static final String ORDERS = "minebex.trade.order.list.get";
    @Rule
    public final ApiServer server = new ApiServer().answer(ORDERS, "{\"has_more\":false}");

    @After
    public void tearDown() {
        ApiBlockChecker.apiBlocks = null;
    }

    private static GetOrderListRequest page(int page) {
        GetOrderListRequest request = new GetOrderListRequest();
        request.setPage(page);
        return request;
    }

    @Test
    public void onlyAnUnblockedRequestLeaves() throws Exception {
        SignedIn.out();
        long now = DateUtils2.getServerTime(0L);
        ApiBlock block = new ApiBlock();
        block.gmt_begin = now - 60;
        block.gmt_end = now + 60;
        ApiBlockChecker.apiBlocks = new HashMap<>();
        ApiBlockChecker.apiBlocks.put(ORDERS, block);
        ApiBlockChecker.sendRequest(page(1));

        block.gmt_end = now;
        ApiBlockChecker.sendRequest(page(2));
        ApiServer.runUntil(() -> !server.queriesFor(ORDERS).isEmpty());
        Thread.sleep(300);

        List<String> sent = server.queriesFor(ORDERS);
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("page=2"));
    }
}
