/*
 * Backs a RecyclerView for a publish screen that holds one video slot and up to nine images. Row 0
 * of mData is always the video slot: type 4 while empty, or type 3 once setVideoPath sets a local
 * file. Row 1 is the shared add-image button while imageList has fewer than MAX_IMAGE_COUNT
 * entries, and the images follow. imageList holds only the images and is the source from which
 * appendImages, refreshList and setVideoPath rebuild mData; removeImage edits both lists using the
 * row offset. Binding a row starts work on it: an image is uploaded, and a video is compressed
 * first and then uploaded. The skipUpload flag stops that work while rows are rebound after a
 * removal.
 */
package com.valsaro.beishop.home.freetrial.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorCodes;
import com.valsaro.beishop.bdbase.utils.video.VideoFileUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.freetrial.FreeTrailPublishThumbView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeTrailPublishImgAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {

    /**
     * Length in pixels of the shorter side of a compressed video; compressVideo scales the longer
     * side to keep the aspect ratio.
     */
    public static final int VIDEO_TARGET_SIZE = 540;

    /**
     * Image cap: at this many images the add button is left out of mData, which shifts every image
     * row up by one.
     */
    public static final int MAX_IMAGE_COUNT = 9;

    /**
     * Images only, kept in the order shown after the first one or two fixed rows; the getters read
     * it, and the list builders copy it into mData.
     */
    private ArrayList<BdPublishImgInfo> imageList;

    /**
     * While true, binding a row starts no compression or upload. removeImage sets it before its
     * full refresh so existing rows are not re-sent, and it is cleared again when the row whose
     * position equals the last imageList index is bound.
     */
    private boolean skipUpload = false;

    /** 类型 2：添加图片按钮 **/
    private static final BdPublishImgInfo addImgInfo = new BdPublishImgInfo(2);

    /**
     * Row-0 item: a type 4 placeholder or a type 3 video. bindVideoHolder writes the uploaded URL
     * into it, and getVideoInfo exposes it.
     */
    private BdPublishImgInfo videoInfo;

    private String pendingPath;

    /**
     * Optional; when set, a long press on an image row starts dragging that row.
     */
    private ItemTouchHelper itemTouchHelper;

    private IAddImgOrVideoListener addListener;

    public void setAddListener(IAddImgOrVideoListener listener) {
        this.addListener = listener;
    }

    /**
     * Callbacks fired by the two add rows; the host opens its picker and then feeds results back
     * through setVideoPath or appendImages.
     */
    public interface IAddImgOrVideoListener {
        void onAddVideo();

        void onAddImage();
    }

    /**
     * Starts with only the empty video placeholder at row 0 and the add-image button at row 1, and
     * no images.
     */
    public FreeTrailPublishImgAdapter(Context context) {
        super(context, new ArrayList<BdPublishImgInfo>());
        imageList = new ArrayList<>();
        /** 类型 4：添加视频按钮 **/
        videoInfo = new BdPublishImgInfo(4);
        mData.add(videoInfo);
        mData.add(addImgInfo);
        imageList.clear();
    }

    /** 类型：1 图片，2 添加图片，4 添加视频，其余为视频 **/
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, 2 or 4 (for example type 3 from setVideoPath) falls through to a
        // VideoViewHolder.
        if (viewType == 2) {
            return new AddImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_add_item, parent, false));
        } else if (viewType == 1) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_item, parent, false));
        } else if (viewType == 4) {
            return new AddVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_video_add_item, parent, false));
        }
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so a row's behaviour follows the view type chosen in
        // onCreateItemViewHolder.
        if (holder instanceof NormalViewHolder) {
            bindNormalHolder((NormalViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, position);
        } else if (holder instanceof AddImgViewHolder) {
            bindAddHolder(holder, position);
        } else if (holder instanceof AddVideoViewHolder) {
            bindAddHolder(holder, position);
        }
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Uses the same layout as NormalViewHolder and differs only by switching the thumb view into
     * video mode.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private FreeTrailPublishThumbView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            thumbView = (FreeTrailPublishThumbView) view.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(true);
        }
    }


    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private FreeTrailPublishThumbView thumbView;

        public NormalViewHolder(View view) {
            super(view);
            thumbView = (FreeTrailPublishThumbView) view.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(false);
        }
    }


    private void bindNormalHolder(final NormalViewHolder holder, final int position) {
        final BdPublishImgInfo boundItem = mData.get(position);
        // A new helper and listener are made on every bind. The listener captures the item of
        // this bind.
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadStart() {

            }

            @Override
            public void onUploadSuccess(String localPath, String netPath) {
                // Runs when the upload finishes, possibly after rows moved; the row is found by
                // identity below rather than by the bind position.
                holder.thumbView.setLoadingProgressState(false);
                // Looks up the bound item's current row, so removals made meanwhile are followed.
                int index = mData.indexOf(boundItem);
                // A negative index means the item left mData before the upload finished, so the
                // URL is dropped.
                if (index < 0) {
                    return;
                }
                mData.get(index).setUrl(netPath);
                // imageList holds only images, while mData also has the video slot and, below nine
                // images, the add button. The row is shifted by the same offsets removeImage
                // uses.
                if (index > 1 && imageList.size() == MAX_IMAGE_COUNT) {
                    /** 已达到最大图数量，没有添加按钮，下标只偏移一位 **/
                    imageList.get(index - 1).setUrl(netPath);
                } else if (index > 2) {
                    imageList.get(index - 2).setUrl(netPath);
                }
            }

            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onUploadError(String msg) {
                // Leaves the thumb in failure state; clicking it retries, since the click handler
                // uploads again while the item is not uploaded.
                holder.thumbView.setLoadingProgressState(false);
                holder.thumbView.setImageFailureState(true);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    DToast.showToast(mContext, mContext.getResources().getString(R.string.error_no_net));
                } else {
                    DToast.showToast(mContext, msg);
                }
            }
        });
        // The position is the one captured at this bind, so it names the row as it was when bound.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mData.get(position).isUploaded()) {
                    uploadImage(holder.thumbView, helper, position);
                }
            }
        });
        // Returning false leaves the long press unconsumed by this listener.
        holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        });
        // Deletes straight away without the confirmation dialog in showDeleteDialog.
        holder.thumbView.setOnDeleteImgListener(new FreeTrailPublishThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                removeImage(position, helper);
            }
        });

        /** 默认加载的是本地图  **/
        holder.thumbView.loadImg(mContext, mData.get(position).getUrl());
        // With skipUpload false, an item already uploaded only has its spinner cleared; any other
        // item starts uploading on every bind.
        if (!skipUpload) {
            if (mData.get(position).isUploaded()) {
                holder.thumbView.setLoadingProgressState(false);
            } else {
                uploadImage(holder.thumbView, helper, position);
            }
        } else {
            /**
             *  判断是否已经刷新完毕
             *  实际上当skipUpload字段为true时，所有ItemView刷新的时候并没有执行到上面的逻辑
             *  当最后一个刷新完毕时，恢复状态
             *  这个时候如果快速点击，也不会引起头部图片频繁刷新，因为点击事件中已经做了判断
             * **/
            if (!imageList.isEmpty() && position == imageList.size() - 1) {
                skipUpload = false;
            }
        }
    }

    private void bindVideoHolder(final VideoViewHolder holder, final int position) {
        // The helper gets no listener of its own; the video listener below is passed into each
        // uploadVideo call instead.
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, null);
        final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener = new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadSuccess(String localPath, String netPath) {
                holder.thumbView.setLoadingProgressState(false);
                // Stores the URL on both the bound row and videoInfo, so getVideoInfo reports the
                // uploaded video even if videoInfo is a different object.
                mData.get(position).setUrl(netPath);
                videoInfo.setUrl(netPath);
            }

            @Override
            public void onUploadError(String msg) {
                holder.thumbView.setLoadingProgressState(false);
                holder.thumbView.setImageFailureState(true);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    DToast.showToast(mContext, mContext.getResources().getString(R.string.error_no_net));
                } else {
                    DToast.showToast(mContext, msg);
                }
            }
        };
        // A click retries whichever step is unfinished: compression if there is no compressed file
        // yet, otherwise the upload.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mData.get(position).isCompressed()) {
                    compressVideo(mData.get(position).getLocalPath(), mData.get(position), holder.thumbView, helper, position, listener);
                } else if (!mData.get(position).isUploaded()) {
                    uploadVideo(holder.thumbView, helper, position, listener);
                }
            }
        });
        holder.thumbView.setOnDeleteImgListener(new FreeTrailPublishThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                removeImage(position, helper);
            }
        });

        // The thumbnail comes from the local path, not the URL, because the URL is set only after
        // upload.
        holder.thumbView.loadImg(mContext, mData.get(position).getLocalPath());
        // Same order as the click handler: compress first, then upload, and only clear the spinner
        // once both are done.
        if (!skipUpload) {
            if (!mData.get(position).isCompressed()) {
                compressVideo(mData.get(position).getLocalPath(), mData.get(position), holder.thumbView, helper, position, listener);
            } else {
                if (!mData.get(position).isUploaded()) {
                    uploadVideo(holder.thumbView, helper, position, listener);
                } else {
                    holder.thumbView.setLoadingProgressState(false);
                }
            }
        } else {
            // Same reset rule as for images: the flag clears when the bound position equals the
            // last imageList index.
            if (!imageList.isEmpty() && position == imageList.size() - 1) {
                skipUpload = false;
            }
        }
    }

    /**
     * Clears any earlier failure mark and shows progress; the result comes back through the
     * listener built in bindNormalHolder.
     */
    private void uploadImage(final FreeTrailPublishThumbView thumbView, ImageUploadHelper helper, int position) {
        thumbView.setImageFailureState(false);
        thumbView.setLoadingProgressState(true);
        helper.uploadImage("beiimg_beidian_community", mData.get(position).getLocalPath(), false, true);
    }

    /**
     * Requires the compressed file that compressVideo stores on the item; without it no upload
     * starts and a toast is shown instead.
     */
    private void uploadVideo(final FreeTrailPublishThumbView thumbView, ImageUploadHelper helper, int position, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        if (!TextUtils.isEmpty(mData.get(position).getVideoCompressedPath())) {
            thumbView.setImageFailureState(false);
            thumbView.setLoadingProgressState(true);
            helper.uploadVideo("bdcommunity", mData.get(position).getVideoCompressedPath(), listener);
        } else {
            DToast.showToast(mContext, "上传视频失败：尚未压缩视频");
        }
    }

    public class AddImgViewHolder extends RecyclerView.ViewHolder {

        private TextView countView;

        /**
         * Field initializers run after super(view) has set itemView, so this lookup already has
         * the inflated view.
         */
        private View addImgLayout = itemView.findViewById(R.id.ll_add_img);

        public AddImgViewHolder(View view) {
            super(view);
            addImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddImage();
                    }
                }
            });
            countView = (TextView) itemView.findViewById(R.id.tv_add_item_count);
        }
    }

    public class AddVideoViewHolder extends RecyclerView.ViewHolder {

        private TextView countView;

        private View addVideoLayout = itemView.findViewById(R.id.ll_add_video);

        public AddVideoViewHolder(View view) {
            super(view);
            addVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddVideo();
                    }
                }
            });
            countView = (TextView) itemView.findViewById(R.id.tv_add_item_count);
        }
    }

    /**
     * Both add rows share this binder; only the image button's label depends on its row.
     */
    private void bindAddHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddImgViewHolder) {
            // The add-image button is placed at row 1 by every list builder here, which selects
            // the plain add label.
            if (position == 1) {
                ((AddImgViewHolder) holder).countView.setText("添加照片");
            } else {
                ((AddImgViewHolder) holder).countView.setText("已添加" + position + "/" + MAX_IMAGE_COUNT);
            }
        } else if (holder instanceof AddVideoViewHolder) {
            ((AddVideoViewHolder) holder).countView.setText("添加视频");
        }

    }

    /**
     * Copies URLs in order, including null ones, and returns an empty list for an empty input.
     */
    public static ArrayList<String> extractUrls(ArrayList<BdPublishImgInfo> imageList) {
        ArrayList<String> images = new ArrayList<>();
        for (BdPublishImgInfo bdPublishImgInfo : imageList) {
            images.add(bdPublishImgInfo.getUrl());
        }
        return images;
    }

    /**
     * 将服务端图片转换成本地BdPublishImgInfo
     */
    public ArrayList<BdPublishImgInfo> convertImages(List<Image> images) {
        ArrayList<BdPublishImgInfo> list = new ArrayList<>();
        if (images == null || images.isEmpty()) {
            return list;
        }

        for (Image image : images) {
            // Null entries and entries with no URL are skipped, so the result can be shorter than
            // the input.
            if (image == null || TextUtils.isEmpty(image.url)) {
                continue;
            }
            BdPublishImgInfo bdPublishImgInfo = new BdPublishImgInfo(1);
            bdPublishImgInfo.setUrl(image.url);
            bdPublishImgInfo.setWidth(image.width);
            bdPublishImgInfo.setHeight(image.height);
            list.add(bdPublishImgInfo);
        }
        return list;
    }

    /**
     * 新选中的图片
     * **/
    private ArrayList<BdPublishImgInfo> buildImageInfos(List<String> uploadImageList) {
        ArrayList<BdPublishImgInfo> bdPublishImgInfos = new ArrayList<>();
        if (uploadImageList == null || uploadImageList.isEmpty()) {
            return bdPublishImgInfos;
        }
        for (String url : uploadImageList) {
            if (!TextUtils.isEmpty(url)) {
                BdPublishImgInfo info = new BdPublishImgInfo(1);
                info.setUrl(url);
                /** 本地文件预览图获取尺寸 **/
                if (!url.startsWith("http")) {
                    // Only local paths are measured; for an http URL the width and height stay
                    // unset.
                    int[] imageSize = getImageSize(url);
                    if (imageSize.length == 2) {
                        info.setWidth(imageSize[0]);
                        info.setHeight(imageSize[1]);
                    }
                }
                bdPublishImgInfos.add(info);
            }
        }
        return bdPublishImgInfos;
    }

    /**
     * Reads the bounds only, without loading pixels. The array always has two entries, and if the
     * file cannot be decoded BitmapFactory leaves -1 in both.
     */
    private int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Asks for confirmation before calling removeImage with the same row and helper.
     */
    private void showDeleteDialog(final int position, final ImageUploadHelper helper) {
        final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
        dialog.setTitleText("提示")
                .setMessageText((CharSequence) "确定要移除图片吗？")
                .setMessageGravity(Gravity.CENTER).setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeImage(position, helper);
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    private void removeImage(int index, ImageUploadHelper helper) {
        // Set before the refresh below, so the rebinding of the remaining rows starts no new
        // uploads.
        skipUpload = true;
        /** 移除rv中的数据 **/
        synchronized (mData) {
            // A row past the end is ignored rather than throwing.
            if (index < mData.size()) {
                mData.remove(index);
            }
        }
        /** 移除上传图中的数据 **/
        synchronized (imageList) {
            if (index >= 1 && imageList.size() == MAX_IMAGE_COUNT) {
                /** 等于9张，没有添加按钮 **/
                imageList.remove(index - 1);
            } else if (index >= 2) {
                imageList.remove(index - 2);
            }
        }
        // Removing row 0 removes the video; imageList is untouched because neither offset branch
        // matches 0, and an empty type 4 placeholder takes its place.
        if (index == 0) {
            videoInfo = new BdPublishImgInfo(4);
            /** 视频为第一个 **/
            mData.add(0, videoInfo);
        }
        // Brings back the add button after dropping below the cap. Example: with nine images,
        // removing row 3 removes imageList index 2; the size becomes 8, row 1 is now an image, so
        // the button is inserted at row 1.
        if (imageList.size() < MAX_IMAGE_COUNT) {
            if (mData.get(1).isImgType()) {
                mData.add(1, addImgInfo);
            }
        }
        // A full refresh rebinds every row, which is why skipUpload was set above.
        notifyDataSetChanged();
        onListChanged();
    }

    public void appendImages(List<String> uploadImageList) {
        // Null or empty input changes nothing and skips the refresh.
        if (uploadImageList == null || uploadImageList.isEmpty()) {
            return;
        }
        // Cleared so the new image rows start uploading when they are bound.
        skipUpload = false;
        /** 添加到上传图数据中 **/
        imageList.addAll(buildImageInfos(uploadImageList));
        /** 从新将视频和图片添加到rv中 **/
        mData.clear();
        mData.add(videoInfo);
        // The count is checked after the append, so the button is dropped once the total reaches
        // MAX_IMAGE_COUNT; nothing here caps the total.
        if (imageList.size() < MAX_IMAGE_COUNT) {
            mData.add(addImgInfo);
        }
        mData.addAll(imageList);
        /** 刷新界面，显示已添加图片 **/
        notifyDataSetChanged();
        onListChanged();
    }

    /**
     * Rebuilds mData from videoInfo and imageList in the same layout as appendImages, without
     * changing skipUpload.
     */
    public void refreshList() {
        /** 从新将视频和图片添加到rv中 **/
        mData.clear();
        mData.add(videoInfo);
        if (imageList.size() < MAX_IMAGE_COUNT) {
            mData.add(addImgInfo);
        }
        mData.addAll(imageList);
        /** 刷新界面，显示已添加图片 **/
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference only; row 0 shows it after the next rebuild such as refreshList.
     */
    public void setVideoInfo(BdPublishImgInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Null or empty input keeps the current images. Otherwise only entries reporting image type
     * are kept, and mData stays unchanged until a rebuild.
     */
    public void replaceImages(List<BdPublishImgInfo> publishImgInfos) {
        if (publishImgInfos == null || publishImgInfos.isEmpty()) {
            return;
        }
        imageList.clear();
        for (BdPublishImgInfo data : publishImgInfos) {
            if (data.isImgType()) {
                imageList.add(data);
            }
        }

    }

    /**
     * Reads the source metadata, derives a target size, re-encodes the whole clip into the trim
     * directory, stores the result on the item and chains into uploadVideo. Failures show a toast
     * and stop.
     */
    private void compressVideo(final String videoPath, final BdPublishImgInfo cpr, final FreeTrailPublishThumbView thumbView, final ImageUploadHelper helper, final int index, final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        /**
         *      1.读取视频信息
         *      2.计算目标宽高
         *      3.开始压缩
         *      4.上传视频
         */

        String editPath;
        VideoEditor mEditor = new VideoEditor();
        mEditor.setEditType(0);
        // setDataSource throws a RuntimeException for a path it cannot open, which is caught below
        // and marks the thumb as failed.
        MediaMetadataRetriever photoMeta = new MediaMetadataRetriever();
        try {
            photoMeta.setDataSource(videoPath);
        } catch (RuntimeException e) {
            thumbView.setImageFailureState(true);
            DToast.showToast(mContext, "读取视频失败");
            return;
        }
        String sourceDuration = photoMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String sourceWidth = photoMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String sourceHeight = photoMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        /** 视频时长 **/
        long duration = parseDurationMs(sourceDuration);
        int width = DisplayUtils.parseInt(sourceWidth);
        int height = DisplayUtils.parseInt(sourceHeight);

        int videoTargetWidth = 0;
        int videoTargetHeight = 0;
        // Clips under one second, including a missing or unparsable duration that parses to 0,
        // stop here before any encoding.
        if (duration < 1_000) {
            DToast.showToast(mContext, "视频长度至少要1秒哦~");
            return;
        }
        // Scales the shorter side to 540. Example: 1920x1080 gives 960x540, and 720x1280 gives
        // 540x960; a square source takes the else branch and becomes 540x540.
        if (width > height) {
            videoTargetWidth = (int) (width * 1.0f * VIDEO_TARGET_SIZE / height);
            videoTargetHeight = VIDEO_TARGET_SIZE;
        } else {
            videoTargetWidth = VIDEO_TARGET_SIZE;
            videoTargetHeight = (int) (height * 1.0f * VIDEO_TARGET_SIZE / width);
        }
        // The timestamp prefix keeps output names distinct; the target size and the raw duration
        // string are part of the name too.
        editPath = VideoFileUtils.getVideoTrimDir() + File.separator + System.currentTimeMillis() + "_" + videoTargetWidth + "_" + videoTargetHeight + "_" + sourceDuration + ".mp4";

        mEditor.setSourcePath(videoPath);
        mEditor.setSpeed(1f);
        // The range covers the full duration, so nothing is trimmed; only the encoding changes.
        mEditor.setTrimRange(0, duration);
        mEditor.setOutputPath(editPath);
        mEditor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                thumbView.setImageFailureState(false);
                thumbView.setLoadingProgressState(true);
            }

            @Override
            public void onSuccess(String result) {
                if (LogUtils.debugMode) {
                    System.out.println("压缩视频成功:" + result);
                }
                // The compressed path is written on the item itself, which is what uploadVideo
                // later checks.
                cpr.setVideoCompressedPath(result);
                thumbView.setLoadingProgressState(false);
                uploadVideo(thumbView, helper, index, listener);
            }
            // This callback receives an error code: it ends the spinner, marks failure and shows
            // the matching message.
            @Override
            public void onProgress(int errorCode) {
                thumbView.setLoadingProgressState(false);
                thumbView.setImageFailureState(true);
                String errorMsg = VideoErrorCodes.getErrorMessage(errorCode);
                DToast.showToast(mContext, errorMsg);
            }

            @Override
            public void onError(int result) {

            }
        });
    }

    /**
     * Returns milliseconds, or 0 for null, blank or non-numeric input. Example: "5300" gives 5300,
     * and "5.3" gives 0 after the exception is logged.
     */
    public static long parseDurationMs(String duration) {
        long audioDuration = 0;
        if (!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(duration.trim())) {
            try {
                audioDuration = Long.parseLong(duration);
            } catch (NumberFormatException e) {
                audioDuration = 0;
                e.printStackTrace();
            }
        }
        return audioDuration;
    }

    /**
     * Replaces the video slot with a type 3 item for the chosen file and rebuilds mData; binding
     * row 0 then starts compression because skipUpload is cleared.
     */
    public void setVideoPath(String videoPath) {
        skipUpload = false;
        mData.clear();
        /** 类型 3：视频 **/
        videoInfo = new BdPublishImgInfo(3);
        videoInfo.setLocalPath(videoPath);
        mData.add(videoInfo);
        if (imageList.size() < MAX_IMAGE_COUNT) {
            mData.add(addImgInfo);
        }
        mData.addAll(imageList);
        notifyDataSetChanged();
        onListChanged();
    }

    /**
     * Called after each structural change in removeImage, appendImages and setVideoPath; its body
     * is empty, so those calls do nothing.
     */
    private void onListChanged() {

    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect later rebuilds.
     */
    public ArrayList<BdPublishImgInfo> getImageList() {
        return imageList;
    }

    /**
     * Swaps the backing image list without rebuilding mData; call refreshList to show it.
     */
    public void setImageList(ArrayList<BdPublishImgInfo> imageList) {
        this.imageList = imageList;
    }

    public BdPublishImgInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Returns null rather than an empty list when there are no images; null entries are skipped.
     */
    public ArrayList<String> getImageUrls() {
        if (imageList == null || imageList.size() == 0) {
            return null;
        }
        ArrayList<String> images = new ArrayList<>();
        for (BdPublishImgInfo info : imageList) {
            if (info == null) {
                continue;
            }
            images.add(info.getUrl());
        }
        return images;
    }

    /**
     * Same null-on-empty rule as getImageUrls; each Image carries the URL and the measured or
     * server size.
     */
    public ArrayList<Image> toImageList() {
        if (imageList == null || imageList.size() == 0) {
            return null;
        }
        ArrayList<Image> images = new ArrayList<>();
        for (BdPublishImgInfo info : imageList) {
            if (info == null) {
                continue;
            }
            Image image = new Image();
            image.url = info.getUrl();
            image.width = info.getWidth();
            image.height = info.getHeight();
            images.add(image);
        }
        return images;
    }

    /**
     * Checks the rows on screen rather than imageList, so the video slot is included; rows that
     * report neither image nor video type are never counted as pending.
     */
    public boolean hasPendingUpload() {
        for (BdPublishImgInfo info : mData) {
            if (info == null) {
                continue;
            }
            if (info.isImgType() || info.isVideoType()) {
                if (!info.isUploaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getImageCount() {
        if (imageList == null || imageList.size() == 0) {
            return 0;
        }
        return imageList.size();
    }

    /**
     * The item's own type code is the view type, which onCreateItemViewHolder maps to a holder
     * class.
     */
    @Override
    public int getDataItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }
}
