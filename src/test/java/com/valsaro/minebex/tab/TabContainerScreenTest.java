package com.valsaro.minebex.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.weex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tab container page: its tabs come from the api method that its link names. */
@RunWith(RobolectricTestRunner.class)
public class TabContainerScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void aPageWithoutTabsStaysOpen() {
        server.answer("beidian.tab.config.get", "{\"success\":true,\"data\":{\"configs\":[]}}");
        WeexAndWebTabActivity page = Screen.start(WeexAndWebTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexAndWebTabActivity.class).putExtra("method", "beidian.tab.config.get"));
        View loading = page.findViewById(R.id.empty_view);
        ApiServer.runUntil(() -> loading.getVisibility() == View.GONE);

        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(page.isFinishing());
    }
}
