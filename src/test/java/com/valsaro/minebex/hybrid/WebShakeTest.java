package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** A web page's shake detection: it listens to the accelerometer while the page is open, and no longer once it is left. */
@RunWith(RobolectricTestRunner.class)
public class WebShakeTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void leavingThePageWithoutAShakeStopsListening() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://m.shop.example/shake.html")).setup();
        WebViewActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        ShadowSensorManager sensors = shadowOf((SensorManager) page.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebView webView = ((HBWebView) page.findViewById(com.valsaro.minebex.compat.R.id.activity_webview)).getRefreshableView();

        ((HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"shake\",\"data\":{}}");
        ApiServer.runUntil(() -> !sensors.getListeners().isEmpty());
        assertEquals(1, sensors.getListeners().size());

        controller.pause().stop().destroy();

        assertEquals(0, sensors.getListeners().size());
    }
}
