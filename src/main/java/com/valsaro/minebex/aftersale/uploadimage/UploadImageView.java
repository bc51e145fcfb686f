/*
 * A single square image slot for after-sale photo uploads, shown in one of several states: hidden,
 * ready to pick, uploading or done. setState is the only way callers change the look; each private
 * show method sets the status field and the visibility of the child views together. Clicks on the
 * image or the ready area, and confirmed delete clicks, are forwarded to one OnClickListener,
 * which is normally an UploadImageViewHolder. save and restore convert the status, path and URL to
 * and from an ImageInfo.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.io.IOException;

/**
 * 退货列表上传图片View
 */
public class UploadImageView extends FrameLayout {
    //上传状态
    private UploadStatus status;

    /**
     * Kept for ImageLoader calls in setImageUrl and restore.
     */
    private Context context;
    //默认提示
    private String tip;
    //副提示
    private String subTip;
    //删除按钮图标
    private int delIconResId;

    //删除按钮
    private CustomImageView deleteButton;
    //主图
    private ImageView mainImage;
    //进度条
    private ProgressBar progressBar;
    //进度父容器
    private LinearLayout progressContainer;
    //待上传状态容器
    private RelativeLayout readyContainer;
    //图片路径
    private String filePath;
    //图片URL
    private String uri;

