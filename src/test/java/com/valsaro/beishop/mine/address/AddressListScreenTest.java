package com.valsaro.beishop.mine.address;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The delivery address url opens the address manager, which lists the addresses the server keeps, or says it failed. */
@RunWith(RobolectricTestRunner.class)
public class AddressListScreenTest {
    private static final String ADDRESSES = "minebex.user.address.get";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.out();
        server.stop();
    }

    private static Activity open() {
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bb/user/delivery_address");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    @Test
    public void theManagerListsTheSavedAddresses() {
        server.answer(ADDRESSES, "{\"page\":1,\"page_size\":20,\"count\":1,\"addresses\":[{\"id\":5,\"name\":\"Lin Hua\",\"phone\":\"13800000000\"}]}");

        Activity screen = open();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("Lin Hua"));

        assertTrue(server.queriesFor(ADDRESSES).toString(), server.queriesFor(ADDRESSES).get(0).contains("page=1"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("Lin Hua") && Screen.texts(screen).contains("13800000000"));
    }

    @Test
    public void anUnreadableAnswerShowsTheNetworkFailurePage() {
        server.answer(ADDRESSES, "not json");

        Activity screen = open();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("网络不给力，请稍后重试"));

        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("网络不给力，请稍后重试"));
    }
}
