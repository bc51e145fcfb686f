package com.valsaro.beishop.mine.address;

import static org.junit.Assert.assertTrue;

import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The delivery address url opens the address manager, which lists the addresses the server keeps, or says it failed. */
@RunWith(RobolectricTestRunner.class)
public class AddressListScreenTest {
    private static final String ADDRESSES = "minebex.user.address.get";
    @Rule
    public final ApiServer server = new ApiServer();

    private static AddressActivity open() {
        SignedIn.as("s-1");
        return Screen.open("minebex://bb/user/delivery_address", AddressActivity.class);
    }

    @Test
    public void theManagerListsTheSavedAddresses() {
        server.answer(ADDRESSES, "{\"page\":1,\"page_size\":20,\"count\":1,\"addresses\":[{\"id\":5,\"name\":\"Lin Hua\",\"phone\":\"13800000000\"}]}");

        List<String> texts = Screen.textsOnceShown(open(), "Lin Hua");

        String query = server.firstQueryFor(ADDRESSES);
        assertTrue(query, query.contains("page=1"));
        assertTrue(texts.toString(), texts.contains("Lin Hua") && texts.contains("13800000000"));
    }

    @Test
    public void anUnreadableAnswerShowsTheNetworkFailurePage() {
        server.answer(ADDRESSES, "not json");

        List<String> texts = Screen.textsOnceShown(open(), "网络不给力，请稍后重试");

        assertTrue(texts.toString(), texts.contains("网络不给力，请稍后重试"));
    }
}
