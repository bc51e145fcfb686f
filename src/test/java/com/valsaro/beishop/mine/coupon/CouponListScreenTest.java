package com.valsaro.beishop.mine.coupon;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The coupon route opens the user's coupons, whose unused tab asks for its coupons and says when there are none or the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CouponListScreenTest {
    private static final String COUPONS = "beidian.user.coupon.list";
    @Rule
    public final ApiServer server = new ApiServer();

    private static BeiBiMineActivity open() {
        SignedIn.as("s-1");
        return Screen.open("minebex://bd/user/coupon", BeiBiMineActivity.class);
    }

    @Test
    public void theUnusedTabAsksForUnusedCouponsAndSaysThereAreNone() {
        server.answer(COUPONS, "{\"success\":true,\"coupon_lists\":[]}");

        List<String> texts = Screen.textsOnceShown(open(), "暂无未使用优惠券");

        String query = server.firstQueryFor(COUPONS);
        assertTrue(query, query.contains("status=0"));
        assertTrue(texts.toString(), texts.contains("暂无未使用优惠券"));
    }

    @Test
    public void aRefusedListShowsTheNetworkFailurePage() {
        server.answer(COUPONS, "{\"success\":false,\"message\":\"busy\",\"coupon_lists\":[]}");

        List<String> texts = Screen.textsOnceShown(open(), "网络不给力，请稍后重试");

        assertTrue(texts.toString(), texts.contains("网络不给力，请稍后重试"));
    }
}
