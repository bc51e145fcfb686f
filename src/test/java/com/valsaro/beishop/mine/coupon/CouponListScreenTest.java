package com.valsaro.beishop.mine.coupon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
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

/** The coupon url opens the coupon tabs; the unused tab asks for its coupons and says when there are none or the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CouponListScreenTest {
    private static final String COUPONS = "beidian.brand.coupon.list";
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
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/user/coupon");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CouponMineActivity.class, intent).setup().get();
    }

    @Test
    public void theUnusedTabAsksForUnusedCouponsAndSaysThereAreNone() {
        server.answer(COUPONS, "{\"success\":true,\"brand_coupon_lists\":[]}");

        Activity screen = open();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("暂无品牌优惠券"));

        assertTrue(server.queriesFor(COUPONS).toString(), server.queriesFor(COUPONS).get(0).contains("status=0"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("暂无品牌优惠券"));
    }

    @Test
    public void aRefusedListShowsTheNetworkFailurePage() {
        server.answer(COUPONS, "{\"success\":false,\"message\":\"busy\",\"brand_coupon_lists\":[]}");

        Activity screen = open();
        ApiServer.runUntil(() -> Screen.texts(screen).contains("网络不给力，请稍后重试"));

        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("网络不给力，请稍后重试"));
    }
}
