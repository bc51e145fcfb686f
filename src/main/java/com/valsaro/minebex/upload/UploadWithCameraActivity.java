/*
 * Takes one photo or video with the system camera, uploads it, and returns the URLs to the caller
 * through setResult extras. onCreate reads the type and bucket extras, creates an
 * ImageUploadHelper, and asks for the CAMERA permission through the generated dispatcher. Once
 * permission is granted, openCamera creates outputFile and starts the capture intent.
 * onActivityResult then reads that same file. Images are uploaded directly, and uploadListener
 * returns the URL. Videos are compressed with VideoEditor, a frame is extracted and uploaded as
 * the thumbnail, then the video is uploaded, and both URLs are returned. Most failure paths end
 * with RESULT_CANCELED.
 */
package com.valsaro.minebex.upload;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CacheDirs;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UploadWithCameraActivity extends BdBaseActivity {

    private static HybridActionCallback sCallback;

    /**
     * Accepted values of the type extra, also written back as the type of the result.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";

    public static final String EXTRA_TYPE = "type";
    public static final int REQUEST_CAPTURE_IMAGE = 1001;
    public static final int REQUEST_CAPTURE_VIDEO = 1002;

    /**
     * Only read by toUrlArray on an image upload error.
     */
    List<ImgItem> imgItems;
    private String mediaType;
    /**
     * Shared between openCamera and onActivityResult: the camera app writes into this file, and
     * the capture is read back from it instead of from the result intent.
     */
    private File outputFile;
    /**
     * When empty or missing, uploadLocalImage falls back to the hybrid upload.
     */
    private String imageBucket;
    private String videoBucket;
    private String thumbnailBucket;

    private ImageUploadHelper uploadHelper;

    ImageUploadHelper.UploadListener uploadListener = new ImageUploadHelper.UploadListener() {
        @Override
        public void onUploadStart() {
        }

        @Override
        public void onUploadSuccess(String localFile, String mUrl) {
            dismissLoadingDialog();
            LogUtils.d("UploadWithCameraActivity", "url is:" + mUrl);
            // Success is reported through setResult and finish, not through sCallback.
            returnImageResult(mUrl);
        }

        @Override
        public void onUploadFailed() {
        }

        @Override
        public void onUploadError(String localFile) {
            if (sCallback != null) {
                // Runs only when sCallback is set. The activity then finishes without setResult,
                // so the caller gets the default RESULT_CANCELED.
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
            mediaType = bundle.getString(EXTRA_TYPE, TYPE_IMAGE);
            imageBucket = bundle.getString("imageBucket");
            // Both bucket defaults apply only when extras exist; with no extras at all these
            // fields stay null.
            thumbnailBucket = bundle.getString("thumbnailBucket", "bbhybrid");
            videoBucket = bundle.getString("videoBucket", "bbhybrid");
        }

        // Used by the null guard in compressVideo and for the video upload in
        // uploadVideoWithThumb.
        uploadHelper = new ImageUploadHelper(this);

        // Goes through the generated dispatcher so openCamera runs only once CAMERA is
        // granted. A denial, or "never ask again", shows the permission dialog instead.
        UploadWithCameraActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // Named by the current time in milliseconds with a .data extension, for photos and videos
        // alike.
        outputFile = new File(Consts.CAPTURE_DIR, System.currentTimeMillis() + ".data");
        // Creates the capture directory first, so the camera app has somewhere to write.
        outputFile.getParentFile().mkdirs();

        if (TYPE_IMAGE.equals(mediaType)) {
            launchImageCapture();

        } else if (TYPE_VIDEO.equals(mediaType)) {
            launchVideoCapture();

        } else {
            // Any other type, including a null mediaType when no extras were passed, falls back to
            // photo capture.
            launchImageCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which then calls openCamera or one of the
        // denial handlers.
        UploadWithCameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // Both denial paths show the same dialog and leave the activity open without setting a
        // result.
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    private void launchImageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passes a content URI from the file provider so the external camera app can write into
        // outputFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonFileProvider.getUriForFile(UploadWithCameraActivity.this, outputFile));
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_CAPTURE_IMAGE);
    }

    private void launchVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(UploadWithCameraActivity.this, outputFile));
        // Read from the launching intent rather than the bundle fields; 0 or absent means no
        // duration limit is sent to the camera.
        int maxDuration = getIntent().getIntExtra("maxDuration", 0);
        if (maxDuration > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        }
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_CAPTURE_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // RESULT_OK alone is not trusted: a missing capture file cancels instead of
                    // uploading.
                    if (outputFile != null && outputFile.exists()) {
                        uploadLocalImage(outputFile.getAbsolutePath());
                    } else {
                        cancelAndFinish();
                    }
                    break;

                case REQUEST_CAPTURE_VIDEO:
                    if (outputFile != null && outputFile.exists()) {
                        compressVideo(outputFile.getAbsolutePath());
                    } else {
                        cancelAndFinish();
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void uploadLocalImage(String localPath) {
        if (TextUtils.isEmpty(imageBucket)) {
            ImageUploadHelper.uploadHybridImage(localPath, uploadListener);
        } else {
            ImageUploadHelper.uploadImage(localPath, uploadListener, imageBucket);
        }
    }

    /**
     * 压缩视频
     */
    private void compressVideo(final String localPath) {
        // This early return leaves the activity open with no result set.
        if (uploadHelper == null || TextUtils.isEmpty(localPath)) {
            return;
        }

        // nanoTime gives each temp file a unique name; the leading slash joins it onto the
        // videoCache directory path.
        final String saveFileName = "/temp_" + System.nanoTime() + ".mp4";
        File parentDir = CacheDirs.getDir(mContext, "videoCache");
        final String outFilePath = parentDir.getAbsolutePath() + saveFileName;
        VideoEditor videoEditor = new VideoEditor();
        videoEditor.setEditType(0);
        videoEditor.setSourcePath(localPath);
        videoEditor.setOutputPath(outFilePath);
        videoEditor.setMinDuration(0L);
        videoEditor.setSpeed(1.0f);
        videoEditor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                showLoadingDialog("视频压缩中");
            }

            @Override
            public void onSuccess(String videoPath) {
                // Uploads the compressed output path from the callback, not the original capture.
                uploadVideo(videoPath);
            }

            @Override
            public void onProgress(int percent) {
                dismissLoadingDialog();
                cancelAndFinish();
            }

            @Override
            public void onError(int errCode) {

            }
        });


    }

    /**
     * 上传视频
     */
    private void uploadVideo(final String path) {
        showLoadingDialog("正在上传中");

        // The thumbnail is cut from the compressed video, and its path is handed straight to the
        // upload.
        String thumbPath = VideoFrameExtractor.extractFrameToFile(path, 1L, 0, "");
        // Uses the utils ImageUploadHelper, a different class from the imported one; its listener
        // has only success and error callbacks.
        com.valsaro.minebex.utils.ImageUploadHelper.uploadImage(thumbPath,
                new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {

                    @Override
                    public void onUploadSuccess(String localPath, String finalUrl) {
                        dismissLoadingDialog();
                        // The thumbnail URL is carried into the video upload, so both can be
                        // returned together once the video finishes.
                        uploadVideoWithThumb(finalUrl, path);
                    }

                    @Override
                    public void onUploadError(String localPath) {
                        dismissLoadingDialog();
                        cancelAndFinish();
                    }
                }, thumbnailBucket);
    }

    private void uploadVideoWithThumb(final String thumbUrl, final String videoPath) {
        // An instance call on uploadHelper, unlike the static image uploads; on success both URLs
        // leave through returnVideoResult.
        uploadHelper.uploadVideo(videoBucket, videoPath, new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String localPath, String finalUrl) {
                returnVideoResult(finalUrl, thumbUrl);
            }

            @Override
            public void onUploadError(String localPath) {
                cancelAndFinish();
            }
        });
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
        sCallback = null;
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void returnImageResult(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TYPE, TYPE_IMAGE)
                .putExtra("imageUrl", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnVideoResult(String url, String thumbUrl) {
        Intent intent = new Intent();
        // A video result carries two URLs: the uploaded video and its thumbnail.
        intent.putExtra(EXTRA_TYPE, TYPE_VIDEO)
                .putExtra("videoThumbnailUrl", thumbUrl)
                .putExtra("videoUrl", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancelAndFinish() {
        // Shared exit for a missing file or a failed upload; the caller gets no URLs.
        setResult(RESULT_CANCELED);
        finish();
    }
}
