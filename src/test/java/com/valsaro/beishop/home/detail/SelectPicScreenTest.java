package com.valsaro.beishop.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.minebex.testing.ApiServer;
import com.valsaro.minebex.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picker a product's material page opens shows all pictures first; its title opens the album
 * list, and an album picked there shows that album's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPicScreenTest {

    /** The device's pictures: two in Camera, one in Screenshots. */
    public static class Pictures extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT)");
            db.execSQL("INSERT INTO images VALUES (1, '/sdcard/DCIM/a.jpg', '11', 'Camera'), (2, '/sdcard/DCIM/b.jpg', '11', 'Camera'),"
                    + " (3, '/sdcard/Pictures/Screenshots/s.png', '22', 'Screenshots')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("true".equals(uri.getQueryParameter("distinct")), "images", projection, selection, args,
                    null, null, sortOrder, null);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void anAlbumPickedFromTheListShowsItsOwnPictures() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class)
                .putExtra("pick_extra_max_select_count", 9)
                .putExtra("pick_extra_has_select_count", 0);
        SelectPicActivity picker = Screen.start(SelectPicActivity.class, intent);
        TextView title = picker.findViewById(R.id.tv_title);
        ViewGroup page = picker.findViewById(R.id.ll_main);

        ApiServer.runUntil(() -> shownPictures(page).size() == 3);
        assertEquals("全部图片", title.getText().toString());
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/s.png", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"),
                shownPictures(page));

        title.performClick();
        ApiServer.runUntil(() -> albumRow(page, "Screenshots") != null);
        ListView albums = albumList(page);
        View row = albumRow(page, "Screenshots");
        albums.performItemClick(row, albums.getPositionForView(row), 0);
        ApiServer.runUntil(() -> shownPictures(page).size() == 1);

        assertEquals("Screenshots", title.getText().toString());
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/s.png"), shownPictures(page));
    }

    @Test
    public void picturesChosenBeforeAndAfterTheScreenTurnsAreAllSent() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class)
                .putExtra("pick_extra_max_select_count", 9)
                .putExtra("pick_extra_has_select_count", 0);
        ActivityController<SelectPicActivity> controller = Robolectric.buildActivity(SelectPicActivity.class, intent).setup();
        try {
            ViewGroup page = controller.get().findViewById(R.id.ll_main);
            ApiServer.runUntil(() -> shownPictures(page).size() == 3);
            choose(page, 1); // s.png; position 0 is the camera

            controller.recreate();
            ShadowLooper.idleMainLooper();
            SelectPicActivity picker = controller.get();
            ViewGroup turned = picker.findViewById(R.id.ll_main);
            ApiServer.runUntil(() -> shownPictures(turned).size() == 3);
            choose(turned, 2); // b.jpg
            picker.findViewById(R.id.tv_select_ok).performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            Intent result = shadowOf(picker).getResultIntent();
            assertNotNull(result);
            assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/s.png", "/sdcard/DCIM/b.jpg"),
                    result.getStringArrayListExtra("pick_extra_out_array"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Taps the check box of the grid item at the position. */
    private static void choose(ViewGroup page, int position) {
        GridView grid = page.findViewById(R.id.gridview);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Paths of the pictures the grid on the page shows, or none while no grid is shown. */
    private static List<String> shownPictures(ViewGroup page) {
        List<String> paths = new ArrayList<>();
        GridView grid = page.findViewById(R.id.gridview);
        if (grid == null || grid.getAdapter() == null || !grid.isShown()) {
            return paths;
        }
        Cursor cursor = ((CursorAdapter) grid.getAdapter()).getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        return paths;
    }

    /** The album list the page shows, or null. */
    private static ListView albumList(ViewGroup page) {
        View shown = page.getChildAt(page.getChildCount() - 1);
        return shown instanceof ListView ? (ListView) shown : null;
    }

    private static View albumRow(ViewGroup page, String name) {
        ListView list = albumList(page);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameView = row.findViewById(R.id.tv_bucket_name);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return row;
            }
        }
        return null;
    }
}
