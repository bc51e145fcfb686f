package com.valsaro.minebex.aftersale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.activity.AftersaleRecordActivity;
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

/** The refund list url opens the after-sale records, which asks the first page and says when there are none. */
@RunWith(RobolectricTestRunner.class)
public class AftersaleRecordScreenTest {
    private static final String REFUNDS = "beidian.refund.list.get";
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

    @Test
    public void noRecordsSaysThereAreNone() {
        server.answer(REFUNDS, "{\"refunds\":[],\"count\":0}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bb/trade/refund_list");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Activity screen = Robolectric.buildActivity(AftersaleRecordActivity.class, intent).setup().get();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("暂无售后记录"));

        assertTrue(server.queriesFor(REFUNDS).toString(), server.queriesFor(REFUNDS).get(0).contains("page=1"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("暂无售后记录"));
    }
}
