package com.valsaro.beishop.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.activity.LoginActivity;
import com.valsaro.beishop.mine.account.activity.LoginPhoneActivity;
import com.valsaro.beishop.mine.settings.SettingsActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The login screen: a visitor goes on to the home page; a phone number and its code sign the user in; a first login whose skipped invite is not confirmed goes to the invite page. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Rule
    public final ApiServer server = new ApiServer()
            .answer("beidian.user.code.send", "{\"success\":true,\"message\":\"验证码已发送\"}")
            .answer("beidian.auth.quick.app", "{\"success\":true,\"data\":\"s-139\",\"uid\":\"42\",\"user_login_type\":2}")
            .answer("beidian.user.info.get", "{\"uid\":42,\"nick\":\"小贝\"}")
            .answer("beidian.user.logout", "{\"success\":true}");

    @Test
    public void theVisitorEntryOpensTheHomePage() {
        SignedIn.out();
        LoginActivity screen = Screen.open("minebex://bd/user/login", LoginActivity.class);

        screen.findViewById(R.id.tv_to_visitor).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HBRouter.getActivityName("minebex://bd/mart/home").getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPhoneAndItsCodeSignInAndLeadHome() {
        Activity home = signInByPhone();

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(server.firstQueryFor("beidian.user.info.get"), server.firstQueryFor("beidian.user.info.get").contains("session=s-139"));
    }

    @Test
    public void aRestartAfterALoginLeadsHome() {
        signInByPhone();

        assertEquals(HomeActivity.class.getName(), Screen.restart().getComponent().getClassName());
    }

    @Test
    public void aRestartAfterLogoutFromSettingsLeadsToTheLoginPage() {
        signInByPhone();
        SettingsActivity settings = Screen.open("minebex://bd/user/setting", SettingsActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        ApiServer.runUntil(() -> !AccountManager.isLogin());

        assertEquals(LoginActivity.class.getName(), Screen.restart().getComponent().getClassName());
    }

    @Test
    public void aFirstLoginWhoseSkippedInviteIsNotConfirmedOpensTheInvitePage() {
        server.answer("beidian.auth.quick.app", "{\"success\":true,\"data\":\"s-139\",\"uid\":\"42\",\"user_login_type\":1,\"from_ad\":true}")
                .answer("beidian.offer.info.get", "{\"success\":true,\"skip_offer_code\":true}")
                .answer("beidian.offer.info.bind", "null");

        assertEquals(HBRouter.getActivityName("minebex://bd/user/invite").getName(), loginByPhone().getComponent().getClassName());
    }

    /** From the login page: 使用手机号登录, phone and code, 获取验证码, 登录; the screen it leads to, started. */
    private Activity signInByPhone() {
        return Screen.start(HomeActivity.class, loginByPhone());
    }

    /** The same steps; the intent of the screen they lead to. */
    private Intent loginByPhone() {
        LoginActivity login = Screen.open("minebex://bd/user/login", LoginActivity.class);
        login.findViewById(R.id.btn_use_phone_login).performClick();
        LoginPhoneActivity phone = Screen.start(LoginPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        ((EditText) phone.findViewById(R.id.edt_phone_number)).setText("13912345678");
        phone.findViewById(R.id.checkbox).performClick();
        phone.findViewById(R.id.btn_get_code).performClick();
        server.firstQueryFor("beidian.user.code.send");
        ((EditText) phone.findViewById(R.id.edt_verify_code)).setText("5678");
        phone.findViewById(R.id.btn_login).performClick();
        ApiServer.runUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertNotNull(server.queries.toString(), next);
        return next;
    }
}
