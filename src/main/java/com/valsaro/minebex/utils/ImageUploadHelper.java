/*
 * Shrinks and uploads images, and uploads videos and other files, to remote storage through upload
 * tasks run on the AsyncTask thread pool. Static entry points take a bucket name and go through
 * compressAndUpload or compressAndUploadIndexed. Instance entry points build an UploadModel and
 * pass it to processUpload, which runs either a one-shot bitmapHandler or prepareBitmap and then
 * uploadBitmap. Image paths decode twice, bounds first, to sample down towards 480 by 800, correct
 * the EXIF rotation and save a JPEG copy in the cache directory. prepareBitmap and uploadBitmap
 * share the fixed upload.jpg cache file, so they must run in that order.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.imgupload.IBitmapHandlerAction;
import com.valsaro.minebex.utils.imgupload.ProcessedImage;
import com.valsaro.minebex.utils.imgupload.UploadModel;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.UploadTaskFactory;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunUploadTask;
import com.valsaro.minebex.utils.imgupload.txyun.TxyunUploadTask;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.minebex.utils.imgupload.upyun.UpyunUploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传
 */
public class ImageUploadHelper<T extends UploadModel> implements IBitmapHandlerAction {

    /**
     * Picks the task class from the storage kind that HBConfigManager reports for the upload path:
     * "uss" gives UpyunUploadTask, "oss" gives AliyunUploadTask, and "cos" or any other value
     * gives TxyunUploadTask.
     */
    protected static final UploadTaskFactory uploadTaskFactory = new UploadTaskFactory() {
        @Override
        public UploadTask createTask(UploadParams uploadParams) {
            String storage = HBConfigManager.getInstance().getUploadStorage(uploadParams.uploadPath);
            switch (storage) {
                case "uss":
                    return createUpyunTask(uploadParams);
                case "oss":
                    return createAliyunTask(uploadParams);
                case "cos":
                default:
                    return createTxyunTask(uploadParams);
            }
        }
    };
    /**
     * Every image upload passes this suffix. uploadImageWithType also compares against it to
     * decide whether to read the picture's size.
     */
    private static final String jpgSuffix = ".jpg";
    /**
     * Optional replacement for prepareBitmap. processUpload resets it to null after each use, so
     * it must be set again before every upload that needs it.
     */
    protected IBitmapHandlerAction<T> bitmapHandler;
    protected Context context;
    /** The uploads this helper started, for cancelUploads. */
    private final List<UploadTask> runningTasks = new ArrayList<>();

    /**
     * Default callbacks that only show a toast. The constructor that takes a listener and
     * setUploadListener replace them when given a non-null listener.
     */
    protected UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploadSuccess(String filePath, String imgUrl) {
            ToastUtils.show("上传图片成功");
        }

