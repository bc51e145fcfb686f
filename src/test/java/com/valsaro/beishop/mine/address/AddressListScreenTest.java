package com.valsaro.beishop.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;

import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The delivery address url opens the address manager, which lists the addresses the server keeps, or says it failed;
 * opened by checkout to pick one, a tapped row goes back with its address.
 */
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

    @Test
    public void checkoutsPickerGoesBackWithTheTappedAddress() {
        server.answer(ADDRESSES, "{\"page\":1,\"page_size\":20,\"count\":2,\"addresses\":[{\"id\":5,\"name\":\"Lin Hua\",\"phone\":\"13800000000\"},"
                + "{\"id\":6,\"name\":\"Wang Fang\",\"phone\":\"13900000000\"}]}");
        SignedIn.as("s-1");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address").getName());
        AddressActivity screen = Screen.start(AddressActivity.class, intent.putExtra("address_type", 0).putExtra("aid", 5));
        Screen.textsOnceShown(screen, "Wang Fang");

        View row = Screen.find(screen.getWindow().getDecorView(), "Wang Fang");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(6, ((Address) shadowOf(screen).getResultIntent().getParcelableExtra("address")).mId);
    }
}
