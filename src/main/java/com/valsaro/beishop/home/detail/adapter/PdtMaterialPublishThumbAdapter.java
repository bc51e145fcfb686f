/*
 * Drives the thumbnail grid for publishing product material, which holds up to nine images or one
 * video, each uploaded once its cell is bound. mData is what the grid shows: image or video
 * entries plus an add-video tile and the shared add-image tile. imgList keeps just the images in
 * the same order, so their indices line up with mData. Host code feeds media in through
 * appendImages, setImgUrls followed by rebuildItems, or setLocalVideo, and binding then starts
 * uploads, with videos first re-encoded by compressAndUpload. Upload callbacks write the server
 * value back into the entry, and changes to the set of media call notifyHostChanged so the publish
 * activity can refresh its button.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorCodes;
import com.valsaro.beishop.bdbase.utils.video.VideoFileUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtMaterialPublishActivity;
import com.valsaro.beishop.home.detail.view.MaterialThumbView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc：商品详情素材库发素材adapter
 */

public class PdtMaterialPublishThumbAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {

    /**
     * Upper bound on images: the add-image tile is appended only while imgList holds fewer than
     * this, so with nine images the grid shows no add tile.
     */
    public static final int maxCount = 9;
    /**
     * compressAndUpload scales the shorter side of the source to this value, and the resulting
     * size only ends up in the output file name.
     */
    public static final int targetVideoSize = 540;//目标视频的宽度或高度
    /**
     * One static add-image tile of type 2 (bound by AddImgViewHolder), shared by every adapter
     * instance and appended to mData by reference whenever an add slot is needed.
     */
    private static final BdPublishImgInfo addPlaceholder = new BdPublishImgInfo(2);

    /**
     * Image entries only, kept in step with the image entries of mData; removeItem removes from
     * both at the same index, which needs the images to sit at the front of mData.
     */
    private ArrayList<BdPublishImgInfo> imgList = new ArrayList<>();

    /**
     * Receives taps on the add tiles; both tiles check it for null, so it may stay unset.
     */
    private IAddImgOrVideoListener addListener;
    /**
     * Set by removeItem so the full rebind after a delete reloads thumbnails without starting
     * uploads again; cleared when the cell at index imgList.size() - 1 is rebound, or by
     * setLocalVideo and appendImages.
     */
    private boolean suppressBind = false;
    /**
     * The single video entry; its url is filled only by a successful upload, and hasVideo and
     * rebuildItems test that url. appendImages sets it to null.
     */
    private BdPublishImgInfo videoItem;
    /**
     * Product id sent with the image-delete tracking event.
     */
    private String itemId;
    /**
     * showVideoThumb lets a bound video show its remote thumbnail when it has no local path;
     * together with videoOnly it also decides in removeItem which add tiles come back.
     */
    private boolean showVideoThumb, videoOnly;

    /**
     * Appends the add-video tile (type 4) and then the add-image tile to the data handed to the
     * base adapter, so a fresh grid offers both choices; imgList starts empty.
     */
    public PdtMaterialPublishThumbAdapter(Context context, List<BdPublishImgInfo> datas, String itemId, boolean showVideoThumb, boolean videoOnly) {
        super(context, datas);
        this.itemId = itemId;
        this.showVideoThumb = showVideoThumb;
        this.videoOnly = videoOnly;
        videoItem = new BdPublishImgInfo(4);
        mData.add(videoItem);
        mData.add(addPlaceholder);
        imgList.clear();
    }

