package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.valsaro.beishop.mine.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new often buyer, name and ID number filled in and the terms agreed, is saved and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class AddOftenUserScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aSecondTapOnConfirmWhileSavingStillSavesTheBuyer() {
        server.answer("minebex.module.member.real.name.verify", "{\"success\":true,\"message\":\"saved\"}");
        SignedIn.as("s-1");
        AddOftenUserActivity screen = Screen.open("minebex://bd/often/buyer_info/add", AddOftenUserActivity.class);
        ((EditText) screen.findViewById(R.id.edt_user_name)).setText("Lin Hua");
        ((EditText) screen.findViewById(R.id.edt_user_code)).setText("110101199001011234");
        screen.findViewById(R.id.rl_check).performClick();

        View confirm = screen.findViewById(R.id.tv_confirm);
        confirm.performClick();
        confirm.performClick();
        ApiServer.runUntil(screen::isFinishing);

        assertTrue(server.queries.toString(), screen.isFinishing());
    }
}
