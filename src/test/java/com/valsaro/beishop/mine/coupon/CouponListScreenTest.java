package com.valsaro.beishop.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.beishop.mine.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The coupon routes open the user's coupons, whose unused tab asks for its coupons once and says when there are none or the server refuses; my coupons show theirs with no empty state; the coin list shows the user's coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponListScreenTest {
    private static final String COUPONS = "beidian.user.coupon.list";
    private static final String RECORDS = "beidian.coupon.share.list";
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
    public void theUnusedTabShowsTheServersCoupons() {
        server.answer(COUPONS, "{\"success\":true,\"coupon_lists\":[{\"coupon_id\":1,\"title\":\"Shoes 10 off\"},"
                + "{\"coupon_id\":2,\"title\":\"Bags 5 off\"}]}");

        BeiBiMineActivity screen = open();
        List<String> texts = Screen.textsOnceShown(screen, "Bags 5 off");

        assertTrue(texts.toString(), texts.contains("Shoes 10 off") && texts.contains("Bags 5 off"));
        assertEquals(server.queries.toString(), 1, server.queriesFor(COUPONS).stream().filter(query -> query.contains("status=0")).count());
        android.view.View title = screen.findViewById(R.id.tv_bei_bi_item_title);
        assertTrue(title.getWidth() + "x" + title.getHeight(), title.getWidth() > 0 && title.getHeight() > 0);
    }

    @Test
    public void myCouponsShowTwoCouponsAndNoEmptyState() {
        server.answer("beidian.new.coupon.list", "{\"success\":true,\"coupon_lists\":[{\"coupon_id\":1,\"title\":\"Shoes 10 off\"},"
                + "{\"coupon_id\":2,\"title\":\"Bags 5 off\"}]}");
        SignedIn.as("s-1");

        CouponNewActivity screen = Screen.open("minebex://bd/user/my_coupon", CouponNewActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Bags 5 off");

        assertTrue(texts.toString(), texts.contains("Shoes 10 off") && !texts.contains("暂无优惠券"));
    }

    @Test
    public void aRefusedListShowsTheNetworkFailurePage() {
        server.answer(COUPONS, "{\"success\":false,\"message\":\"busy\",\"coupon_lists\":[]}");

        List<String> texts = Screen.textsOnceShown(open(), "网络不给力，请稍后重试");

        assertTrue(texts.toString(), texts.contains("网络不给力，请稍后重试"));
    }

    @Test
    public void aCouponsProductsPulledAgainShowTheEmptyPageWhenNoneAreLeft() {
        server.answer("beidian.coupon.item.list", "{\"success\":true,\"page\":1,\"has_more\":false,\"items\":["
                + "{\"iid\":11,\"title\":\"Linen scarf\",\"price\":1990,\"stock\":5}]}");
        SignedIn.as("s-1");

        CouponProductListActivity screen = Screen.open("minebex://bd/coupon/products", CouponProductListActivity.class);
        Screen.textsOnceShown(screen, "Linen scarf");
        server.answer("beidian.coupon.item.list", "{\"success\":true,\"page\":1,\"has_more\":false,\"items\":[]}");
        Screen.pullDown(screen.findViewById(R.id.ptr_scroll_view_container));
        List<String> texts = Screen.textsOnceShown(screen, "亲爱的，暂未找到商品");

        assertTrue(texts.toString(), texts.contains("亲爱的，暂未找到商品") && !texts.contains("Linen scarf"));
    }

    @Test
    public void aShareableBrandCouponPulledInPlaceOfAPlatformOneShowsNoneOfItsTitles() {
        SignedIn.as("s-1");
        CouponNewRecordActivity screen = Screen.open("minebex://bd/user/my_coupon_history", CouponNewRecordActivity.class);
        View sent = null;
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            sent = tab.getArguments().getInt("share_type") == CouponNewRecordFragment.SHARE_TYPE_PUBLISH ? tab.getView() : sent;
        }
        View pull = sent.findViewById(R.id.frame_ptr_recycler_view);
        server.answer(RECORDS, "{\"send_coupons\":[{\"coupon_id\":1,\"coupon_share_type\":\"platform\",\"title\":\"Platform coupon\","
                + "\"bottom_subtitle\":\"Sent to 3\",\"bottom_title\":\"From the shop\",\"denominations\":500}]}");
        Screen.pullDown(pull);
        Screen.textsOnceShown(screen, "From the shop");
        server.answer(RECORDS, "{\"send_coupons\":[{\"coupon_id\":2,\"coupon_share_type\":\"brand\",\"title\":\"Brand coupon\","
                + "\"can_be_shared\":true,\"bottom_text\":\"Share now\",\"denominations\":300}]}");
        Screen.pullDown(pull);
        List<String> texts = Screen.textsOnceShown(screen, "Share now");

        assertTrue(texts.toString(), texts.contains("Brand coupon") && !texts.contains("Sent to 3") && !texts.contains("From the shop"));
    }

    @Test
    public void theCoinListShowsTheUsersCoupons() {
        server.answer(COUPONS, "{\"success\":true,\"coupon_lists\":[{\"coupon_id\":1,\"title\":\"Shoes 10 off\"}]}");
        SignedIn.as("s-1");

        CouponMineActivity screen = Screen.start(CouponMineActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponMineActivity.class));
        List<String> texts = Screen.textsOnceShown(screen, "Shoes 10 off");

        assertTrue(texts.toString(), texts.contains("Shoes 10 off"));
    }
}
