/*
 * A square image slot that moves between Hidden, Ready, Uploading and Done, together with
 * UploadImageManager, which drives an ordered row of such slots. Tapping a Ready slot opens a
 * camera or gallery choice, and the launch uses a request code that packs group, source type and
 * slot index. onPicked decodes that code, shows the picked bitmap, uploads it through
 * ImageUploadHelper and, on success, marks the slot Done and opens the next slot as Ready.
 * Removing an image shifts later slots left, so Done images stay at the front of the list. The
 * getUris, getFilePaths and size-change callbacks rely on that order. Slot states can be saved and
 * restored as Parcelable ImageInfo lists.
 */
package com.valsaro.minebex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.event.ImageDeleteEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片控件
 */
public class UploadImageView extends FrameLayout {

    /**
     * requestGroup receives the manager's maxCount and slotIndex receives the tapped position, so
     * an implementer can build the same request code with encodeRequest before launching the
     * camera itself.
     */
    public interface OnCameraPermissionListener {
        void onCameraPermissionRequest(Activity activity, int requestGroup, int slotIndex);
    }

    /**
     * onOkListener runs only on the positive button. Cancel just dismisses the dialog, so the slot
     * keeps its state.
     */
    private void showConfirmDialog(int msgId, final DialogInterface.OnClickListener onOkListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setMessage(msgId);
        dialog.setNegativeButton(R.string.dialog_btn_cancel, null);
        dialog.setPositiveButton(R.string.dialog_btn_sure, onOkListener);
        dialog.show();
    }

