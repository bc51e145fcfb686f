package com.valsaro.beishop.bdbase.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.testing.ApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The API request goes to the host the setting names, and its answer comes back parsed or refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoGetRequestTest {
    private static final String USER_INFO = "beidian.user.info.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Before
    public void setUp() {
        // As the app's bootstrap does before any request.
        NetClient.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theAnswerIsParsedIntoTheUser() {
        server.answer(USER_INFO, "{\"uid\":7,\"nick\":\"mia\",\"grow_value\":{\"value\":30}}");

        BdUserInfo user = new UserInfoGetRequest().execute();

        assertEquals(server.queries.toString(), 1, server.queriesFor(USER_INFO).size());
        assertEquals(7, user.mUId);
        assertEquals("mia", user.mNick);
        assertEquals(30, user.growValue.value);
    }

    @Test
    public void anAnswerNamingAnErrorCodeGivesNoUser() {
        server.answer(USER_INFO, "{\"err_code\":\"1001\",\"err_msg\":\"no session\"}");

        assertNull(new UserInfoGetRequest().execute());
    }
}
