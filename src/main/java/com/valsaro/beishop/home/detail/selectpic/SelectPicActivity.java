/*
 * Lets the user pick images, or a single video, from device albums or the camera, and returns the
 * chosen paths to the caller. onCreate reads the mode and limits from the launching Intent, then
 * shows either the remembered album grid (ImageGridFragment) or the album list (ImageListFragment)
 * through FragmentSwitcher; clicking the title switches between the two. PhotoSelectEvent,
 * TakePhotoEvent and ClickEvent2 arrive on the EventBus and edit the shared selectedPaths list or
 * log analytics. Confirming, or finishing a camera capture, can center-crop images outside the 3:4
 * to 16:9 range, then sets pick_extra_out_array as the result. Permission checks go through
 * SelectPicPermissions.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CacheDirs;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.ImageUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.promotion.ExifUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Router(bundleName = "Home", value = {"bd/photo_assetes"}, isPublic = false)
@PageTag(value = "图片选择", source = true)
@RuntimePermissions
public class SelectPicActivity extends BdBaseActivity implements View.OnClickListener {
    // Bundle keys for the album that ImageGridFragment shows; onCreate and onClick also read the
    // same keys as preference keys to find the last album.
    public static final String EXTRA_BUCKET_ID = "bucket_id";
    public static final String EXTRA_BUCKET_NAME = "bucket_name";

    // Size and video-duration limit keys with their toast texts. They are read from the launching
    // Intent and copied unchanged into every fragment bundle, and are never applied in this class.
    public static final String EXTRA_LIMIT_SIZE = "limit_size";
    public static final String EXTRA_LIMIT_TOAST = "limit_toast";

    public static final String EXTRA_LIMIT_VIDEO_TIME_SIZE = "limit_video_time_size";//规定最长时间
    public static final String EXTRA_LIMIT_VIDEO_TIME_TOAST = "limit_video_time_toast";

    public static final String EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE = "limit_video_time_min_size";//规定最短时间
    public static final String EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST = "limit_video_time_min_toast";

    // Remaining slots passed to fragments, computed as maxSelectCount - hasSelectCount. For
    // example, max 9 with 3 already chosen gives 6; when the Intent turns multi-select off, both
    // counts stay 0, so this is 0.
    public static final String EXTRA_LIMIT_COUNT = "limit_count";

    // Fragment bundle keys for the discovery and video modes; the activity itself reads these
    // modes from the Intent keys is_from_discovery and is_select_video.
    public static final String EXTRA_IS_DISCOVERY = "is_discovery";//是否是发现
    public static final String EXTRA_IS_SELECT_VIDEO = "is_select_video";

    // Request codes matched in onActivityResult: a capture result is added and confirmed at once,
    // and a crop result becomes the page result.
    private static final int REQUEST_CODE_CAPTURE = 1001;
    private static final int REQUEST_CODE_CROP = 1003;

    // When true, confirmSelection crops each selected image whose width/height ratio falls outside
    // the allowed bounds before returning.
    public boolean forceCrop;//是否强制裁剪

    public boolean checkCache;//是否检查Cache里面的图片

    public int momentType;
    public boolean isNewMoment;

    // Starts true, can be overridden by the Intent, and is forced false in video mode;
    // isMultiSelect, getRemainingSelectable and the bundle counts all depend on it.
    public boolean supportMultiSelect = true;
    // Paths picked in this session, not counting the hasSelectCount earlier picks. The list is
    // saved across recreation, returned as the result, and rewritten in place when images are
    // cropped.
    public ArrayList<String> selectedPaths = new ArrayList<>();

    // Caller-supplied counts: images already chosen elsewhere, and the overall maximum. They are
    // read only when multi-select is on at startup and are otherwise left at 0. The button total
    // adds them, so 3 earlier picks plus 2 here out of 9 reads 5/9.
    private int hasSelectCount = 0;
    private int maxSelectCount = 0;

    private boolean isFromDiscovery = false;

    private boolean isSelectVideo = false;

    private FragmentSwitcher pageSwitcher;

    private TextView titleView;
    private TextView confirmView;

    // Intent flag: open the remembered album grid directly instead of the album list.
    private boolean lastBucket;

    // Set in openCamera and read in onActivityResult, which ignores a capture result when this is
    // null.
    private File captureFile;

    // Router name of the earlier page, sent as source with each click event; it stays empty when
    // AnalyseManager has no last page.
    private String pageSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_select_pic);
        mActionBar.setTitle(null);

        lastBucket = getIntent().getBooleanExtra("pick_extra_last_bucket", false);

        momentType = getIntent().getIntExtra("moment_type", 0);
        isNewMoment = getIntent().getBooleanExtra("is_new_moment", true);
        forceCrop = getIntent().getBooleanExtra("pick_extra_force_crop", false);
        checkCache = getIntent().getBooleanExtra("pick_extra_check_cache", false);
        // Defaults to the field's initial true, so multi-select stays on unless the Intent turns
        // it off.
        supportMultiSelect = getIntent().getBooleanExtra("is_support_multi_select", supportMultiSelect);

        isFromDiscovery = getIntent().getBooleanExtra("is_from_discovery", false);

        isSelectVideo = getIntent().getBooleanExtra("is_select_video", false);

        // Runs before the video branch below clears supportMultiSelect, so the counts are still
        // read when the Intent leaves multi-select on in video mode.
        if (isMultiSelect()) {
            hasSelectCount = getIntent().getIntExtra("pick_extra_has_select_count", 0);
            maxSelectCount = getIntent().getIntExtra("pick_extra_max_select_count", 0);
        }
        pageSwitcher = new FragmentSwitcher(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);

        confirmView = (TextView) findViewById(R.id.tv_select_ok);
        confirmView.setOnClickListener(this);
        if (isFromDiscovery) {
            confirmView.setBackgroundResource(R.drawable.publish_confirm_selector);
        }
        // Video mode is single-select, with a plain text 下一步 button that wraps its content.
        if (isSelectVideo) {
            supportMultiSelect = false;
            confirmView.setText("下一步");
            confirmView.setBackground(null);
            confirmView.setTextColor(getResources().getColor(R.color.color_E31436));
            ViewGroup.LayoutParams layoutParams = confirmView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            confirmView.setLayoutParams(layoutParams);
        }

        // Restores the title, the selection and the pending camera file, so a capture result that
        // arrives after recreation can still find its file.
        if (savedInstanceState != null) {
            titleView.setText(savedInstanceState.getString("title"));

            String outputFile = savedInstanceState.getString("outputFile");
            if (!TextUtils.isEmpty(outputFile)) {
                captureFile = new File(outputFile);
            }
            ArrayList<String> savedSelect = savedInstanceState.getStringArrayList("mCurrentSelect");
            if (savedSelect != null) {
                selectedPaths = savedSelect;
            }
        }
        // Runs after the restore so the counter reflects the restored selection; in single-select
        // mode it changes nothing.
        updateConfirmButton();

        // A page already in the container means the activity was recreated with its fragment
        // restored, so the album setup below is skipped and only the EventBus registration is
        // still done.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_main) != null) {
            EventBus.getDefault().register(this);
            return;
        }

        // With a remembered album the grid opens directly, without the storage check. With none
        // saved, the album list opens through the storage check with jump set to true.
        if (lastBucket) {//打开上次相册
            String bucketId = PreferenceUtils.getString(this, EXTRA_BUCKET_ID);
            if (TextUtils.isEmpty(bucketId)) {
                SelectPicPermissions.checkStoragePermission(this, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_BUCKET_ID, bucketId);
                bundle.putString(EXTRA_BUCKET_NAME, PreferenceUtils.getString(this, EXTRA_BUCKET_NAME));
                bundle.putBoolean(EXTRA_IS_DISCOVERY, isFromDiscovery);
                bundle.putBoolean(EXTRA_IS_SELECT_VIDEO, isSelectVideo);
                bundle.putInt(EXTRA_LIMIT_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_SIZE, 0));
                bundle.putString(EXTRA_LIMIT_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_TOAST));
                bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_SIZE, 0));
                bundle.putString(EXTRA_LIMIT_VIDEO_TIME_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_TOAST));
                bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, 0));
                bundle.putString(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST));
                bundle.putInt(EXTRA_LIMIT_COUNT, maxSelectCount - hasSelectCount);
                showBucketImages(bundle);
            }
        } else {
            SelectPicPermissions.checkStoragePermission(this, true);
        }
        // Registered here and unregistered in onDestroy; the early return above also registers, so
        // every created instance receives events.
        EventBus.getDefault().register(this);
    }

    // Shows the grid for the album in arg, using its name as the title and adding the arrow1 icon.
    // onClick decides the toggle from the current fragment's type, not from the icon.
    public void showBucketImages(Bundle arg) {
        titleView.setText(arg.getString(EXTRA_BUCKET_NAME));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow1, 0);
        pageSwitcher.showFragment(false, ImageGridFragment.class.getName(), arg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The paths saved under "mCurrentSelect" are restored in onCreate with the title and the
        // capture file.
        outState.putString("title", titleView.getText().toString());
        outState.putStringArrayList("mCurrentSelect", selectedPaths);
        if (captureFile != null)
            outState.putString("outputFile", captureFile.getAbsolutePath());
    }

    @Override
    public void onAttachedToWindow() {
        // Records the router name of the last page known to AnalyseManager as pageSource for later
        // click events.
        super.onAttachedToWindow();
        if (AnalyseManager.getInstance().getLastPageInfo() != null)
            pageSource = AnalyseManager.getInstance().getLastPageInfo().routerName;
    }

    @Override
    public void onClick(View v) {
        // The title switches views. From the grid it opens the album list, with jump false, behind
        // a storage check. From the album list it reopens the remembered album, or does nothing
        // when none is saved or no fragment is shown. The confirm view logs a click and then
        // confirms.
        int i = v.getId();
        if (i == R.id.tv_title) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.ll_main);
            if (currentFragment != null) {
                String bucketId = PreferenceUtils.getString(getApplicationContext(), EXTRA_BUCKET_ID);
                if (currentFragment instanceof ImageGridFragment) {//打开相册目录
                    SelectPicPermissions.checkStoragePermission(this, false);
                } else {//打开最后一次选择的相册
                    if (!TextUtils.isEmpty(bucketId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_BUCKET_ID, bucketId);
                        bundle.putString(EXTRA_BUCKET_NAME, PreferenceUtils.getString(getApplicationContext(), EXTRA_BUCKET_NAME));
                        bundle.putBoolean(EXTRA_IS_DISCOVERY, isFromDiscovery);
                        bundle.putBoolean(EXTRA_IS_SELECT_VIDEO, isSelectVideo);
                        bundle.putInt(EXTRA_LIMIT_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_SIZE, 0));
                        bundle.putString(EXTRA_LIMIT_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_TOAST));
                        bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_SIZE, 0));
                        bundle.putString(EXTRA_LIMIT_VIDEO_TIME_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_TOAST));
                        bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, 0));
                        bundle.putString(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST));
                        bundle.putInt(EXTRA_LIMIT_COUNT, maxSelectCount - hasSelectCount);
                        showBucketImages(bundle);
                    }
                }
            }
        } else if (i == R.id.tv_select_ok) {
            sendClickEvent("添加图片区块_确定点击");
            confirmSelection();
        }
    }

    private void sendClickEvent(String eventName) {
        // The router entry is left out when there is no current page info; source and e_name are
        // always set.
        Map<String, Object> eventMap = new HashMap<>();
        if (AnalyseManager.getInstance().getCurrentPageInfo() != null)
            eventMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
        eventMap.put("source", pageSource);
        eventMap.put("e_name", eventName);
        AnalyseTracker.getInstance().logEvent("event_click", eventMap);
    }

    // The result goes out under pick_extra_out_array together with is_video; an empty selection
    // only shows a toast and leaves the page open.
    public void confirmSelection() {
        // In multi-select, equal counts end the page with no result set, before the empty check.
        if (isMultiSelect() && hasSelectCount == maxSelectCount) {
            finish();
            return;
        }
        if (selectedPaths.isEmpty()) {
            DToast.showToast(this, "您还没有选择图片");
        } else {
            // Cropping has to finish before the Intent is built, because cropImages swaps the
            // original paths in selectedPaths for the cropped copies.
            if (forceCrop) {
                ArrayList<String> urls = new ArrayList<>();
                for (String url : selectedPaths) {
                    // Only out-of-range images are passed on; in-range images keep their original
                    // paths.
                    if (getAspectRatioState(url) != 0) {
                        urls.add(url);
                    }
                }
                if (!urls.isEmpty()) {
                    cropImages(urls);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("pick_extra_out_array", selectedPaths);
            if (isSelectVideo) {
                intent.putExtra("is_video", true);
            } else {
                intent.putExtra("is_video", false);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Reads only the image bounds, with no pixels, and compares width/height with the two limits.
    // 4000x2000 gives 2.0, above 16/9, so 1; 1000x2000 gives 0.5, below 3/4, so -1; 1080x1080
    // gives 1.0, so 0.
    private int getAspectRatioState(String url){
//        1超出裁切范围，-1小于裁切范围，0正常的比例
        int state = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        float ratio = (float) options.outWidth / options.outHeight;
        if (ratio > maxAspectRatio) {
            state = 1;
        } else if (ratio < minAspectRatio) {
            state = -1;
        }
        return state;
    }

    // Allowed width/height range, from about 1.778 down to 0.75; an out-of-range image is cropped
    // to whichever bound it crossed.
    private float maxAspectRatio = (float) 16 / 9;
    private float minAspectRatio = (float) 3 / 4;

    // Crops each path to the bound it crossed, saves it as a new JPEG in the cache dir named by
    // the current time, copies the EXIF over, and swaps the original for the copy in
    // selectedPaths. Paths that need no crop, or whose crop fails, are removed from urls and keep
    // their original selection entry.
    private void cropImages(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty())
            return;
        Iterator<String> iterator = urls.iterator();
        while (iterator.hasNext()) {
            String source = iterator.next();
            File outFile = null;
            Bitmap result = null;
            Bundle exif = new Bundle();
            // EXIF is read from the source before cropping because a Bitmap carries none; the tags
            // are written back to the saved file afterwards.
            boolean hasExif = ExifUtils.readExifToBundle(source, exif);
            int state = getAspectRatioState(source);
            if (state == 1){
                result = cropBitmap(source, maxAspectRatio);
            }else if (state == -1){
                result = cropBitmap(source, minAspectRatio);
            }
            if (result == null) {//原图不需要裁切或者裁切失败
                iterator.remove();
                continue;
            }
            outFile = CacheDirs.newFile(this, System.currentTimeMillis() + ".jpg");
            ImageUtils.saveBitmap(result, outFile);
            if (hasExif) {
                ExifUtils.writeBundleToExif(outFile.getAbsolutePath(), exif);
            }
            // Replaces the entry in place, so the selection keeps its order.
            Collections.replaceAll(selectedPaths, source, outFile.getAbsolutePath());
        }
    }

    // Decodes the file and center-crops it to aspectRatio. It returns null for an empty path, an
    // undecodable file, or an image already at exactly that ratio, and cropImages treats null as
    // nothing to crop.
    public Bitmap cropBitmap(String mPath, float aspectRatio) {
        if (TextUtils.isEmpty(mPath))
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        // Files wider or taller than 4096 px are decoded at a quarter of each side to limit
        // memory; for example, 6000x3000 becomes 1500x750.
        if (options.outWidth > 4096 || options.outHeight > 4096) {
            options.inSampleSize = 4;
        }
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(mPath, options);
        if (src == null)
            return null;

        int mWidth = src.getWidth();
        int mHeight = src.getHeight();

        Bitmap result = null;
        float ratio = (float) mWidth / mHeight;
        if (ratio == aspectRatio) {
            return null;
        } else if (ratio > aspectRatio) {
            // Too wide: keep the full height and trim both sides. For 1500x750 to 16/9 the width
            // is (int)(1.778*750)=1333, starting at x=(1500-1333)/2=83.
            int dw = (int) (aspectRatio * mHeight);
            result = Bitmap.createBitmap(src, (mWidth - dw) / 2, 0, dw, mHeight);
        } else {
            // Too tall: keep the full width and trim top and bottom. For 1000x2000 to 3/4 the
            // height is (int)(1000/0.75)=1333, starting at y=(2000-1333)/2=333.
            int dh = (int) (mWidth / aspectRatio);
            result = Bitmap.createBitmap(src, 0, (mHeight - dh) / 2, mWidth, dh);
        }

        return result;
    }

    // Only multi-select updates the button: it shows total over max and is disabled when the total
    // is 0. Since the total includes hasSelectCount, the button is already enabled before anything
    // is chosen here when there are earlier picks.
    private void updateConfirmButton() {
        if (isMultiSelect()) {
            confirmView.setText("确定(" + getSelectedTotal() + "/" + getMaxCount() + ")");
            if (getSelectedTotal() == 0) {
                confirmView.setEnabled(false);
            } else {
                confirmView.setEnabled(true);
            }
        }
    }

    // Passes analytics names from the EventBus to sendClickEvent; null or empty names are ignored.
    public void onEventMainThread(ClickEvent2 event) {
        if (!TextUtils.isEmpty(event.eventName))
            sendClickEvent(event.eventName);
    }

    // Only TYPE_TAKE_PHOTO is handled. When the selection is full, the limit toast is shown
    // instead of the camera; otherwise the camera permission is checked and openCamera runs once
    // it is granted.
    public void onEventMainThread(TakePhotoEvent event) {
        switch (event.type) {
            case TakePhotoEvent.TYPE_TAKE_PHOTO:
                if (isSelectionFull()) {
                    DToast.showToast(this, "最多选择" + getRemainingSelectable() + "张图片");
                    return;
                }
                SelectPicPermissions.checkCameraPermission(this);
                break;
        }
    }

    /**
     * 拍照
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // Creates a file named by the current time under Consts.CAMERA_DIR and makes sure its
        // folder exists. It then passes a CommonFileProvider content Uri as EXTRA_OUTPUT so the
        // camera app writes the photo into that file, which onActivityResult later adds.
        captureFile = new File(Consts.CAMERA_DIR, System.currentTimeMillis() + ".data");
        captureFile.getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, captureFile));
        ActivityLauncher2.startActivityForResult(this, capture, REQUEST_CODE_CAPTURE);
    }

    // Denied and permanently denied camera permission both show the same explanation dialog.
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to SelectPicPermissions, which matches the request code and
        // calls openCamera, showAlbum or one of the denial handlers.
        SelectPicPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 显示相册
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showAlbum(boolean jump) {
        // Opens the album list with the remaining count and the limit extras but no album id; jump
        // is true when reached from onCreate and false when reached from a title click.
        titleView.setText("相册列表");
        Bundle bundle = new Bundle();
        bundle.putBoolean("jumpAlbum", jump);
        bundle.putBoolean(EXTRA_IS_DISCOVERY, isFromDiscovery);
        bundle.putBoolean(EXTRA_IS_SELECT_VIDEO, isSelectVideo);
        bundle.putInt(EXTRA_LIMIT_COUNT, maxSelectCount - hasSelectCount);
        bundle.putInt(EXTRA_LIMIT_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_SIZE, 0));
        bundle.putString(EXTRA_LIMIT_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_TOAST));
        bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_SIZE, 0));
        bundle.putString(EXTRA_LIMIT_VIDEO_TIME_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_TOAST));
        bundle.putInt(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, getIntent().getIntExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_SIZE, 0));
        bundle.putString(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST, getIntent().getStringExtra(EXTRA_LIMIT_VIDEO_TIME_MIN_TOAST));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow2, 0);
        pageSwitcher.showFragment(false, ImageListFragment.class.getName(), bundle);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onAlbumStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onAlbumStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage, true);
    }

    // Toggles a path, removing it if already selected. In multi-select, a new path is refused once
    // the remaining slots are used. In single-select, the one-item limit is enforced only in video
    // mode, so image paths are added without it.
    public void onEventMainThread(PhotoSelectEvent event) {
        String path = event.path;
        if (isMultiSelect()) {//多选
            if (selectedPaths.contains(path)) {//取消选择
                selectedPaths.remove(path);
            } else {//加入选择列表
                if (isSelectionFull()) {
                    DToast.showToast(this, "最多选择" + getRemainingSelectable() + "张图片");
                    return;
                }
                selectedPaths.add(path);
            }
        } else {//单选
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                if (isSelectionFull() && isSelectVideo) {//视频是单选,只能选一个
                    DToast.showToast(this, "最多选择1个视频");
                    return;
                }
                selectedPaths.add(path);
            }
        }
        // Refreshes the counter after both adds and removals.
        updateConfirmButton();
    }

    private int getRemainingSelectable() {
        // Count shown in the limit toast: a max of 9 with 3 earlier picks gives 6, and
        // single-select gives 1.
        return supportMultiSelect ? (maxSelectCount - hasSelectCount) : 1;
    }

    private boolean isSelectionFull() {
        // Compares this session's picks with the remaining slots. If the max extra is missing,
        // both counts are 0, so 0 >= 0 refuses even the first add.
        if (isMultiSelect()) {
            return selectedPaths.size() >= maxSelectCount - hasSelectCount;
        } else {
            // 单选时，不允许选择多张图片
            return selectedPaths.size() >= 1;
        }
    }

    // Both branches add the earlier picks to this session's count.
    private int getSelectedTotal() {
        if (isMultiSelect()) {
            return selectedPaths.size() + hasSelectCount;
        } else {
            return hasSelectCount + selectedPaths.size();
        }
    }

    private int getMaxCount() {
        return isMultiSelect() ? maxSelectCount : 1;
    }

    private boolean isMultiSelect() {
        return supportMultiSelect;
    }

    // For results other than OK, only a cancelled crop ends the page, reporting RESULT_CANCELED; a
    // cancelled capture leaves the picker open.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED && REQUEST_CODE_CROP == requestCode) {//取消裁剪
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        switch (requestCode) {
            // A successful capture is added to the selection and confirmed at once, so the photo
            // goes through the same crop and result steps as a picked image.
            case REQUEST_CODE_CAPTURE:
                if (captureFile == null)
                    return;
                selectedPaths.add(captureFile.getAbsolutePath());
                confirmSelection();
                break;
            case REQUEST_CODE_CROP:
                if (isMultiSelect()) {
                    // Maps each original path to its cropped path; every mapped original in
                    // selectedPaths is replaced before the array is returned.
                    Map<String, String> map = (Map<String, String>) data.getSerializableExtra("crop_extra_out_map");
                    if (map != null) {
                        for (String source : map.keySet()) {
                            Collections.replaceAll(selectedPaths, source, map.get(source));
                        }
                    }
                    setResult(RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                    finish();
                } else {
                    // Single-select returns one path under pick_extra_out, not under the array key
                    // used elsewhere.
                    setResult(RESULT_OK, new Intent().putExtra("pick_extra_out", data.getStringExtra("crop_extra_out")));
                    finish();
                }
                break;
        }
    }


}
