/*
 * Lets the user pick photos from device albums or the camera, and returns their paths to the
 * caller. The intent action sets the mode. multi_pick keeps a bounded list, while pick and
 * pick_crop keep a single path, and pick_crop sends that path through a crop activity first. Grid
 * taps arrive as PicSelectEvent on the EventBus, and the activity updates selectedPaths and the OK
 * label. submit() then turns the selection into the result intent. Request code 1001 is the camera
 * and 1003 is the crop, and the selection, title and camera file survive recreation through the
 * saved state.
 */
package com.valsaro.beishop.identify.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentHelper;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.identify.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@Router(value = "bb/c2c/photo_assetes", isPublic = false, bundleName = "identify")
@PageTag(pageName = "图片选择", enableAnalyse = true)
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paths picked in this screen, in pick order. They are returned as the result array in multi
     * mode, or as the first element alone in single mode.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public boolean forceCrop;
    public boolean checkCache;
    public int momentType;
    public boolean isNewMoment;
    private FragmentHelper fragmentHelper;
    private TextView titleView;
    private TextView okView;
    private boolean lastBucket;
    /**
     * Target file for the camera shot. openCamera sets it, and the handler for request 1001 reads
     * it back.
     */
    private File outputFile;
    private int hasSelectCount = 0; //多选时以传入，且已选数目
    private int maxSelectCount = 0; //多选允许的最大数目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_select_pic);

        mActionBar.setTitle((CharSequence) null);

        lastBucket = getIntent().getBooleanExtra("pick_extra_last_bucket", false);
        momentType = getIntent().getIntExtra("moment_type", 0);
        isNewMoment = getIntent().getBooleanExtra("is_new_moment", true);

        forceCrop = getIntent().getBooleanExtra("pick_extra_force_crop", false);
        checkCache = getIntent().getBooleanExtra("pick_extra_check_cache", false);
        // The count extras are read only for multi_pick. Otherwise both stay 0, so the selected
        // total reduces to the list size.
        if (isMultiPick()) {
            hasSelectCount = getIntent().getIntExtra("pick_extra_has_select_count", 0);
            maxSelectCount = getIntent().getIntExtra("pick_extra_max_select_count", 0);
        }
        fragmentHelper = new FragmentHelper(this, R.id.ll_main);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);//titlebar
        okView = (TextView) findViewById(R.id.tv_select_ok);
        okView.setOnClickListener(this);

        // The selection and outputFile are restored, so a camera result that arrives after
        // recreation can still find the shot.
        if (savedInstanceState != null) {
            titleView.setText(savedInstanceState.getString("title"));
            String path = savedInstanceState.getString("outputFile");
            if (!TextUtils.isEmpty(path)) {
                outputFile = new File(path);
            }
            ArrayList<String> savedSelect = savedInstanceState.getStringArrayList("mCurrentSelect");
            if (savedSelect != null) {
                selectedPaths = savedSelect;
            }
        }
        updateOkButton();
        // After recreation a fragment is already attached, so the first screen is chosen only on a
        // fresh start. With pick_extra_last_bucket, the grid for the bucket saved in preferences
        // opens directly, and the album list is the fallback when no bucket was saved.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_main) == null) {
            if (lastBucket) {
                String bkId = PreferenceUtils.getString(this, "bucket_id");
                if (TextUtils.isEmpty(bkId)) {
                    PicPermissionHelper.showAlbumListWithCheck(this, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_id", bkId);
                    bundle.putString("bucket_name",
                            PreferenceUtils.getString(this, "bucket_name"));
                    showBucket(bundle);
                }
            } else {
                PicPermissionHelper.showAlbumListWithCheck(this, true);
            }
        }
        // The event handlers touch okView, which is assigned above, so registration comes after
        // the views are looked up. The matching unregister is in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Opens the image grid for one album. The bundle must carry bucket_id and bucket_name, and the
     * title gets the arrow1 drawable while the grid is shown.
     */
    public void showBucket(Bundle bundle) {
        titleView.setText(bundle.getString("bucket_name"));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow1, 0);
        fragmentHelper.showFragment(false, ImageGridFragment.class.getName(), bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", titleView.getText().toString());
        outState.putStringArrayList("mCurrentSelect", selectedPaths);
        if (outputFile != null) {
            outState.putString("outputFile", outputFile.getAbsolutePath());
        }
    }

    void openCamera() {
        // Each shot gets a fresh timestamped file that the camera writes through EXTRA_OUTPUT. The
        // field is saved in onSaveInstanceState, so the path outlives recreation while the camera
        // is open.
        outputFile = new File(Consts.IMAGE_CACHE_DIR, System.currentTimeMillis() + ".data");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        ActivityLauncher2.startActivityForResult(this, intent, 1001);
    }

    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_camera);
    }

    void onCameraPermissionNeverAsk() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_camera);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the title toggles the view. From the grid it goes to the album list. From the
        // album list it returns to the last bucket stored in preferences, and it does nothing if
        // none is stored.
        if (id == R.id.tv_title) {
            Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.ll_main);
            if (curFragment != null) {
                String bkId = PreferenceUtils.getString(getApplicationContext(), "bucket_id");
                if (curFragment instanceof ImageGridFragment) {
                    PicPermissionHelper.showAlbumListWithCheck(this, false);
                } else if (!TextUtils.isEmpty(bkId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_id", bkId);
                    bundle.putString("bucket_name",
                            PreferenceUtils.getString(getApplicationContext(), "bucket_name"));
                    showBucket(bundle);
                }
            }
        } else if (id == R.id.tv_select_ok) {
            submit();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        PicPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * jumpAlbum goes to ImageListFragment unchanged: onCreate passes true and a title tap passes
     * false. The arrow2 drawable marks the list view.
     */
    void showAlbumList(boolean jumpAlbum) {
        titleView.setText("相册列表");
        Bundle bundle = new Bundle();
        bundle.putBoolean("jumpAlbum", jumpAlbum);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow2, 0);
        fragmentHelper.showFragment(false, ImageListFragment.class.getName(), bundle);
    }

    void onStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }

    void onStoragePermissionNeverAsk() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }

    public void onEventMainThread(AlbumEvent event) {

    }

    /**
     * EventBus calls this on the main thread for each grid tap. In multi mode a tap toggles the
     * path, and a new path is refused with a toast once the selection is full. In single mode the
     * list is cleared and the path becomes its only entry.
     */
    public void onEventMainThread(PicSelectEvent event) {
        String path = event.path;
        if (isMultiPick()) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                if (isSelectionFull()) {
                    ToastUtils.show("选择的图片数量超出了");
                    return;
                }
                selectedPaths.add(path);
            }
        } else {
            selectedPaths.clear();
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
        }
        updateOkButton();
    }

    /**
     * In multi mode the free slots are maxSelectCount minus hasSelectCount. For example, max 9
     * with 3 already chosen by the caller allows 6, so the seventh new tap here is refused. In
     * single mode one path fills it.
     */
    private boolean isSelectionFull() {
        boolean isFull = true;
        if (isMultiPick()) {
            if (selectedPaths.size() < maxSelectCount - hasSelectCount) {
                isFull = false;
            }
        } else {
            if (selectedPaths.size() < 1) {
                isFull = false;
            }
        }

        return isFull;
    }

    private int getSelectedCount() {
        // This is the total shown on the OK button: the caller's hasSelectCount plus the paths
        // picked here, e.g. 3 + 2 = 5.
        return isMultiPick() ? selectedPaths.size() + hasSelectCount : hasSelectCount + selectedPaths.size();
    }

    private int getMaxCount() {
        return isMultiPick() ? maxSelectCount : 1;
    }

    private boolean isMultiPick() {
        return TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.multi_pick");
    }

    /**
     * Only multi mode labels the button, e.g. 确定(5/9), and disables it while the total is 0.
     * Single mode leaves the button's text and state untouched.
     */
    private void updateOkButton() {
        if (isMultiPick()) {
            okView.setText("确定" + "(" + getSelectedCount() + "/" + getMaxCount() + ")");
            if (getSelectedCount() == 0) {
                okView.setEnabled(false);
            } else {
                okView.setEnabled(true);
            }
        }
    }

    public void submit() {
        // Reached from the OK button and right after a camera shot. An empty list only shows a
        // toast and keeps the activity open.
        if (selectedPaths.isEmpty()) {
            ToastUtils.show("您还没有选择图片");
        } else {
            if (isMultiPick()) {
                // With forceCrop every selected image is checked. A single bad ratio blocks the
                // whole submit with a toast and keeps the activity open.
                if (forceCrop) {
                    // 检测图片宽高比
                    ArrayList<String> invalidPaths = new ArrayList<>();
                    for (String path : selectedPaths) {
                        if (isInvalidAspectRatio(path)) {
                            invalidPaths.add(path);
                        }
                    }
                    if (!invalidPaths.isEmpty()) {
                        ToastUtils.show("图片尺寸超出范围，请先裁剪哦~");
                        return;
                    }
                }

                setResult(RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                finish();
            } else {
                // In single mode, pick_crop forwards the caller's extras plus the chosen path to
                // the crop action in this package and waits on 1003. pick returns the path
                // directly in pick_extra_out.
                if (TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.pick_crop")) {
                    Intent intent = new Intent("com.valsaro.minebex.action.crop");
                    intent.setPackage(getPackageName());
                    intent.putExtras(getIntent());
                    intent.putExtra("crop_extra_path", selectedPaths.get(0));
                    startActivityForResult(intent, 1003);
                } else if (TextUtils.equals(getIntent().getAction(), "com.valsaro.minebex.action.pick")) {
                    setResult(RESULT_OK, new Intent().putExtra("pick_extra_out", selectedPaths.get(0)));
                    finish();
                }
            }
        }
    }

    // w/h 或 h/w 小于 0.5
    private boolean isInvalidAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Only the header size is read. For example, 300x800 gives 0.375 for width/height, so it
        // counts as invalid, while 600x800 gives 0.75 and 1.33 and passes.
        return ((float) width / height < 0.5f) || ((float) height / width < 0.5f);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    // The shot is appended to the selection and submitted at once, so a camera
                    // pick skips the OK button.
                    if (outputFile != null) {
                        selectedPaths.add(outputFile.getAbsolutePath());
                        submit();
                    }
                    break;
                case 1003: {
                    if (isMultiPick()) {
                        // 合并crop过的照片
                        Map<String, String> map = (Map<String, String>) data.getSerializableExtra("crop_extra_out_map");
                        if (map != null) {
                            for (String key : map.keySet()) {
                                Collections.replaceAll(selectedPaths, key, map.get(key));
                            }
                        }
                        setResult(RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                        finish();
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("pick_extra_out",
                                data.getStringExtra("crop_extra_out")));
                        finish();
                    }
                }
            }
        } else if (RESULT_CANCELED == resultCode) {
            // Cancelling the crop ends the whole pick with RESULT_CANCELED. A cancelled camera
            // shot matches no case here and leaves the picker open.
            switch (requestCode) {
                case 1003:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }
}
