package com.valsaro.beishop.discovery.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valsaro.beishop.discovery.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welfare url opens the VIP home: its circle task shows today's progress as the server tells it, also after a pull. */
@RunWith(RobolectricTestRunner.class)
public class VipHomeScreenTest {
    private static final String HOME = "beidian.welfare.club.home";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aPulledTaskWithoutProgressShowsNoneOfTheOldProgress() {
        server.answer(HOME, home("[{\"desc\":\"09:00 posted\"},{\"desc\":\"12:00 posted\"}]"));
        SignedIn.as("s-1");
        VipHomeActivity screen = Screen.open("minebex://bd/welfare/home", VipHomeActivity.class);
        assertTrue(Screen.textsOnceShown(screen, "12:00 posted").contains("09:00 posted"));

        server.answer(HOME, home("[]"));
        View pull = screen.findViewById(R.id.container_ptr_recycler_view);
        Screen.pullDown(pull);
        ApiServer.runUntil(() -> server.queriesFor(HOME).size() == 2);
        ApiServer.runUntil(() -> !Screen.texts(screen).contains("12:00 posted"));

        assertFalse(Screen.texts(screen).toString(), Screen.texts(screen).contains("09:00 posted") || Screen.texts(screen).contains("12:00 posted"));
    }

    private static String home(String progress) {
        return "{\"success\":true,\"data\":{\"material_task_info\":{\"tab_title\":\"Circle task\",\"tab_list\":[{\"type\":3,\"title\":\"Today\","
                + "\"more_material_button\":\"More\",\"today_progress\":" + progress + "}]}}}";
    }
}
