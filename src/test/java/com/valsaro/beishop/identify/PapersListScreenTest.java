package com.valsaro.beishop.identify;

import static org.junit.Assert.assertTrue;

import com.valsaro.beishop.identify.certificate.activity.IdInfoActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The credential list url shows the papers the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class PapersListScreenTest {
    private static final String PAPERS = "minebex.user.card.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theListShowsTwoPapers() {
        server.answer(PAPERS, "{\"success\":true,\"certificate_list\":[{\"cid\":1,\"name\":\"Lin Hua\",\"number\":\"110101199001011234\"},"
                + "{\"cid\":2,\"name\":\"Wang Fang\",\"number\":\"310101198502023456\"}]}");
        SignedIn.as("s-1");

        IdInfoActivity screen = Screen.open("minebex://bb/user/credential_list", IdInfoActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Wang Fang");

        assertTrue(texts.toString(), texts.contains("Lin Hua") && texts.contains("Wang Fang"));
        android.view.View row = screen.findViewById(R.id.tv_custom_username);
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 0 && row.getHeight() > 0);
        String query = server.firstQueryFor(PAPERS) + "&";
        assertTrue(query, query.contains("&page=1&") && query.contains("&page_size=20&"));
    }
}
