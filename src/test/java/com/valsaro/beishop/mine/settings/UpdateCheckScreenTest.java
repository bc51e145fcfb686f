package com.valsaro.beishop.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The update check that settings offers asks the API host and tells the user what it answered. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckScreenTest {
    private static final String CHECK = "/resource/check_update-android.html";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void checkingForAnUpdateOfTheSameVersionSaysItIsTheLatest() {
        server.answer("beidian.setting.info.get", "{\"success\":true,\"setting_datas\":[[{\"key\":\"check_update\",\"title\":\"检查更新\"}]]}");
        server.answer(CHECK, "{\"update_info\":{\"code\":6852,\"version\":\"6.23.02\"}}");
        SignedIn.as("s-1");
        SettingsActivity screen = Screen.open("beidian://bd/user/setting", SettingsActivity.class);
        assertTrue(Screen.textsOnceShown(screen, "检查更新").contains("检查更新"));

        press(screen.getWindow().getDecorView(), "检查更新");
        ApiServer.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(server.queries.toString(), "当前是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the setting item that shows the text. */
    private static boolean press(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View pressed = view;
            while (!pressed.hasOnClickListeners() && pressed.getParent() instanceof View) {
                pressed = (View) pressed.getParent();
            }
            return pressed.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
