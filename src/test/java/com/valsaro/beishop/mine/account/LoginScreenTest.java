package com.valsaro.beishop.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.activity.LoginActivity;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The login screen lets a signed-out visitor go on to the home page. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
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
}
