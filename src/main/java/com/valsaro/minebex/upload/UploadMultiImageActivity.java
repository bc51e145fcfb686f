/*
 * Lets a hybrid page pick several images with a native picker and upload them one after another,
 * then hands the list of uploaded URLs to a static HybridActionCallback. onCreate reads the limits
 * from the extras and opens the picker at once. onActivityResult turns the returned paths into
 * ImgItem objects and starts the upload at index 0. Each upload success stores its URL on the
 * current item and starts the next one, so only one upload runs at a time. setCallback must be
 * called before the activity starts, because results go only through sCallback, and onDestroy
 * clears it.
 */
package com.valsaro.minebex.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UploadMultiImageActivity extends BaseSwipeBackActivity {
    public static final int REQUEST_PICK_IMAGE = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    /**
     * Static, so it is shared by every instance and kept after launch until onDestroy sets it to
     * null.
     */
    private static HybridActionCallback sCallback;
    /**
     * Built from the picker result; list order is the upload order and the order of the URL array.
     */
    List<ImgItem> imgItems;
    private int maxPicCount = 9;
    private String baseDir;
    /**
     * Position of the item now uploading; the listener uses it to know which item a returned URL
     * belongs to.
     */
    private int currentIndex;

    ImageUploadHelper.UploadListener uploadListener = new ImageUploadHelper.UploadListener() {
        @Override
        public void onUploadStart() {
        }

        @Override
        public void onUploadSuccess(String localFile, String mUrl) {
            // With three images, success at index 0 moves currentIndex to 1 and starts that
            // upload; success at index 2 (size - 1) reports all three URLs and finishes.
            imgItems.get(currentIndex).mUrl = mUrl;
            if (currentIndex < imgItems.size() - 1) {
                currentIndex++;
                uploadItem(currentIndex);
            } else {
                if (sCallback != null) {
                    sCallback.actionDidFinish(null, toUrlArray(imgItems));
                    dismissLoadingDialog();
                    LogUtils.d("UploadMultiImageActivity", "url is:" + toUrlArray(imgItems).toString());

                }
                // Finishes even when no callback was set, so the result is then lost.
                finish();
            }
        }

        @Override
        public void onUploadFailed() {

        }

        @Override
        public void onUploadError(String localFile) {
            // One error ends the chain: later items are never uploaded, but the array still has
            // one entry for every item in imgItems.
            if (sCallback != null) {
                sCallback.actionDidFinish(HybridActionError.getFailedError(), toUrlArray(imgItems));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_upload_multi_image);

        //接收bundle参数
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Keeps the default of 9 when the extra is missing.
            maxPicCount = bundle.getInt("max_pic_count", 9);
            baseDir = bundle.getString("basedir");
        }

        currentIndex = 0;
        openPicker();
    }

    //原生图片选择
    public void openPicker() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("pick_extra_max_select_count", maxPicCount);
        // The picker starts with nothing selected, so the whole maxPicCount is available.
        intent.putExtra("pick_extra_has_select_count", 0);//已经选中了几张图
        intent.putExtra("is_from_discovery", false);//是否来自发现异步
        intent.putExtra("pick_extra_force_crop", false);//强制裁剪
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // Reads data without a null check, so a RESULT_OK from the picker is expected
                    // to carry this array.
                    ArrayList<String> items = data.getStringArrayListExtra("pick_extra_out_array");
                    imgItems = toImgItems(items);
                    // An empty selection or a blank path returns without finishing, so the
                    // activity stays open with no upload.
                    if (!allHavePaths(imgItems)) {
                        return;
                    }
                    // Resets the index so a second pick starts again from the first item.
                    currentIndex = 0;
                    uploadItem(currentIndex);
                    showLoadingDialog("上传中");
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the picker finishes without calling sCallback.
            finish();
        }
    }

    /**
     * 将string 图片地址转换成 imgItem的item型数组
     */
    private List<ImgItem> toImgItems(List<String> items) {
        List<ImgItem> imgItems = new ArrayList<>();
        for (String s : items) {
            ImgItem imgItem = new ImgItem();
            imgItem.filePath = s;
            imgItems.add(imgItem);
        }
        return imgItems;
    }

    /**
     * imgITem 是不是都存在图片地址
     */
    public boolean allHavePaths(List<ImgItem> items) {
        // Null or empty lists count as invalid, so nothing is uploaded for them.
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (ImgItem item : items) {
            if (item == null || TextUtils.isEmpty(item.filePath)) {
                return false;
            }
        }
        return true;
    }

    private void uploadItem(int index) {
        // With no basedir extra this uses the hybrid upload; otherwise baseDir is passed as the
        // target directory.
        if (TextUtils.isEmpty(baseDir)) {
            ImageUploadHelper.uploadHybridImage(imgItems.get(index).filePath, uploadListener);
        } else {
            ImageUploadHelper.uploadImage(imgItems.get(index).filePath, uploadListener, baseDir);
        }
    }

    /**
     * imgItem的数据转换成网络地址
     */
    public JSONArray toUrlArray(List<ImgItem> items) {
        JSONArray jsonArray = new JSONArray();
        for (ImgItem item : items) {
            jsonArray.put(item.mUrl);
        }
        return jsonArray;
    }

    @Override
    protected void onDestroy() {
        if (uploadListener != null) {
            uploadListener = null;
        }
        // Any upload result that arrives after this point finds no callback and only calls finish.
        sCallback = null;
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Must be set before the activity is started; results are delivered only through this
     * callback.
     */
    public static void setCallback(HybridActionCallback hybridCallback) {
        sCallback = hybridCallback;
    }
}
