package com.valsaro.beishop.bdbase.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.minebex.netlibrary.NetClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The API request goes to the host the setting names, and its answer comes back parsed or refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoGetRequestTest {
    private HttpServer server;
    private String answer;
    private String query;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // As the app's bootstrap does before any request.
        NetClient.setContext(RuntimeEnvironment.getApplication());
        System.setProperty("minebex.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("minebex.api.host");
        server.stop(0);
    }

    @Test
    public void theAnswerIsParsedIntoTheUser() {
        answer = "{\"uid\":7,\"nick\":\"mia\",\"grow_value\":{\"value\":30}}";

        BdUserInfo user = new UserInfoGetRequest().execute();

        assertTrue(query, query.startsWith("/gateway/route.html?") && query.contains("method=beidian.user.info.get"));
        assertEquals(7, user.mUId);
        assertEquals("mia", user.mNick);
        assertEquals(30, user.growValue.value);
    }

    @Test
    public void anAnswerNamingAnErrorCodeGivesNoUser() {
        answer = "{\"err_code\":\"1001\",\"err_msg\":\"no session\"}";

        assertNull(new UserInfoGetRequest().execute());
    }
}