        @Override
        public void onUploadError(String message) {
            ToastUtils.show(message);
        }
    };

    /**
     * Lets the helper act as its own bitmap handler. The model is cast to UploadModel, so a model
     * of any other type throws ClassCastException.
     */
    @Override
    public ProcessedImage handleBitmap(Object model) {
        return prepareBitmap((UploadModel) model);
    }

    public interface UploadListener {

        void onUploadSuccess(String filePath, String imgUrl);

        void onUploadError(String message);
    }

    /**
     * Target bounds handed to DisplayUtils.calculateInSampleSize by every image decode in this
     * class.
     */
    private static final int maxWidth = 480;
    private static final int maxHeight = 800;

    public ImageUploadHelper(Context context) {
        this.context = context;
    }

    /**
     * A null listener keeps the default toast callbacks.
     */
    public ImageUploadHelper(Context context, UploadListener listener) {
        this.context = context;
        if (listener != null) {
            uploadListener = listener;
        }
    }

    /**
     * Chooses among three constructors by upload type. UPLOAD_WITH_LOADING is the only form that
     * receives the context, UPLOAD_MUTI passes maxCount and the multiple listener, and every other
     * type gets the single listener without a context.
     */
    private static UploadTask createTxyunTask(UploadParams param) {
        if (param.getUploadType() == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
            return new TxyunUploadTask(param.context, param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
        } else if (param.getUploadType() == UploadParams.UploadType.UPLOAD_MUTI){
            return new TxyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.maxCount, param.multipleListener);
        }
        return new TxyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
    }

    /**
     * Same three-way choice by upload type as createTxyunTask.
     */
    private static UploadTask createAliyunTask(UploadParams param) {
        if (param.getUploadType() == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
            return new AliyunUploadTask(param.context, param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
        } else if (param.getUploadType() == UploadParams.UploadType.UPLOAD_MUTI){
            return new AliyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.maxCount, param.multipleListener);
        }
        return new AliyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
    }

    /**
     * Same three-way choice by upload type as createTxyunTask.
     */
    private static UploadTask createUpyunTask(UploadParams param) {
        if (param.getUploadType() == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
            return new UpyunUploadTask(param.context, param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
        } else if (param.getUploadType() == UploadParams.UploadType.UPLOAD_MUTI){
            return new UpyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.maxCount, param.multipleListener);
        }
        return new UpyunUploadTask(param.uploadPath, param.maxWidth, param.maxHeight, param.bucket, param.saveKey, param.uploadListener);
    }

    /**
     * Null is ignored, so the current listener stays in place.
     */
    public void setUploadListener(UploadListener listener) {
        if (listener != null) {
            uploadListener = listener;
        }
    }

    /**
     * 上传交易图片
     */
    public void uploadTradeImage(String imgPath, boolean isUri) {
        // The type string goes through uploadImageModel into the UploadParams built in
        // uploadBitmap.
        uploadImageModel("trade", imgPath, isUri);
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String avatarPath, boolean isUri) {
        uploadImageModel("bbavatar", avatarPath, isUri);
    }

    /**
     * 上传C2C头图
     */
    public void uploadC2cImage(String imgPath) {
        // Takes the static path but reports to this instance's listener, so the upload cannot be
        // cancelled through cancelUploads.
        uploadImage(imgPath, uploadListener, "bbc2c");
    }

    /**
     * 上传论坛图片
     */
    public void uploadForumImage(String imgPath) {
        uploadImage(imgPath, uploadListener, "bbforum");
    }

    /**
     * 上传商品相关图片
     */
    public void uploadItemImage(String imgPath) {
        uploadImage(imgPath, uploadListener, "bbitem");
    }

    /**
     * 上传IM图片
     */
    public void uploadImImage(String imgPath) {
        uploadImage(imgPath, uploadListener, "bbim");
    }

    /**
     * 上传IM图片
     */
    public static void uploadImImage(String imgPath, UploadListener listener) {
        uploadImage(imgPath, listener, "bbim");
    }

    /**
     * 上传C2C图片
     */
    public static void uploadC2cImage(String imgPath, UploadListener listener) {
        uploadImage(imgPath, listener, "bbc2c");
    }

    /**
     * 上传H5图片
     */
    public static void uploadHybridImage(String imgPath, UploadListener listener) {
        uploadImage(imgPath, listener, "bbhybrid");
    }

    /**
     * 批量上传C2C图片
     */
    public static void uploadC2cImages(List<String> paths, UploadListener listener) {
        // Each path becomes an independent upload with its own cache file and its own callbacks.
        // No combined result is reported.
        for (String imgPath : paths) {
            uploadImage(imgPath, listener, "bbc2c");
        }
    }

    /**
     * 批量上传C2C图片
     */
    public static void uploadC2cImages(List<String> paths, UploadMutipleListener listener) {
        // Unlike the overload above, this one passes each picture's list position through to the
        // multiple listener.
        ImageUploadHelper.uploadImages(paths, listener, "bbc2c");
    }

    /**
     * 压缩图片并上传
     */
    public static void uploadImage(String imgPath, UploadListener listener, String bucket) {
        // An empty bucket drops the upload without calling the listener.
        if (TextUtils.isEmpty(bucket)) {
            return;
        }
        compressAndUpload(imgPath, listener, bucket);
    }

    /**
     * 压缩图片并上传
     */
    public static void uploadImages(List<String> paths, UploadMutipleListener listener, String bucket) {
        if (TextUtils.isEmpty(bucket)) {
            return;
        }

        for (int i = 0; i < paths.size(); i++) {
            // The index i reaches the listener callbacks and also names the cache file, for
            // example "2_upload.jpg" for the third path.
            compressAndUploadIndexed(paths.get(i), bucket, listener, i);
        }
    }

    private static void compressAndUploadIndexed(String imgPath, String bucket, UploadMutipleListener listener, int index) {
        // The first decode fills only outWidth and outHeight without allocating pixels. The sample
        // size computed from them shrinks the second, real decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, maxWidth, maxHeight);
        opts.inJustDecodeBounds = false;
        //compress
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        bitmap = ExifRotationUtils.rotateBitmapByPath(AppGlobals.getCurrentActivity(), bitmap, imgPath);
        UploadTask uploadTask;
        // If the bitmap is null (for example, the file could not be decoded) or the save fails,
        // the original file is uploaded instead. The width and height come from opts after the
        // second decode, which is before the EXIF rotation.
        if (saveBitmap(bitmap, Consts.IMAGE_CACHE_DIR + index + "_upload.jpg")) {
            uploadTask = uploadTaskFactory.createTask(new UploadParams(bucket, opts.outWidth, opts.outHeight, jpgSuffix, Consts.IMAGE_CACHE_DIR + index + "_upload.jpg", index, listener));
        } else {
            uploadTask = uploadTaskFactory.createTask(new UploadParams(bucket, opts.outWidth, opts.outHeight, jpgSuffix, imgPath, index, listener));
        }
        // The task only receives a path, so the pixels can be freed before it runs.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (uploadTask != null) {
            executeTask(uploadTask);
        }
    }

    private static void compressAndUpload(String imgPath, UploadListener listener, String bucket) {
        // Same two-pass decode, rotation and save as compressAndUploadIndexed. The rotation uses
        // the current activity from AppGlobals as its context.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, maxWidth, maxHeight);
        opts.inJustDecodeBounds = false;
        //compress
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        bitmap = ExifRotationUtils.rotateBitmapByPath(AppGlobals.getCurrentActivity(), bitmap, imgPath);
        UploadTask uploadTask;
        // Every call writes a cache file of its own, so pending uploads do not read another call's picture.
        String cachePath = Consts.IMAGE_CACHE_DIR + System.nanoTime() + "_upload.jpg";
        if (saveBitmap(bitmap, cachePath)) {
            uploadTask = uploadTaskFactory.createTask(new UploadParams(bucket, opts.outWidth, opts.outHeight, jpgSuffix, cachePath, listener));
        } else {
            uploadTask = uploadTaskFactory.createTask(new UploadParams(bucket, opts.outWidth, opts.outHeight, jpgSuffix, imgPath, listener));
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (uploadTask != null) {
            executeTask(uploadTask);
        }
    }

    /**
     * The unchecked cast means that even when T is a subclass, processUpload and any bitmapHandler
     * receive a plain UploadModel.
     */
    public void uploadImageModel(String type, String imgPath, boolean isUri) {
        UploadModel model = new UploadModel();
        model.setType(type);
        model.setPath(imgPath);
        model.setContentUri(isUri);
        processUpload((T) model);
    }

    /**
     * A null result, or one without a bitmap, ends the upload quietly. prepareBitmap has already
     * reported its own failures through the listener by then.
     */
    protected void processUpload(T model) {
        ProcessedImage process;
        if (bitmapHandler != null) {
            process = bitmapHandler.handleBitmap(model);
        } else {
            process = prepareBitmap(model);
        }
        // Cleared before the result is checked, so a failed attempt also consumes the handler.
        bitmapHandler = null;
        if (process == null || process.bitmap == null) {
            return;
        }
        uploadBitmap(model.getType(), process);
    }

    protected void uploadBitmap(String type, ProcessedImage process) {
        // Uploads the upload.jpg cache file, not the bitmap itself, so any custom handler must
        // save its output there. The size comes from the processed bitmap. The file is moved to a
        // name of its own first, so the next upload's picture cannot replace it before it is sent.
        File upload = new File(Consts.IMAGE_CACHE_DIR + System.nanoTime() + "_upload.jpg");
        new File(Consts.IMAGE_CACHE_DIR + "upload.jpg").renameTo(upload);
        UploadTask uploadTask = uploadTaskFactory.createTask(new UploadParams(context, type, process.bitmap.getWidth(), process.bitmap.getHeight(), jpgSuffix, upload.getPath(), uploadListener));
        // Entries stay until cancelUploads clears them. Only uploads started here are tracked, so
        // static uploads and uploadVideo cannot be cancelled through this helper.
        runningTasks.add(uploadTask);
        executeTask(uploadTask);
    }

    /**
     * Cancels the image uploads this helper started that have not finished yet.
     */
    public void cancelUploads() {
        // cancel(true) may interrupt a running task. Tasks that have already finished just return
        // false.
        for (UploadTask task : runningTasks) {
            task.cancel(true);
        }
        runningTasks.clear();
    }

    /**
     * 上传金融图片
     */
    public static void uploadFinanceImage(String path, String suffix, UploadListener listener) {
        uploadImageWithType(path, suffix, "bbfinance", listener);
    }

    /**
     * 上传文件
     *
     * @param suffix 文件后缀，为空时按.jpg处理
     * @param bucket 上传的bucket
     */
    public static void uploadImageWithType(String path, String suffix, String bucket, UploadListener listener) {
        // An empty path or bucket returns without calling the listener.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucket)) {
            return;
        }

        if (TextUtils.isEmpty(suffix)) {
            suffix = jpgSuffix;
        }
        // Types other than ".jpg" are sent as 1 by 1. For ".jpg" the size comes from a bounds-only
        // decode, which per the platform's documentation sets -1 when the file cannot be decoded.
        int width = 1;
        int height = 1;
        if (TextUtils.equals(suffix, jpgSuffix)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            width = opts.outWidth;
            height = opts.outHeight;
        }
        UploadTask uploadTask = uploadTaskFactory.createTask(new UploadParams(bucket, width, height, suffix, path, listener));
        ImageUploadHelper.executeTask(uploadTask);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(String type, String videoPath, UploadListener listener) {
        // Width and height stay 0 if setDataSource throws IllegalArgumentException, and the video
        // is still uploaded with that size.
        int videoWidth = 0;
        int viodeoHeight = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);

            String rotation = "";
            // The rotation key is read only on API 17 and newer. Older devices keep the empty
            // string and never swap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            }
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            videoWidth = DisplayUtils.parseInt(width);
            viodeoHeight = DisplayUtils.parseInt(height);
            //旋转90或270度时交换宽高
            if (TextUtils.equals(rotation, "270") || TextUtils.equals(rotation, "90")) {
                // Swaps the two values with XOR and no temporary. For example, 1920 by 1080
                // recorded with rotation "90" becomes 1080 by 1920.
                videoWidth = videoWidth ^ viodeoHeight;
                viodeoHeight = videoWidth ^ viodeoHeight;
                videoWidth = videoWidth ^ viodeoHeight;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        UploadTask uploadTask = uploadTaskFactory.createTask(new UploadParams(context, type, videoWidth, viodeoHeight, ".mp4", videoPath, listener));
        ImageUploadHelper.executeTask(uploadTask);
    }

    /**
     * THREAD_POOL_EXECUTOR lets several uploads run in parallel instead of queuing on AsyncTask's
     * default serial executor.
     */
    public static void executeTask(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * After this, prepareBitmap with content URIs, uploadBitmap and uploadVideo get a null
     * context, so call it only once the owner is done uploading.
     */
    public void release() {
        this.context = null;
    }

    protected static boolean saveBitmap(Bitmap bm, String filePath) {
        // Defaults to JPEG at quality 100, so downsizing comes only from the sample size, not from
        // compression loss.
        return saveBitmap(bm, filePath, Bitmap.CompressFormat.JPEG);
    }

    protected static boolean saveBitmap(Bitmap bm, String filePath, Bitmap.CompressFormat format) {
        return saveBitmap(bm, filePath, format, 100);
    }

    /**
     * 保存Bitmap到文件
     *
     * @param bm       bitmap
     * @param filePath 路径
     */
    protected static boolean saveBitmap(Bitmap bm, String filePath, Bitmap.CompressFormat format, int quality) {
        // Returns false for a null bitmap. The compress paths then fall back to the original file,
        // and prepareBitmap reports a save error.
        if (bm == null) {
            return false;
        }
        // Creates any missing parent folders first. The result of mkdirs is not checked, so a
        // failure shows up as FileNotFoundException below.
        if (filePath.contains(File.separator)) {
            int endIndex = filePath.lastIndexOf(File.separator);
            String dirPath = filePath.substring(0, endIndex);
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // The boolean from compress is not checked. True means only that the stream opened,
            // was written and was flushed without an exception.
            bm.compress(format, quality, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path. A failed close is logged and does not change the
            // returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 上传开关，无配置时默认开启
     */
    public static boolean isUploadEnabled() {
        // Falls back to true when HBConfigManager.getInstance() returns null.
        if (HBConfigManager.getInstance() != null) {
            return HBConfigManager.getInstance().isUpyunUploadHttpEnable();
        }
        return true;
    }

    public interface UploadMutipleListener {
        void onUploadSuccess(String filePath, String imgUrl, int index);

        void onUploadFinished(String bucket, int success);
    }

    /**
     * Decodes bounds first, then the sampled bitmap. For content URIs it opens a fresh stream for
     * each pass, because the first pass consumes the stream. The result is saved to the fixed
     * upload.jpg file that uploadBitmap later renames and sends.
     */
    public ProcessedImage prepareBitmap(UploadModel model) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            if (model.isContentUri()) {

                BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(model.getPath())), null, opts);

            } else {
                BitmapFactory.decodeFile(model.getPath(), opts);
            }
            opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, maxWidth, maxHeight);
            opts.inJustDecodeBounds = false;

            Bitmap tempBitmap;
            if (model.isContentUri()) {
                tempBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(model.getPath())), null, opts);
                // Content URIs are rotated through the resolver-based helper and file paths
                // through the path-based one, each using the same string that was decoded.
                tempBitmap = ExifRotationUtils.rotateBitmapByUri(context, tempBitmap, model.getPath());//需要处理旋转
            } else {
                tempBitmap = BitmapFactory.decodeFile(model.getPath(), opts);
                tempBitmap = ExifRotationUtils.rotateBitmapByPath(context, tempBitmap, model.getPath());//需要处理旋转
            }

            // A save failure reports the error both through the listener and as a toast, and
            // returns null so processUpload stops.
            if (!saveBitmap(tempBitmap, Consts.IMAGE_CACHE_DIR + "upload.jpg")) {
                uploadListener.onUploadError("保存图片失败");
                ToastUtils.show("保存图片失败");
                return null;
            }

            return new ProcessedImage(tempBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uploadListener.onUploadError("读取图片失败");
            ToastUtils.show("读取图片失败");
            return null;
        }
    }

}
