package com.valsaro.beishop.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** A new identity: both ID photos go to the upload host, then the name, number and photo urls to the server. */
@RunWith(RobolectricTestRunner.class)
public class CommitIdentityScreenTest {
    private static final String PARAMS = "minebex.outer.txyun.param.get";
    private static final String VERIFY = "minebex.user.card.verify";
    private static final String CARDS = "minebex.user.card.get";
    @Rule
    public final ApiServer server = new ApiServer();

    /** Opens the page, fills it in with both photos (as picked and cropped) and a valid number, and submits it. */
    private CommitIdentityInfoActivity submitNewIdentity() throws IOException {
        System.setProperty("minebex.upload.host", System.getProperty("minebex.api.host"));
        server.answer("/up", "{}");
        SignedIn.as("s-1");
        CommitIdentityInfoActivity screen = Screen.open("minebex://bb/oversea/add_identity", CommitIdentityInfoActivity.class);
        for (int id : new int[]{R.id.iv_id_front, R.id.iv_id_back}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            screen.findViewById(id).setTag(photo.getAbsolutePath());
        }
        ((EditText) screen.findViewById(R.id.et_receiver_name_input)).setText("Lin Hua");
        ((EditText) screen.findViewById(R.id.et_receiver_num_input)).setText("110101199001011234");
        ((CheckBox) screen.findViewById(R.id.cb_user_agree)).setChecked(true);
        screen.findViewById(R.id.bt_cmt_info).performClick();
        return screen;
    }

    private static String uploaded(String url) {
        return "{\"host\":\"https://cos.example/up?to=cos\",\"form\":{\"key\":\"h/1.jpg\"},\"file\":\"h/1.jpg\",\"uri\":\"" + url + "\"}";
    }

    @Test
    public void aNewIdentityWithAValidNumberIsSubmittedWithItsPhotos() throws IOException {
        server.answer(PARAMS, uploaded("https://img.example/a.jpg"));

        submitNewIdentity();

        String query = server.firstQueryFor(VERIFY);
        assertTrue(query, query.contains("name=Lin Hua") && query.contains("imgs=https://img.example/a.jpg;https://img.example/a.jpg"));
    }

    @Test
    public void submittingAgainAfterAFailedCommitSendsTheNewPhotos() throws IOException {
        server.answer(PARAMS, uploaded("https://img.example/old.jpg")).answer(VERIFY, "{\"success\":false,\"message\":\"busy\"}");
        CommitIdentityInfoActivity screen = submitNewIdentity();
        ApiServer.runUntil(() -> ShadowToast.showedToast("busy"));

        server.answer(PARAMS, uploaded("https://img.example/new.jpg"));
        screen.findViewById(R.id.bt_cmt_info).performClick();
        ApiServer.runUntil(() -> server.queriesFor(VERIFY).size() > 1);

        List<String> commits = server.queriesFor(VERIFY);
        assertTrue(commits.toString(), commits.get(1).contains("imgs=https://img.example/new.jpg;https://img.example/new.jpg"));
    }

    @Test
    public void aCardListThatFailedToLoadLoadsAgainOnReload() {
        SignedIn.as("s-1");
        CommitIdentityInfoActivity screen = Screen.open("minebex://bb/user/edit_credential?=7", CommitIdentityInfoActivity.class);
        List<String> texts = Screen.textsOnceShown(screen, "重新加载");
        assertTrue(texts.toString(), texts.contains("重新加载"));

        server.answer(CARDS, "{\"success\":true,\"certificate_list\":[]}");
        Screen.find(screen.getWindow().getDecorView(), "重新加载").performClick();
        ApiServer.runUntil(() -> screen.findViewById(R.id.ev_empty).getVisibility() == View.GONE);

        assertEquals(View.GONE, screen.findViewById(R.id.ev_empty).getVisibility());
        assertEquals(2, server.queriesFor(CARDS).size());
    }
}