    /**
     * Subclasses may inflate another layout here, but it must still contain ll_progress,
     * pb_upload, img_main and img_del, because initViews looks them up right after this call.
     */
    protected void fillChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image, this);
    }

    private void initViews() {
        fillChildren();
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        mainImage = (CustomImageView) findViewById(R.id.img_main);
        deleteButton = (CustomImageView) findViewById(R.id.img_del);

        // Each slot starts Hidden and not clickable until a caller or the manager opens it.
        setState(State.Hidden);

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(UploadImageView.this);
                }
            }
        });


        // Both confirm branches call the same onDeleteClick. Only the dialog text differs between
        // cancelling an upload and removing a finished image. The listener then decides from the
        // state what to do.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (getState() == State.Uploading) {
                        UploadImageView.this.showConfirmDialog(R.string.dialog_message_cancel_image,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clickListener.onDeleteClick(UploadImageView.this);
                                    }
                                });
                    } else if (getState() == State.Done){
                        UploadImageView.this.showConfirmDialog(R.string.dialog_message_remove_image,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clickListener.onDeleteClick(UploadImageView.this);
                                    }
                                });
                    } else {
                        // In any other state a delete tap is ignored in release builds and fails
                        // fast in debug builds.
                        if (LogUtils.debugMode) {
                            throw new RuntimeException("can not delete when state = " + getState());
                        }
                    }
                }
            }
        });
    }
    /**
     * Kept for ImageLoader calls in setImageUrl and restoreImageInfo.
     */
    private Context context;

    public UploadImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by the measured width with EXACTLY, so the slot is always
        // square.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    /**
     * OnlyDone is only an input to setState. The stored state becomes Done, so getState never
     * returns OnlyDone.
     */
    public enum State {
        Hidden, //隐藏
        Ready, //准备上传
        Uploading, //正在上传
        Done, //上传完成
        OnlyDone, //仅展示上传完成的图片，不响应点击
    }

    /**
     * Remote URI returned by a successful upload. The manager matches deleted images by this value
     * and reports it through getUris.
     */
    private String uri;
    private String filePath;
    private CustomImageView mainImage;
    private CustomImageView deleteButton;
    private ProgressBar progressBar;
    private LinearLayout progressContainer;
    private State state;

    private OnClickListener clickListener;

    private void setUploadingState() {
        state = State.Uploading;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar.setVisibility(VISIBLE);
        deleteButton.setVisibility(GONE);
    }

    private void setDoneState() {
        state = State.Done;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
    }

    /**
     * 直接进入done状态
     */
    private void setOnlyDoneState() {
        // Records Done, like setDoneState, but also removes the image's click listener, so
        // onImageClick is never fired for this slot again. A later setState does not reattach it.
        state = State.Done;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setOnClickListener(null);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
    }

    private void setReadyState() {
        state = State.Ready;
        // Ready is the only setter besides Hidden that changes clickability. Hidden turns it off,
        // and the other states leave it as it was.
        setClickable(true);
        mainImage.setImageResource(R.drawable.img_pic_add);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setVisibility(VISIBLE);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteButton.setVisibility(GONE);

    }

    private void setHiddenState() {
        state = State.Hidden;
        mainImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        progressContainer.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
    }

    /**
     * Within this class, OnClickListener names the nested interface, so this overloads rather than
     * overrides View.setOnClickListener. It stores the listener that the inner image and
     * delete-button handlers forward to.
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public State getState() {
        return state;
    }

    /**
     * Each state maps to one private setter that sets visibility, scale type and background
     * together. Callers should go through here rather than assign state directly.
     */
    public void setState(State state) {
        switch (state) {
            case Hidden:
                setHiddenState();
                break;
            case Ready:
                setReadyState();
                break;
            case Uploading:
                setUploadingState();
                break;
            case Done:
                setDoneState();
                break;
            case OnlyDone:
                setOnlyDoneState();
                break;
            default:
                break;
        }
    }

    public void setImageUrl(String url) {
        ImageLoader.with(context).load(url).into(mainImage);
    }

    public void setImage(String filePath) throws IOException {
        // Decodes a bitmap sampled to the image's current width and height, so the view should
        // already be laid out. Decode failures surface as IOException or FileNotFoundException,
        // which onPicked turns back into Ready.
        setImage(DisplayUtils.decodeSampledBitmap(getContext(), filePath, mainImage.getWidth(), mainImage.getHeight()));
    }

    public void setImage(UploadImageView srcImageView) {
        // Reuses the source's Bitmap object instead of decoding again. The cast requires the
        // source to show a BitmapDrawable; any other drawable throws ClassCastException. uri and
        // filePath are copied too, so the data moves together with the picture.
        Bitmap bitmap = ((BitmapDrawable) srcImageView.mainImage.getDrawable()).getBitmap();
        setImage(bitmap);
        setUri(srcImageView.getUri());
        setFilePath(srcImageView.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 当前ImageView状态
     */
    public static class ImageInfo implements Parcelable {
        /**
         * Fields are public and filled by buildImageInfo. filePath and url are null unless the
         * state is Done.
         */
        public State state;
        public String filePath;
        public String url;

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                ImageInfo info = new ImageInfo();
                // Reads must follow the order in writeToParcel: state name, then filePath, then
                // url. The name is read back with valueOf, so the written name must be a State
                // constant.
                info.state = State.valueOf(source.readString());
                info.filePath = source.readString();
                info.url = source.readString();
                return info;
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // state must be non-null here. The enum's default toString is its name, which valueOf
            // in CREATOR parses back.
            dest.writeString(state.toString());
            dest.writeString(filePath);
            dest.writeString(url);
        }

        @Override
        public String toString() {
            return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
        }
    }


    /**
     * 构建当前的imageInfo对象
     */
    private ImageInfo buildImageInfo() {
        // Only a Done slot keeps its path and URL. An Uploading slot is saved as just its state,
        // and its in-flight data is not kept.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.state = state;
        if (State.Done == state) {
            imageInfo.filePath = filePath;
            imageInfo.url = uri;
        }
        return imageInfo;
    }

    /**
     * 通过imageInfo恢复当前控件的状态
     */
    private void restoreImageInfo(ImageInfo info) {
        LogUtils.d("dev", "restore image" + info);

        setState(info.state);
        filePath = info.filePath;
        uri = info.url;
        // After a restore, a Done slot shows its picture by reloading it from the uploaded URL,
        // since no local bitmap is kept in ImageInfo.
        if (state == State.Done) {
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }

    /**
     * 一次性可以上传多个图片，请使用这里的manager进行管理
     */
    public static class UploadImageManager {
        /**
         * 图片集合
         */
        private List<UploadImageView> imageViews = new ArrayList<UploadImageView>(5);

        /**
         * maxCount is passed as the group part of every request code this manager builds. For
         * example, 5 gives codes in the 5000s.
         */
        private int maxCount;
        private ImageUploadHelper uploadHelper;

        private OnUploadImagesSizeChangeListener sizeChangeListener;
        private OnCameraPermissionListener cameraPermissionListener;

        /**
         * Order of addition defines slot indexes in request codes and the order in which slots are
         * revealed. Each view's taps are routed to this manager's clickListener.
         */
        public void addImage(UploadImageView imageView) {
            imageView.setOnClickListener(this.clickListener);
            imageViews.add(imageView);
        }

        public void setMaxCount(int count) {
            maxCount = count;
        }

        /**
         * Returns null for any index outside the list instead of throwing.
         */
        public UploadImageView getImageView(int index) {
            if (index >= 0 && index < imageViews.size()) {
                return imageViews.get(index);
            }

            return null;
        }

        /**
         * requestCode must be one this manager built with encodeRequest. Its slot part picks the
         * target view, and its source part picks where the image is read from.
         */
        public void onPicked(int requestCode, Intent data) {

            boolean isUri = false;

            // 默认读取拍照保存的固定地址
            String uploadPath = Consts.IMAGE_DIR + "upload.jpg";
            int sourceType = UploadImageManager.getSourceType(requestCode);

            // 来源类型为2时，图片地址取回调data中的uri
            if (sourceType == 2) {
                isUri = true;
                uploadPath = data.getDataString();
            }

            // For example, code 5203 selects slot 3 (5203 % 100).
            UploadImageView target = getImageView(getSlotIndex(requestCode));
            try {
                target.setImage(uploadPath);
                target.setState(State.Uploading);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                target.setState(State.Ready);
                ToastUtils.show(R.string.err_invalid_picture);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                target.setState(State.Ready);
                ToastUtils.show(R.string.err_invalid_picture);
                return;
            }

            // One helper is created lazily and reused for every pick. Each pick installs a fresh
            // listener on it bound to that pick's target slot.
            if (uploadHelper == null) {
                uploadHelper = new ImageUploadHelper(target.getContext());
            }

            uploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {

                @Override
                public void onUploadSuccess(String path, final String uri) {
                    target.setState(State.Done);
                    target.setUri(uri);
                    target.setFilePath(path);

                    int index = imageViews.indexOf(target);
                    // After a success, the slot that follows is opened as Ready so the user can
                    // add another image. The last slot opens nothing.
                    if (index != imageViews.size() - 1) {
                        imageViews.get(index + 1).setState(State.Ready);
                    }

                    notifySizeChanged();
                }

                @Override
                public void onUploadError(String error) {
                    ToastUtils.show(error);
                    target.setState(State.Ready);
                }
            });
            // Runs only after the bitmap decoded. A failed decode returned earlier with the slot
            // back in Ready.
            uploadHelper.uploadTradeImage(uploadPath, isUri);
        }

        /**
         * 获取所有上传成功的图片路径
         */
        public ArrayList<String> getFilePaths() {
            // The loop stops at the first slot that is not Done. This relies on removeImage
            // keeping finished images packed at the front.
            ArrayList<String> filePaths = new ArrayList<String>();
            for (UploadImageView imageView : imageViews) {
                if (imageView.getState() != UploadImageView.State.Done) {
                    break;
                }

                filePaths.add(imageView.getFilePath());
            }

            return filePaths;
        }

        /**
         * 获取所有上传成功的图片URI
         */
        private ArrayList<String> getUris() {
            ArrayList<String> uris = new ArrayList<String>();
            for (UploadImageView imageView : imageViews) {
                if (imageView.getState() != UploadImageView.State.Done) {
                    break;
                }

                uris.add(imageView.getUri());
            }

            return uris;
        }


        /**
         * Worked example: encodeRequest(5, 2, 3) gives 5203. Group is 5203 / 1000 = 5, source type
         * is 5203 % 1000 / 100 = 2, slot is 5203 % 100 = 3. Decoding only round-trips when
         * slotIndex is below 100 and sourceType below 10.
         */
        public static int getRequestGroup(int reqCode) {
            return reqCode / 1000;
        }

        public static int getSourceType(int reqCOde) {
            return reqCOde % 1000 / 100;
        }

        public static int getSlotIndex(int reqCode) {
            return reqCode % 100;
        }

        /**
         * 请求码 = 组号 * 1000 + 来源类型 * 100 + 图片位置
         */
        public static int encodeRequest(int group, int sourceType, int slotIndex) {
            return group * 1000 + sourceType * 100 + slotIndex;
        }

        /**
         * 打开图片查看删除界面
         */
        private void openDeleteDisplay(int index, Activity activity) {
            Intent intent = UriHelper.parseUriIntent("minebex://delete_display_image");
            intent.putExtra("images", getUris());
            intent.putExtra("index", index);
            ActivityLauncher.startActivity(activity, intent);

            // The manager subscribes only while the delete screen is open. onEventMainThread
            // unregisters after handling one ImageDeleteEvent, and the isRegistered check keeps
            // repeated opens from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * TextUtils.equals treats two nulls as equal. Only the first view with a matching URI is
         * removed per deleted entry. Because removeImage moves each URI along with its image,
         * later entries still find their shifted views.
         */
        public void onEventMainThread(ImageDeleteEvent e) {
            for (String uri : e.deletedImages) {
                for (UploadImageView imageView : imageViews) {
                    if (TextUtils.equals(uri, imageView.getUri())) {
                        removeImage(imageView);
                        break;
                    }
                }
            }

            EventBus.getDefault().unregister(this);
        }

        /**
         * 对话框.选择相机...
         */
        private void showSourceDialog(final int index, final Activity activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("选择图片");
            builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);

            String[] items = new String[] { "照相", "本地图库" };
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    switch (which) {
                    case 0:
                        // When a permission listener is set, this manager does not launch the
                        // camera, and the listener is expected to start it with a matching request
                        // code.
                        if (cameraPermissionListener != null) {
                            cameraPermissionListener.onCameraPermissionRequest(activity, maxCount, index);
                        }else {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The output file is the same Consts.IMAGE_DIR upload.jpg that
                            // onPicked reads for source type 1. It is exposed through
                            // CommonFileProvider as a content URI.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(activity, new File(Consts.IMAGE_DIR, "upload.jpg")));
                            ActivityLauncher.startActivityForResult(activity, intent, encodeRequest(maxCount, 1, index));
                        }
                        break;
                    case 1:
                        // Gallery picks use source type 2, so onPicked reads the image from the
                        // result's data URI.
                        intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        ActivityLauncher.startActivityForResult(activity, intent, encodeRequest(maxCount, 2, index));
                        break;
                    default:
                        break;
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Releases the shared helper without changing any slot's state.
         */
        public void cancelUploads() {
            if (uploadHelper != null) {
                uploadHelper.release();
            }
        }

        private void cancelUpload(UploadImageView target) {
            if (uploadHelper != null) {
                uploadHelper.release();
            }

            removeImage(target);
        }

        /**
         * Removal copies each later slot's state, image, uri and path one step left, stopping
         * after copying the first Hidden slot. For example, with five slots [Done, Done, Ready,
         * Hidden, Hidden], removing index 0 gives [Done, Ready, Hidden, Hidden, Hidden]. With all
         * five Done, removing index 0 gives four Done slots followed by one Ready slot.
         */
        private void removeImage(UploadImageView target) {
            int index = imageViews.indexOf(target);
            if (index != imageViews.size() - 1) {
                for (int i = index + 1; i < imageViews.size(); i++) {
                    UploadImageView srcImageView = imageViews.get(i);
                    UploadImageView targetImageView = imageViews.get(i - 1);
                    targetImageView.setState(srcImageView.getState());

                    // A Ready slot takes over only the state, since setReadyState shows the add
                    // placeholder. An Uploading or Done slot also takes over the picture and data.
                    if (srcImageView.getState() == State.Hidden) {
                        break;
                    } else if (srcImageView.getState() != State.Ready) {
                        targetImageView.setImage(srcImageView);
                    }
                }

                // The tail slot is stepped back. A Ready tail becomes Hidden, because the slot
                // before it is now the one open for picking. A Done tail becomes Ready, since its
                // image moved one step left.
                UploadImageView lastImageView = imageViews.get(imageViews.size() - 1);
                if (lastImageView.getState() == State.Ready) {
                    lastImageView.setState(State.Hidden);
                } else if (lastImageView.getState() == State.Done) {
                    lastImageView.setState(State.Ready);
                }
            } else {
                target.setState(State.Ready);
            }

            notifySizeChanged();
        }

        /**
         * 构建当前的imageInfo对象
         */
        public ArrayList<ImageInfo> getImageInfos() {
            // addImage cannot store a null view, so this list has one entry per slot in slot
            // order, which matches the index-by-index reads in restoreImages.
            ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>(5);
            if (imageViews != null) {
                for (UploadImageView imageView : imageViews) {
                    if (imageView != null) {
                        infos.add(imageView.buildImageInfo());
                    }
                }
            }
            return infos;
        }

        /**
         * 恢复所有的图片信息状态
         */
        public void restoreImages(ArrayList<ImageInfo> imageInfoList) {
            if (imageViews != null) {
                for (int i = 0; i < imageViews.size(); i++) {

                    UploadImageView imageView = imageViews.get(i);
                    if (imageView != null) {
                        // imageInfoList must have at least as many entries as there are slots, or
                        // get(i) throws IndexOutOfBoundsException. Null entries leave that slot
                        // unchanged.
                        ImageInfo info = imageInfoList.get(i);
                        if(info != null){
                            imageView.restoreImageInfo(info);
                        }
                    }
                }
            }
        }

        private void notifySizeChanged() {
            if (sizeChangeListener != null) {
                // The reported size is the count of leading Done slots, the same set that getUris
                // returns.
                sizeChangeListener.onSizeChanged(getUris().size());
            }
        }

        public void setSizeChangeListener(OnUploadImagesSizeChangeListener sizeChangeListener) {
            this.sizeChangeListener = sizeChangeListener;
        }

        public void setCameraPermissionListener(OnCameraPermissionListener listener) {
            cameraPermissionListener = listener;
        }

        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onImageClick(UploadImageView imageView) {
                switch (imageView.getState()) {
                case Hidden:
                    break;
                case Ready:
                    // Views must be hosted in an Activity context for this cast to succeed. The
                    // slot position comes from indexOf, so it matches the order of addImage calls.
                    showSourceDialog(imageViews.indexOf(imageView), (Activity) imageView.getContext());
                    break;
                case Uploading:
                    break;
                case Done:
                    openDeleteDisplay(imageViews.indexOf(imageView), (Activity) imageView.getContext());
                    break;
                default:
                    // Only reachable for a state not listed above. Release builds ignore it.
                    if(LogUtils.debugMode) {
                        throw new RuntimeException("invalid state");
                    }
                    break;
                }
            }

            @Override
            public void onDeleteClick(UploadImageView imageView) {
                // Done removes the image at once. Uploading first releases the shared upload
                // helper and then removes the slot. Other states do nothing.
                State state = imageView.getState();
                if (state == State.Done) {
                    removeImage(imageView);
                } else if (state == State.Uploading) {
                    cancelUpload(imageView);
                }
            }
        };
    }

    /**
     * Receives taps from a slot's image and, after the confirm dialog, from its delete button.
     */
    public interface OnClickListener {
        /**
         * 点击图片
         */
        void onImageClick(UploadImageView imageView);

        /**
         * 点击删除/取消按钮
         */
        void onDeleteClick(UploadImageView imageView);
    }

    /**
     * Called with the number of leading Done slots after an upload succeeds and after any removal.
     */
    public interface OnUploadImagesSizeChangeListener {
        void onSizeChanged(int size);
    }
}
