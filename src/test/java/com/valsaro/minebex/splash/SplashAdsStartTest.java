package com.valsaro.minebex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash ads: a signed-in start fetches them and their images; the next start shows them, and 跳过 leads home. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsStartTest {
    @Rule
    public final ApiServer server = new ApiServer().answer("/splash/1.png", "{}").answer("/splash/2.png", "{}");

    @Test
    public void theStartAfterTheAdsWereFetchedShowsThemAndSkipLeadsHome() {
        String images = System.getProperty("minebex.api.host") + "/splash/";
        server.answer("beidian.martshow.dynamic.ads.get", "{\"ads\":[{\"img\":\"" + images + "1.png\",\"end\":4102444800},"
                + "{\"img\":\"" + images + "2.png\",\"end\":4102444800}]}");
        SignedIn.as("session-7");
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "bd_login_type", 2);

        assertEquals(HomeActivity.class.getName(), Screen.restart().getComponent().getClassName());
        ApiServer.runUntil(() -> PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "ads_cache_success", false));
        Intent next = Screen.restart();

        assertEquals(server.queries.toString(), SplashAdsActivity.class.getName(), next.getComponent().getClassName());
        SplashAdsActivity ads = Screen.start(SplashAdsActivity.class, next);
        assertTrue(Screen.texts(ads).toString(), Screen.shown(ads.getWindow().getDecorView(), "跳过"));
        ads.findViewById(R.id.tv_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    }
}
