package com.valsaro.beishop.store;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valsaro.beishop.store.home.activity.MyVipListActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fans list asks for its first page and shows the fans the server lists. */
@RunWith(RobolectricTestRunner.class)
public class VipListScreenTest {
    private static final String VIP_LIST = "beidian.user.vip.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theListShowsTheServersFans() {
        server.answer(VIP_LIST, "{\"success\":true,\"has_more\":false,\"vip_title\":\"My fans\",\"lists\":["
                + "{\"uid\":1,\"nick\":\"Ann\",\"desc\":\"Joined in May\"},{\"uid\":2,\"nick\":\"Bob\",\"tag\":\"VIP\",\"desc\":\"Joined in June\"}]}");
        SignedIn.as("s-1");

        MyVipListActivity screen = Screen.open("minebex://bd/shop/vip_list", MyVipListActivity.class);
        Screen.textsOnceShown(screen, "Joined in June");

        assertTrue(server.firstQueryFor(VIP_LIST).contains("page=1"));
        View window = screen.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).toString(), Screen.shown(window, "微信名：Ann") && Screen.shown(window, "Joined in May")
                && Screen.shown(window, "微信名：Bob") && Screen.shown(window, "Joined in June") && Screen.shown(window, "My fans"));
    }
}
