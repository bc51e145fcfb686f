package com.valsaro.minebex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The cart screen asks for the signed-in user's cart and lists its products; signed out, it asks for a login instead and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private static final String CART = "beidian.cart.list.get";
    private static final String ONE_SHOP_TWO_PRODUCTS = "{\"success\":true,\"valid_cart_count\":2,\"groups\":[["
            + "{\"cell_type\":\"shop\",\"cell_id\":\"s1\",\"selected\":true,\"fields\":{\"left_title\":\"Lake Shop\"}},"
            + product("11", "1001", "Linen shirt") + "," + product("12", "1002", "Wool scarf") + "]],"
            + "\"footer\":{\"cell_type\":\"footer\",\"selected\":true,\"enabled\":true,\"fields\":{\"title\":\"合计：¥39.80\","
            + "\"btn_pay\":{\"text\":\"结算(2)\",\"action\":{\"type\":\"open\","
            + "\"parameters\":{\"target\":\"minebex://bb/trade/pay\",\"cart_ids\":\"11,12\"}}}}}}";
    @Rule
    public final ApiServer server = new ApiServer();

    private static String product(String cartId, String iid, String title) {
        return "{\"cell_type\":\"product\",\"cell_id\":\"" + cartId + "\",\"selected\":true,"
                + "\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bd/product/detail\",\"iid\":\"" + iid + "\"}},"
                + "\"fields\":{\"title\":\"" + title + "\",\"price\":1990,\"num\":\"1\"}}";
    }

    @Test
    public void theCartListsTheShopsProductsAndCheckoutOpensWithTheirCartIds() {
        server.answer(CART, ONE_SHOP_TWO_PRODUCTS);
        SignedIn.as("s-1");

        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.assertShown(screen, "Linen shirt");
        Shown.assertShown(screen, "Wool scarf");
        String query = server.firstQueryFor(CART);
        assertTrue(query, query.contains("page=1") && query.contains("session=s-1"));
        Shown.find(screen.getWindow().getDecorView(), "结算(2)").performClick();
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(checkout);
        assertEquals("com.valsaro.minebex.pay.PayNewActivity", checkout.getComponent().getClassName());
        assertEquals("11,12", checkout.getStringExtra("cart_ids"));
    }

    @Test
    public void aDoubleCommissionHeaderShowsWithItsGreenBackground() {
        server.answer(CART, ONE_SHOP_TWO_PRODUCTS.replace("{\"success\":true,", "{\"success\":true,\"headers\":[{\"cell_type\":\"double_commission\","
                + "\"background_color\":65280,\"fields\":{\"title\":\"佣金翻倍卡\",\"desc\":\"\"}}],"));
        SignedIn.as("s-1");

        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Linen shirt");

        assertTrue(texts.toString(), texts.contains("佣金翻倍卡"));
        View header = (View) Screen.find(screen.getWindow().getDecorView(), "佣金翻倍卡").getParent();
        assertEquals(0xFF00FF00, ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void tappingAProductOpensItsDetail() {
        server.answer(CART, ONE_SHOP_TWO_PRODUCTS);
        SignedIn.as("s-1");
        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.tap(Shown.assertShown(screen, "￥19.9"));

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.valsaro.beishop.home.detail.PdtDetailActivity", detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("iid"));
    }

    @Test
    public void editModeShowsTheSteppersInPlaceOfThePricesAndDoneBringsThePricesBack() {
        server.answer(CART, "{\"success\":true,\"valid_cart_count\":2,\"groups\":[["
                + "{\"cell_type\":\"shop\",\"cell_id\":\"s1\",\"fields\":{\"left_title\":\"Lake Shop\"}},"
                + editable("11", "Linen shirt", 1) + "," + editable("12", "Wool scarf", 2) + "]]}");
        SignedIn.as("s-1");
        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.tap(Shown.assertShown(screen, "编辑"));
        Shown.assertShown(screen, "2");
        assertNull(Shown.find(screen.getWindow().getDecorView(), "￥19.9"));
        Shown.tap(Shown.assertShown(screen, "完成"));
        Shown.assertShown(screen, "￥19.9");
        assertNull(Shown.find(screen.getWindow().getDecorView(), "2"));
    }

    @Test
    public void tickEditQuantityAndDeleteSendTheirRequests() {
        server.answer(CART, "{\"success\":true,\"valid_cart_count\":2,\"groups\":[["
                + "{\"cell_type\":\"shop\",\"cell_id\":\"s1\",\"fields\":{\"left_title\":\"Lake Shop\"}},"
                + editable("11", "Linen shirt", 1) + "," + editable("12", "Wool scarf", 2) + "]]}");
        server.answer("minebex.cart.check", "{\"success\":true}").answer("minebex.cart.update", "{\"success\":true}")
                .answer("minebex.cart.delete", "{\"success\":true}");
        SignedIn.as("s-1");
        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.tap(row(screen, "Linen shirt").findViewById(R.id.cart_product_checkbox));
        assertTrue(server.firstQueryFor("minebex.cart.check"), server.firstQueryFor("minebex.cart.check").contains("cart_id=11"));
        AbsListView list = (AbsListView) row(screen, "Linen shirt").getParent();
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        Shown.tap(list.findViewById(R.id.cart_shop_tv_edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shown.tap(row(screen, "2").findViewById(R.id.cart_ui_product_tv_num_plus));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shown.tap(row(screen, "1").findViewById(R.id.cart_ui_product_tv_num_minus));
        Shown.tap(row(screen, "1").findViewById(R.id.cart_product_tv_delete));

        assertTrue(server.firstQueryFor("minebex.cart.update"), server.firstQueryFor("minebex.cart.update").contains("cart_id=12&num=3"));
        assertEquals(1, server.queriesFor("minebex.cart.update").size());
        assertEquals("亲，至少留下一件吧！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.firstQueryFor("minebex.cart.delete"), server.firstQueryFor("minebex.cart.delete").contains("cart_id=11"));
    }

    @Test
    public void aRecycledRowOfAProductWithoutTickOrDeleteShowsNoDeleteAndItsTickSendsNothing() {
        StringBuilder products = new StringBuilder();
        for (int i = 11; i <= 18; i++) {
            products.append(editable(String.valueOf(i), "Shirt " + i, 1)).append(",");
        }
        server.answer(CART, "{\"success\":true,\"valid_cart_count\":9,\"groups\":[["
                + "{\"cell_type\":\"shop\",\"cell_id\":\"s1\",\"fields\":{\"left_title\":\"Lake Shop\"}}," + products
                + "{\"cell_type\":\"product\",\"cell_id\":\"19\",\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/product/detail\",\"iid\":\"119\"}},\"fields\":{\"title\":\"Silk tie\",\"price\":1990,"
                + "\"stepper\":{\"value\":4,\"max_value\":5,\"cart_id\":\"19\"}}}]]}");
        server.answer("minebex.cart.check", "{\"success\":true}");
        SignedIn.as("s-1");
        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Shirt 11");
        Shown.tap(screen.findViewById(R.id.cart_shop_tv_edit));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View tie = row(screen, "4");
        Shown.tap(tie.findViewById(R.id.cart_product_checkbox));

        assertEquals(View.GONE, tie.findViewById(R.id.cart_product_tv_delete).getVisibility());
        assertTrue(server.queriesFor("minebex.cart.check").isEmpty());
    }

    /** A product row with its tick, stepper (quantity n) and delete, each a request action. */
    private static String editable(String cartId, String title, int n) {
        String request = "{\"type\":\"post\",\"parameters\":{\"method\":\"minebex.cart.%s\",\"cart_id\":\"" + cartId + "\"%s}}";
        return "{\"cell_type\":\"product\",\"cell_id\":\"" + cartId + "\",\"selected\":false,"
                + "\"action\":{\"type\":\"open\",\"parameters\":{\"target\":\"minebex://bb/product/detail\",\"iid\":\"1" + cartId + "\"}},\"fields\":{\"title\":\"" + title + "\",\"price\":1990,"
                + "\"checkbox\":{\"action\":" + String.format(request, "check", "") + "},"
                + "\"stepper\":{\"value\":" + n + ",\"max_value\":5,\"cart_id\":\"" + cartId + "\","
                + "\"minus_click_action\":" + String.format(request, "update", ",\"num\":" + (n - 1)) + ","
                + "\"plus_click_action\":" + String.format(request, "update", ",\"num\":" + (n + 1)) + "},"
                + "\"delete_button\":{\"text\":\"删除\",\"action\":" + String.format(request, "delete", "") + "}}}";
    }

    /** The list row that shows the text (the title, or in edit mode the quantity). */
    private static View row(CartActivity screen, String title) {
        View view = Shown.assertShown(screen, title);
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void tickingAShopWithoutATickActionSendsNothing() {
        server.answer(CART, ONE_SHOP_TWO_PRODUCTS);
        SignedIn.as("s-1");
        CartActivity screen = Screen.open("minebex://bb/trade/cart", CartActivity.class);
        Screen.textsOnceShown(screen, "Linen shirt");

        Shown.tap(screen.findViewById(R.id.cart_shop_check_box));

        assertTrue(server.queriesFor("minebex.cart.check").isEmpty());
        Shown.assertShown(screen, "Linen shirt");
    }

    @Test
    public void signedOutTheCartAsksForALoginAndSendsNoRequest() {
        SignedIn.out();

        CartActivity screen = Screen.start(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        List<String> texts = Screen.textsOnceShown(screen, "立即登录");

        assertTrue(texts.toString(), texts.contains("立即登录"));
        assertTrue(server.queriesFor(CART).isEmpty());
    }
}
