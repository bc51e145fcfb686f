package com.valsaro.minebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.beishop.mine.account.activity.LoginPhoneActivity;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.message.ChatServer;
import com.valsaro.minebex.standin.ApiStandIn;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does: the manifest's application, then its launcher intent. A first-time user agrees
 * to the privacy terms and, on the login page, signs in by phone and code when the answers folder answers the
 * sign-in, else enters as a visitor. Every activity reached is printed; the last screen is written to target/start
 * (screen.png and views.txt). API requests go to the API stand-in, answered from the folder that
 * minebex.api.answers names (src/test/resources/start when none is given), and must end on the home showing the
 * first product of the folder's home answer. The chat server runs beside it, named by the chat token's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStartTest {
    private static boolean ownAnswers;

    @BeforeClass
    public static void answers() {
        ownAnswers = System.getProperty(ApiStandIn.ANSWERS_PROPERTY) == null;
        if (ownAnswers) {
            System.setProperty(ApiStandIn.ANSWERS_PROPERTY, "src/test/resources/start");
        }
    }

    @AfterClass
    public static void noAnswers() {
        if (ownAnswers) {
            System.clearProperty(ApiStandIn.ANSWERS_PROPERTY);
        }
    }

    private static final String SIGN_IN = "beidian.auth.quick.app";
    private static final String HOME = "beidian.fanli.home.get";

    @Rule
    public final ApiServer server = new ApiServer();
    @Rule
    public final ChatServer chat = new ChatServer();

    @Test
    public void theLauncherLeadsHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        boolean signIn = answered(SIGN_IN);
        server.answer("minebex.im.user.token.get", chat.tokenAnswer());
        boolean signedIn = false;
        Activity activity = start(launch);
        for (int step = 0; step < 20 && !(activity instanceof HomeActivity); step++) {
            run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && press(dialog.getWindow().getDecorView(), "同意")) {
                continue;
            }
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            } else if (activity instanceof LoginPhoneActivity && !signedIn) {
                signIn(activity.getWindow().getDecorView());
                signedIn = true;
            } else {
                press(activity.getWindow().getDecorView(), signIn ? "使用手机号登录" : "游客");
            }
        }
        if (answered(HOME)) {
            ApiServer.runUntil(() -> !server.queriesFor(HOME).isEmpty());
        }
        run();
        write(activity.getWindow().getDecorView());
        assertEquals(HomeActivity.class, activity.getClass());
        if (answered(HOME)) {
            String title = new JSONObject(answer(HOME)).getJSONObject("data").getJSONArray("time_slot_items")
                    .getJSONObject(0).getString("title");
            assertTrue(title, Screen.textsOnceShown(activity, title).contains(title));
        }
    }

    /** Signs in by phone and code as a user does: ticks the terms, asks for a code, enters it and logs in. */
    private void signIn(View screen) {
        for (CheckBox terms : views(screen, CheckBox.class)) {
            if (!terms.isChecked()) {
                terms.performClick();
            }
        }
        type(screen, "请输入手机号", "13912345678");
        press(screen, "获取验证码");
        ApiServer.runUntil(() -> !server.queriesFor("beidian.user.code.send").isEmpty());
        run();
        type(screen, "请输入验证码", "5678");
        press(screen, "登录");
        ApiServer.runUntil(() -> !server.queriesFor(SIGN_IN).isEmpty());
    }

    /** Whether the answers folder answers the API method. */
    private static boolean answered(String method) {
        String folder = System.getProperty(ApiStandIn.ANSWERS_PROPERTY, "");
        return !folder.isEmpty() && new File(folder, method + ".json").isFile();
    }

    private static String answer(String method) throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty(ApiStandIn.ANSWERS_PROPERTY), method + ".json")
                .toPath()), StandardCharsets.UTF_8);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Activity reached: " + cls.getName());
        return activity;
    }

    private static void run() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Presses the shown text that starts with the word (the view it is on, or the nearest one that takes presses). */
    private static boolean press(View screen, String word) {
        for (TextView view : views(screen, TextView.class)) {
            if (String.valueOf(view.getText()).startsWith(word)) {
                View pressed = view;
                while (!pressed.isClickable() && pressed.getParent() instanceof View) {
                    pressed = (View) pressed.getParent();
                }
                System.out.println("press: " + view.getText());
                pressed.performClick();
                return true;
            }
        }
        return false;
    }

    private static void type(View screen, String hint, String text) {
        for (EditText field : views(screen, EditText.class)) {
            if (hint.contentEquals(String.valueOf(field.getHint()))) {
                field.setText(text);
            }
        }
    }

    /** The shown views of the class, in view order. */
    private static <T extends View> List<T> views(View view, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }

    private static void write(View root) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            tree(root, "", out);
        }
    }

    private static void tree(View view, String indent, PrintWriter out) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() != View.NO_ID && view.getResources() != null ? " #" + name(view) : "";
        out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
