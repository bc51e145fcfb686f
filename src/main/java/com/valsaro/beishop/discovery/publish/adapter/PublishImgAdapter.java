/*
 * Backs the publish screen's media grid and uploads each item as it binds. The grid holds either
 * images or one video, plus placeholder rows for adding more. mData holds the rows shown, and each
 * row's type picks its holder: 1 image, 2 add-image row, 4 add-video row, and any other type a
 * video row. imgList holds the picked images and videoInfo holds the video or add-video entry; the
 * setters rebuild mData from these and notify both the RecyclerView and the host activity. Binding
 * an image row starts its upload, while binding a video row first compresses it with VideoEditor
 * and then uploads the compressed file. Deleting sets reloading, so the full rebind that follows
 * does not restart that work.
 */
package com.valsaro.beishop.discovery.publish.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorCodes;
import com.valsaro.beishop.bdbase.utils.video.VideoFileUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.publish.DiscoveryPublishActivity;
import com.valsaro.beishop.discovery.publish.view.PublishThumbView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishImgAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {
    /**
     * Image cap. The add-image row is appended only while imgList holds fewer than this: with 8
     * images the row stays, with 9 it is dropped.
     */
    public static final int MAX_IMG_COUNT = 9;
    /**
     * Length in pixels that the shorter side of a video is scaled to before upload; see
     * compressVideo.
     */
    public static final int TARGET_VIDEO_SIZE = 540;

    // 已选择的图片
    private final ArrayList<BdPublishImgInfo> imgList = new ArrayList<>();

    /**
     * The single shared add-image row (type 2). This same instance is re-appended to mData
     * whenever the image count drops below MAX_IMG_COUNT.
     */
    private final BdPublishImgInfo addItem = new BdPublishImgInfo(2);

    /**
     * Set by a deletion and cleared when the row at index imgList.size()-1 rebinds. While it is
     * set, binds start no uploads or compression. setImagePaths and setVideoPath also clear it.
     */
    private boolean reloading = false;
    /**
     * When set, a video row with no local path shows its remote thumbnail. Together with
     * allowVideoAdd it decides which placeholder rows come back after a deletion.
     */
    private boolean showVideoThumb;
    private boolean allowVideoAdd;

    private IAddImgOrVideoListener listener;

    /**
     * The picked video, or the add-video placeholder (type 4) while no video is picked; it is null
     * in image mode.
     */
    private BdPublishImgInfo videoInfo;
    private String uploadTag;

    private ItemTouchHelper touchHelper;

    /**
     * Starts with placeholder rows only: an add-video row first when isVideo is set, then the
     * add-image row.
     */
    public PublishImgAdapter(Context context, boolean isVideo, boolean showVideoThumb, boolean allowVideoAdd) {
        super(context, new ArrayList<BdPublishImgInfo>());
        this.showVideoThumb = showVideoThumb;
        this.allowVideoAdd = allowVideoAdd;
        if (isVideo) {
            videoInfo = new BdPublishImgInfo(4);
            mData.add(videoInfo);
        }
        mData.add(addItem);
        imgList.clear();
    }

    public void setListener(IAddImgOrVideoListener listener){
        this.listener = listener;
    }

    /**
     * Maps the row type to a holder: 2 gives an add-image holder, 1 an image holder and 4 an
     * add-video holder. Any other type, such as the 3 used by setVideoPath, gets a video holder
     * that uses the same layout as images.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 2) {
            AddImgViewHolder holder = new AddImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_img_add_item, parent, false));
            viewHolder = holder;
        } else if (viewType == 1) {
            NormalViewHolder holder = new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_img_item, parent, false));
            viewHolder = holder;
        } else if (viewType == 4) {
            AddVideoViewHolder holder = new AddVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_video_add_item, parent, false));
            viewHolder = holder;
        } else {
            VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_img_item, parent, false));
            viewHolder = holder;
        }
        return viewHolder;
    }

    /**
     * Dispatches by holder class. The add rows attach their click handlers in their constructors.
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalViewHolder) {
            bindNormalViewHolder((NormalViewHolder) holder, position);
        } else if (holder instanceof AddImgViewHolder) {
            bindAddVideoViewHolder((AddImgViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoViewHolder((VideoViewHolder) holder, position);
        } else if (holder instanceof AddVideoViewHolder) {
            bindAddVideoViewHolder(holder, position);
        }
    }

    /**
     * Optional. When set, long-pressing an image row starts a drag through this helper.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper){
        touchHelper = itemTouchHelper;
    }

    /**
     * Wires an image row. A tap retries an upload that has not succeeded, a long press starts a
     * drag, and delete removes the row without asking. Outside reloading, binding an uploaded item
     * only clears the spinner, and any other item is uploaded at once. So each rebind of a pending
     * row starts its upload again.
     */
    private void bindNormalViewHolder(final NormalViewHolder holder, final int position) {
        final BdPublishImgInfo boundItem = mData.get(position);
        // A new helper per bind. Its callbacks keep the item of this bind; the success callback
        // looks up that item's current row.
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, new ImageUploadHelper.UploadListener() {

            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(String localPath, String url) {
                holder.thumbView.setLoadingProgressState(false);

                // Looks up the bound item's current row, so removals made meanwhile are followed.
                int index = mData.indexOf(boundItem);
                // The bound on imgList limits the lookup to image rows. After setImagePaths or
                // setImages, and after deletions in image mode, mData and imgList list the images
                // in the same order. For example, after row 0 of three is deleted, the item that
                // was at 2 is found at 1.
                if (index >= 0 && index < imgList.size()) {
                    mData.get(index).setUrl(url);
                    imgList.get(index).setUrl(url);
                }
            }

            @Override
            public void onUploadError(String msg) {
                // Marks the thumbnail as failed so a tap can retry. When the device is offline,
                // the no-network text is shown instead of the server message.
                holder.thumbView.setLoadingProgressState(false);
                holder.thumbView.setImageFailureState(true);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    DToast.showToast(mContext, mContext.getResources().getString(R.string.error_no_net));
                } else {
                    DToast.showToast(mContext, msg);
                }
            }

            @Override
            public void onUploadFailed() {
            }
        });

        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only retries when the item has no upload yet; taps on uploaded images do
                // nothing.
                if (!mData.get(position).isUploaded())
                    uploadImage(holder, helper, position);
            }
        });
        holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(touchHelper != null){
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.thumbView.setOnDeleteImgListener(new PublishThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                deleteImg(position, helper);
            }
        });
        // Loads from the item's url, which for rows built by fromPaths or fromImages is the given
        // path or remote url.
        holder.thumbView.loadImg(mContext, mData.get(position).getUrl());

        if (!reloading) {
            if (mData.get(position).isUploaded()) {
                holder.thumbView.setLoadingProgressState(false);
            } else {
                holder.thumbView.setImageFailureState(true);
                uploadImage(holder, helper, position);
            }
        } else {
            // While reloading, nothing is uploaded. The flag clears once the last image row binds:
            // with 3 images left, that happens when row 2 binds. Rows bound earlier in that pass
            // start no upload.
            if (!imgList.isEmpty() && position == imgList.size() - 1) {
                reloading = false;
            }
        }
    }

    /**
     * Wires a video row. Its helper gets no listener of its own; upload results arrive through the
     * separate listener passed to uploadVideo. A tap, or a bind outside reloading, picks the next
     * step: compress when the item is neither compressed nor uploaded, and upload when it is
     * compressed but not yet uploaded. Otherwise a tap does nothing and a bind only clears the
     * spinner.
     */
    private void bindVideoViewHolder(final VideoViewHolder holder, final int position) {
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, null);
        final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener = new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {

            @Override
            public void onUploadSuccess(String localPath, String url) {
                holder.thumbView.setLoadingProgressState(false);
                // Stores the url on both the row's item and videoInfo, so getVideoInfo reports it.
                mData.get(position).setUrl(url);
                videoInfo.setUrl(url);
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
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击重试压缩或上传
                if (mData.get(position).isCompressed()
                        || mData.get(position).isUploaded()) {
                    if (!mData.get(position).isUploaded()) {
                        uploadVideo(holder.thumbView, helper, position, listener);
                    }
                } else {
                    compressVideo(mData.get(position).getLocalPath(), mData.get(position),
                            holder.thumbView, helper, position, listener);
                }
            }
        });

        holder.thumbView.setOnDeleteImgListener(new PublishThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                deleteImg(position, helper);
            }
        });

        // The remote thumbnail is used only when showVideoThumb is set, the item has no local path
        // and it has a thumbnail url. In every other case the local path is loaded.
        if(showVideoThumb && TextUtils.isEmpty(mData.get(position).getLocalPath()) && !TextUtils.isEmpty(mData.get(position).getVideoThumbUrl())){
            holder.thumbView.loadImg(mContext, mData.get(position).getVideoThumbUrl());
        }else{
            holder.thumbView.loadImg(mContext, mData.get(position).getLocalPath());
        }

        if (!reloading) {
            if (mData.get(position).isCompressed()
                    || mData.get(position).isUploaded()) {
                if (!mData.get(position).isUploaded()) {
                    uploadVideo(holder.thumbView, helper, position, listener);
                } else {
                    holder.thumbView.setLoadingProgressState(false);
                }
            } else {
                compressVideo(mData.get(position).getLocalPath(), mData.get(position),
                        holder.thumbView, helper, position, listener);
            }
        } else {
            // Same clearing rule as for image rows. When imgList is empty, as after setVideoPath,
            // this branch never clears the flag.
            if (!imgList.isEmpty() && position == imgList.size() - 1) {
                reloading = false;
            }
        }
    }

    /**
     * Has no effect in image mode, where videoInfo is null, or when videoInfo doesn't report video
     * type.
     */
    public void setVideoThumbUrl(String thumbUrl){
        if(videoInfo != null && videoInfo.isVideoType()){
            videoInfo.setVideoThumbUrl(thumbUrl);
        }
    }

    // 可重试(单张)图片上传
    private void uploadImage(NormalViewHolder holder,
                             ImageUploadHelper helper, int position) {
        // Clears the failure mark and shows progress before starting. The result comes back
        // through the listener built in bindNormalViewHolder.
        holder.thumbView.setImageFailureState(false);
        holder.thumbView.setLoadingProgressState(true);
        // 开始上传
        helper.uploadImage("beiimg_beidian_community", mData.get(position).getLocalPath(), false, true);
    }

    // 可重试视频上传
    private void uploadVideo(PublishThumbView thumb, ImageUploadHelper helper,
                             int position, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        // Uploads the compressed file only. Until compressVideo has stored its path, a toast is
        // shown and nothing is uploaded.
        if (!TextUtils.isEmpty(mData.get(position).getVideoCompressedPath())) {
            thumb.setImageFailureState(false);
            thumb.setLoadingProgressState(true);
            // 开始上传
            helper.uploadVideo("bdcommunity", mData.get(position)
                    .getVideoCompressedPath(), listener);
        } else {
            DToast.showToast(mContext,"上传视频失败：尚未压缩视频");
        }
    }

    /**
     * 辅助方法：从给定的 BdPublishImgInfo 列表中收集所有的 url。
     */
    public static ArrayList<String> extractUrls(ArrayList<BdPublishImgInfo> infos) {
        // Gives one entry per item, in order, with null urls included.
        final ArrayList<String> result = new ArrayList<>();
        for (BdPublishImgInfo item : infos) {
            result.add(item.getUrl());
        }
        return result;
    }

    /**
     * Re-encodes the video at videoPath at full length and normal speed, scaled so its shorter
     * side is TARGET_VIDEO_SIZE. On success it records the output path on data and starts the
     * upload. Videos shorter than one second are rejected with a toast before any editing starts.
     */
    private void compressVideo(String videoPath, final BdPublishImgInfo data, final PublishThumbView thumb,
                               final ImageUploadHelper helper, final int index,
                               final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        VideoEditor mVideoEditor = new VideoEditor();
        mVideoEditor.setEditType(0);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 影片长度
        String width = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 影片宽度
        String height = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 影片高度

        // The duration is in milliseconds. A missing or unparsable value becomes 0, so it falls
        // under the one-second check below.
        long videoDuration = parseLongOrZero(duration);

        int w = DisplayUtils.parseInt(width);
        int h = DisplayUtils.parseInt(height);

        if (videoDuration < 1000) {
            ToastUtils.show("视频长度至少要1秒哦~");
            return;
        }
        // 较短边缩放为 TARGET_VIDEO_SIZE，较长边按比例缩放
        int targetWidth;
        int targetHeight;
        // For example, 1920x1080 gives 960x540 and 720x1280 gives 540x960. A square 1080x1080
        // takes the else branch and gives 540x540.
        if (w > h) {
            targetHeight = TARGET_VIDEO_SIZE;
            targetWidth = (int) (w * (float) TARGET_VIDEO_SIZE / h);
        } else {
            targetHeight = (int) (h * (float) TARGET_VIDEO_SIZE / w);
            targetWidth = TARGET_VIDEO_SIZE;
        }

        // The file name joins a timestamp, the target size and the duration, for example
        // ..._960_540_15000.mp4. Runs started in different milliseconds therefore write different
        // files in the trim directory.
        String outputPath = VideoFileUtils.getVideoTrimDir() + File.separator + System.currentTimeMillis() + "_" + targetWidth + "_" + targetHeight + "_" + duration + ".mp4";
        mVideoEditor.setSourcePath(videoPath);
        mVideoEditor.setSpeed(1.0f);
        // Trims from 0 to the full duration, so nothing is cut.
        mVideoEditor.setTrimRange(0L, videoDuration);
        mVideoEditor.setOutputPath(outputPath);

        mVideoEditor.startEdit(new VideoEditCallback() {

            @Override
            public void onStart() {
                thumb.setImageFailureState(false);
                thumb.setLoadingProgressState(true);
            }

            @Override
            public void onError(int progress) {
            }

            // The compressed path is stored before uploading because uploadVideo reads it back
            // from mData at index. That row holds data as long as the row list has not changed.
            @Override
            public void onSuccess(String outFilePath) {
                if (LogUtils.debugMode) {
                    System.out.println("压缩视频成功:" + outFilePath);
                }
                // 视频压缩成功
                data.setVideoCompressedPath(outFilePath);
                thumb.setLoadingProgressState(false);
                // 开始上传
                uploadVideo(thumb, helper, index, listener);
            }

            // This callback receives an error code. It marks the thumbnail as failed and shows the
            // message looked up in VideoErrorCodes, so a tap retries compression.
            @Override
            public void onProgress(int error) {
                thumb.setLoadingProgressState(false);
                thumb.setImageFailureState(true);
                String errorMsg = VideoErrorCodes.getErrorMessage(error);
                DToast.showToast(mContext,errorMsg);
            }
        });

    }

    /**
     * Returns 0 for null, empty or blank text, and for text that Long.parseLong rejects, such as "
     * 12" or "1.5". "15000" gives 15000.
     */
    public static long parseLongOrZero(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return 0;
        } else {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 工具函数，将接口获得的 Image类型列表，转换为 item 列表。
     * 警告：只转换合法数据
     */
    public ArrayList<BdPublishImgInfo> fromImages(List<Image> images) {
        ArrayList<BdPublishImgInfo> list = new ArrayList<>();
        // Null or empty input yields an empty list, not null.
        if (images == null || images.isEmpty()) {
            return list;
        }
        for (Image image : images) {
            // Null images and images without a url are dropped. For example, [a, null, empty-url]
            // yields one type-1 row carrying a's url and size.
            if (image != null && !TextUtils.isEmpty(image.url)) {
                BdPublishImgInfo info = new BdPublishImgInfo(1);
                info.setUrl(image.url);
                info.setWidth(image.width);
                info.setHeight(image.height);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Turns paths into type-1 rows with the path stored as the url. Blank paths are skipped, and
     * local paths also get their pixel size.
     */
    private ArrayList<BdPublishImgInfo> fromPaths(List<String> paths) {
        ArrayList<BdPublishImgInfo> list = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return list;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            BdPublishImgInfo info = new BdPublishImgInfo(1);
            info.setUrl(path);
            // 如果是网络url，就不要再去解析本地图片获取宽高了
            if (!path.startsWith("http")) {
                int[] size = getImageSize(path);
                if (size.length == 2){
                    info.setWidth(size[0]);
                    info.setHeight(size[1]);
                }
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Decodes only the header through inJustDecodeBounds, so no bitmap is allocated. An unreadable
     * file leaves both bounds at -1.
     */
    private int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Tells the host screen that the media changed, but only when the context is a
     * DiscoveryPublishActivity.
     */
    private void notifyActivity() {
        if (mContext instanceof DiscoveryPublishActivity) {
            ((DiscoveryPublishActivity) mContext).onMediaChanged();
        }
    }

    /**
     * Asks for confirmation in a dialog and deletes only on OK; cancel just closes the dialog.
     */
    private void confirmDeleteImg(final int position, final ImageUploadHelper helper) {
        final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
        dialog.setTitleText("提示").setMessageRes(R.string.publish_alert_delete_img).setMessageGravity(Gravity.CENTER).setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteImg(position, helper);
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Removes the row at position from mData, and in image mode from imgList as well, then
     * restores placeholder rows and refreshes. Example in image mode: with rows [a, b, c, add] and
     * imgList [a, b, c], deleting 1 leaves [a, c, add] and [a, c]. The add-image row is appended
     * only when the last remaining row reports image type.
     */
    private void deleteImg(int position, ImageUploadHelper helper) {
        // Set first so the notifyDataSetChanged rebind below does not start uploads or compression
        // again.
        reloading = true;

        // An out-of-range position is ignored rather than thrown.
        synchronized (mData) {
            if (position < mData.size()) {
                mData.remove(position);
            }
        }
        synchronized (imgList) {
            // In video mode imgList is left alone, and only mData loses the row.
            if (videoInfo == null) {
                if (position < imgList.size()) {
                    imgList.remove(position);
                }
            }
        }

        // Removing the video at row 0 puts a fresh add-video placeholder in its place. The
        // add-image row is appended too, unless both showVideoThumb and allowVideoAdd are set.
        if (position == 0 && videoInfo != null){
            videoInfo = new BdPublishImgInfo(4);
            mData.add(0, videoInfo);
            if(!showVideoThumb || !allowVideoAdd){
                mData.add(addItem);
            }

        }

        if (videoInfo == null) {
            if (imgList.size() < MAX_IMG_COUNT) {
                // An add-video row returns only when no images remain and either showVideoThumb is
                // off or allowVideoAdd is on.
                if (imgList.size() == 0 && (!showVideoThumb || allowVideoAdd)) {
                    videoInfo = new BdPublishImgInfo(4);
                    mData.add(0, videoInfo);
                }
                if (mData.get(mData.size() - 1).isImgType()) {
                    mData.add(addItem);
                }
            }
        }

        // Full refresh, since rows shift and placeholders may have been added.
        notifyDataSetChanged();
        notifyActivity();
    }

    /**
     * Appends to the images already picked instead of replacing them, switches to image mode and
     * rebuilds mData. For example, 3 picked plus 4 new gives 7 image rows and the add row. Null or
     * empty input changes nothing.
     */
    public void setImagePaths(List<String> imagePaths) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        reloading = false;
        imgList.addAll(fromPaths(imagePaths));
        // Clearing videoInfo puts the adapter in image mode, which deleteImg checks.
        videoInfo = null;
        mData.clear();
        mData.addAll(imgList);

        if (imgList.size() < MAX_IMG_COUNT) {
            mData.add(addItem);
        }

        notifyDataSetChanged();
        notifyActivity();
    }

    /**
     * Switches to video mode with a single video row of type 3 and no add row. Binding that row
     * then decides whether to compress or upload it.
     */
    public void setVideoPath(String videoPath) {
        reloading = false;
        mData.clear();
        videoInfo = new BdPublishImgInfo(3);
        videoInfo.setLocalPath(videoPath);
        mData.add(videoInfo);
        imgList.clear();
        notifyDataSetChanged();
        notifyActivity();
    }

    /**
     * 将给定的图片列表转存为内部 model 列表，
     * 警告：必须全量覆盖，而非增量添加
     *
     * @param paths 已有的图片。为空时不做处理
     */
    public void setImages(List<Image> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Unlike setImagePaths, this replaces imgList, and it leaves reloading as it is.
        videoInfo = null;
        imgList.clear();
        imgList.addAll(fromImages(paths));
        mData.clear();
        mData.addAll(imgList);

        if (imgList.size() < MAX_IMG_COUNT) {
            mData.add(addItem);
        }

        notifyDataSetChanged();
        notifyActivity();
    }

    /**
     * Shows only the video row. A null info keeps the current videoInfo.
     */
    public void setVideoInfo(BdPublishImgInfo info) {
        if (info != null) {
            videoInfo = info;
        }
        mData.clear();
        mData.add(videoInfo);

        notifyDataSetChanged();
        notifyActivity();
    }

    /**
     * 将给定列表中所有图片类型的条目放入 imgList
     */
    public void setUploadedImgs(List<BdPublishImgInfo> uploadedList) {
        if (uploadedList == null || uploadedList.isEmpty()) {
            return;
        }
        // Replaces imgList with the image-type entries only. mData is not rebuilt and no refresh
        // is sent, so the grid keeps its old rows.
        imgList.clear();
        for (BdPublishImgInfo item : uploadedList) {
            if (item.isImgType()) {
                imgList.add(item);
            }
        }
    }

    /**
     * Returns null, not an empty list, when no images are held. Null entries are skipped, but null
     * urls are kept.
     */
    public ArrayList<String> getImageUrls() {
        if (imgList == null || imgList.size() == 0) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (BdPublishImgInfo info : imgList) {
            if (info == null) {
                continue;
            }
            urls.add(info.getUrl());
        }
        return urls;
    }

    /**
     * Same null-on-empty rule as getImageUrls. Each entry is a new Image with the url and size
     * copied from the row.
     */
    public ArrayList<Image> getImages() {
        if (imgList == null || imgList.size() == 0) {
            return null;
        }
        ArrayList<Image> images = new ArrayList<>();
        Image image;
        for (BdPublishImgInfo info : imgList) {
            if (info == null) {
                continue;
            }
            image = new Image();
            image.url = info.getUrl();
            image.width = info.getWidth();
            image.height = info.getHeight();
            images.add(image);
        }
        return images;
    }

    /**
     * Returns videoInfo only when it reports video type, and null otherwise.
     */
    public BdPublishImgInfo getVideoInfo() {
        if (videoInfo != null && videoInfo.isVideoType()) {
            return videoInfo;
        }
        return null;
    }

    /**
     * Scans the rows shown rather than imgList. It returns true when any image row lacks an
     * upload, for example one failed image among three.
     */
    public boolean hasPendingUpload() {
        for (BdPublishImgInfo info : mData) {
            if (info != null && info.isImgType() && !info.isUploaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only images: 0 when imgList is empty, otherwise its size.
     */
    public int getImageCount() {
        if (imgList == null || imgList.size() == 0) {
            return 0;
        }
        return imgList.size();
    }

    /**
     * The item's type field serves as the view type, so the mapping in onCreateItemViewHolder
     * picks the holder.
     */
    @Override
    public int getDataItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    /**
     * Holder for an image thumbnail; its thumbView is put in image mode once, at creation.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private PublishThumbView thumbView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            thumbView = (PublishThumbView) itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(false);
        }
    }

    /**
     * Holder for the video thumbnail; its thumbView is put in video mode once, at creation.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private PublishThumbView thumbView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = (PublishThumbView) itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(true);
        }
    }

    /**
     * Holder for the add-image placeholder. Taps go to the listener from setListener and are
     * ignored while none is set.
     */
    public class AddImgViewHolder extends RecyclerView.ViewHolder {
        private View addImgView;

        public AddImgViewHolder(final View view) {
            super(view);
            addImgView = itemView.findViewById(R.id.ll_add_img);
            addImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAddImg();
                    }
                }
            });
        }
    }

    /**
     * Holder for the add-video placeholder, with the same listener rule as the add-image holder.
     */
    public class AddVideoViewHolder extends RecyclerView.ViewHolder {
        private View addVideoView;
        public AddVideoViewHolder(final View view) {
            super(view);
            addVideoView = itemView.findViewById(R.id.ll_add_video);
            addVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAddVideo();
                    }
                }
            });
        }
    }

    private void bindAddVideoViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

    }

    /**
     * Callbacks for taps on the add-image and add-video placeholders.
     */
    public interface IAddImgOrVideoListener{
        void onAddImg();
        void onAddVideo();
    }
}
