package com.valsaro.minebex.imageloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valsaro.minebex.imageloader.cdn.CdnPreferences;
import com.valsaro.minebex.imageloader.okhttp.CdnHosts;
import com.valsaro.minebex.testing.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images load through the app's own image client, which gives up a CDN host whose name answers from loopback for the other host of the pair. */
@RunWith(RobolectricTestRunner.class)
public class CdnSwitchTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void anImageHostThatResolvesToLoopbackIsSwitchedForTheOtherHost() {
        Application app = RuntimeEnvironment.getApplication();
        CdnHosts.setHosts("localhost", "127.0.0.1");
        CdnHosts.setCheckResponseCode(true);
        try {
            String image = System.getProperty("minebex.api.host").replace("127.0.0.1", "localhost") + "/img/a.jpg";

            ImageLoader.with(app).load(image).fetch();
            ApiServer.runUntil(() -> "127.0.0.1".equals(CdnPreferences.getCdnHost(app)));

            assertEquals(server.queries.toString(), "127.0.0.1", CdnPreferences.getCdnHost(app));
        } finally {
            CdnHosts.setHosts("b1.cdn.example", "b2.cdn.example");
            CdnHosts.setCheckResponseCode(false);
        }
    }
}
