package com.valsaro.beishop.mine.collection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.mine.collection.activity.CollectionHomeActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The collections url lists the products the user collected; a long press and 确定 removes one. */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreenTest {
    private static final String LIST = "beidian.item.favorite.list";
    private static final String UPDATE = "beidian.item.favorite.update";
    @Rule
    public final ApiServer server = new ApiServer();

    @Test
    public void theCollectedProductsShowAndOneCanBeRemoved() {
        server.answer(LIST, "{\"success\":true,\"has_more\":false,\"favor_items\":["
                + "{\"product_id\":\"11\",\"title\":\"Linen scarf\",\"stock\":\"5\",\"price\":1990},"
                + "{\"product_id\":\"12\",\"title\":\"Wool socks\",\"stock\":\"3\",\"price\":990}]}");
        server.answer(UPDATE, "{\"success\":true,\"is_favor_add\":false}");
        SignedIn.as("s-1");

        CollectionHomeActivity screen = Screen.open("minebex://bd/base/user_favor", CollectionHomeActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "Wool socks");
        assertTrue(texts.toString(), texts.contains("Linen scarf") && texts.contains("Wool socks"));
        View title = Screen.find(screen.getWindow().getDecorView(), "Wool socks");
        assertTrue(title.getWidth() + "x" + title.getHeight(), title.getWidth() > 0 && title.getHeight() > 0);

        View item = title;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.find(dialog.getWindow().getDecorView(), "确定").performClick();

        String query = server.firstQueryFor(UPDATE);
        assertTrue(query, query.contains("product_id=12"));
        ApiServer.runUntil(() -> !Screen.texts(screen).contains("Wool socks"));
        assertTrue(Screen.texts(screen).toString(), !Screen.texts(screen).contains("Wool socks"));
    }

    @Test
    public void leavingBeforeTheListArrivesDoesNotCrash() {
        server.answer(LIST, "{\"success\":true,\"has_more\":true,\"favor_items\":["
                + "{\"product_id\":\"11\",\"title\":\"Linen scarf\",\"stock\":\"5\",\"price\":1990}]}");
        SignedIn.as("s-1");
        HBRouter.open(RuntimeEnvironment.getApplication(), "minebex://bd/base/user_favor");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ActivityController<CollectionHomeActivity> controller = Robolectric.buildActivity(CollectionHomeActivity.class, intent).setup();
        controller.pause().stop().destroy();
        server.firstQueryFor(LIST);
        long end = System.currentTimeMillis() + 1000;
        ApiServer.runUntil(() -> System.currentTimeMillis() > end);

        assertTrue(controller.get().isDestroyed());
    }
}
