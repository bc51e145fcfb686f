/*
 * Inflates a layout into this frame and shows one square rounded thumbnail, with overlay icons for
 * delete, failure and video and an upload progress bar. Click and long-click listeners are kept in
 * fields and called from handlers on the thumbnail, not registered on the frame itself. A tap on
 * the delete icon calls OnDeleteImgListener. Callers toggle the overlays with the three boolean
 * setters and fill the thumbnail through loadImg.
 */
package com.valsaro.beishop.home.freetrial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class FreeTrailPublishThumbView extends FrameLayout {

    private SquareRoundedImageView thumbImage;
    private ImageView deleteIcon;
    private ImageView failureIcon;
    private ImageView videoIcon;
    private ProgressBar uploadProgress;

    /**
     * The overridden setOnClickListener stores the listener here instead of attaching it to the
     * frame. The thumbnail's handler reads this field at click time, so the listener can be set or
     * replaced at any point after construction.
     */
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    private OnDeleteImgListener deleteImgListener;

    public void setOnDeleteImgListener(OnDeleteImgListener deleteImgListener) {
        this.deleteImgListener = deleteImgListener;
    }

    /**
     * Only stores the listener, so a long press fires it from the thumbnail alone, never from the
     * rest of the frame such as the delete icon.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnDeleteImgListener {
        void onDelete();
    }

    public FreeTrailPublishThumbView(Context context) {
        this(context, null);
    }

    public FreeTrailPublishThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeTrailPublishThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor so that every child field is filled before any setter or
        // loadImg dereferences it.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.free_trail_publish_thumb_view, this);
        thumbImage = (SquareRoundedImageView) findViewById(R.id.iv_thumb);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        failureIcon = (ImageView) findViewById(R.id.iv_failure);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        uploadProgress = (ProgressBar) findViewById(R.id.pb_upload);
        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        thumbImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(v);
                }
                // The listener's return value is dropped and the long press is always reported as
                // not handled.
                return false;
            }
        });
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteImgListener != null) {
                    deleteImgListener.onDelete();
                }
            }
        });
    }

    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            videoIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows or removes the progress bar only; the thumbnail and the other overlays are left as
     * they are.
     */
    public void setLoadingProgressState(boolean isLoading) {
        uploadProgress.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setImageFailureState(boolean isFailure) {
        failureIcon.setVisibility(isFailure ? VISIBLE : GONE);
    }

    public void loadImg(Context context, String path) {
        // 网络图片直接加载，本地图片加 file:// 前缀
        (path.startsWith("http")
                ? ImageLoader.with(context).load(path).defaultPlaceholder().options(ImageLoaderOptions.DEFAULT)
                : ImageLoader.with(context).defaultPlaceholder().load("file://" + path)).into(thumbImage);
    }
}
