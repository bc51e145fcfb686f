package com.valsaro.minebex.home;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.weex.RenderContainer;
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

/** Signed in, the home screen's 消息 tab shows its page (the Weex page fragment the tab's action names), which renders the bundle the API host serves. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theMessageTabOpensItsPage() {
        server.answer("/dist/weex/message/wealth.js", "// wealth page bundle");
        SignedIn.as("session-7");
        HomeActivity home = Screen.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        home.findViewById(R.id.tab_message).performClick();
        ApiServer.runUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tab_8") != null);

        Fragment page = home.getSupportFragmentManager().findFragmentByTag("tab_8");
        assertTrue(String.valueOf(page), page instanceof BdWXDevFragment && page.getView() != null && page.getView().isShown());
        ViewGroup view = (ViewGroup) page.getView();
        ApiServer.runUntil(() -> view.getChildCount() > 0);
        assertTrue("the bundle from the API stand-in goes to Weex's render container", view.getChildAt(0) instanceof RenderContainer && view.getChildAt(0).isShown());
    }
}
