package com.valsaro.minebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;
import com.valsaro.minebex.upload.UploadMultiImageActivity;
import com.valsaro.minebex.upload.UploadWithCameraActivity;
import com.valsaro.minebex.utils.Consts;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A web page's upload actions: pictures picked or taken go to the upload host, and the page hears their urls. The
 * class has a sandbox of its own and the camera goes first: Consts fixes its folders when it first loads, under that
 * test's storage, and the camera's FileProvider serves only the running app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valsaro.minebex.upload")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebUploadTest {
    private static final String PARAMS = "minebex.outer.txyun.param.get";
    /** The pictures the media store lists. */
    private static String[] pictures;
    @Rule
    public final ApiServer server = new ApiServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity page;
    private WebView webView;

    /** The device's pictures, as the media store lists them. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name"});
            for (int i = 0; i < pictures.length; i++) {
                cursor.addRow(new Object[]{i + 1, pictures[i], "11", "Camera"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openPage() {
        System.setProperty("minebex.upload.host", System.getProperty("minebex.api.host"));
        server.answer(PARAMS, "{\"host\":\"https://cos.example/up?to=cos\",\"form\":{\"key\":\"h/1.jpg\"},"
                + "\"file\":\"h/1.jpg\",\"uri\":\"https://img.example/h/1.jpg\"}").answer("/up", "{}");
        page = Screen.start(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://m.shop.example/upload.html"));
        webView = ((HBWebView) page.findViewById(com.valsaro.minebex.compat.R.id.activity_webview)).getRefreshableView();
    }

    @Test
    public void twoPicturesPickedForThePageAreUploadedAndTheirUrlsReplied() throws IOException {
        UploadMultiImageActivity upload = (UploadMultiImageActivity) call("uploadManyImages", "{\"max_pic_count\":9}");
        String[] picked = pickTwo(upload);

        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, null, "
                + "[\"https:\\/\\/img.example\\/h\\/1.jpg\",\"https:\\/\\/img.example\\/h\\/1.jpg\"])", reply());
        assertEquals(2, server.queriesFor(PARAMS).size());
        assertEquals(2, server.queries.stream().filter("to=cos"::equals).count());
        assertEquals(shown(picked), shown(server.uploads.toArray(new byte[0][])));
    }

    @Test
    public void aPhotoTakenForThePageIsUploadedAndItsUrlReplied() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        UploadWithCameraActivity camera = (UploadWithCameraActivity) call("useCamera", "{\"type\":\"image\"}");
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String photo = picture(new File(Consts.CAPTURE_DIR, output.getLastPathSegment()), 40, 30, Color.GREEN);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ApiServer.runUntil(camera::isFinishing);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(1, null, "
                + "{\"type\":\"image\",\"imageUrl\":\"https:\\/\\/img.example\\/h\\/1.jpg\",\"result\":1})", reply());
        assertEquals(1, server.queries.stream().filter("to=cos"::equals).count());
        assertEquals(shown(photo), shown(server.uploads.toArray(new byte[0][])));
    }

    /**
     * Picks two pictures of the media store (a red 40x30 and a blue 30x40 one) in the picker that the screen opened,
     * as a user ticks them, and gives the screen the picker's answer; returns their files.
     */
    public static String[] pickTwo(Activity screen) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        pictures = new String[]{picture(new File(app.getCacheDir(), "a.jpg"), 40, 30, Color.RED),
                picture(new File(app.getCacheDir(), "b.jpg"), 30, 40, Color.BLUE)};
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectPicActivity picker = Screen.start(SelectPicActivity.class, pick);
        // The album list loads the media store off the main thread before it opens the grid.
        ApiServer.runUntil(() -> picker.findViewById(R.id.gridview) != null
                && ((GridView) picker.findViewById(R.id.gridview)).getChildCount() == 3);
        GridView grid = picker.findViewById(R.id.gridview);
        grid.getChildAt(1).findViewById(R.id.iv_select).performClick();
        grid.getChildAt(2).findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.tv_select_ok).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return pictures;
    }

    /** Whether a picture of the publish page's list still shows its upload's progress. */
    public static boolean uploading(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View progress = list.getChildAt(i).findViewById(R.id.pb_upload);
            if (progress != null && progress.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the pictures (files or a JPEG's bytes) show, sorted: each one's size and colour (of its middle, to 16 a
     * channel, as the app sends a picture JPEG-encoded anew).
     */
    public static List<String> shown(Object... pictures) throws IOException {
        List<String> shown = new ArrayList<>();
        for (Object picture : pictures) {
            byte[] bytes = picture instanceof String ? Files.readAllBytes(Paths.get((String) picture)) : (byte[]) picture;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            shown.add(String.format("%dx%d #%06x", bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xf0f0f0));
        }
        Collections.sort(shown);
        return shown;
    }

    /** Calls the action from the page, as its script does, and starts the screen the action opens. */
    private Activity call(String action, String data) {
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.sendMessage("{\"id\":1,\"target\":\"" + action + "\",\"data\":" + data + "}");
        ApiServer.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return Screen.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String reply() {
        ApiServer.runUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge"));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Writes a picture of one colour, as the camera does. */
    private static String picture(File file, int width, int height, int color) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
