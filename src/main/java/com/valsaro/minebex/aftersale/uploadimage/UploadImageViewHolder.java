/*
 * Manages a fixed row of UploadImageView slots for after-sale photos, kept packed as Done slots
 * first, then one Ready slot, then Hidden ones. Picking a picture encodes a request code from the
 * base requestCode, a source type and the slot index; handleImageResult decodes it, shows the
 * picture, marks the slot Uploading and starts an upload through one shared ImageUploadHelper. A
 * successful upload marks the slot Done and opens the next slot as Ready. Deleting, cancelling or
 * a delete event from the preview screen shifts later slots forward through removeImageAt. After
 * each change, the size listener is told how many leading slots are Done.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.valsaro.minebex.event.ImageDeleteEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货列表填写提交时多个上传图片View管理类 包括处理图片结果返回
 */
public class UploadImageViewHolder {
    /**
     * Used only as the initial capacity of lists; addImageView does not enforce it.
     */
    private static final int MAX_COUNT = 5;
    private int requestCode; //requestCode 用来区分不同请求类型
    /**
     * Slot order is the order of addImageView calls, and that position is the index encoded into
     * request codes.
     */
    private List<UploadImageView> imageViews = new ArrayList<UploadImageView>(MAX_COUNT);
    /**
     * Created lazily on the first result and shared by every slot, so its listener and
     * cancelUploads affect whichever upload is running.
     */
    private ImageUploadHelper imageUploadHelper;
    private OnUploadImagesSizeChangeListener sizeChangeListener;
    private OnCameraPermissionListener cameraPermissionListener;
    private OnChoosePicPermissionListener choosePicPermissionListener;

    public void addImageView(UploadImageView imageView) {
        imageView.setOnClickListener(clickListener);
        imageViews.add(imageView);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public UploadImageView getImageView(int index) {
        if (index >= 0 && index < imageViews.size()) {
            return imageViews.get(index);
        }
        return null;
    }

    /**
     * @return true 如果在上传中
     */
    public boolean isUploading() {
        for (UploadImageView imageView : imageViews) {
            if (imageView != null && imageView.getState() == UploadStatus.Uploading) {
                return true;
            }
        }
        return false;
    }


    /**
     * resultCode here is the encoded request code, not an activity result. Only source type 3
     * takes the path from the intent's data string and marks the image as picked; any other type
     * uses the fixed upload.jpg file. For example, 7302 decodes to source type 3 and slot 2.
     */
    public void handleImageResult(int resultCode, Intent data) {
        final UploadImageView imageView;
        String filePath = Consts.IMAGE_DIR + "upload.jpg";
        boolean isPick = false;
            switch (extractSourceType(resultCode)) {
                case 3:
                    isPick = true;
                    filePath = data.getDataString();
                    break;
                default:
                    break;
            }
            // The decoded index must name an existing slot; otherwise getImageView returns null
            // and the next call throws.
            imageView = getImageView(extractIndex(resultCode));//解析图片该显示位置对应的数字
            try {
                // If the picture cannot be loaded, the slot goes back to Ready with a toast and no
                // upload starts.
                imageView.setImage(filePath);
                imageView.setState(UploadStatus.Uploading);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imageView.setState(UploadStatus.Ready);
                ToastUtils.show(R.string.err_invalid_picture);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                imageView.setState(UploadStatus.Ready);
                ToastUtils.show(R.string.err_invalid_picture);
                return;
            }
            if (imageUploadHelper == null) {
                imageUploadHelper = new ImageUploadHelper(imageView.getContext());
            }
            // Each call installs a new listener on the shared helper, which applies the result to
            // the slot that is Uploading when the result arrives.
            imageUploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {
                @Override
                public void onUploadFailed() {
                }

                @Override
                public void onUploadStart() {
                }

                @Override
                public void onUploadError(String msg) {
                    onUploadFailed();
                    ToastUtils.show(msg);
                    // The result goes to whichever slot is Uploading now, and falls back to the
                    // slot captured when this upload began.
                    findUploadingView(imageView).setState(UploadStatus.Ready);
                }

                @Override
                public void onUploadSuccess(String filePath, String uri) {
                    onUploadFailed();
                    UploadImageView target = findUploadingView(imageView);
                    target.setState(UploadStatus.Done);
                    target.setUri(uri);
                    target.setFilePath(filePath);
                    // Opens the following slot for the next picture; on the last slot nothing
                    // opens. With five slots, success at index 4 adds no Ready slot.
                    int index = imageViews.indexOf(target);
                    if (index != imageViews.size() - 1) {
                        imageViews.get(index + 1).setState(UploadStatus.Ready);
                    }
                    notifySizeChanged();
                }

            });
            //上传图片imageUploadHelper.uploadImageModel() 多个上传图片view公用一个对象
            imageUploadHelper.uploadImageModel("trade_sec", filePath, isPick);
    }

