package com.valsaro.beishop.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.store.product.ProductManagerActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The own products tab (where a publish leads) shows the shop's products; 下架, once confirmed, takes one off the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ProductManagerScreenTest {
    private static final String OFF_SHELF = "beidian.shop.own.product.off.shelf";
    private static final String OWN_LIST = "beidian.shop.own.product.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theOwnProductsShowAndOffShelfSendsItsRequest() {
        server.answer("beidian.shop.own.product.list", "{\"success\":true,\"shop_product_items\":["
                + "{\"iid\":11,\"title\":\"Canvas tote\",\"price\":1990,\"stock\":5,\"product_status\":1},"
                + "{\"iid\":12,\"title\":\"Leather purse\",\"price\":5990,\"stock\":3,\"product_status\":1}]}");
        server.answer(OFF_SHELF, "{\"success\":true,\"message\":\"已下架\"}");
        SignedIn.as("s-1");
        ProductManagerActivity screen = Screen.open("minebex://bd/shop/product_manager?tab=1", ProductManagerActivity.class);
        Screen.textsOnceShown(screen, "Leather purse");
        View page = screen.getWindow().getDecorView();

        assertTrue(Screen.shown(page, "Canvas tote") && Screen.shown(page, "Leather purse"));
        assertTrue(press(page, "下架"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screen.find(confirm.getWindow().getDecorView(), "确定").performClick();

        String query = server.firstQueryFor(OFF_SHELF);
        assertTrue(query, query.contains("iid=11"));
    }

    @Test
    public void aFailedRefreshStopsItsSpinner() {
        server.answer(OWN_LIST, "{\"success\":true,\"shop_product_items\":["
                + "{\"iid\":11,\"title\":\"Canvas tote\",\"price\":1990,\"stock\":5,\"product_status\":1}]}");
        SignedIn.as("s-1");
        ProductManagerActivity screen = Screen.open("minebex://bd/shop/product_manager?tab=1", ProductManagerActivity.class);
        Screen.textsOnceShown(screen, "Canvas tote");
        View view = Screen.find(screen.getWindow().getDecorView(), "Canvas tote");
        while (!(view instanceof PullToRefreshBase)) {
            view = (View) view.getParent();
        }
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) view;

        server.answer(OWN_LIST, "{\"err_code\":\"500\",\"err_msg\":\"系统繁忙\"}");
        Screen.pullDown(pull);
        assertTrue(pull.isRefreshing());
        ApiServer.runUntil(() -> onSaleQueries() == 2 && !pull.isRefreshing());

        assertTrue(server.queries.toString(), onSaleQueries() == 2);
        assertFalse(pull.isRefreshing());
    }

    private long onSaleQueries() {
        return server.queriesFor(OWN_LIST).stream().filter(query -> ("&" + query + "&").contains("&status=1&")).count();
    }

    /** Presses the first shown view with the text where a user's tap lands: on it or the nearest parent that listens. */
    private static boolean press(View view, String text) {
        if (view.isShown() && view.getWidth() > 0 && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
