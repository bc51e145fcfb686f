package com.valsaro.minebex.order;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.order.activity.OrderAddressActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Changing an order's address shows the order's current address and the user's addresses, and moves the order to the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddressScreenTest {
    private static final String ORDER_ADDRESS = "minebex.module.trade.order.address.get";
    private static final String ADDRESSES = "minebex.user.address.get";
    private static final String MODIFY = "minebex.module.trade.order.address.modify.apply";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theChosenAddressBecomesTheOrdersAddress() {
        server.answer(ORDER_ADDRESS, "{\"success\":true,\"data\":{\"address_id\":3,\"name\":\"Lin\",\"phone\":\"13800000000\","
                + "\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"area\":\"Xihu\",\"detail\":\"1 Lake Road\"}}");
        server.answer(ADDRESSES, "{\"page\":1,\"page_size\":20,\"count\":2,\"addresses\":["
                + "{\"id\":3,\"name\":\"Lin\",\"phone\":\"13800000000\",\"detail\":\"1 Lake Road\"},"
                + "{\"id\":4,\"name\":\"Chen\",\"phone\":\"13900000000\",\"detail\":\"9 Hill Street\"}]}");
        server.answer(MODIFY, "{\"success\":true,\"message\":\"修改成功\"}");
        SignedIn.as("s-1");

        OrderAddressActivity screen = Screen.open("minebex://bb/trade/change_address?oid=101", OrderAddressActivity.class);
        Screen.textsOnceShown(screen, "Chen");
        Screen.textsOnceShown(screen, "ZhejiangHangzhouXihu1 Lake Road");
        Shown.assertShown(screen, "ZhejiangHangzhouXihu1 Lake Road");
        Shown.assertShown(screen, "Lin");
        Shown.tap(Shown.assertShown(screen, "Chen"));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String modify = server.firstQueryFor(MODIFY);
        assertTrue(modify, modify.contains("oid=101") && modify.contains("address_id=4"));
    }
}
