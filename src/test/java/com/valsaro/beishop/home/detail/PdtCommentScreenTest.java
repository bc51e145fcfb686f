package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertTrue;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A product's comments come from the comment host's path, which the API host answers; a rate item shows its text and likes. */
@RunWith(RobolectricTestRunner.class)
public class PdtCommentScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theCommentSummaryOfAProductIsShown() {
        server.answer("/item/rate/0-7-1-20-2-0.html", "{\"success\":true,\"items\":[{\"type\":\"rate\","
                + "\"rate\":{\"rate_id\":\"9\",\"nick\":\"小李\",\"comment\":\"很好用\",\"like_times\":3}}],"
                + "\"favourable_comment\":{\"text\":\"好评率\",\"rate\":\"98%\"}}");
        SignedIn.as("s-1");

        PdtAllCommentActivity screen = Screen.open("beidian://bd/product/rate?iid=7", PdtAllCommentActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "好评率");

        assertTrue(texts.toString(), texts.contains("好评率") && texts.contains("98%"));
        assertTrue(texts.toString(), texts.contains("很好用") && texts.contains("赞 3"));
    }
}