    /**
     * Stops at the first slot that is not Done, so only the packed prefix is returned; for Done,
     * Done, Ready it returns two paths.
     */
    public ArrayList<String> getDoneFilePaths() {
        ArrayList<String> doneImageUris = new ArrayList<String>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() == UploadStatus.Done) {
                doneImageUris.add(imageView.getFilePath());
            } else {
                break;
            }
        }
        return doneImageUris;
    }

    /**
     * Same prefix rule as getDoneFilePaths; feeds both the preview screen and the size count.
     */
    private ArrayList<String> getDoneUris() {
        ArrayList<String> doneImageUris = new ArrayList<String>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() == UploadStatus.Done) {
                doneImageUris.add(imageView.getUri());
            } else {
                break;
            }
        }
        return doneImageUris;
    }

    /**
     * @param resultCode code
     * @return 返回code
     */
    public static int extractRequestCode(int resultCode) {
        // Inverse of encodeRequestCode: 7302 / 1000 gives base 7.
        return resultCode / 1000;
    }

    /**
     * @param resultCode code
     * @return 返回source类型
     */
    public static int extractSourceType(int resultCode) {
        // 7302 % 1000 = 302, and 302 / 100 gives source type 3; this works only while the source
        // type stays below 10.
        return resultCode % 1000 / 100;
    }

    /**
     * @param resultCode code
     * @return 返回index
     */
    public static int extractIndex(int resultCode) {
        // 7302 % 100 gives index 2, so an index must stay below 100 to decode correctly.
        return resultCode % 100;
    }

    /**
     * The view's context is cast to Activity, so slots must be hosted in an Activity context.
     * Ready opens the picker, Done opens the preview, and Hidden and Uploading are ignored.
     */
    private UploadImageView.OnClickListener clickListener = new UploadImageView.OnClickListener() {

        @Override
        public void onImageClick(UploadImageView view) {
            switch (view.getState()) {
                case Ready:
                    showPickDialog(imageViews.indexOf(view), (Activity) view.getContext());
                    break;

                case Hidden:
                case Uploading:
                    break;

                case Done:
                    //点击查看大图
                    openPreview(imageViews.indexOf(view), (Activity) view.getContext());
                    break;
                default:
                    // Reached for any other status value; it throws only in debug builds.
                    if (LogUtils.debugMode) {
                        throw new RuntimeException("invalid state");
                    }
            }
        }

        @Override
        public void onDeleteClick(UploadImageView view) {

            // A Done slot is removed directly; an Uploading slot first cancels the shared helper's
            // uploads.
            UploadStatus uploadStatus = view.getState();
            if (uploadStatus == UploadStatus.Done) {
                removeImageAt(view);
            } else if (uploadStatus == UploadStatus.Uploading) {
                cancelUpload(view);
            }

        }
    };

    /**
     * Registers on EventBus here so the ImageDeleteEvent from the preview screen reaches this
     * holder; the check prevents a second registration.
     */
    private void openPreview(int indexOf, Activity context) {
        Intent intent = TradeRouter.deleteDisplayImageIntent(context);
        intent.putExtra("images", getDoneUris());
        intent.putExtra("index", indexOf);
        ActivityLauncher2.startActivity(context, intent);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Each deleted URL removes the first slot holding it. The holder unregisters after handling
     * one event, so each preview delivers at most one batch of deletions.
     */
    public void onEventMainThread(ImageDeleteEvent event) {
        for (String delUrl : event.deletedImages) {
            for (UploadImageView imageView : imageViews) {
                if (TextUtils.equals(delUrl, imageView.getUri())) {
                    removeImageAt(imageView);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * @param index
     * @param context 弹出对话框选择拍照，图库
     */
    private void showPickDialog(final int index, final Activity context) {
        DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(context);
        dialogBuilder.setTitle("选择图片");
        dialogBuilder.setNegativeButton(context.getString(R.string.dialog_btn_cancel), null);
        dialogBuilder.setItems(
                new String[]{"照相","本地图库"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (cameraPermissionListener != null) {
                                    cameraPermissionListener.onCameraGranted(context, requestCode, index);
                                    return;
                                }
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(context, new File(Consts.IMAGE_DIR, "upload.jpg")));
                                ActivityLauncher2.startActivityForResult(context, intentFromCapture, encodeRequestCode(requestCode, 1, index));
                                break;
                            case 1:
                                if (choosePicPermissionListener != null) {
                                    choosePicPermissionListener.onChoosePicGranted(context, requestCode, index);
                                    return;
                                }
                                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                ActivityLauncher2.startActivityForResult(context, intentFromGallery, encodeRequestCode(requestCode, 2, index));
                                break;
                        }
                    }
                });
        dialogBuilder.create().show();
    }
    /**
     * @param view 取消上传图片请求
     */
    private void cancelUpload(UploadImageView view) {
        if (imageUploadHelper != null) {
            imageUploadHelper.cancelUploads();
        }
        removeImageAt(view);
    }

    private UploadImageView findUploadingView(UploadImageView fallback) {
        for (UploadImageView imageView : imageViews) {
            if (imageView != null && imageView.getState() == UploadStatus.Uploading) {
                return imageView;
            }
        }
        return fallback;
    }

    /**
     * @param view 要删除的图片，后面的图片依次前移
     */
    private void removeImageAt(UploadImageView view) {

        int index = imageViews.indexOf(view);

        if (index != imageViews.size() - 1) {

            for (int i = index + 1; i < imageViews.size(); i++) {
                UploadImageView current = imageViews.get(i);
                UploadImageView previous = imageViews.get(i - 1);
                // State is set before setImage, because setImage copies only the picture, URI and
                // path, not the status.
                previous.setState(current.getState());
                if (current.getState() == UploadStatus.Hidden) {
                    // When the removed slot was followed directly by Hidden, it becomes the Ready
                    // slot instead of Hidden, so one slot stays open for adding.
                    if (i == index + 1) {
                        previous.setState(UploadStatus.Ready);
                    }
                    break;
                }
                if (current.getState() != UploadStatus.Ready) {
                    previous.setImage(current);
                }
            }

            // A trailing Ready slot already has a Ready neighbour shifted in and is hidden; a
            // trailing Done slot was copied forward and becomes the open Ready slot.
            UploadImageView last = imageViews.get(imageViews.size() - 1);

            if (last.getState() == UploadStatus.Ready) {
                last.setState(UploadStatus.Hidden);
            } else if (last.getState() == UploadStatus.Done) {
                last.setState(UploadStatus.Ready);
            }
        } else {
            view.setState(UploadStatus.Ready);
        }
        notifySizeChanged();
    }

    /**
     * Stops uploads without touching slot states, for use when the screen goes away.
     */
    public void cancelAllUploads() {
        if (imageUploadHelper != null) {
            imageUploadHelper.cancelUploads();
        }
    }

    /**
     * One ImageInfo per non-null slot, in slot order, so restoreImages can match them by position.
     */
    public ArrayList<ImageInfo> getImageInfos() {
        ArrayList<ImageInfo> iis = new ArrayList<ImageInfo>(MAX_COUNT);
        if (imageViews != null) {
            for (UploadImageView view : imageViews) {
                if (view != null) {
                    ImageInfo ii = view.save();
                    iis.add(ii);
                }
            }
        }
        return iis;
    }

    /**
     * imageInfos must have at least as many entries as there are slots, because entries are read
     * by slot index; null entries leave their slot unchanged.
     */
    public void restoreImages(ArrayList<ImageInfo> imageInfos) {
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                UploadImageView view = imageViews.get(i);
                if (view != null) {
                    ImageInfo info = imageInfos.get(i);
                    if (info != null) {
                        view.restore(info);
                    }
                }
            }
        }
    }

    /**
     * Reports only the count of leading Done slots, the same prefix getDoneUris returns.
     */
    private void notifySizeChanged() {
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(getDoneUris().size());
        }
    }

    public void setSizeChangeListener(OnUploadImagesSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setCameraPermissionListener(OnCameraPermissionListener permissionListener) {
        this.cameraPermissionListener = permissionListener;
    }

    public void setChoosePicPermissionListener(OnChoosePicPermissionListener choosePicPermissionListener) {
        this.choosePicPermissionListener = choosePicPermissionListener;
    }

    /**
     * code编码
     */
    public static int encodeRequestCode(int requestCode, int sourceType, int index) {
        return requestCode * 1000 + sourceType * 100 + index;
    }

    public interface OnUploadImagesSizeChangeListener {
        void onSizeChanged(int size);
    }

    /**
     * Receives the base request code and slot index so the caller can start the capture itself
     * after its permission check.
     */
    public interface OnCameraPermissionListener {
        void onCameraGranted(Activity context, int requestCode, int index);
    }

    public interface OnChoosePicPermissionListener {
        void onChoosePicGranted(Activity context, int requestCode, int index);

    }
}
