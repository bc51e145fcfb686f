/*
 * Lets a web page take a photo or pick one from the gallery, crop it to a requested aspect ratio
 * and upload it. doAction stores the callback, context, crop type and size, registers this object
 * for activity results when the context is a LifeCycleListener, then starts either the camera,
 * writing to a fixed file under Consts.PHOTO_DIR, or the image picker. onActivityResult chains the
 * steps by request code: camera and album results open BdPhotoCropActivity through
 * startCropActivity, and the crop result calls updateImage, which uploads the fixed output file
 * behind a loading dialog.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import java.io.File;

import org.json.JSONObject;

@HyDefine(desc = "上传照片并剪裁", log = "2020年5月15日", maintainer = "alex.morgan")
@HyParamDefine(param = {
        @ParamsDefine(necessary = false, name = "type", type = "String",
                desc = "剪裁类型。camera：拍照后剪裁；album：相册选择后剪裁。不传默认相册选择后剪裁"),
        @ParamsDefine(necessary = true, name = "width", type = "Int", desc = "裁剪后的宽度"),
        @ParamsDefine(necessary = true, name = "height", type = "Int", desc = "裁剪后的高度")})
@HyResultDefine(resp = {
        @ParamsDefine(necessary = true, name = "", type = "String", desc = "剪裁后的图片上传地址")})
public class HybridActionUploadImageWithCrop implements HybridAction, LifeCycle.OnActivityResultListener {

    private static final String CROP_TYPE_CAMERA = "camera";
    private static final String CROP_TYPE_ALBUM = "album";

    // Request codes for the two capture paths; onActivityResult also handles 69, the code
    // startCropActivity uses for the crop screen, and ignores any other.
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_ALBUM = 1002;

    private HybridActionCallback mCallback;
    // Kept so later steps can start activities, show dialogs and remove the listener; it is cast
    // to Activity and BaseActivity, so the host has to be both.
    private Context mContext;

    private String mCropType;
    private int mWidth;
    private int mHeight;

    @Override
    public void doAction(JSONObject params, WebView webview, Context activityContext,
                         HybridActionCallback callback) {
        mCallback = callback;
        mContext = activityContext;

        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).addListener(this);
        }

        // Any type other than exactly "camera", including an absent one, takes the album path.
        mCropType = params.optString("type");
        // width and height become 0 when absent; they are used only as the crop aspect ratio, so
        // 300 by 200 gives the same 3:2 crop as 600 by 400.
        mWidth = params.optInt("width");
        mHeight = params.optInt("height");

        if (CROP_TYPE_CAMERA.equals(mCropType)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to this fixed name, the same file the camera branch of
            // onActivityResult reads back, so each request overwrites the previous photo.
            File file = new File(Consts.PHOTO_DIR, "hybrid_image_crop.jpg");
            Uri uri = CommonFileProvider.getUriForFile(activityContext, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-OK result at any step (camera, picker or crop) ends here: the listener is removed
        // but the hybrid callback is not finished.
        if (resultCode != Activity.RESULT_OK) {
            if (mContext instanceof LifeCycleListener) {
                ((LifeCycleListener) mContext).removeListener(this);
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                File localCameraFile = new File(Consts.PHOTO_DIR, "hybrid_image_crop.jpg");
                // The photo is read back from the same fixed file passed as EXTRA_OUTPUT rather
                // than from the result intent.
                startCropActivity(Uri.fromFile(localCameraFile));
                break;
            case REQUEST_CODE_ALBUM:
                // A picker result without data shows a toast and leaves the listener registered.
                if (intent.getData() != null) {
                    startCropActivity(intent.getData());
                } else {
                    DToast.showToast(mContext, "无法剪切选择图片");
                }
                break;
            // result of the crop screen
            case 69:
                // The output Uri is only checked for null; the upload path is built from
                // Consts.PHOTO_DIR and output_img.jpg, the name startCropActivity set as the crop
                // target.
                Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    updateImage(Consts.PHOTO_DIR + "output_img.jpg");
                }
                // Unregistered once the crop result arrives, before the upload ends; the upload
                // listener still reaches mCallback through the field.
                if (mContext instanceof LifeCycleListener) {
                    ((LifeCycleListener) mContext).removeListener(this);
                }
                break;
            default:
                break;
        }
    }

    // Packs input Uri, output Uri and aspect ratio into a Bundle under string keys and starts
    // BdPhotoCropActivity for result 69; the output always goes to output_img.jpg under
    // Consts.PHOTO_DIR.
    private void startCropActivity(Uri uri) {
        Intent crop = new Intent();

        Bundle options = new Bundle();
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        Uri targetUri = Uri.fromFile(new File(Consts.PHOTO_DIR, "output_img.jpg"));
        options.putParcelable("com.yalantis.ucrop.OutputUri", targetUri);

        // Width and height are passed as ratio parts, not pixel sizes; for example 750 and 420
        // give a 750:420 frame.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", mWidth);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", mHeight);

        crop.setClass(mContext, BdPhotoCropActivity.class);
        crop.putExtras(options);
        ((Activity) mContext).startActivityForResult(crop, 69);
    }

    // Shows a loading dialog and uploads the file; on success or error it dismisses the dialog and
    // finishes the callback with the remote path or the failure message.
    private void updateImage(String path) {
        BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.showLoadingDialog("上传中，请稍后...");
        ImageUploadHelper.uploadImage(path, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(String localPath, String remotePath) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                mCallback.actionDidFinish(null, remotePath);
            }

            @Override
            public void onUploadFailed() {
            }

            @Override
            public void onUploadError(String msg) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                mCallback.actionDidFinish(HybridActionError.getFailedError(), msg);
            }
        });
    }

}
