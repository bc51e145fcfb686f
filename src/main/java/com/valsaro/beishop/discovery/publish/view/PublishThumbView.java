/*
 * A thumbnail tile for post uploads that stacks a square rounded image with a delete button, a
 * failure icon, an upload progress bar and a video marker. Click and long-click listeners set on
 * the tile are stored and fired from the inner image rather than the frame, while the delete
 * button calls its own delete listener. Callers toggle each overlay separately, and loadImg picks
 * network or local-file loading from the path prefix.
 */
package com.valsaro.beishop.discovery.publish.view;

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
import com.valsaro.beishop.discovery.R;

/**
 * 发布贴子，上传图片、图片展示的view
 */

public class PublishThumbView extends FrameLayout {
    private SquareRoundedImageView thumbImage;
    private ImageView failureIcon;
    private ProgressBar progressBar;
    private ImageView videoIcon;
    private ImageView deleteButton;

    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    private OnDeleteImgListener deleteListener;

    public PublishThumbView(Context context) {
        this(context, null);
    }

    public PublishThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.publish_thumb_view, this);
        thumbImage = (SquareRoundedImageView) findViewById(R.id.iv_thumb);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        failureIcon = (ImageView) findViewById(R.id.iv_failure);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        // Only taps on the image area reach the tile's click listener.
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
                // Returning false leaves the long press unconsumed, so a click may still follow
                // when the finger lifts.
                return false;
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
    }

    /**
     * 是否显示视频状态（上传的是否为视频）
     */
    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            videoIcon.setVisibility(GONE);
        }
    }

    /**
     * Overridden so the listener is kept for the inner image and never set on the frame itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 上传图片时的加载状态，显示或隐藏进度条
     */
    public void setLoadingProgressState(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * 图片加载失败的状态，显示失败图片
     */
    public void setImageFailureState(boolean isFailure) {
        failureIcon.setVisibility(isFailure ? VISIBLE : GONE);
    }

    /**
     * 加载图片，地址以http开头时按网络图片加载，否则按本地文件加载
     */
    public void loadImg(Context context, String path) {
        if (path.startsWith("http")) {
            ImageLoader.with(context).load(path).centerCrop().options(ImageLoaderOptions.DEFAULT).into(thumbImage);
        } else {
            ImageLoader.with(context).centerCrop().load("file://" + path).into(thumbImage);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Like setOnClickListener, the listener is kept for the inner image rather than the frame.
        longClickListener = l;
    }

    public void setOnDeleteImgListener(OnDeleteImgListener l) {
        deleteListener = l;
    }

    public interface OnDeleteImgListener {
        void onDelete();
    }
}
