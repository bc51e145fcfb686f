package com.valsaro.minebex.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.Result;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan screen: a scanned code that names a Weex page (_wx_tpl) opens the page that shows it, with the whole address in its app info. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aScannedWeexPageOpensWithItsWholeAddress() throws Exception {
        String page = "https://weex.shop.example/dist/a.js?a=1&b=\"2\"";
        QRCodeScanActivity screen = Screen.start(QRCodeScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity.class));

        screen.handleScanResult(new Result("https://m.shop.example/s.html?_wx_tpl=" + Uri.encode(page), null, null, null), null, 1f);

        String opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        JSONObject info = new JSONObject(Uri.parse(opened).getQueryParameter("beibeiapp_info"));
        assertEquals(opened, page, info.getString("url"));
    }
}
