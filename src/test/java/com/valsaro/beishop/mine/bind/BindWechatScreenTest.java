package com.valsaro.beishop.mine.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.common.share.platform.WXResponseHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindwechat.BindWechatAccountActivity;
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

/**
 * Binding WeChat with no WeChat app: the WeChat SDK hands the sign-in request to WeChat, which is not there, so no
 * answer comes back; the screen's code handles only WeChat's answers, so the bind page stays as it was, with no toast
 * and no bind request. Opened from an order detail, its back icon, 稍后再绑定 and a bind that WeChat's sign-in lets through leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWechatScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void withNoWechatTheBindPageStaysAsItWas() {
        SignedIn.as("s-1");
        BindWechatAccountActivity screen = Screen.open("minebex://bd/wechat/bind", BindWechatAccountActivity.class);

        screen.findViewById(R.id.ll_wechat_bind).performClick();
        ShadowLooper.idleMainLooper();

        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("为了更好地为您服务，请绑定微信"));
        assertEquals(0, server.queriesFor("beidian.member.thirdparty.bind").size());
    }

    @Test
    public void fromAnOrderDetailTheBackIconLeavesThePage() {
        SignedIn.as("s-1");
        BindWechatAccountActivity screen = Screen.open("minebex://bd/wechat/bind?from_order_detail=true", BindWechatAccountActivity.class);

        screen.findViewById(R.id.iv_back_icon).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromAnOrderDetailBindingLaterLeavesThePage() {
        SignedIn.as("s-1");
        BindWechatAccountActivity screen = Screen.open("minebex://bd/wechat/bind?from_order_detail=true", BindWechatAccountActivity.class);

        screen.findViewById(R.id.tv_bind_latter).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromAnOrderDetailABindThatSucceedsLeavesThePage() {
        server.answer("beidian.member.thirdparty.bind", "{\"success\":true}");
        SignedIn.as("s-1");
        BindWechatAccountActivity screen = Screen.open("minebex://bd/wechat/bind?from_order_detail=true", BindWechatAccountActivity.class);
        screen.findViewById(R.id.ll_wechat_bind).performClick();
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "c-1";
        WXResponseHandler.handleResp(screen, signedIn);

        server.firstQueryFor("beidian.member.thirdparty.bind");
        ApiServer.runUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
    }
}
