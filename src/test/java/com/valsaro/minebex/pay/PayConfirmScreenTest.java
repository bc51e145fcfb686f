package com.valsaro.minebex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.pay.dialog.BdPayBeihuaTipDialog;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Checkout, opened with the cart ids its callers pass, confirms those cart items, takes the chosen address into the order and pays it. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmScreenTest {
    private static final String CONFIRM = "minebex.trade.confirm";
    private static final String CREATE = "minebex.trade.create";
    private static final String ALIPAY = "minebex.trade.alipay.wap.url.get";
    private static final String PROCESS = "minebex.trade.process";
    @Rule
    public final ApiServer server = new ApiServer();

    private static String product(String title) {
        return "{\"cell_type\":\"pay_product_info\",\"fields\":{\"title_text\":\"" + title + "\",\"price\":\"￥19.90\",\"num\":\"x1\"}}";
    }

    private static Intent checkout(String cartIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNewActivity.class);
        intent.putExtra("router_target", "bb/trade/pay");
        intent.putExtra("cart_ids", cartIds);
        return intent;
    }

    @Test
    public void checkoutConfirmsTheCartItemsItWasGiven() {
        server.answer(CONFIRM, "{\"success\":false,\"message\":\"Stock ran out\"}");
        SignedIn.as("s-1");

        Screen.start(PayNewActivity.class, checkout("11,12"));

        String query = server.firstQueryFor(CONFIRM);
        assertTrue(query, query.contains("cart_ids=11,12") && query.contains("session=s-1"));
    }

    @Test
    public void tappingTheCouponRowOpensItsCouponPicker() {
        server.answer(CONFIRM, "{\"success\":true,\"groups\":[[" + product("Linen shirt") + "],[{\"cell_type\":\"pay_method_coupon\","
                + "\"fields\":{\"tittle_label\":\"可抵用贝币\"},\"action\":{\"type\":\"open\",\"name\":\"pey_select_coupon\"}}]],"
                + "\"extends_obj\":{\"success\":true,\"payment\":1990,\"real_payment\":1990,\"pay_methods\":[\"alipay\"]}}");
        SignedIn.as("s-1");

        PayNewActivity screen = Screen.start(PayNewActivity.class, checkout("11,12"));
        Screen.textsOnceShown(screen, "可抵用贝币");
        Shown.tap(Shown.assertShown(screen, "可抵用贝币"));

        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.valsaro.minebex.trade.coupon.CouponActivity", picker.getComponent().getClassName());
        assertEquals("11,12", picker.getStringExtra("cart_ids"));
    }

    @Test
    public void theChosenAddressGoesIntoTheTradeAndAnUnpaidAlipayAnswerLandsOnThePayErrorPage() {
        server.answer(CONFIRM, "{\"success\":true,\"groups\":[[{\"cell_type\":\"pay_address\",\"fields\":{\"has_address\":true,"
                + "\"contact\":\"Lin 13800000000\",\"address\":\"1 Lake Road\"},\"action\":{\"type\":\"open\",\"name\":\"pay_open_address_select\","
                + "\"parameters\":{\"target\":\"minebex://bb/user/delivery_address\",\"aid\":5}}}],"
                + "[" + product("Linen shirt") + "," + product("Wool scarf") + "],[{\"cell_type\":\"pay_types_section\"}]],"
                + "\"extends_obj\":{\"success\":true,\"sign\":\"sg\",\"ts\":1700000000,\"payment\":3980,\"real_payment\":3980,"
                + "\"total_payment_text\":\"¥39.80\",\"default_pay_method\":\"alipay\",\"pay_methods\":[\"alipay\"]}}");
        server.answer(CREATE, "{\"success\":true,\"data\":\"9001\",\"sign\":\"sg2\",\"timestamp\":1700000001}");
        server.answer(ALIPAY, "{\"success\":true,\"data\":\"partner=1&out_trade_no=9001&sign=s\"}");
        server.answer(PROCESS, "{\"success\":true,\"groups\":[[{\"cell_type\":\"pay_fail_header\",\"fields\":{\"top_title_text\":\"支付失败\"}},"
                + product("Linen shirt") + "," + product("Wool scarf") + "]],\"extends_obj\":{\"success\":true,\"payment\":3980,\"real_payment\":3980}}");
        SignedIn.as("s-1");

        PayNewActivity screen = Screen.start(PayNewActivity.class, checkout("11,12"));
        Screen.textsOnceShown(screen, "1 Lake Road");
        Shown.tap(Shown.assertShown(screen, "1 Lake Road"));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Address address = new Address();
        address.mId = 5;
        address.mName = "Lin";
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
        ApiServer.runUntil(() -> server.queriesFor(CONFIRM).size() == 2);
        Shown.assertShown(screen, "Linen shirt");
        Shown.assertShown(screen, "Wool scarf");
        Shown.tap(Shown.assertShown(screen, "支付宝支付"));
        Shown.tap(Shown.assertShown(screen, "支付订单"));

        String create = server.firstQueryFor(CREATE);
        assertTrue(create, create.contains("cart_ids=11,12") && create.contains("aid=5"));
        Screen.textsOnceShown(screen, "支付失败");
        Shown.assertShown(screen, "Linen shirt");
        Shown.assertShown(screen, "Wool scarf");
        assertTrue(server.firstQueryFor(PROCESS), server.firstQueryFor(PROCESS).contains("tid=9001"));
    }

    @Test
    public void aTopTipShowsOnceWhileTheListIsAtItsTop() {
        server.answer(CONFIRM, "{\"success\":true,\"headers\":[{\"cell_type\":\"pay_top_tip\",\"fields\":{\"title\":\"Ships in 3 days\"}}],"
                + "\"groups\":[[" + product("Linen shirt") + "]],\"extends_obj\":{\"success\":true,\"payment\":1990,\"real_payment\":1990,\"pay_methods\":[\"alipay\"]}}");
        SignedIn.as("s-1");

        PayNewActivity screen = Screen.start(PayNewActivity.class, checkout("11,12"));
        List<String> texts = Screen.textsOnceShown(screen, "Linen shirt");

        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Ships in 3 days"));
    }

    @Test
    public void anOrderHeldForTheBuyersIdIsNotSubmittedAgainWithoutIt() {
        server.answer(CONFIRM, "{\"success\":true,\"groups\":[[" + product("Linen shirt") + "]],\"extends_obj\":{\"success\":true,"
                + "\"is_hidden_address\":1,\"payment\":1990,\"real_payment\":1990,\"pay_methods\":[\"alipay\"]}}");
        server.answer(CREATE, "{\"success\":false,\"data\":\"oversea_realname_authentication\",\"message\":\"请补充身份信息\"}");
        SignedIn.as("s-1");

        PayNewActivity screen = Screen.start(PayNewActivity.class, checkout("11,12"));
        Screen.textsOnceShown(screen, "Linen shirt");
        Shown.tap(Shown.assertShown(screen, "支付订单"));
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请补充身份信息") != null);
        Shown.tap(Shown.assertShown(screen, "支付订单"));
        ApiServer.runUntil(() -> server.queriesFor(CREATE).size() > 1);

        assertEquals(1, server.queriesFor(CREATE).size());
    }

    @Test
    public void thePaySuccessPageIsShownAgainAfterTheScreenTurns() {
        server.answer("minebex.trade.status.get", "{\"success\":true,\"data\":\"DONE\"}");
        SignedIn.as("s-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNewActivity.class)
                .putExtra("router_target", "bb/trade/pay_success").putExtra("tid", "9001");
        ActivityController<PayNewActivity> controller = Robolectric.buildActivity(PayNewActivity.class, intent).setup();
        try {
            Screen.textsOnceShown(controller.get(), "返回首页");

            controller.recreate();

            assertTrue(Screen.textsOnceShown(controller.get(), "返回首页").contains("返回首页"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theBeihuaTipKeepsItsTextsAfterTheScreenTurns() {
        server.answer(CONFIRM, "{\"success\":false,\"message\":\"Stock ran out\"}");
        SignedIn.as("s-1");
        ActivityController<PayNewActivity> controller = Robolectric.buildActivity(PayNewActivity.class, checkout("11")).setup();
        try {
            BdPayBeihuaTipDialog shown = BdPayBeihuaTipDialog.Companion.create();
            shown.show(controller.get().getSupportFragmentManager(), "Cash back", "5% back on 3 terms");
            ApiServer.runUntil(() -> shown.getView() != null);

            controller.recreate();

            Fragment tip = controller.get().getSupportFragmentManager().findFragmentByTag("pay_beihua_tip_dialog");
            assertEquals("5% back on 3 terms", ((TextView) tip.getView().findViewById(R.id.tv_desc)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
