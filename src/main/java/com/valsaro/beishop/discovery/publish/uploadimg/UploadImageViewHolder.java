/*
 * Manages a row of image slots for a post and moves each slot through Ready, Uploading and Done as
 * the user picks, uploads and deletes pictures. Slots are registered in display order with
 * addImageView. A Ready slot's click opens a camera or gallery chooser whose request code packs
 * the holder's code, the source and the slot index, and the host passes the result back to
 * onPickResult. That method shows the picture, marks the slot Uploading and hands the file to one
 * shared upload helper, whose callbacks mark the slot Done and open the next one. Deletes shift
 * later slots left so Done images stay packed at the front, which getUris and getFilePaths rely
 * on.
 */
package com.valsaro.beishop.discovery.publish.uploadimg;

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
import com.valsaro.minebex.event.ImageDeleteEvent;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.discovery.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadImageViewHolder {

    /**
     * Serves only as the initial capacity of imageViews.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    //该请求是哪种类型
    private int requestCode;

    /**
     * Slots in display order; a slot's position here is the image index carried in request codes
     * and the position that removeImage shifts.
     */
    private List<UploadImageView> imageViews = new ArrayList<>(MAX_IMAGE_COUNT);

    /**
     * Created lazily on the first pick and shared by every slot, so only the most recently set
     * upload listener receives callbacks.
     */
    private ImageUploadHelper imageUploadHelper;

    private Activity activity;

    /**
     * Called with a null view when a delete leaves the first slot Ready, that is when no image
     * remains.
     */
    public interface ImageChangedObserve {
        void onImageChanged(View view);
    }

    /**
     * When set, takes over camera capture: the chooser passes it the holder's unencoded request
     * code and the slot index instead of launching the camera itself.
     */
    public interface OnCameraPermissionListener{
        void onRequestCamera(Activity activity, int requestCode, int index);
    }

    private OnUploadImagesSizeChangeListener sizeChangeListener;

    private OnCameraPermissionListener cameraPermissionListener;

    /**
     * Routes slot clicks by state: a Ready slot opens the source chooser, a Done slot opens the
     * full-screen delete view, and Uploading or Hidden slots ignore the click.
     */
    private UploadImageView.OnClickListener imageClickListener = new UploadImageView.OnClickListener() {
        @Override
        public void onImageClick(UploadImageView imageView) {
            switch (imageView.getState()) {
                case Ready: {
                    int index = imageViews.indexOf(imageView);
                    showPickDialog(index, (Activity) imageView.getContext(), imageView);
                }
                break;
                case Done: {
                    int index = imageViews.indexOf(imageView);
                    openDeleteDisplay(index, (Activity) imageView.getContext());
                }
                break;
                case Uploading:
                case Hidden:
                    break;
                // Any other state, such as OnlyDone, throws only when LogUtils.debugMode is set
                // and is ignored otherwise.
                default:
                    if (LogUtils.debugMode) {
                        throw new RuntimeException("invalid state");
                    }
            }
        }

        @Override
        public void onDeleteClick(UploadImageView imageView) {
            // A Done slot is removed directly; for an Uploading slot the helper is released first;
            // other states do nothing.
            UploadStatus state = imageView.getState();
            if (state == UploadStatus.Done) {
                removeImage(imageView);
            } else if (state == UploadStatus.Uploading) {
                cancelAndRemove(imageView);
            }
        }
    };

    private ImageChangedObserve imageChangedObserve;

    public void setImageChangedObserve(ImageChangedObserve imageChangedObserve) {
        this.imageChangedObserve = imageChangedObserve;
    }

    /**
     * The activity supplies toasts and error strings in onPickResult, while click handlers use the
     * slot's own context.
     */
    public UploadImageViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Slots must be added in display order, because list position becomes the index in request
     * codes and drives the shift in removeImage.
     */
    public void addImageView(UploadImageView imageView) {
        imageView.setOnClickListener(imageClickListener);
        imageViews.add(imageView);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Returns null for an index outside the registered slots.
     */
    public UploadImageView getImageView(int index) {
        if (index < 0 || index >= imageViews.size()) {
            return null;
        }
        return imageViews.get(index);
    }

    public boolean isUploading() {
        for (UploadImageView imageView : imageViews) {
            if (imageView != null && imageView.getState() == UploadStatus.Uploading) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the code built by encodeRequestCode, not the plain request code. Source 1 (camera)
     * reads the fixed cache file the camera was told to write; source 2 (gallery) takes the first
     * path from the picker's result, and a path not starting with '/' is uploaded as a network
     * path.
     */
    public void onPickResult(final int requestCode, Intent data) {
        String file = Consts.IMAGE_CACHE_DIR + "upload.jpg";
        int sourceType = getSourceType(requestCode);
        boolean isNetPath = false;
        if (sourceType == 2) {
            ArrayList<String> pickedImages = data.getStringArrayListExtra("pick_extra_out_array");
            if (Conditions.isEmpty(pickedImages)) {
                DToast.showToast(activity, activity.getResources().getString(R.string.err_invalid_picture));
                return;
            }

            file = pickedImages.get(0);
            if (!file.startsWith("/")) {
                isNetPath = true;
            }

        }

        // The slot index comes from the low two digits, e.g. code 3204 gives slot 4.
        int index = getImageIndex(requestCode);
        final UploadImageView view = getImageView(index);

        if (TextUtils.isEmpty(file)) {
            DToast.showToast(activity, activity.getResources().getString(R.string.err_invalid_picture));
            return;
        }
        // If the file cannot be read, the slot goes back to Ready so it can be picked again, and
        // no upload starts.
        try {
            Log.d("file", "uploadImage: " + file);
            view.setImage(file);
            view.setState(UploadStatus.Uploading);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            DToast.showToast(activity, activity.getResources().getString(R.string.err_invalid_picture));
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            DToast.showToast(activity, activity.getResources().getString(R.string.err_invalid_picture));
            return;
        }
        if (imageUploadHelper == null) {
            imageUploadHelper = new ImageUploadHelper(view.getContext());
        }

        // Each pick replaces the listener on the shared helper, so callbacks reach the slot that is
        // currently uploading, which may have shifted left after a delete.
        imageUploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String filePath, String uri) {
                onUploadFailed();
                // findUploadingView takes the first Uploading slot and falls back to the slot
                // captured at pick time when none is Uploading.
                UploadImageView target = findUploadingView(view);
                target.setState(UploadStatus.Done);
                target.setUri(uri);
                target.setFilePath(filePath);
                int index = imageViews.indexOf(target);
                // Unless this is the last slot, the next slot becomes Ready as the new add button;
                // e.g. with four slots, finishing index 1 makes index 2 Ready.
                if (index != imageViews.size() - 1) {
                    imageViews.get(index + 1).setState(UploadStatus.Ready);
                }
                notifySizeChanged();
            }

            @Override
            public void onUploadError(String err) {
                onUploadFailed();
                DToast.showToast(activity, err);
                // The slot returns to Ready with no uri or path stored for this upload.
                findUploadingView(view).setState(UploadStatus.Ready);
            }

            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadFailed() {

            }
        });
        imageUploadHelper.uploadImage("beiimg_beidian_community", file, isNetPath, true);
    }

    /**
     * Collects paths from the leading Done slots and stops at the first slot that is not Done;
     * getUris works the same way.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> strings = new ArrayList<>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() != UploadStatus.Done) {
                break;
            }
            strings.add(imageView.getFilePath());
        }
        return strings;
    }

    public ArrayList<String> getUris() {
        ArrayList<String> strings = new ArrayList<>();
        for (UploadImageView imageView : imageViews) {
            if (imageView.getState() != UploadStatus.Done) {
                break;
            }
            strings.add(imageView.getUri());
        }
        return strings;
    }

    /**
     * These three decoders reverse encodeRequestCode: for 3204 the request type is 3204 / 1000 =
     * 3, the source type is 204 / 100 = 2 and the image index is 3204 % 100 = 4. Decoding is exact
     * only while the index stays below 100 and the source below 10.
     */
    public static int getRequestType(int requestCode) {
        return requestCode / 1000;
    }

    public static int getSourceType(int requestCode) {
        return (requestCode % 1000) / 100;
    }

    public static int getImageIndex(int requestCode) {
        return requestCode % 100;
    }

    /**
     * Passes the uris of the leading Done slots and the tapped index to the delete screen, then
     * registers for ImageDeleteEvent; the isRegistered check keeps repeated opens from registering
     * twice.
     */
    private void openDeleteDisplay(int index, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", getUris());
        bundle.putInt("index", index);
        HBRouter.open(activity, "minebex://bb/base/delete_display_image", bundle);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * For each deleted uri, removes the first slot holding it and breaks, because removeImage has
     * just shifted the list; unregistering afterwards means one event is handled per opened delete
     * screen.
     */
    public void onEventMainThread(ImageDeleteEvent event) {
        for (String img : event.deletedImages) {
            for (UploadImageView v : imageViews) {
                if (TextUtils.equals(img, v.getUri())) {
                    removeImage(v);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each branch starts an activity with a code carrying the holder's request code, source 1 for
     * camera or 2 for gallery, and the slot index, so onPickResult can find the slot again.
     */
    private void showPickDialog(final int index, final Activity activity, final UploadImageView view) {
        final CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 打开相机
                        if(cameraPermissionListener != null){
                            // The listener gets the unencoded request code and must start capture
                            // itself; the built-in camera path is skipped.
                            cameraPermissionListener.onRequestCamera(activity, requestCode, index);
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to the same cache file that onPickResult reads for
                        // source 1, exposed through the app's file provider.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(activity, new File(Consts.IMAGE_CACHE_DIR, "upload.jpg")));
                        activity.startActivityForResult(intent, encodeRequestCode(requestCode, 1, index));
                        break;
                    case 1:
                        // 打开图库
                        intent = new Intent("com.valsaro.minebex.action.multi_pick");
                        // The picker is limited to one picture, matching onPickResult, which reads
                        // only the first returned path.
                        intent.putExtra("pick_extra_max_select_count", 1);
                        intent.putExtra("pick_extra_has_select_count", 0);
                        activity.startActivityForResult(intent, encodeRequestCode(requestCode, 2, index));
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Calls release on the shared helper, if one exists, before shifting the slot out.
     */
    private void cancelAndRemove(UploadImageView view) {
        if(imageUploadHelper != null){
            imageUploadHelper.release();
        }
        removeImage(view);
    }

    /**
     * Shifts each later slot one place left, copying its state and, for non-Ready slots, its
     * image, and stops once a Hidden state has been copied. The last slot then turns from Ready to
     * Hidden, or from Done to Ready so a full row gets an add slot again. E.g. [A Done, B Done,
     * Ready] minus A becomes [B Done, Ready, Hidden]; [A, B, C all Done] minus A becomes [B, C,
     * Ready]. Removing the last slot only makes it Ready.
     */
    private void removeImage(UploadImageView imageView) {
        int index = imageViews.indexOf(imageView);
        if (index != imageViews.size() - 1) {
            for (int i = index + 1; i < imageViews.size(); i++) {
                UploadImageView current = imageViews.get(i);
                UploadImageView pre = imageViews.get(i - 1);
                pre.setState(current.getState());
                if (current.getState() == UploadStatus.Hidden) {
                    break;
                }
                if (current.getState() != UploadStatus.Ready) {
                    pre.setImage(current);
                }
            }
            UploadImageView last = imageViews.get(imageViews.size() - 1);
            if (last.getState() == UploadStatus.Ready) {
                last.setState(UploadStatus.Hidden);
            } else if (last.getState() == UploadStatus.Done) {
                last.setState(UploadStatus.Ready);
            }
        } else {
            imageView.setState(UploadStatus.Ready);
        }
        notifySizeChanged();
        updateFirstImageState();
    }

    public void cancelUploads() {
        if(imageUploadHelper != null){
            imageUploadHelper.release();
        }
    }

    /**
     * Scans in slot order, so when several slots are Uploading the first one wins.
     */
    private UploadImageView findUploadingView(UploadImageView fallback) {
        for (UploadImageView v : imageViews) {
            if (v != null && v.getState() == UploadStatus.Uploading) {
                return v;
            }
        }
        return fallback;
    }

    /**
     * Treats a Ready first slot as an empty row and reports it to the observer.
     */
    private void updateFirstImageState() {
        if (imageViews.get(0).getState() == UploadStatus.Ready) {
            if (imageChangedObserve != null) {
                imageChangedObserve.onImageChanged(null);
            }
        }
    }

    /**
     * Saves one ImageInfo per non-null slot in slot order; restoreState reads entries back by
     * position, so slots must be registered in the same order before restoring.
     */
    public ArrayList<ImageInfo> saveState(){
        ArrayList<ImageInfo> arrayList = new ArrayList<>(5);
        if(imageViews != null){
            for(UploadImageView imageView : imageViews){
                if(imageView != null){
                    ImageInfo imageInfo = imageView.save();
                    arrayList.add(imageInfo);
                }
            }
        }
        return arrayList;
    }

    public void restoreState(ArrayList<ImageInfo> arrayList){
        if(imageViews != null){
            for(int i=0; i<imageViews.size(); i++){
                UploadImageView imageView = imageViews.get(i);
                if(imageView != null){
                    ImageInfo imageInfo = arrayList.get(i);
                    if(imageInfo != null){
                        imageView.restore(imageInfo);
                    }
                }
            }
        }
    }


    public interface OnUploadImagesSizeChangeListener {
        void onSizeChanged(int currentSize);
    }

    /**
     * Reports the number of leading Done slots, the same count getUris returns.
     */
    private void notifySizeChanged() {
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(getUris().size());
        }
    }

    public void setSizeChangeListener(OnUploadImagesSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setCameraPermissionListener(OnCameraPermissionListener cameraPermissionListener){
        this.cameraPermissionListener = cameraPermissionListener;
    }

    /**
     * Packs three values into one int: requestCode 3, sourceType 2 and imageIndex 4 give 3 * 1000
     * + 2 * 100 + 4 = 3204.
     */
    public static int encodeRequestCode(int requestCode, int sourceType, int imageIndex) {
        return requestCode * 1000 + sourceType * 100 + imageIndex;
    }

}
