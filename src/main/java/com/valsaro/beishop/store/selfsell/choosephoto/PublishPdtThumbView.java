/*
 * Square media thumbnail built from an inflated layout, with overlays for a delete button, a
 * failure icon, an upload progress bar and a video badge. The click and long-click setters are
 * overridden to store listeners instead of registering them on the frame, and the inner image
 * forwards its own events to them. The delete button forwards to OnDeleteImgListener. Callers
 * switch overlays through the state setters and set content through loadImg.
 */
package com.valsaro.beishop.store.selfsell.choosephoto;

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
import com.valsaro.beishop.store.R;

public class PublishPdtThumbView extends FrameLayout {

    private SquareRoundedImageView thumbImage;
    private ImageView deleteButton;
    private ImageView failureIcon;
    private ProgressBar progressBar;
    private ImageView videoIcon;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private OnDeleteImgListener deleteListener;

    public interface OnDeleteImgListener{
        void onDeleteImage();
    }
    public void setOnDeleteImgListener(OnDeleteImgListener listener){
        deleteListener = listener;
    }
    /**
     * The listener is stored rather than registered on the frame, so only long presses on the
     * inner image reach it.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public PublishPdtThumbView(Context context) {
        this(context,null);
    }

    public PublishPdtThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PublishPdtThumbView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.publish_pdt_thumb_view, this);
        thumbImage = findViewById(R.id.iv_thumb);
        deleteButton = findViewById(R.id.iv_delete);
        failureIcon = findViewById(R.id.iv_failure);
        progressBar = findViewById(R.id.pb_upload);
        videoIcon = findViewById(R.id.iv_video);

        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Always returns false, whatever the delegated listener returns, so the long press is
        // never reported as consumed.
        thumbImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(v);
                }
                return false;
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteImage();
                }
            }
        });
    }


    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Like the long-click override, this only stores the listener, and the inner image's click
     * handler invokes it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setImageStatus(boolean isFirstImg){
    }


    /**
     * 设置加载进度条状态
     */
    public void setLoadingProgressState(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否加载失败 true为加载失败，false为加载成功
     */
    public void setImageFailureState(boolean isFailure) {
        failureIcon.setVisibility(isFailure ? View.VISIBLE : View.GONE);
    }

    public void loadImg(Context context, String url) {
        (url.startsWith("http")
                ? ImageLoader.with(context).load(url).defaultPlaceholder().options(ImageLoaderOptions.DEFAULT)
                : ImageLoader.with(context).defaultPlaceholder().load("file://" + url)).into(thumbImage);
    }
}
