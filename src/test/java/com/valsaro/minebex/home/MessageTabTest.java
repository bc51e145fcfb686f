package com.valsaro.minebex.home;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.weex.BdWXDevFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

/** Signed in, the home screen's 消息 tab shows its page (the Weex page fragment the tab's action names). */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theMessageTabOpensItsPage() {
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_message).performClick();
        ApiServer.runUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tab_8") != null);

        Fragment page = home.getSupportFragmentManager().findFragmentByTag("tab_8");
        assertTrue(String.valueOf(page), page instanceof BdWXDevFragment && page.getView() != null && page.getView().isShown());
    }
}
