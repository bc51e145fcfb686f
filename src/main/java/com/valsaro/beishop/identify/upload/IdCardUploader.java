/*
 * Uploads ID-card images, one task per file path through the inherited upload task factory and
 * executor. Each file is decoded bounds-only, which reads its width and height without loading
 * pixels. Every task is tagged "idCard" with ".jpg" and its list index.
 */
package com.valsaro.beishop.identify.upload;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import java.util.List;

public class IdCardUploader extends ImageUploadHelper {
    public IdCardUploader(Context context) {
        super(context);
    }

    public static void uploadC2cImages(List<String> filePaths, UploadMutipleListener uploadMutipleListener) {
        // The index i reaches the listener through UploadParams, so results can be matched to
        // paths.
        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            UploadParams uploadParams = new UploadParams("idCard", options.outWidth,
                options.outHeight, ".jpg", filePath, i, uploadMutipleListener);
            executeTask(uploadTaskFactory.createTask(uploadParams));
        }
    }
}
