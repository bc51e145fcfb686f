package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.cart.Shown;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push settings: each switch the server lists sends the request it names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationScreenTest {
    private static final String SET = "member.push.set";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aSwitchWhoseRequestHasNoParametersSendsIt() {
        server.answer("member.props.get", "{\"success\":true,\"data\":{\"sub_pushs_info\":{\"header\":\"消息类型\",\"pushs\":[{\"title\":\"订单消息\","
                + "\"open\":false,\"request\":{\"method\":\"" + SET + "\",\"http_type\":\"POST\"}}]}}}");
        server.answer(SET, "{\"success\":true}");
        SignedIn.as("s-1");

        PushNotificationActivity screen = Screen.open("minebex://bd/user/subpushs", PushNotificationActivity.class);
        Screen.textsOnceShown(screen, "订单消息");
        Shown.tap(Shown.assertShown(screen, "订单消息"));

        String set = server.firstQueryFor(SET);
        assertTrue(set, set.contains("session=s-1"));
    }
}
