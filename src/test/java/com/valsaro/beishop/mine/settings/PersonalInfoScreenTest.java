package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal info shows the user as its own beidian.user.info.get answers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoScreenTest {
    @Rule
    public final ApiServer server = new ApiServer()
            .answer("beidian.user.info.get", "{\"uid\":42,\"nick\":\"小贝\",\"wechat_id\":\"xiaobei42\"}");

    @Test
    public void showsTheUserItFetched() {
        SignedIn.as("s-1");
        PersonalInfoActivity screen = Screen.open("minebex://bd/user/personal_info", PersonalInfoActivity.class);

        assertTrue(Screen.textsOnceShown(screen, "小贝").toString(), Screen.texts(screen).contains("小贝"));
        assertTrue(server.firstQueryFor("beidian.user.info.get"), server.firstQueryFor("beidian.user.info.get").contains("session=s-1"));
    }
}
