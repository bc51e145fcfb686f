/*
 * Thumbnail tile for a piece of material, with a delete icon, failure icon, video badge and upload
 * progress bar layered over a square image. Every constructor ends in initViews, which inflates
 * the layout into this FrameLayout and attaches handlers to the inner image and delete icon. Those
 * handlers forward to listeners kept in fields, which are read only when a tap happens, so
 * listeners can be set or swapped at any time after construction. The remaining setters switch
 * single overlays between VISIBLE and GONE, and loadImg picks the loader options by path type.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

/**
 * 素材缩略图
 *
 */
public class MaterialThumbView extends FrameLayout {

    private SquareImageView thumbView;
    private ImageView deleteView;
    private ImageView failureView;
    private ImageView videoView;
    private ProgressBar progressBar;

    private OnDeleteImgListener deleteListener;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public interface OnDeleteImgListener {
        void onDelete();
    }

    public void setOnDeleteImgListener(OnDeleteImgListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Overridden to store the listener instead of registering it on the frame, so long presses are
     * only caught on the inner image, not on the overlays or padding.
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public MaterialThumbView(Context context) {
        this(context, null);
    }

    public MaterialThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.material_publish_thumb_view, this);
        thumbView = findViewById(R.id.iv_thumb);
        deleteView = findViewById(R.id.iv_delete);
        failureView = findViewById(R.id.iv_failure);
        videoView = findViewById(R.id.iv_video);
        progressBar = findViewById(R.id.pb_upload);

        thumbView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a tap with no listener set a no-op rather than a crash.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        thumbView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    return longClickListener.onLongClick(v);
                }
                // With no listener the long press stays unconsumed, so the click listener also
                // runs when the finger lifts.
                return false;
            }
        });

        // Only the delete icon triggers onDelete; the tile itself is not removed here, which is
        // left to the listener.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoView.setVisibility(VISIBLE);
        } else {
            videoView.setVisibility(GONE);
        }
    }

    /**
     * Like the long-click override, this stores the listener for the inner image; the frame itself
     * never gets a click handler.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Independent of setImageFailureState, so the progress bar and failure icon can both be
     * visible if a caller sets both.
     */
    public void setLoadingProgressState(boolean isLoading) {
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setImageFailureState(boolean isFailure) {
        failureView.setVisibility(isFailure ? VISIBLE : GONE);
    }

    public void loadImg(Context context, String imgPath) {
        // remote urls get the thumbnail option, local paths are loaded as file uris
        (imgPath.startsWith("http")
                ? ImageLoader.with(context).load(imgPath).defaultPlaceholder().options(ImageLoaderOptions.THUMB)
                : ImageLoader.with(context).defaultPlaceholder().load("file://" + imgPath)).into(thumbView);
    }
}
