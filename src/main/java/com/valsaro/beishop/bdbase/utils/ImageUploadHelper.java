package com.valsaro.beishop.bdbase.utils;

import android.content.Context;

import com.valsaro.minebex.utils.imgupload.UploadModel;

/**
 * The shop's image and video upload: the common upload helper, with the shop's default bucket
 * ("beiimg") and a listener that also hears when an upload starts and when it is over.
 */
public class ImageUploadHelper extends com.valsaro.minebex.utils.ImageUploadHelper<UploadModel> {

    public static final String DEFAULT_BUCKET = "beiimg";
    private static final String JPG_SUFFIX = ".jpg";

    /**
     * Upload callbacks. onUploadStart comes first, then onUploadSuccess or onUploadError, then
     * onUploadFinish and onUploadDone (with the error message, or null after a success). A listener
     * that does not take onUploadError hears errors through onUploadFailed.
     */
    public interface UploadListener extends com.valsaro.minebex.utils.ImageUploadHelper.UploadListener {

        void onUploadStart();

        @Override
        default void onUploadError(String message) {
            onUploadFailed();
        }

        /**
         * An optional hook: the upload failed.
         */
        default void onUploadFailed() {
        }

        /**
         * An optional hook: the upload is over, whatever its outcome.
         */
        default void onUploadFinish() {
        }

        /**
         * An optional hook: the upload is over; error is null after a success.
         */
        default void onUploadDone(String error) {
        }
    }

    public ImageUploadHelper(Context context) {
        super(context);
    }

    public ImageUploadHelper(Context context, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        super(context, relay(listener));
    }

    @Override
    public void setUploadListener(com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        super.setUploadListener(relay(listener));
    }

    /**
     * Uploads one image into the bucket. Compressed images (and content uris) are downsampled and
     * rotated upright first; others are sent as they are.
     */
    public void uploadImage(String bucket, String path, boolean isUri, boolean compress) {
        if (compress || isUri) {
            uploadImageModel(bucket, path, isUri);
        } else {
            notifyStart(uploadListener);
            uploadImageWithType(path, JPG_SUFFIX, bucket, uploadListener);
        }
    }

    /**
     * Uploads one image, compressed, into the default bucket.
     */
    public void upload(String path) {
        uploadImage(DEFAULT_BUCKET, path, false, true);
    }

    @Override
    public void uploadImageModel(String type, String imgPath, boolean isUri) {
        notifyStart(uploadListener);
        super.uploadImageModel(type, imgPath, isUri);
    }

    @Override
    public void uploadVideo(String type, String videoPath,
                            com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        com.valsaro.minebex.utils.ImageUploadHelper.UploadListener relayed = relay(listener);
        notifyStart(relayed);
        super.uploadVideo(type, videoPath, relayed);
    }

    /**
     * Compresses an image and uploads it into the default bucket.
     */
    public static void uploadImage(String path, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        uploadImage(path, listener, DEFAULT_BUCKET);
    }

    /**
     * Compresses an image and uploads it into the given bucket.
     */
    public static void uploadImage(String path, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener,
                                   String bucket) {
        com.valsaro.minebex.utils.ImageUploadHelper.UploadListener relayed = relay(listener);
        notifyStart(relayed);
        com.valsaro.minebex.utils.ImageUploadHelper.uploadImage(path, relayed, bucket);
    }

    private static void notifyStart(com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        if (listener instanceof Relay) {
            listener = ((Relay) listener).target;
        }
        if (listener instanceof UploadListener) {
            ((UploadListener) listener).onUploadStart();
        }
    }

    /**
     * Wraps a shop listener so that it also hears onUploadFinish and onUploadDone; other listeners
     * (and null) are returned as they are.
     */
    private static com.valsaro.minebex.utils.ImageUploadHelper.UploadListener relay(
            com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        if (listener instanceof UploadListener) {
            return new Relay((UploadListener) listener);
        }
        return listener;
    }

    private static class Relay implements com.valsaro.minebex.utils.ImageUploadHelper.UploadListener {
        final UploadListener target;

        Relay(UploadListener target) {
            this.target = target;
        }

        @Override
        public void onUploadSuccess(String filePath, String imgUrl) {
            target.onUploadSuccess(filePath, imgUrl);
            target.onUploadFinish();
            target.onUploadDone(null);
        }

        @Override
        public void onUploadError(String message) {
            target.onUploadError(message);
            target.onUploadFinish();
            target.onUploadDone(message);
        }
    }
}