    /**
     * This is the nested UploadImageView.OnClickListener, not View.OnClickListener, so the
     * overloaded setOnClickListener below stores it instead of registering a view click listener.
     */
    private OnClickListener clickListener;
    private TextView tipView;
    private TextView subTipView;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the tip, sub_tip and del_icon attributes, recycling the TypedArray in finally, before
     * initViews, because applyTexts needs these values.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UploadImageView, 0, 0);
        try {
            tip = typedArray.getString(R.styleable.UploadImageView_tip);
            subTip = typedArray.getString(R.styleable.UploadImageView_sub_tip);
            delIconResId = typedArray.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            typedArray.recycle();
        }

        initViews();
    }

    /**
     * 弹出确认对话框
     */
    private void showConfirmDialog(int messageId, DialogInterface.OnClickListener positiveClickListener) {
        // The negative button has no listener, so cancelling only closes the dialog and nothing is
        // deleted.
        DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(getContext());
        dialogBuilder.setTitle(R.string.dialog_title_notice);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, null);
        dialogBuilder.setPositiveButton(R.string.dialog_btn_sure, positiveClickListener);
        dialogBuilder.show();
    }

    /**
     * Protected so a subclass can inflate a different layout, which must still contain every id
     * looked up in initViews.
     */
    protected void fillChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image_view_back_money, this);
    }

    private void initViews() {
        fillChildren();
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        readyContainer = (RelativeLayout) findViewById(R.id.rl_upload_img_ready_container);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        mainImage = (ImageView) findViewById(R.id.img_main);
        deleteButton = (CustomImageView) findViewById(R.id.img_del);
        tipView = (TextView) findViewById(R.id.upload_img_tip);
        subTipView = (TextView) findViewById(R.id.upload_img_sub_tip);
        // Every slot starts Hidden: invisible and not clickable until a caller sets another state.
        setState(UploadStatus.Hidden);
        applyTexts();

        // Both the main image and the ready area report the same onImageClick, and the listener
        // decides what to do from the current state.
        mainImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UploadImageView.this.clickListener != null) {
                    clickListener.onImageClick(UploadImageView.this);
                }
            }
        });

        readyContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UploadImageView.this.clickListener != null) {
                    clickListener.onImageClick(UploadImageView.this);
                }
            }
        });

        // Deletion needs confirmation only while Uploading or Done, with a different message for
        // each; any other state throws in debug builds and is ignored otherwise.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UploadImageView.this.clickListener != null) {
                    if (getState() == UploadStatus.Uploading) {
                        showConfirmDialog(R.string.dialog_message_cancel_image, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        clickListener.onDeleteClick(UploadImageView.this);
                                    }
                                });
                    } else if (getState() == UploadStatus.Done) {
                        showConfirmDialog(R.string.dialog_message_remove_image, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                clickListener.onDeleteClick(UploadImageView.this);
                            }
                        });
                    } else {
                        if (LogUtils.debugMode) {
                            throw new RuntimeException("can not delete when state = " + getState());
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty attributes and a zero icon id keep whatever text and icon the inflated layout already
     * has.
     */
    private void applyTexts() {
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
        if (!TextUtils.isEmpty(subTip)) {
            subTipView.setText(subTip);
        }
        if (delIconResId != 0) {
            deleteButton.setImageResource(delIconResId);
        }

    }


    /**
     * Forces the height to equal the measured width, so the slot is always square; a 300 px wide
     * spec gives a 300 px exact height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    /**
     * Unlike the other states, this one leaves the progress container background and the view's
     * clickability as they were.
     */
    private void showUploading() {
        status = UploadStatus.Uploading;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        readyContainer.setVisibility(View.GONE);
    }

    private void showDone() {
        status = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * Looks like showDone and records status as Done, not OnlyDone, so getState and save report
     * Done; it also clears the main image's click listener, and no method here sets it again.
     */
    private void showDoneNoClick() {
        status = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setOnClickListener(null);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * Makes the whole view visible and clickable and shows the dotted placeholder, so this slot is
     * where the next picture can be added.
     */
    private void showReady() {
        status = UploadStatus.Ready;
        setClickable(true);
        setVisibility(View.VISIBLE);
        mainImage.setImageResource(R.drawable.upload_img_dot_line);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setVisibility(View.VISIBLE);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        readyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the slot's space in the layout.
     */
    private void showHidden() {
        status = UploadStatus.Hidden;
        mainImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        progressContainer.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
        setVisibility(INVISIBLE);
    }


    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public UploadStatus getState() {
        return status;
    }

    /**
     * A null state throws here, because switching on a null enum is not allowed; restore relies on
     * this method for all of its visual changes.
     */
    public void setState(UploadStatus state) {
        switch (state) {
            case Hidden:
                showHidden();
                break;
            case Ready:
                showReady();
                break;
            case Uploading:
                showUploading();
                break;
            case Done:
                showDone();
                break;
            case OnlyDone:
                showDoneNoClick();
                break;
        }
    }

    public void setImageUrl(String imgUrl){
        ImageLoader.with(context)
                .load(imgUrl)
                .into(mainImage);
    }
    /**
     * 从本地文件加载图片.
     */
    public void setImage(String filePath) throws IOException {

        // The bitmap is decoded for the image view's current width and height.
        Bitmap bitmap = DisplayUtils.decodeSampledBitmap(getContext(), filePath, mainImage.getWidth(),
                mainImage.getHeight());
        setImage(bitmap);
    }

    /**
     * Copies the picture, URI and path from another slot but not its status, so callers set the
     * state first, as removeImageAt does.
     */
    public void setImage(UploadImageView uploadImageView) {
        Drawable drawable = uploadImageView.mainImage.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            setImage(((BitmapDrawable) drawable).getBitmap());
        } else {
            setImage(drawable);
        }
        setUri(uploadImageView.getUri());
        setFilePath(uploadImageView.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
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

    public void setFilePath(String path) {
        this.filePath = path;
    }

    /**
     * filePath and url are recorded only for Done slots; for every other state they stay null.
     */
    public ImageInfo save() {
        ImageInfo ii = new ImageInfo();
        ii.state = status;
        if (UploadStatus.Done == status) {
            ii.filePath = filePath;
            ii.url = uri;
        }
        return ii;
    }

    /**
     * setState alone does not make an Uploading or Done slot visible, so any non-Hidden state is
     * forced visible and clickable here; a Done slot then reloads its picture from the saved URL.
     */
    public void restore(ImageInfo ii) {
        LogUtils.d("upload_image", "restore image" + ii);
        setState(ii.state);
        if (status != UploadStatus.Hidden) {
            setClickable(true);
            setVisibility(View.VISIBLE);
        }
        this.filePath = ii.filePath;
        this.uri = ii.url;
        if (status == UploadStatus.Done) {
            ImageLoader.with(context)
                    .load(uri)
                    .into(mainImage);
        }
    }

    /**
     * Implemented by UploadImageViewHolder, which maps onImageClick to picking or previewing and
     * onDeleteClick to removal or cancellation.
     */
    public interface OnClickListener {
        public void onImageClick(UploadImageView view);

        public void onDeleteClick(UploadImageView view);
    }
}
