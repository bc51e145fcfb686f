package com.valsaro.minebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Actions named by "beibeiaction://" urls run with the url's parameters and report to their callback. */
@RunWith(RobolectricTestRunner.class)
public class MineBexActionManagerTest {
    private ApiServer server;
    private final List<String> events = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(Action action, Object result) {
            events.add("success " + result);
        }

        @Override
        public void onError(Action action, Throwable error) {
            events.add("error " + error.getMessage());
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        SignedIn.as("s-1");
    }

    @After
    public void tearDown() {
        SignedIn.out();
        server.stop();
    }

    @Test
    public void theAddressListActionAsksThePageOfTheUrlAndReportsTheAddresses() {
        server.answer("minebex.user.address.get", "{\"count\":1,\"addresses\":[{\"id\":9,\"name\":\"Li\"}]}");

        MineBexActionManager.performAction("beibeiaction://minebex/address/get_address_list?page=2&pageSize=5", callback);
        ApiServer.runUntil(() -> events.contains("complete"));

        String query = server.queriesFor("minebex.user.address.get").get(0);
        assertTrue(query, query.contains("page=2") && query.contains("page_size=5") && query.contains("session=s-1"));
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("success [") && events.get(0).contains("\"name\":\"Li\""));
    }

    @Test
    public void aFailedAddressRequestReachesTheCallbackAsAnError() {
        MineBexActionManager.performAction("beibeiaction://minebex/address/get_address_list?page=1&pageSize=5", callback);
        ApiServer.runUntil(() -> events.contains("complete"));

        assertEquals(2, events.size());
        assertEquals("error 请求资源失效", events.get(0));
    }

    @Test
    public void aUrlWithoutARegisteredActionGivesNothingAndTellsTheCallback() {
        assertNull(MineBexActionManager.performAction("beibeiaction://minebex/no_such_action"));
        assertNull(MineBexActionManager.getAction("minebex://minebex/ads_mapping"));

        MineBexActionManager.performAction("beibeiaction://minebex/no_such_action?x=1", callback);
        ApiServer.runUntil(() -> events.contains("complete"));

        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error no action for"));
    }
}
