package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.provider.MaterialVideoDialogHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** 我的素材 shows the user's materials from beidian.material.user.list; the second of two is below the first; a pull loads page 1 again. */
@RunWith(RobolectricTestRunner.class)
public class MyMaterialScreenTest {
    @Rule
    public final ApiServer server = new ApiServer();

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void myMaterialsShowsBothMaterials() {
        server.answer("beidian.material.user.list", "{\"success\":true,\"has_more\":false,\"material_items\":["
                + "{\"iid\":1,\"share_desc\":\"第一条素材\"},{\"iid\":2,\"share_desc\":\"第二条素材\"}]}");
        SignedIn.as("s-1");

        MyMaterialActivity screen = Screen.open("beidian://bd/material/my_material", MyMaterialActivity.class);
        assertTrue(Screen.textsOnceShown(screen, "第一条素材").toString(), Screen.texts(screen).contains("第一条素材"));
        RecyclerView list = list(screen.getWindow().getDecorView());
        // Pulled down, the list loads page 1 again, and the refresh ends.
        View pull = list;
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        Screen.pullDown(pull);
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) pull;
        ApiServer.runUntil(() -> server.queriesFor("beidian.material.user.list").size() == 2 && !refresh.isRefreshing());
        List<String> queries = server.queriesFor("beidian.material.user.list");
        assertTrue(queries.toString(), queries.size() == 2 && (queries.get(1) + "&").contains("&page=1&") && !refresh.isRefreshing());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);

        assertTrue(Screen.textsOnceShown(screen, "第二条素材").toString(), Screen.texts(screen).contains("第二条素材"));
    }

    @Test
    public void aMaterialVideoDialogKeepsItsVideoWhenTheScreenIsRecreated() {
        SignedIn.as("s-1");
        Application app = RuntimeEnvironment.getApplication();
        HBRouter.open(app, "beidian://bd/material/my_material");
        ActivityController<MyMaterialActivity> screen = Robolectric.buildActivity(MyMaterialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MaterialVideoDialogHelper.showVideoDialog(screen.get(), screen.get().getSupportFragmentManager(), "https://video.example/m.mp4");
        ShadowLooper.idleMainLooper();

        // As on a rotation: the screen and its dialog are made anew from their saved state.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("material_full_screen_video_dialog");
        VideoView video = dialog.getDialog().findViewById(R.id.video_view);
        assertEquals("https://video.example/m.mp4", shadowOf(video).getVideoURIString());
        screen.pause().stop().destroy();
    }
}
