package com.valsaro.minebex.im;

import static org.junit.Assert.assertEquals;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Connecting a signed-in user asks for the chat token and hands it, with a chat server, to the login. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceHelperTest {
    @Rule
    public final ApiServer server = new ApiServer().answer("minebex.im.user.token.get",
            "{\"im_ips\":[\"127.0.0.1\"],\"port\":5222,\"token\":{\"token\":\"t-7\",\"expire\":3600}}");

    @Test
    public void connectingASignedInUserLogsInWithTheTokenAskedFor() throws Exception {
        SignedIn.as("s-1");
        List<String> logins = new CopyOnWriteArrayList<>();
        new ImServiceHelper(RuntimeEnvironment.getApplication(), new ImLoginCallback() {
            @Override
            public void login(String userId, String token, String vId, String deviceId, String ip) {
                logins.add(token + "@" + ip);
            }

            @Override
            public void logout() {
            }
        }).connect();
        ApiServer.runUntil(() -> !logins.isEmpty());

        assertEquals(server.queries.toString(), "[t-7@127.0.0.1]", logins.toString());
    }
}