    public void setAddListener(IAddImgOrVideoListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    /**
     * The view type is the entry's own type value, which onCreateItemViewHolder maps to a holder.
     */
    @Override
    public int getDataItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the add-image tile, 1 an image and 4 the add-video tile; any other type, such
        // as the 3 set by setLocalVideo, becomes a VideoViewHolder.
        if (viewType == 2) {
            return new AddImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pdtdetail_material_publish_thumb_add_item, parent, false));
        } else if (viewType == 1) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pdtdetail_material_publish_thumb_item, parent, false));
        } else if (viewType == 4) {
            // Shares the add-tile layout with type 2; bindAddHolder tells the two apart by holder
            // class and swaps the icon.
            return new AddVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pdtdetail_material_publish_thumb_add_item, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pdtdetail_material_publish_thumb_item, parent, false));
        }
    }

    /**
     * Dispatches by holder class rather than by view type, and both add holders go through
     * bindAddHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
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

    /**
     * Binds one image cell: wires preview, upload and delete, loads the picture from the entry's
     * url, and starts an upload unless the entry is already uploaded or a delete-triggered rebind
     * is under way.
     */
    private void bindNormalHolder(final NormalViewHolder holder, final int position) {
        // Opens the image viewer route with the position captured at bind time and the non-empty
        // urls of imgList.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putStringArrayList("images", extractUrls(imgList));
                HBRouter.open(mContext, BdUtils.buildSchemeUrl("bb/other/display_image"), bundle);
            }
        });

        // Captured so the upload callback writes to the entry the upload was started for.
        final BdPublishImgInfo item = mData.get(position);
        // A new helper is made on every bind, and its callbacks drive this cell's loading and
        // failure states.
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, new ImageUploadHelper.UploadListener() {
            @Override
            public void onUploadStart() {

            }

            // Stores the returned key, not the url argument, as the entry's url; that value is
            // what getImageUrls, getImgUrls and getImages later report.
            @Override
            public void onUploadSuccess(String url, String key) {
                holder.thumbView.setLoadingProgressState(false);
                //上传成功保存图片信息
                item.setUrl(key);
            }

            @Override
            public void onUploadFailed() {
            }

            // Stops the spinner and shows the failure state. When the device is offline, the
            // no-network message is shown instead of the helper's message.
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
        });

        // A delete asks for confirmation first; the tracking event is sent when the dialog opens,
        // whether or not the user confirms.
        holder.thumbView.setOnDeleteImgListener(new MaterialThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                showDeleteDialog(position, helper);
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/material/publish");
                map.put("iid", itemId);
                AnalyseTracker.getInstance().trackEvent("关闭图片", map);
            }
        });

        //加载图片
        holder.thumbView.loadImg(mContext, mData.get(position).getUrl());

        if (!suppressBind) {//非删除导致的bind
            // 没上传过的图片才现实loading
            if (mData.get(position).isUploaded()) {
                // An already uploaded entry only has its spinner hidden, so rebinding never
                // uploads it twice.
                holder.thumbView.setLoadingProgressState(false);
            } else {
                uploadImage(holder.thumbView, helper, position);
            }
        } else {
            // During a delete-triggered rebind, uploads are skipped until the last image index is
            // bound; with three images left, binding position 2 clears the flag.
            if (!imgList.isEmpty() && position == imgList.size() - 1) {
                suppressBind = false;
            }
        }
    }

    /**
     * Binds the video cell: it shows the thumbnail and moves the entry through compression and
     * then upload, and a tap retries whichever step is still due.
     */
    private void bindVideoHolder(final VideoViewHolder holder, final int position) {
        // The helper gets no listener here; video results come through uploadListener, which is
        // passed on each uploadVideo call.
        final ImageUploadHelper helper = new ImageUploadHelper(mContext, null);

        final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener uploadListener = new com.valsaro.minebex.utils.ImageUploadHelper.UploadListener() {

            // Writes the url to both the bound entry and videoItem, so hasVideo and rebuildItems
            // see the finished upload.
            @Override
            public void onUploadSuccess(String path, String url) {
                holder.thumbView.setLoadingProgressState(false);
                //上传成功保存图片信息
                mData.get(position).setUrl(url);
                videoItem.setUrl(url);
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
            public void onClick(View v) {
                // A tap retries the pending step: an entry neither compressed nor uploaded is
                // compressed again, one compressed but not uploaded is uploaded again, and an
                // uploaded video ignores the tap.
                if (!mData.get(position).isCompressed() && !mData.get(position).isUploaded()) {
                    compressAndUpload(mData.get(position).getLocalPath(), mData.get(position),
                            holder.thumbView, helper, position, uploadListener);
                } else {
                    if (!mData.get(position).isUploaded()) {
                        uploadVideo(holder.thumbView, helper, position, uploadListener);
                    }
                }
            }
        });

        holder.thumbView.setOnDeleteImgListener(new MaterialThumbView.OnDeleteImgListener() {
            @Override
            public void onDelete() {
                showDeleteDialog(position, helper);
            }
        });

        //加载视频上传前的缓存
        if (showVideoThumb && TextUtils.isEmpty(mData.get(position).getLocalPath()) && !TextUtils.isEmpty(mData.get(position).getVideoThumbUrl())) {
            // The remote thumbnail is used only when showVideoThumb is on, the entry has no local
            // path and a thumbnail url exists; otherwise the local video path is loaded.
            holder.thumbView.loadImg(mContext, mData.get(position).getVideoThumbUrl());
        } else {
            holder.thumbView.loadImg(mContext, mData.get(position).getLocalPath());
        }

        //是否上传过
        if (!suppressBind) {//非删除导致的bind
            // 没上传过的图片才现实loading
            if (!mData.get(position).isCompressed() && !mData.get(position).isUploaded()) {
                //上传前进行压缩
                compressAndUpload(mData.get(position).getLocalPath(), mData.get(position),
                        holder.thumbView, helper, position, uploadListener);
            } else {
                // A compressed but not yet uploaded entry goes straight to upload, reusing the
                // stored compressed path.
                if (!mData.get(position).isUploaded()) {
                    uploadVideo(holder.thumbView, helper, position, uploadListener);
                } else {
                    holder.thumbView.setLoadingProgressState(false);
                }
            }
        } else {
            if (!imgList.isEmpty() && position == imgList.size() - 1) {
                suppressBind = false;
            }
        }
    }

    /**
     * Applies only to a video item that reports isVideoType; before any such video exists, the
     * call is ignored.
     */
    public void setVideoThumbUrl(String thumbUrl) {
        if (videoItem != null) {
            if (videoItem.isVideoType()) {
                videoItem.setVideoThumbUrl(thumbUrl);
            }
        }
    }

    /**
     * Only sets the icon, because the tap listeners were attached when the holder was created.
     */
    private void bindAddHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddImgViewHolder) {
            ImageLoader.with(mContext).load(R.drawable.img_add_picture).into(((AddImgViewHolder) holder).addImage);
        } else if (holder instanceof AddVideoViewHolder) {
            ImageLoader.with(mContext).load(R.drawable.img_add_video).into(((AddVideoViewHolder) holder).addImage);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private MaterialThumbView thumbView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            thumbView = (MaterialThumbView) itemView.findViewById(R.id.material_thumb_view);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private MaterialThumbView thumbView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = (MaterialThumbView) itemView.findViewById(R.id.material_thumb_view);
            // Marks the thumb view as a video cell before any bind.
            thumbView.setIsVideo(true);
        }
    }

    public class AddImgViewHolder extends RecyclerView.ViewHolder {

        private View addContainer;
        ImageView addImage;

        public AddImgViewHolder(View itemView) {
            super(itemView);
            addContainer = itemView.findViewById(R.id.ll_add_img);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_img);
            // The whole container is the tap target; with no listener set, the tap does nothing.
            addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddImage();
                    }
                }
            });
        }
    }

    public class AddVideoViewHolder extends RecyclerView.ViewHolder {
        private View addContainer;
        ImageView addImage;

        public AddVideoViewHolder(View itemView) {
            super(itemView);
            addContainer = itemView.findViewById(R.id.ll_add_img);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_img);
            addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddVideo();
                    }
                }
            });
        }
    }

    public BdPublishImgInfo getVideoItem() {
        return videoItem;
    }

    /**
     * A video counts only once its upload has filled videoItem's url, so a video that is still
     * compressing or uploading returns false.
     */
    public boolean hasVideo() {
        if (videoItem == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(videoItem.getUrl());
        }
    }


    /**
     * Resets the failure overlay and shows the spinner before uploading the entry's local path;
     * the outcome arrives through the helper's listener set up in bindNormalHolder.
     */
    private void uploadImage(final MaterialThumbView thumbView, final ImageUploadHelper helper, final int position) {
        thumbView.setImageFailureState(false);
        thumbView.setLoadingProgressState(true);
        helper.uploadImageModel("item", mData.get(position).getLocalPath(), false);
    }

    /**
     * Needs the compressed file produced by compressAndUpload; without it the user gets a toast,
     * and neither the upload nor any spinner change happens.
     */
    private void uploadVideo(final MaterialThumbView thumbView, final ImageUploadHelper helper, final int position, com.valsaro.minebex.utils.ImageUploadHelper.UploadListener uploadListener) {
        if (!TextUtils.isEmpty(mData.get(position).getVideoCompressedPath())) {
            thumbView.setImageFailureState(false);
            thumbView.setLoadingProgressState(true);
            helper.uploadVideo("bdcommunity", mData.get(position).getVideoCompressedPath(), uploadListener);
        } else {
            DToast.showToast(mContext, "上传视频失败：尚未压缩视频");
        }
    }

    /**
     * Skips entries whose url is empty, so the result can be shorter than imgInfos; null or empty
     * input gives an empty list, never null.
     */
    private ArrayList<String> extractUrls(ArrayList<BdPublishImgInfo> imgInfos) {
        ArrayList<String> urls = new ArrayList<>();
        if (imgInfos == null || imgInfos.isEmpty()) {
            return urls;
        }
        for (BdPublishImgInfo imgInfo : imgInfos) {
            if (TextUtils.isEmpty(imgInfo.getUrl())) {
                continue;
            }
            urls.add(imgInfo.getUrl());
        }
        return urls;
    }

    /**
     * Turns url strings into image entries of type 1 and drops empty ones; for strings not
     * starting with http, which are read as local files, the size comes from getImageSize.
     */
    private ArrayList<BdPublishImgInfo> toImgInfos(List<String> urls) {
        ArrayList<BdPublishImgInfo> imgInfos = new ArrayList<>();
        if (urls == null || urls.isEmpty()) {
            return imgInfos;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            BdPublishImgInfo imgInfo = new BdPublishImgInfo(1);
            imgInfo.setUrl(url);
            if (!url.startsWith("http")) {//本地文件取图片宽高
                int[] size = getImageSize(url);
                if (size.length == 2) {
                    imgInfo.setWidth(size[0]);
                    imgInfo.setHeight(size[1]);
                }
            }
            imgInfos.add(imgInfo);
        }
        return imgInfos;
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the dimensions without allocating pixels; the
     * values are returned as width, then height.
     */
    private int[] getImageSize(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The message wording depends on whether the last entry of mData is a video. Confirming calls
     * removeItem with the bound position, and cancelling only closes the dialog.
     */
    private void showDeleteDialog(final int position, final ImageUploadHelper helper) {
        final CommonAlertDialog dialog = new CommonAlertDialog(mContext);
        dialog.setTitleText(mContext.getResources().getString(R.string.notice))
                .setMessageRes(mData.get(mData.size() - 1).isVideoType() ? R.string.material_publish_alert_delete_video : R.string.material_publish_alert_delete_img)
                .setMessageGravity(Gravity.CENTER)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //删除
                        removeItem(position);
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Removes the entry at position, then restores the tiles the grid should offer and refreshes
     * both the grid and the host.
     */
    public void removeItem(int position) {
        // Set first, so the full rebind from notifyDataSetChanged reloads cells without uploading
        // again.
        suppressBind = true;
        synchronized (mData) {
            if (position < mData.size()) {
                mData.remove(position);
            }
        }
        synchronized (imgList) {
            // imgList is shortened only when no uploaded video exists, and position is used as an
            // index into both lists.
            if (!hasVideo() && position < imgList.size()) {
                imgList.remove(position);
            }
        }
        // videoItem keeps its url after its entry is removed, so this branch puts a fresh
        // add-video tile at the front; it also adds the add-image tile unless showVideoThumb and
        // videoOnly are both set.
        if (hasVideo()) {//有视频，插入新item
            videoItem = new BdPublishImgInfo(4);
            mData.add(0, videoItem);
            if (!showVideoThumb || !videoOnly) {
                mData.add(addPlaceholder);
            }
        } else if (imgList.size() < maxCount) {
            // With no images left, the add-video tile returns unless showVideoThumb is on and
            // videoOnly is off.
            if (imgList.size() == 0 && (!showVideoThumb || videoOnly)) {//补充视频item
                videoItem = new BdPublishImgInfo(4);
                mData.add(0, videoItem);
            }
            // The add tile is appended only when the last entry is an image. For example, with
            // nine images and no add tile, deleting one leaves eight with an image last, so the
            // tile returns.
            if (mData.get(mData.size() - 1).isImgType()) {//新待添加item
                mData.add(addPlaceholder);
            }
        }
        notifyDataSetChanged();
        notifyHostChanged();
    }

    /**
     * Rebuilds mData from the saved state: an uploaded video on its own, or else the images plus
     * the add tile while below maxCount. Unlike the other setters, it does not notify the host.
     */
    public void rebuildItems() {
        mData.clear();
        // The video wins over the images when it has an uploaded url and reports isVideoType.
        if (videoItem != null && !TextUtils.isEmpty(videoItem.getUrl()) && videoItem.isVideoType()) {//有视频
            mData.add(videoItem);
        } else if (imgList != null) {
            if (!imgList.isEmpty()) {
                mData.addAll(imgList);
            }
            if (imgList.size() < maxCount) {
                mData.add(addPlaceholder);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the entry; mData is not touched until rebuildItems.
     */
    public void setVideoItem(BdPublishImgInfo videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * Replaces imgList by reference without changing mData; rebuildItems is needed to show it.
     */
    public void setImgList(ArrayList<BdPublishImgInfo> imgList) {
        this.imgList = imgList;
    }

    /**
     * The urls of the uploaded pictures, in order; pictures still uploading are left out.
     */
    public ArrayList<String> getImageUrls() {
        return extractUrls(imgList);
    }

    /**
     * 初始化图片Urls
     */
    public void setImgUrls(ArrayList<String> imgUrls) {
        // Builds image entries from the urls and reads local image sizes; like setImgList, it
        // leaves mData alone.
        imgList = toImgInfos(imgUrls);
    }

    /**
     * 设置视频
     */
    public void setLocalVideo(String videoPath) {
        // Picking a video drops all images and tiles and leaves one type-3 entry. That entry binds
        // as a VideoViewHolder and starts compression unless it already reports being compressed
        // or uploaded.
        this.suppressBind = false;
        mData.clear();
        videoItem = new BdPublishImgInfo(3);
        videoItem.setLocalPath(videoPath);
        mData.add(videoItem);
        imgList.clear();
        notifyDataSetChanged();
        notifyHostChanged();
    }

    /**
     * 添加图片，数据源应该不包括add图标
     */
    public void appendImages(List<String> images) {
        // Null or empty input changes nothing, not even suppressBind.
        if (images == null || images.isEmpty()) {
            return;
        }
        suppressBind = false;
        imgList.addAll(toImgInfos(images));
        //数据源更新
        videoItem = null;
        mData.clear();
        mData.addAll(imgList);
        if (imgList.size() < maxCount) {
            mData.add(addPlaceholder);
        }
        notifyDataSetChanged();
        notifyHostChanged();
    }

    /**
     * Returns null rather than an empty list when there are no images and, unlike getImageUrls,
     * keeps empty urls, skipping only null entries.
     */
    public ArrayList<String> getImgUrls() {
        if (imgList == null || imgList.size() == 0) {
            return null;
        }
        ArrayList<String> imgUrls = new ArrayList<>();
        for (BdPublishImgInfo imgInfo : imgList) {
            if (imgInfo == null) continue;
            imgUrls.add(imgInfo.getUrl());
        }
        return imgUrls;
    }

    /**
     * 是否有未上传的图片
     */
    public boolean hasUnuploadedImg() {
        // Scans mData, so only displayed entries that report isImgType are checked.
        for (BdPublishImgInfo imgInfo : mData) {
            if (imgInfo != null && imgInfo.isImgType() && !imgInfo.isUploaded()) return true;
        }
        return false;
    }

    /**
     * Maps each image to an Image with its url and size; this class fills sizes only for local
     * files in toImgInfos. Returns null when there are no images.
     */
    public ArrayList<Image> getImages() {
        if (imgList == null || imgList.size() == 0) {
            return null;
        }
        ArrayList<Image> images = new ArrayList<>();
        for (BdPublishImgInfo imgInfo : imgList) {
            if (imgInfo == null) continue;
            Image image = new Image();
            image.url = imgInfo.getUrl();
            image.width = imgInfo.getWidth();
            image.height = imgInfo.getHeight();
            images.add(image);
        }
        return images;
    }

    /**
     * Like hasUnuploadedImg, but video entries count as well, so a picked video that has not
     * finished uploading keeps this true.
     */
    public boolean hasUnuploadedMedia() {
        for (BdPublishImgInfo imgInfo : mData) {
            if (imgInfo != null && (imgInfo.isImgType() || imgInfo.isVideoType()) && !imgInfo.isUploaded()) {
                return true;
            }
        }
        return false;
    }

    public int getImgCount() {
        if (imgList == null || imgList.size() == 0) {
            return 0;
        }
        return imgList.size();
    }

    /**
     * Acts only when the adapter's context is the publish activity; in any other context the
     * change is not reported.
     */
    private void notifyHostChanged() {
        if (mContext instanceof PdtMaterialPublishActivity)
            ((PdtMaterialPublishActivity) mContext).updatePublishButton();
    }

    public interface IAddImgOrVideoListener {
        void onAddImage();

        void onAddVideo();
    }

    /**
     * Parses a duration string such as the metadata value. Null, blank or non-numeric text yields
     * 0: "12500" gives 12500, and "abc" gives 0 after printing the stack trace.
     */
    public static long parseDuration(String durationStr) {
        if (TextUtils.isEmpty(durationStr) || TextUtils.isEmpty(durationStr.trim())) {
            return 0;
        }
        long parseLong = 0;
        try {
            parseLong = Long.parseLong(durationStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return parseLong;
    }


    /**
     * Reads the source video's duration and size and rejects clips under one second. It then
     * re-encodes the full range at normal speed into a new file in the trim directory, and on
     * success uploads that file through uploadVideo.
     */
    private void compressAndUpload(final String source, final BdPublishImgInfo videoImgInfo, final MaterialThumbView
            thumbView, final ImageUploadHelper helper, final int pos, final com.valsaro.minebex.utils.ImageUploadHelper.UploadListener
                                           uploadListener) {
        VideoEditor editor = new VideoEditor();
        editor.setEditType(0);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // Reads the local file path directly; the metadata values come back as strings and are
        // parsed below.
        mediaMetadataRetriever.setDataSource(source);
        // 获取视频的信息
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        long trimEnd = parseDuration(duration);
        int width = DisplayUtils.parseInt(videoWidth);
        int height = DisplayUtils.parseInt(videoHeight);
        // The metadata duration is in milliseconds, so under 1000 means under one second; the user
        // is told and no edit is started.
        if (trimEnd < 1000) {
            DToast.showToast(mContext, "视频长度至少要1秒哦~");
            return;
        }
        // 视频最短边适配成540
        if (width > height) {//横屏
            // The shorter side becomes targetVideoSize and the longer one is scaled to keep the
            // ratio: 1920x1080 gives 960x540, and 720x1280 gives 540x960. A square takes the else
            // branch and becomes 540x540.
            width = (int) (width * targetVideoSize / (float) height);
            height = targetVideoSize;
        } else {
            height = (int) (height * targetVideoSize / (float) width);
            width = targetVideoSize;
        }
        // The name joins the current time in milliseconds, the scaled size and the raw duration,
        // for example <time>_960_540_12500.mp4.
        String outputPath = VideoFileUtils.getVideoTrimDir() + File.separator
                + System.currentTimeMillis() + "_" + width + "_" + height + "_" + duration + ".mp4";
        editor.setSourcePath(source);
        editor.setSpeed(1f);

        // The trim range spans the whole clip, so the clip is only re-encoded, not cut.
        editor.setTrimRange(0, trimEnd);

        editor.setOutputPath(outputPath);
        editor.startEdit(new VideoEditCallback() {

            @Override
            public void onStart() {
                thumbView.setImageFailureState(false);
                thumbView.setLoadingProgressState(true);
            }

            // Saves the compressed path on the entry before calling uploadVideo, which reads it
            // back from mData at pos.
            @Override
            public void onSuccess(String videoPath) {
                if (LogUtils.debugMode) {
                    System.out.println("压缩视频成功:" + videoPath);
                }
                videoImgInfo.setVideoCompressedPath(videoPath);
                thumbView.setLoadingProgressState(false);
                //上传
                uploadVideo(thumbView, helper, pos, uploadListener);
            }

            // The code received here is handled as an error: the cell shows failure, and the
            // matching VideoErrorCodes message is toasted.
            @Override
            public void onProgress(int code) {
                thumbView.setLoadingProgressState(false);
                thumbView.setImageFailureState(true);
                String errorMsg = VideoErrorCodes.getErrorMessage(code);
                DToast.showToast(mContext, errorMsg);
            }

            @Override
            public void onError(int code) {

            }
        });
    }
}
