package com.valsaro.beidian.bdlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beidian.bdlive.push.BdCameraPushActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The live room url opens the room the server describes, plays its stream and says when the stream is lost. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreenTest {
    private static final String ROOM = "community.live.detail.get";
    private static final String ITEMS = "community.live.item.list";
    private static final String REPLAYS = "community.live.anchor.home.list";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theRoomShowsTheServersRoomAndTellsWhenTheStreamIsLost() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":2,\"play_url\":\"rtmp://live.example/room/7\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"view_count\":12,\"live_notice\":\"Bags at noon\"}");
        SignedIn.as("s-1");
        online();

        BdLivePlayerActivity room = Screen.open("beidian://bd/live/player?live_id=7", BdLivePlayerActivity.class);
        List<String> texts = Screen.textsOnceShown(room, "直播连接已断开");

        assertTrue(texts.toString(), texts.contains("Mia") && texts.contains("12人观看") && texts.contains("Bags at noon"));
        assertTrue(server.firstQueryFor(ROOM), server.firstQueryFor(ROOM).contains("live_id=7"));
    }

    @Test
    public void theCartShowsTheRoomsProducts() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":2,\"play_url\":\"rtmp://live.example/room/7\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"view_count\":12}");
        server.answer("community.live.item.list", "{\"success\":true,\"has_more\":false,\"page\":1,\"live_items\":["
                + "{\"iid\":301,\"title\":\"Straw tote\",\"price\":5900,\"stock\":8,\"product_number\":\"1\"},"
                + "{\"iid\":302,\"title\":\"Linen scarf\",\"price\":2900,\"stock\":3,\"product_number\":\"2\"}]}");
        SignedIn.as("s-1");

        BdLivePlayerActivity room = Screen.open("beidian://bd/live/player?live_id=7", BdLivePlayerActivity.class);
        Screen.textsOnceShown(room, "Mia");
        room.findViewById(R.id.iv_cart).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Linen scarf"));

        Dialog list = ShadowDialog.getLatestDialog();
        String query = server.firstQueryFor("community.live.item.list");
        assertTrue(query, query.contains("live_id=7") && query.contains("page=1"));
        assertTrue(Screen.shown(list.getWindow().getDecorView(), "Straw tote") && Screen.shown(list.getWindow().getDecorView(), "Linen scarf"));
    }

    @Test
    public void theCartAsksForNoMorePagesOnceAnEmptyPageSaysThereAreNone() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":2,\"play_url\":\"rtmp://live.example/room/7\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"view_count\":12}");
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            items.append(i > 1 ? "," : "").append("{\"iid\":").append(300 + i).append(",\"title\":\"Tote ").append(i)
                    .append("\",\"price\":5900,\"stock\":8,\"product_number\":\"").append(i).append("\"}");
        }
        server.answer(ITEMS, "{\"success\":true,\"has_more\":true,\"page\":1,\"live_items\":[" + items + "]}");
        SignedIn.as("s-1");

        BdLivePlayerActivity room = Screen.open("beidian://bd/live/player?live_id=7", BdLivePlayerActivity.class);
        Screen.textsOnceShown(room, "Mia");
        room.findViewById(R.id.iv_cart).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tote 1"));
        server.answer(ITEMS, "{\"success\":true,\"has_more\":false,\"page\":2,\"live_items\":[]}");

        RecyclerView list = ((PullToRefreshRecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_pdt_list)).getRefreshableView();
        ApiServer.runUntil(() -> {
            list.scrollBy(0, 10_000);
            return pageTwoQueries() > 0;
        });
        list.scrollBy(0, -100_000);
        ApiServer.runUntil(() -> {
            list.scrollBy(0, 10_000);
            return pageTwoQueries() > 1;
        });

        assertEquals(server.queriesFor(ITEMS).toString(), 1, pageTwoQueries());
    }

    @Test
    public void pullingTheCartWhileItsProductsAreOnTheirWayShowsThemAndEndsThePull() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":2,\"play_url\":\"rtmp://live.example/room/7\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"view_count\":12}");
        server.answer(ITEMS, "{\"success\":true,\"has_more\":false,\"page\":1,\"live_items\":["
                + "{\"iid\":302,\"title\":\"Linen scarf\",\"price\":2900,\"stock\":3,\"product_number\":\"1\"}]}");
        SignedIn.as("s-1");

        BdLivePlayerActivity room = Screen.open("beidian://bd/live/player?live_id=7", BdLivePlayerActivity.class);
        Screen.textsOnceShown(room, "Mia");
        room.findViewById(R.id.iv_cart).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        PullToRefreshRecyclerView pull = list.findViewById(R.id.recycler_pdt_list);
        pull.setRefreshing(false);
        ApiServer.runUntil(() -> Screen.shown(list.getWindow().getDecorView(), "Linen scarf") && !pull.isRefreshing());

        assertTrue(server.queriesFor(ITEMS).toString(), Screen.shown(list.getWindow().getDecorView(), "Linen scarf"));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aCameraPushThatTheStreamingSdkRefusesSaysSoAndKeepsItsStartButton() {
        server.answer("community.live.user.detail", "{\"success\":true,\"live_status\":1,\"live_notice\":\"Bags at noon\",\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"}}");
        SignedIn.as("s-1");
        online();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        BdCameraPushActivity push = Screen.open("beidian://bd/live/camera_push?live_id=7&push_url=rtmp://push.example/7", BdCameraPushActivity.class);
        assertTrue(server.firstQueryFor("community.live.user.detail"), server.firstQueryFor("community.live.user.detail").contains("live_id=7"));
        View start = push.findViewById(R.id.tv_start_push);
        start.performClick();
        ApiServer.runUntil(() -> "直播失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("直播失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void aReplayPageThatFailsIsAskedForAgainNotSkipped() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":3,\"play_url\":\"http://vod.example/7.mp4\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"product_toast_info\":{\"pid\":5,\"show_more\":true}}");
        StringBuilder feed = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            feed.append(i > 1 ? "," : "").append("{\"type\":\"live\",\"live\":{\"live_id\":").append(100 + i)
                    .append(",\"title\":\"Vod ").append(i).append("\"}}");
        }
        server.answer(REPLAYS, "{\"success\":true,\"has_more\":true,\"page\":1,\"feed_items\":[" + feed + "]}");
        SignedIn.as("s-1");
        online();

        BdLiveVodPlayerActivity replay = Screen.open("beidian://bd/live/player_vod?live_id=7", BdLiveVodPlayerActivity.class);
        Screen.textsOnceShown(replay, "Mia");
        replay.findViewById(R.id.iv_more).performClick();
        ApiServer.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Vod 1"));
        server.answer(REPLAYS, "{\"success\":false,\"message\":\"busy\"}");

        RecyclerView list = ((PullToRefreshRecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_list)).getRefreshableView();
        for (int asked = 2; asked <= 3; asked++) {
            int wanted = asked;
            list.scrollBy(0, -100_000);
            ApiServer.runUntil(() -> {
                list.scrollBy(0, 10_000);
                return server.queriesFor(REPLAYS).size() >= wanted;
            });
        }

        List<String> queries = server.queriesFor(REPLAYS);
        assertTrue(queries.toString(), queries.size() >= 3 && ("&" + queries.get(2) + "&").contains("&page=2&"));
    }

    @Test
    public void replaysThatFailToLoadSaySoAndAreAskedForAgainOnReopening() {
        server.answer(ROOM, "{\"success\":true,\"live_status\":3,\"play_url\":\"http://vod.example/7.mp4\","
                + "\"anchor_info\":{\"uid\":\"a-1\",\"nick\":\"Mia\"},\"product_toast_info\":{\"pid\":5,\"show_more\":true}}");
        SignedIn.as("s-1");
        online();

        BdLiveVodPlayerActivity replay = Screen.open("beidian://bd/live/player_vod?live_id=7", BdLiveVodPlayerActivity.class);
        Screen.textsOnceShown(replay, "Mia");
        replay.findViewById(R.id.iv_more).performClick();
        Dialog replays = ShadowDialog.getLatestDialog();
        ApiServer.runUntil(() -> Screen.shown(replays.getWindow().getDecorView(), "连接失败"));
        assertTrue(Screen.shown(replays.getWindow().getDecorView(), "连接失败"));

        replays.dismiss();
        replay.findViewById(R.id.iv_more).performClick();
        ApiServer.runUntil(() -> server.queriesFor(REPLAYS).size() >= 2);
        List<String> queries = server.queriesFor(REPLAYS);
        assertTrue(queries.toString(), queries.size() == 2 && ("&" + queries.get(1) + "&").contains("&page=1&"));
    }

    private long pageTwoQueries() {
        return server.queriesFor(ITEMS).stream().filter(query -> ("&" + query + "&").contains("&page=2&")).count();
    }

    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

}
