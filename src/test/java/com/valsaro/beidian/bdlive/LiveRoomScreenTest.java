package com.valsaro.beidian.bdlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The live room url opens the room the server describes, plays its stream and says when the stream is lost. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreenTest {
    private static final String ROOM = "community.live.detail.get";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theRoomShowsTheServersRoomAndTellsWhenTheStreamIsLost() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":2,\"play_url\":\"rtmp://live.example/room/7\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"view_count\":12,\"live_notice\":\"Bags at noon\"}");
        SignedIn.as("s-1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BdLivePlayerActivity room = Screen.open("beidian://bd/live/player?live_id=7", BdLivePlayerActivity.class);
        List<String> texts = Screen.textsOnceShown(room, "直播连接已断开");

        assertTrue(texts.toString(), texts.contains("Mia") && texts.contains("12人观看") && texts.contains("Bags at noon"));
        assertTrue(server.firstQueryFor(ROOM), server.firstQueryFor(ROOM).contains("live_id=7"));
    }
}
