package com.valsaro.beishop.mine.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding Alipay: the SMS code is sent and checked, then Alipay's sign-in (its stand-in) refuses: 授权失败. */
@RunWith(RobolectricTestRunner.class)
public class BindAlipayScreenTest {
    @Rule
    public final ApiServer server = new ApiServer()
            .answer("beidian.user.code.send", "{\"success\":true,\"message\":\"验证码已发送\"}")
            .answer("beidian.alipay.bind.url", "{\"success\":true,\"data\":\"app_id=1&auth_type=AUTHACCOUNT\"}");

    @Test
    public void theCodeIsCheckedAndAlipaysRefusalShows() {
        SignedIn.as("s-1");
        BindAlipayAccountActivity screen = Screen.open("minebex://bd/alipay/bind", BindAlipayAccountActivity.class);

        screen.findViewById(R.id.require_code).performClick();
        assertTrue(server.firstQueryFor("beidian.user.code.send"), server.firstQueryFor("beidian.user.code.send").contains("key=alipay_bind"));
        ((EditText) screen.findViewById(R.id.edt_sms_code)).setText("5678");
        screen.findViewById(R.id.confirm).performClick();

        assertTrue(server.firstQueryFor("beidian.alipay.bind.url"), server.firstQueryFor("beidian.alipay.bind.url").contains("code=5678"));
        ApiServer.runUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
