package com.valsaro.minebex.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server-down screen: 刷新 asks whether the server is back. */
@RunWith(RobolectricTestRunner.class)
public class CheckServerScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aFailedCheckLetsTheUserRefreshAgain() {
        CheckServerActivity screen = Screen.start(CheckServerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckServerActivity.class));
        View refresh = screen.findViewById(R.id.btn_refresh);
        refresh.performClick();

        ApiServer.runUntil(refresh::isEnabled);
        assertTrue(refresh.isEnabled());
    }
}
