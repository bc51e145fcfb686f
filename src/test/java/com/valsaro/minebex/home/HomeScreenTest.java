package com.valsaro.minebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The home screen while it stays open: links that reach it again. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ApiServer server = new ApiServer();
    private ActivityController<HomeActivity> home;

    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    private HomeActivity open() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the home screen opened by itself
        }
        return home.get();
    }

    @Test
    public void aPushThatReachesTheOpenHomeScreenOpensItsPage() {
        SignedIn.as("s-1");
        open();

        home.newIntent(new Intent(app, HomeActivity.class).putExtra("aactivity", "webview").putExtra("url", "https://m.example.com/sale"));
        ShadowLooper.idleMainLooper();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opened nothing", page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example.com/sale", page.getStringExtra("url"));
    }
}
