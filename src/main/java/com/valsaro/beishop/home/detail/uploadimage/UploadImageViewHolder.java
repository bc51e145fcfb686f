/*
 * Manages an ordered row of image slots where the user picks, uploads, previews and deletes
 * pictures. Tapping a Ready slot opens a camera/gallery chooser whose request code packs group,
 * source type and slot position. The host activity hands the result back through onPickResult,
 * which shows the image, marks the slot Uploading and starts the upload through one shared
 * ImageUploadHelper. Success marks the slot Done and reveals the next slot as Ready. Tapping a
 * Done slot opens a preview screen, and deletions come back as an EventBus event. Removal shifts
 * later slots one place left, and listeners learn the count of leading Done slots.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.event.ImageDeleteEvent;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;

public class UploadImageViewHolder {
    /**
     * Activity used as the context for error toasts; pick and preview flows use the clicked view's
     * own context instead.
     */
    private Activity activity;
    /**
     * Only sizes the list's initial capacity; addImageView accepts any number of slots.
     */
    private static final int maxImageCount = 9;
    private ImageUploadHelper uploadHelper;
    /**
     * Slot order is display order: getUris and getFilePaths stop at the first non-Done slot, and
     * removeImage shifts states toward index 0.
     */
    private List<UploadImageView> imageViews = new ArrayList<>(maxImageCount);//图片集合
    private ImageChangedObserve imageChangedObserve; //图片变更
    /**
     * Packed into request codes as the thousands part, so several holders on one screen can tell
     * their results apart.
     */
    private int groupIndex;
    private OnUploadImagesSizeChangeListener sizeChangeListener;
    private OnCameraPermissionListener cameraPermissionListener;

    /**
     * Dispatches on the slot's state: Ready opens the chooser, Done opens the preview, Uploading
     * and Hidden ignore taps, and any other state throws only in debug mode.
     */
    private UploadImageView.OnClickListener clickListener = new UploadImageView.OnClickListener() {
        @Override
        public void onImageClick(UploadImageView view) {
            switch (view.getState()) {
                case Ready:
                    // The slot's list index becomes the low two digits of the request code, so it
                    // must stay below 100.
                    showPickDialog(imageViews.indexOf(view), (Activity) view.getContext(), view);
                    break;
                case Done:
                    openDeleteDisplay(imageViews.indexOf(view), (Activity) view.getContext());
                    break;
                case Uploading:
                case Hidden:
                    break;
                default:
                    if (LogUtils.debugMode)
                        throw new RuntimeException("invalid state");
                    break;
            }
        }

        @Override
        public void onDeleteClick(UploadImageView view) {
            // Only Done and Uploading slots react to the delete button; an Uploading slot first
            // has the shared helper released.
            UploadStatus state = view.getState();
            if (state == UploadStatus.Done) {
                removeImage(view);
            } else if (state == UploadStatus.Uploading) {
                cancelUploadAndRemove(view);
            }
        }
    };

    public UploadImageViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call order defines slot order, and the holder takes over the slot's click handling.
     */
    public void addImageView(UploadImageView imageView) {
        imageView.setOnClickListener(clickListener);
        imageViews.add(imageView);
    }

    public void setImageChangedObserve(ImageChangedObserve imageChangedObserve) {
        this.imageChangedObserve = imageChangedObserve;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * Returns null when out of range; onPickResult uses the result without a check, so decoded
     * positions must match a registered slot.
     */
    public UploadImageView getImageView(int index) {
        if (index < 0 || index >= imageViews.size())
            return null;
        return imageViews.get(index);
    }

    public boolean isAnyUploading() {
        for (UploadImageView view : imageViews) {
            if (view != null && view.getState() == UploadStatus.Uploading)
                return true;
        }
        return false;
    }

    /**
     * Type 1 (camera) takes the default branch and reads the fixed cache file the capture intent
     * wrote to. Type 2 (gallery) reads the first path from the picker's extra, so data must be
     * non-null for it.
     */
    public void onPickResult(int requestCode, Intent data) {
        String imagePath = Consts.IMAGE_CACHE_DIR + "upload.jpg";
        boolean saveCache = false;
        switch (decodeType(requestCode)) {
            case 2:
                ArrayList<String> images = data.getStringArrayListExtra("pick_extra_out_array");
                if (Conditions.isEmpty(images)) {
                    DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.err_invalid_picture).toString());
                    return;
                }
                imagePath = images.get(0);
                // A path without a leading slash is treated differently by the upload helper,
                // which receives this flag.
                saveCache = !imagePath.startsWith("/");
                break;
            default:
                break;
        }
        // The position comes from the low two digits, e.g. 1203 gives slot 3; the group part is
        // not checked here.
        final UploadImageView view = getImageView(decodePosition(requestCode));
        if (TextUtils.isEmpty(imagePath)) {
            DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.err_invalid_picture).toString());
            return;
        }
        try {
            Log.d("file","uploadImage: "+imagePath);
            // setImage may throw; both catches return the slot to Ready and show the same toast,
            // and no upload starts.
            view.setImage(imagePath);
            view.setState(UploadStatus.Uploading);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.err_invalid_picture).toString());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.err_invalid_picture).toString());
            return;
        }
        // One helper serves all slots. Each pick installs a new listener, which applies the
        // result to the slot that is Uploading when the result arrives.
        if (uploadHelper == null)
            uploadHelper = new ImageUploadHelper(view.getContext());
        uploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {

            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadSuccess(String localPath, String netUri) {
                onUploadFailed();
                // Looks up whichever slot is Uploading now, falling back to the slot picked for
                // this request if none is.
                UploadImageView target = findUploadingView(view);
                target.setState(UploadStatus.Done);
                target.setUri(netUri);
                target.setFilePath(localPath);
                // Unless the target is the last slot, the next slot is forced to Ready, e.g.
                // success at index 1 of 3 reveals index 2.
                int index = imageViews.indexOf(target);
                if (index != imageViews.size() - 1) {
                    imageViews.get(index + 1).setState(UploadStatus.Ready);
                }
                // Reported size is the number of leading Done slots, counted via getUris.
                notifySizeChanged();
            }

            @Override
            public void onUploadError(String errMessage) {
                onUploadFailed();
                DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.err_invalid_picture).toString());
                // Returning the slot to Ready lets the user tap it and pick again.
                findUploadingView(view).setState(UploadStatus.Ready);
            }

            @Override
            public void onUploadFailed() {

            }
        });
        // The result arrives through the listener installed just above.
        uploadHelper.uploadImageModel("trade", imagePath, saveCache);
    }

    /**
     * Collects only the leading run of Done slots, e.g. states Done, Done, Ready, Done yield two
     * paths.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> filePaths = new ArrayList<>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() != UploadStatus.Done)
                break;
            filePaths.add(imageView.getFilePath());
        }
        return filePaths;
    }

    public ArrayList<String> getUris() {
        ArrayList<String> uris = new ArrayList<>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() != UploadStatus.Done)
                break;
            uris.add(imageView.getUri());
        }
        return uris;
    }

    /**
     * Decodes cleanly only while position is 0..99 and type is 0..9, e.g. (1, 2, 3) encodes to
     * 1203, and the decoders give back group 1, type 2 and position 3.
     */
    public static int encodeRequestCode(int group, int type, int position) {
        return group * 1000 + type * 100 + position;
    }

    public static int decodeGroup(int resultCode) {
        return resultCode / 1000;
    }

    public static int decodeType(int resultCode) {
        return (resultCode % 1000) / 100;
    }

    public static int decodePosition(int resultCode) {
        return resultCode % 100;
    }

    /**
     * Passes the URIs of the leading Done slots plus the tapped index. It also subscribes to
     * EventBus so the preview screen's ImageDeleteEvent reaches onEventMainThread, with a guard
     * against registering twice.
     */
    private void openDeleteDisplay(int index, Activity activity) {
        Bundle data = new Bundle();
        data.putStringArrayList("images", getUris());
        data.putInt("index", index);
        HBRouter.open(activity, "minebex://bb/base/delete_display_image", data);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called on the main thread by EventBus. For each deleted URI, removes the first slot holding
     * it, then unsubscribes, so each opened preview delivers at most one event here. removeImage
     * changes only slot states, not the list, so the loops stay valid.
     */
    public void onEventMainThread(ImageDeleteEvent event) {
        for (String imageUrl : event.deletedImages) {
            for (UploadImageView imageView : this.imageViews) {
                if (TextUtils.equals(imageUrl, imageView.getUri())) {
                    removeImage(imageView);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Camera goes to the permission listener when one is set, passing group and position so it can
     * build a matching request code. Otherwise a capture intent starts with type 1. The gallery
     * item starts the picker with type 2 and a maximum of one image.
     */
    private void showPickDialog(final int position, final Activity activity, final UploadImageView view) {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
        builder.setItems(new String[] { "照相", "本地图库" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:// 照相
                        if (cameraPermissionListener != null) {
                            cameraPermissionListener.onRequestCamera(activity, groupIndex, position);
                        } else {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The capture writes to upload.jpg in the image cache directory, the
                            // same name onPickResult uploads for type 1 results.
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(activity, new File(Consts.IMAGE_CACHE_DIR, "upload.jpg")));
                            activity.startActivityForResult(captureIntent, encodeRequestCode(groupIndex, 1, position));
                        }
                        break;
                    case 1:// 本地图库
                        Intent intent = new Intent("com.valsaro.minebex.action.multi_pick");
                        intent.putExtra("pick_extra_max_select_count", 1);
                        intent.putExtra("pick_extra_has_select_count", 0);
                        activity.startActivityForResult(intent,
                                encodeRequestCode(groupIndex, 2, position));
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * A single shared helper means at most one slot is expected to be Uploading, so the first one
     * found is taken.
     */
    private UploadImageView findUploadingView(UploadImageView fallback) {
        for (UploadImageView imageView : imageViews) {
            if (imageView != null && imageView.getState() == UploadStatus.Uploading)
                return imageView;
        }
        return fallback;
    }

    /**
     * Releases the shared helper before removing the slot.
     */
    private void cancelUploadAndRemove(UploadImageView imageView) {
        if (uploadHelper != null) {
            uploadHelper.release();
        }
        removeImage(imageView);
    }

    /**
     * Each later slot's state moves one place left, with its image copied unless it is Ready,
     * until a Hidden slot is reached. Example: removing index 0 from Done, Done, Ready, Hidden
     * gives Done, Ready, Hidden, Hidden.
     */
    private void removeImage(UploadImageView imageView) {
        int index = imageViews.indexOf(imageView);
        if (index != imageViews.size() - 1) {
            for (int i = index + 1; i < imageViews.size(); i++) {
                UploadImageView fromView = imageViews.get(i);
                UploadImageView toView = imageViews.get(i - 1);
                toView.setState(fromView.getState());
                if (fromView.getState() == UploadStatus.Hidden) {
                    // When the very next slot was Hidden, the freed slot becomes Ready instead, so
                    // there is still a slot to pick into.
                    if (i - 1 == index)
                        toView.setState(UploadStatus.Ready);
                    break;
                } else if (fromView.getState() != UploadStatus.Ready) {
                    toView.setImage(fromView);
                }
            }
            // If the row was full (Done, Done, Done), the last slot is still Done after shifting
            // and becomes Ready. A last slot that was Ready has moved left and is hidden.
            UploadImageView lastView = imageViews.get(imageViews.size() - 1);
            if (lastView.getState() == UploadStatus.Ready)
                lastView.setState(UploadStatus.Hidden);
            else if (lastView.getState() == UploadStatus.Done)
                lastView.setState(UploadStatus.Ready);
        } else {
            // Removing the last slot needs no shifting; it simply becomes pickable again.
            imageView.setState(UploadStatus.Ready);
        }
        notifySizeChanged();
        notifyImageChanged();
    }

    public void cancelUpload() {
        if (uploadHelper != null) {
            uploadHelper.release();
        }

    }

    private void notifyImageChanged() {
        // Fires only when the first slot is Ready, meaning no uploaded images remain, and always
        // passes null.
        if (imageViews.get(0).getState() == UploadStatus.Ready) {
            if (imageChangedObserve != null) {
                imageChangedObserve.onImageChanged(null);
            }
        }
    }

    /**
     * save all imageInfo
     */
    public ArrayList<ImageInfo> saveImageInfos() {
        // One snapshot per non-null slot, in slot order.
        ArrayList<ImageInfo> imageInfos = new ArrayList<>(5);
        if (imageViews != null) {
            for (UploadImageView view : imageViews) {
                if (view != null) {
                    imageInfos.add(view.save());
                }
            }
        }
        return imageInfos;
    }

    /**
     * restore all imageInfo
     */
    public void restoreImageInfos(ArrayList<ImageInfo> imageInfos) {
        // Snapshots are matched to slots by index, so imageInfos must have at least as many
        // entries as there are slots.
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                UploadImageView imageView = imageViews.get(i);
                if (imageView != null) {
                    ImageInfo imageInfo = imageInfos.get(i);
                    if (imageInfo != null) {
                        imageView.restore(imageInfo);
                    }
                }
            }
        }
    }

    public interface ImageChangedObserve {
        void onImageChanged(View view);
    }

    /**
     * The listener receives the number of leading Done slots.
     */
    private void notifySizeChanged() {
        if (sizeChangeListener != null)
            sizeChangeListener.onSizeChanged(getUris().size());
    }

    public void setSizeChangeListener(OnUploadImagesSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setCameraPermissionListener(OnCameraPermissionListener listener) {
        this.cameraPermissionListener = listener;
    }

    public interface OnUploadImagesSizeChangeListener {
        void onSizeChanged(int size);
    }

    /**
     * Receives the group and position needed to build the same request code that onPickResult
     * decodes.
     */
    public interface OnCameraPermissionListener {
        void onRequestCamera(Activity activity, final int groupIndex, final int position);
    }
}
