package com.valsaro.minebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.DateUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/** Requests sent through the checker leave only while someone is signed in with a session and the server does not block the method. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiBlockCheckerTest {
    private static final String ORDERS = "minebex.trade.order.list.get";
    @Rule
    public final ApiServer server = new ApiServer().answer(ORDERS, "{\"has_more\":false}");

    @Before
    public void setUp() {
        NetClient.setContext(RuntimeEnvironment.getApplication());
        SignedIn.out();
    }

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
    public void onlyASignedInUnblockedRequestLeaves() throws Exception {
        ApiBlockChecker.sendRequest(page(1));

        SignedIn.as("");
        ApiBlockChecker.sendRequest(page(2));

        SignedIn.as("s-1");
        long now = DateUtils2.getServerTime(0L);
        ApiBlock block = new ApiBlock();
        block.gmt_begin = now - 60;
        block.gmt_end = now + 60;
        ApiBlockChecker.apiBlocks = new HashMap<>();
        ApiBlockChecker.apiBlocks.put(ORDERS, block);
        ApiBlockChecker.sendRequest(page(3));

        block.gmt_end = now;
        ApiBlockChecker.sendRequest(page(4));
        ApiServer.runUntil(() -> !server.queriesFor(ORDERS).isEmpty());
        Thread.sleep(300);

        List<String> sent = server.queriesFor(ORDERS);
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("page=4"));
    }
}
