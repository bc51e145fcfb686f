/*
 * Drives a RecyclerView grid for the media of a product listing. It shows either image tiles
 * followed by an add-image tile, or a single video tile, optionally led by an add-video
 * placeholder. mData is the displayed list and uploadedImages holds the image records that the
 * getters report; the replace and set methods rebuild both, then notify the adapter and the
 * hosting activity. Binding an image or video tile starts its upload, with videos first transcoded
 * by VideoEditor, and the upload callbacks write the returned URL back into the item. removeImage
 * raises skipBinding so that the rebind following a deletion starts no new uploads.
 */
package com.valsaro.beishop.store.selfsell.choosephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorCodes;
import com.valsaro.beishop.bdbase.utils.video.VideoFileUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.selfsell.PublishPdtActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishPdtImgAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {

    /**
     * The add-image tile is appended by replaceImages, replaceWithUrls and removeImage only while
     * uploadedImages holds fewer than this many items, so reaching it hides the tile.
     */
    public final static int maxImageCount = 9;
    /**
     * compressAndUploadVideo fixes one output dimension to this value and scales the other from
     * the source's width/height ratio.
     */
    public final static int maxVideoSize = 540;

    /**
     * 图片信息列表
     */
    private final ArrayList<BdPublishImgInfo> uploadedImages = new ArrayList<>();
    /**
     * Read in bindVideoViewHolder to allow showing a remote thumbnail, and in removeImage to
     * decide whether the add-image tile is restored.
     */
    private boolean videoEnabled;
    /**
     * In removeImage, when both this and videoEnabled are true, deleting position 0 restores only
     * the add-video placeholder, without the add-image tile.
     */
    private boolean videoSingleMode;

    /**
     * Read when an add button is clicked rather than when the holder is created, so it can be set
     * at any time; null makes the add buttons do nothing.
     */
    private IAddImgOrVideoListener addListener;

    // 类型 2：添加图片按钮
    private final BdPublishImgInfo addItem = new BdPublishImgInfo(2);

    /**
     * When set, a long press on an image tile starts a drag through it; while null, long presses
     * have no effect.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * 视频信息（或添加视频的占位项）
     */
    private BdPublishImgInfo videoInfo;

    // 删除后为 true，重新绑定时不再触发上传
    private boolean skipBinding = false;

    /**
     * With hasVideo the add-video placeholder (type 4) comes first, so the initial list is
     * [add-video, add-image]; otherwise it is just [add-image]. videoInfo stays null in the latter
     * case, which other methods treat as image mode.
     */
    public PublishPdtImgAdapter(Context context, boolean hasVideo, boolean videoEnabled, boolean videoSingleMode) {
        super(context, new ArrayList<BdPublishImgInfo>());
        this.videoEnabled = videoEnabled;
        this.videoSingleMode = videoSingleMode;
        if (hasVideo) {
            // 类型 4：添加视频按钮
            videoInfo = new BdPublishImgInfo(4);
            mData.add(videoInfo);
        }

        mData.add(addItem);
        uploadedImages.clear();
    }

    public void setAddListener(IAddImgOrVideoListener addListener) {
        this.addListener = addListener;
    }

    /**
     * The view type is the item's own type (see getDataItemViewType): 2 add image, 1 image, 4 add
     * video. Any other type, such as 3 from setLocalVideo, gets a VideoViewHolder that reuses the
     * image layout with the video badge shown.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 2) { // 添加图片
            return new AddImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_pdt_img_add_item, parent, false));
        } else if (viewType == 1) { // 图片
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_pdt_img_item, parent, false));
        } else if (viewType == 4) { // 添加视频
            return new AddVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_pdt_video_add_item, parent, false));
        } else {
            // video
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_pdt_img_item, parent, false));
        }
    }

    /**
     * Dispatch is by holder class. AddImgViewHolder also goes through bindAddVideoViewHolder,
     * whose type check leaves it unchanged, so only the add-video label is set there.
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NormalViewHolder) { // 图片
            bindNormalViewHolder((NormalViewHolder) holder, position);
        } else if (holder instanceof AddImgViewHolder) { // 添加
            bindAddVideoViewHolder((AddImgViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) { // 视频
            bindVideoViewHolder((VideoViewHolder) holder, position);
        } else if (holder instanceof AddVideoViewHolder) { // 添加视频
            bindAddVideoViewHolder(holder, position);
        }
    }


    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * A new ImageUploadHelper is built on every bind. Its callbacks write results to the item
     * captured at bind time.
     */
    private void bindNormalViewHolder(final NormalViewHolder holder, final int position) {
        final BdPublishImgInfo boundItem = mData.get(position);
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(String localPath, String url) {
                holder.thumbView.setLoadingProgressState(false);
                // The URL is written to the item captured at bind time, which both lists share,
                // so a removal before the callback arrives does not shift it onto another item.
                boundItem.setUrl(url);
            }

            @Override
            public void onUploadError(String msg) {
                holder.thumbView.setLoadingProgressState(false);
                holder.thumbView.setImageFailureState(true);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    DToast.showToast(mContext, mContext.getResources().getString(R.string.error_no_net));
                    return;
                }
                DToast.showToast(mContext, msg);
            }

            @Override
            public void onUploadFinish() {

            }
        });

        // A tap first retries the upload if the item has no URL yet, then opens the preview screen
        // regardless. It passes the bind-time position as the index, along with the URLs of
        // uploadedImages.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!mData.get(position).isUploaded()) {
                    uploadNormalImage(holder, helper, position);
                }
                Intent intent = new Intent(mContext, PublishPdtDisplayImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putStringArrayList("images", extractUrls(uploadedImages));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Returning false reports the long press as not consumed; the thumb view wrapper returns
        // false in any case.
        holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(holder);
                }

                return false;
            }
        });

        // The delete button passes the bind-time position and this bind's helper to removeImage.
        holder.thumbView.setOnDeleteImgListener(new PublishPdtThumbView.OnDeleteImgListener() {
            @Override
            public void onDeleteImage() {
                removeImage(position, helper);
            }
        });

        holder.thumbView.loadImg(mContext, mData.get(position).getUrl());

        if (position == 0) {
            holder.thumbView.setImageStatus(true);
        } else {
            holder.thumbView.setImageStatus(false);
        }

        // On a normal bind, uploaded items only hide the spinner, and other items start uploading
        // at once. While skipBinding is set, no upload starts, and the flag is cleared when the
        // bind reaches the last image index; for example, with 3 images left it resets while
        // binding position 2.
        if (!skipBinding) {
            if (mData.get(position).isUploaded()) {
                holder.thumbView.setLoadingProgressState(false);
            } else {
                // The failure icon set here is cleared again at once by uploadNormalImage, which
                // switches the tile to the progress state.
                holder.thumbView.setImageFailureState(true);
                uploadNormalImage(holder, helper, position);
            }
        } else {
            if (!uploadedImages.isEmpty() && position == uploadedImages.size() - 1) {
                skipBinding = false;
            }
        }
    }

    /**
     * This helper gets no listener of its own; video results go through the separate listener
     * passed to uploadVideo. That listener stores the URL on both the bound item and videoInfo,
     * which are the same object when the list came from setLocalVideo or setVideoInfo.
     */
    private void bindVideoViewHolder(final VideoViewHolder holder, final int position) {
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, null);

        final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener = new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {

            @Override
            public void onUploadSuccess(String localPath, String url) {
                holder.thumbView.setLoadingProgressState(false);
                mData.get(position).setUrl(url);
                videoInfo.setUrl(url);
            }

            @Override
            public void onUploadError(String msg) {
                holder.thumbView.setLoadingProgressState(false);
                holder.thumbView.setImageFailureState(true);
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    DToast.showToast(mContext, mContext.getResources().getString(R.string.error_no_net));
                    return;
                }
                DToast.showToast(mContext, msg);
            }
        };

        // A tap follows the same decision as the bind below: an item that is compressed but not
        // uploaded is only uploaded, an uploaded item is left alone, and anything else is
        // transcoded and then uploaded.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).isCompressed() || mData.get(position).isUploaded()) {
                    if (!mData.get(position).isUploaded()) {
                        uploadVideo(holder.thumbView, helper, position, listener);
                    }
                } else {
                    compressAndUploadVideo(mData.get(position).getLocalPath(), mData.get(position), holder.thumbView, helper, position, listener);
                }
            }
        });

        holder.thumbView.setOnDeleteImgListener(new PublishPdtThumbView.OnDeleteImgListener() {
            @Override
            public void onDeleteImage() {
                removeImage(position, helper);
            }
        });

        // A video with no local path but with a remote thumbnail URL, such as one set through
        // setVideoThumbUrl, shows that thumbnail, but only when video is enabled. Otherwise the
        // local file is shown.
        if (videoEnabled && (TextUtils.isEmpty(mData.get(position).getLocalPath()) &&
                !TextUtils.isEmpty(mData.get(position).getVideoThumbUrl()))) {
            holder.thumbView.loadImg(mContext, mData.get(position).getVideoThumbUrl());
        } else {
            holder.thumbView.loadImg(mContext, mData.get(position).getLocalPath());
        }

        // The upload logic mirrors bindNormalViewHolder, including when skipBinding is cleared.
        if (!skipBinding) {
            if (mData.get(position).isCompressed() || mData.get(position).isUploaded()) {
                if (!mData.get(position).isUploaded()) {
                    uploadVideo(holder.thumbView, helper, position, listener);
                } else {
                    holder.thumbView.setLoadingProgressState(false);
                }
            } else {
                compressAndUploadVideo(mData.get(position).getLocalPath(), mData.get(position), holder.thumbView, helper, position, listener);
            }
        } else {
            if (!uploadedImages.isEmpty() && position == uploadedImages.size() - 1) {
                skipBinding = false;
            }
        }
    }


    /**
     * Only an actual video item (type 3) takes the URL; the add-video placeholder and a null
     * videoInfo are ignored. It does not notify, so the change appears at the next bind.
     */
    public void setVideoThumbUrl(String videoUrl) {
        if (videoInfo != null && videoInfo.isVideoType()) {
            videoInfo.setVideoThumbUrl(videoUrl);
        }
    }

    /**
     * The progress state replaces any failure icon before the upload starts. The result arrives
     * through the helper's listener that was built in bindNormalViewHolder.
     */
    private void uploadNormalImage(NormalViewHolder holder, ImageUploadHelper helper, int position) {
        holder.thumbView.setImageFailureState(false);
        holder.thumbView.setLoadingProgressState(true);
        helper.uploadImage("beiimg_beidian_community", mData.get(position).getLocalPath(), false, true);
    }

    /**
     * Uploads only the transcoded file. Without a compressed path it shows a toast and leaves the
     * tile's overlays as they were.
     */
    private void uploadVideo(PublishPdtThumbView thumbView, ImageUploadHelper helper, int position,
                             com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        if (!TextUtils.isEmpty(mData.get(position).getVideoCompressedPath())) {

            thumbView.setImageFailureState(false);
            thumbView.setLoadingProgressState(true);
            helper.uploadVideo("bdcommunity", mData.get(position).getVideoCompressedPath(), listener);
        } else {
            DToast.showToast(mContext, "上传视频失败：尚未压缩视频");
        }
    }

    /**
     * Only an AddVideoViewHolder passes this check, so its label is set on each bind; other
     * holders are left untouched.
     */
    private void bindAddVideoViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AddImgViewHolder) && holder instanceof AddVideoViewHolder) {
            ((AddVideoViewHolder) holder).countText.setText("添加视频");
        }
    }

    /**
     * Produces one entry per item in the same order, including items whose URL is still null.
     */
    public static ArrayList<String> extractUrls(ArrayList<BdPublishImgInfo> bdPublishImgInfos) {
        ArrayList<String> urls = new ArrayList<>();
        for (BdPublishImgInfo bdPublishImgInfo : bdPublishImgInfos) {
            urls.add(bdPublishImgInfo.getUrl());
        }
        return urls;
    }

    /**
     * 压缩并上传视频
     */
    private void compressAndUploadVideo(String localPath, BdPublishImgInfo info,
                                        final PublishPdtThumbView thumbView, final ImageUploadHelper imageUploadHelper,
                                        final int position, final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener listener) {
        // Reads the duration and size from the file's metadata and rejects clips shorter than 1000
        // ms with a toast, before any transcoding. For a 1920x1080 source, width > height gives
        // dstW = 540 and dstH = (int)(1920 * 540 / 1080) = 960. The output is written to
        // <outputDir>/<millis>_960_540_<duration>.mp4, trimmed to the full duration at speed 1.0.
        VideoEditor editor = new VideoEditor();
        editor.setEditType(0);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(localPath);

        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String mWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String mHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);


        // A missing or unparseable duration becomes 0, so the one-second check below rejects it.
        final long mDuration = parseLongOrZero(duration);
        final int width = DisplayUtils.parseInt(mWidth);
        final int height = DisplayUtils.parseInt(mHeight);

        if (mDuration < 1000) {
            ToastUtils.show("视频长度至少要1秒哦~");
            return;
        }
        int dstW, dstH;
        // Equal width and height fall into the else branch, which gives a 540x540 output for a
        // square source.
        if (width > height) {
            dstW = maxVideoSize;
            dstH = (int) (width * (float) maxVideoSize / height);
        } else {
            dstH = maxVideoSize;
            dstW = (int) (height * (float) maxVideoSize / width);
        }

        final String mDestPath = VideoFileUtils.getOutputDir() + File.separator + System.currentTimeMillis() +
                "_" +
                dstH + "_" + dstW + "_" +
                duration + ".mp4";


        editor.setSourcePath(localPath);
        editor.setSpeed(1.0f);
        editor.setTrimRange(0L, mDuration);
        editor.setOutputPath(mDestPath);
        editor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                thumbView.setImageFailureState(false);
                thumbView.setLoadingProgressState(true);
            }

            @Override
            public void onSuccess(String path) {
                // On success the compressed path is stored on the item before the upload, because
                // uploadVideo reads it back from mData through position.
                if (LogUtils.debugMode)
                    System.out.println("压缩视频成功:" + path);
                info.setVideoCompressedPath(path);
                thumbView.setLoadingProgressState(false);
                uploadVideo(thumbView, imageUploadHelper, position, listener);
            }

            // This callback treats its argument as an error code: it shows the failure icon and a
            // toast with the mapped message.
            @Override
            public void onProgress(int error) {
                thumbView.setLoadingProgressState(false);
                thumbView.setImageFailureState(true);
                String msg = VideoErrorCodes.getErrorMessage(error);
                DToast.showToast(mContext, msg);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Null, empty and whitespace-only input returns 0. Long.parseLong does not trim, so " 15" or
     * "12.5" fails, the stack trace is printed, and 0 is returned.
     */
    public static long parseLongOrZero(String duration) {
        if (!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(duration.trim())) {
            long mDuration = 0L;
            try {
                mDuration = Long.parseLong(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return mDuration;
        } else {
            return 0;
        }
    }

    /**
     * Null or empty input yields an empty list. Null images and images with an empty URL are
     * dropped; the rest become image items (type 1) with URL, width and height copied.
     */
    public ArrayList<BdPublishImgInfo> convertImages(List<Image> images) {
        ArrayList<BdPublishImgInfo> imageList = new ArrayList<>();
        if (images != null && !images.isEmpty()) {
            for (Image image : images) {
                if (image != null && !TextUtils.isEmpty(image.url)) {
                    BdPublishImgInfo item = new BdPublishImgInfo(1);
                    item.setUrl(image.url);
                    item.setWidth(image.width);
                    item.setHeight(image.height);
                    imageList.add(item);
                }
            }
        }

        return imageList;
    }

    /**
     * Each non-empty path is stored as the item's URL, whether it is remote or local. Only
     * non-http entries get their pixel size read from disk; remote ones keep the item's default
     * width and height.
     */
    private ArrayList<BdPublishImgInfo> convertPaths(List<String> imageList) {
        ArrayList<BdPublishImgInfo> infos = new ArrayList<>();
        if (imageList != null && !imageList.isEmpty()) {
            for (String item : imageList) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                BdPublishImgInfo info = new BdPublishImgInfo(1);
                info.setUrl(item);
                if (!item.startsWith("http")) { // 本地图片需要构造宽高
                    int[] sizes = readImageSize(item);
                    if (sizes.length == 2) {
                        info.setWidth(sizes[0]);
                        info.setHeight(sizes[1]);
                    }
                }
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the header, so no pixel data is allocated.
     * The result always has two entries, and for an unreadable file Android reports -1 for both.
     */
    private int[] readImageSize(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    /**
     * Lets the publishing activity re-check its required fields after any change to the list;
     * other Context types are ignored.
     */
    private void notifyActivityChanged() {
        if (mContext instanceof PublishPdtActivity) {
            PublishPdtActivity activity = (PublishPdtActivity) mContext;
            activity.checkRequiredFields();
        }
    }

    /**
     * Removes the index from mData. It removes the same index from uploadedImages only in image
     * mode, where the two lists line up. If position 0 is removed while videoInfo exists (a video
     * or its placeholder), a fresh add-video placeholder is put back at the front. In image mode,
     * the add-image tile is re-appended when it is missing. For example, with 9 images and no
     * tile, deleting position 4 leaves 8 images and appends the tile. skipBinding is raised first
     * so that the rebind starts no uploads.
     */
    public void removeImage(int position, ImageUploadHelper imageUploadHelper) {
        skipBinding = true;
        synchronized (mData) {
            if (position < mData.size()) {
                mData.remove(position);
            }
        }
        synchronized (uploadedImages) {
            if (videoInfo == null && position < uploadedImages.size()) {
                uploadedImages.remove(position);
            }
        }

        if (position == 0 && videoInfo != null) {
            videoInfo = new BdPublishImgInfo(4);
            mData.add(0, videoInfo);
            if (!videoEnabled || !videoSingleMode) {
                mData.add(addItem);
            }
        }

        // The last item being an image means the add tile is absent, so the check avoids adding it
        // twice.
        if (videoInfo == null && uploadedImages.size() < maxImageCount
                && mData.get(mData.size() - 1).isImgType()) {
            mData.add(addItem);
        }

        notifyDataSetChanged();
        notifyActivityChanged();
    }

    /**
     * Unlike replaceImages, this appends to the existing uploadedImages instead of clearing them:
     * 3 current images plus 2 new paths give 5 images and the add tile. It also leaves video mode,
     * and null or empty input changes nothing.
     */
    public void replaceWithUrls(List<String> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        skipBinding = false;
        uploadedImages.addAll(convertPaths(imageList));
        videoInfo = null;
        mData.clear();
        mData.addAll(uploadedImages);
        if (uploadedImages.size() < maxImageCount) {
            mData.add(addItem);
        }

        notifyDataSetChanged();
        notifyActivityChanged();
    }

    /**
     * Replaces all content with a single video item (type 3) holding the local path, with no add
     * tile, and empties uploadedImages. Binding that item starts the transcode and upload.
     */
    public void setLocalVideo(String path) {
        this.skipBinding = false;
        mData.clear();

        // 类型 3：视频
        videoInfo = new BdPublishImgInfo(3);
        videoInfo.setLocalPath(path);
        mData.add(videoInfo);

        uploadedImages.clear();
        notifyDataSetChanged();
        notifyActivityChanged();
    }

    /**
     * 外部用于更新图片
     */
    public void replaceImages(List<Image> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        videoInfo = null;
        uploadedImages.clear();
        uploadedImages.addAll(convertImages(images));
        mData.clear();
        mData.addAll(uploadedImages);
        if (uploadedImages.size() < maxImageCount) {
            mData.add(addItem);
        }

        notifyDataSetChanged();
        notifyActivityChanged();
    }

    /**
     * A null argument keeps the current videoInfo. In every case the list is reduced to that
     * single item, with no add tiles.
     */
    public void setVideoInfo(BdPublishImgInfo videoInfo) {
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
        }
        mData.clear();
        mData.add(this.videoInfo);
        notifyDataSetChanged();
        notifyActivityChanged();
    }

    /**
     * Keeps only image-type items, and only when the input is non-empty. It updates uploadedImages
     * alone, without touching mData or notifying, so the getters change but the grid does not.
     */
    public void setImages(List<BdPublishImgInfo> imgInfoList) {
        if (imgInfoList != null && !imgInfoList.isEmpty()) {
            uploadedImages.clear();
            for (BdPublishImgInfo info : imgInfoList) {
                if (info.isImgType()) {
                    uploadedImages.add(info);
                }
            }
        }
    }


    /**
     * 获取所有图片的链接
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> imageUrlList = null;
        if (uploadedImages != null && uploadedImages.size() != 0) {
            imageUrlList = new ArrayList<>();
            for (BdPublishImgInfo item : uploadedImages) {
                if (item == null) {
                    continue;
                }
                imageUrlList.add(item.getUrl());
            }
        }
        return imageUrlList;
    }

    /**
     * 获取所有图片信息及链接
     */
    public ArrayList<Image> getImages() {
        ArrayList<Image> images = null;
        if (uploadedImages != null && uploadedImages.size() != 0) {
            images = new ArrayList<>();
            for (BdPublishImgInfo item : uploadedImages) {
                if (item == null) {
                    continue;
                }
                Image image = new Image();
                image.url = item.getUrl();
                image.width = item.getWidth();
                image.height = item.getHeight();
                images.add(image);
            }
        }
        return images;
    }

    /**
     * The add-video placeholder is not reported as a video, so this returns null in that case.
     */
    public BdPublishImgInfo getVideoInfo() {
        if (videoInfo != null && videoInfo.isVideoType()) {
            return videoInfo;
        }
        return null;
    }

    /**
     * 是否有未上传的图片
     */
    public boolean hasPendingUploads() {
        for (BdPublishImgInfo item : mData) {
            if (item != null) {
                if (item.isImgType() && !item.isUploaded())
                    return true;
            }
        }
        return false;
    }

    public int getImageCount() {
        int count = 0;
        if (uploadedImages != null && uploadedImages.size() != 0) {
            count = uploadedImages.size();
        }
        return count;
    }


    /**
     * The item's type doubles as the view type that onCreateItemViewHolder switches on.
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
     * Uses the same layout as an image tile, with the video badge turned on.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private PublishPdtThumbView thumbView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(true);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private PublishPdtThumbView thumbView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(false);

        }
    }

    /**
     * The click listener is attached once when the holder is created and looks up addListener on
     * each click.
     */
    public class AddImgViewHolder extends RecyclerView.ViewHolder {

        private View addImgButton;

        public AddImgViewHolder(View itemView) {
            super(itemView);
            addImgButton = itemView.findViewById(R.id.ll_add_img);
            addImgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddImage();
                    }
                }
            });
        }
    }

    public interface IAddImgOrVideoListener {
        void onAddImage();

        void onAddVideo();
    }

    public class AddVideoViewHolder extends RecyclerView.ViewHolder {
        private View addVideoButton;
        private TextView countText;

        public AddVideoViewHolder(View itemView) {
            super(itemView);
            addVideoButton = itemView.findViewById(R.id.ll_add_video);
            addVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddVideo();
                    }
                }
            });

            countText = itemView.findViewById(R.id.tv_add_item_count);
        }
    }
}
