/*
 * Square picture slot that shows one of five upload states: hidden, ready to add, uploading, done,
 * or done without an image click. setState picks a show method, which sets the visibility of the
 * image, progress bar, delete button and add prompt and records the status. getState, save and the
 * delete handler all read that status. Clicks go to a single OnClickListener: the image and the
 * add prompt both report an image click, and the delete button asks for confirmation first. save
 * and restore carry the state, file path and url through an ImageInfo.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.DialogBuilder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.home.R;

import java.io.IOException;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;

/**
 * 可上传的图片
 */
public class UploadImageView extends FrameLayout {

    /**
     * Texts from the tip and sub_tip attributes. When a text is empty, bindTexts hides its view.
     */
    private String tip;
    private String subTip;

    private Context context;
    private boolean editable;
    private CustomImageView deleteButton;
    private ImageView mainImage;
    private ProgressBar progressBar;
    private LinearLayout progressContainer, readyContainer;
    private OnClickListener clickListener;
    /**
     * Set only by the show methods, and showOnlyDone records Done. getState therefore never
     * returns OnlyDone.
     */
    private UploadStatus status;
    /**
     * Remote url and local path kept alongside the picture. save keeps them only in the Done
     * state.
     */
    private String uri;
    private String filePath;
    /**
     * Delete icon resource from the del_icon attribute. A value of 0 keeps the layout's own icon.
     */
    private int deleteIconRes;
    private TextView tipView, subTipView;

    /**
     * Host callbacks. onDeleteClick fires only after the user confirms.
     */
    public interface OnClickListener {

        void onImageClick(UploadImageView view);

        void onDeleteClick(UploadImageView view);

    }

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The attributes are read before initViews because bindTexts uses them. recycle runs in
        // finally even if reading fails.
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UploadImageView, 0, 0);
        try {
            tip = array.getString(R.styleable.UploadImageView_tip);
            subTip = array.getString(R.styleable.UploadImageView_sub_tip);
            deleteIconRes = array.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            array.recycle();
        }
        initViews();
    }

    private void showConfirmDialog(int resId, DialogInterface.OnClickListener callback) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(getContext());
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(resId);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, callback);
        builder.show();
    }

    /**
     * Inflates the child layout into this view. A subclass that inflates a different layout must
     * still supply every id that initViews looks up.
     */
    protected void fillChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.material_layout_upload_image_view, this);
    }

    private void initViews() {
        fillChildren();
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        readyContainer = (LinearLayout) findViewById(R.id.ll_upload_img_ready_container);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        mainImage = (SelectableRoundedImageView) findViewById(R.id.img_main);
        deleteButton = (CustomImageView) findViewById(R.id.img_del);
        tipView = (TextView) findViewById(R.id.upload_img_tip);
        subTipView = (TextView) findViewById(R.id.upload_img_sub_tip);
        // Each slot starts hidden and unclickable until a state is set.
        setState(UploadStatus.Hidden);
        bindTexts();

        /**
         * 图片点击事件
         */
        mainImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onImageClick(UploadImageView.this);
            }
        });

        /**
         * 添加图片得点击事件
         */
        readyContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onImageClick(UploadImageView.this);
            }
        });

        /**
         * 删除图片点击事件
         */
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete works only while uploading or done, each with its own confirmation text.
                // In any other state, debug builds throw and other builds do nothing. With no
                // listener the click is ignored.
                if (clickListener != null) {
                    if (getState() == UploadStatus.Uploading) {
                        showConfirmDialog(R.string.dialog_message_cancel_image, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.onDeleteClick(UploadImageView.this);
                            }

                        });
                    } else if (getState() == UploadStatus.Done) {
                        showConfirmDialog(R.string.dialog_message_remove_image, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.onDeleteClick(UploadImageView.this);
                            }

                        });
                    } else if (LogUtils.debugMode) {
                        throw new RuntimeException("can not delete when state = " + getState());
                    }
                }
            }
        });
    }

    private void bindTexts() {
        // Each text view is shown only when its attribute text is non-empty.
        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(subTip)) {
            subTipView.setVisibility(VISIBLE);
            subTipView.setText(subTip);
        } else {
            subTipView.setVisibility(GONE);
        }
        if (deleteIconRes != 0) {
            deleteButton.setImageResource(deleteIconRes);
        }
    }

    /**
     * 设置副提示文字
     *
     * @param tipStr Tip
     */
    public void setSubTip(String tipStr) {
        // Empty text is ignored, and visibility is left as bindTexts set it, so a sub tip hidden
        // at construction stays hidden.
        if (!TextUtils.isEmpty(tipStr)) {
            subTipView.setText(tipStr);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the width with EXACTLY, making the slot square: a 300-pixel width
        // measures as 300 by 300.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    /**
     * 显示图片上传中状态
     */
    private void showUploading() {
        // Unlike the other states, the progress container's background is not touched here, so it
        // keeps whatever the previous state left.
        status = UploadStatus.Uploading;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示图片上传完成状态
     */
    private void showDone() {
        status = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing the background removes the border that showHidden sets.
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示图片上传完成状态，并移除图片点击事件
     */
    private void showOnlyDone() {
        status = UploadStatus.Done;
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Removing the image click is the only difference from showDone. Setting another state
        // later does not bring the listener back, since only initViews installs it.
        mainImage.setOnClickListener(null);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        readyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示图片准备中状态
     */
    private void showReady() {
        status = UploadStatus.Ready;
        this.setClickable(true);
        this.setVisibility(View.VISIBLE);
        // Ready shows a placeholder image with the add prompt and no delete button.
        mainImage.setImageResource(R.drawable.ic_rating_upload_img_bianguang);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setVisibility(View.VISIBLE);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        readyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示隐藏状态
     */
    private void showHidden() {
        status = UploadStatus.Hidden;
        mainImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        // Puts the border back. It stays through Uploading until Ready, Done or OnlyDone clears
        // it.
        progressContainer.setBackgroundResource(R.drawable.bg_image_border);
        this.setClickable(false);
        this.setVisibility(View.GONE);
    }

    /**
     * 设置回调
     *
     * @param clickListener OnClickListener
     */
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 当前图片状态
     *
     * @return 当前图片状态
     */
    public UploadStatus getState() {
        return status;
    }

    /**
     * 设置图片状态
     *
     * @param state 图片状态
     */
    public void setState(UploadStatus state) {
        // A null state throws from the switch. Any value other than these five leaves the view and
        // status unchanged.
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
                showOnlyDone();
                break;
            default:
                break;
        }
    }

    /**
     * 设置图片链接
     *
     * @param imageUrl 图片链接
     */
    public void setImageUrl(String imageUrl) {
        // Only loads the picture; status, uri and filePath are left as they are.
        ImageLoader.with(context).load(imageUrl).into(mainImage);
    }

    /**
     * 设置本地图片
     *
     * @param filePath 图片路径
     */
    public void setImage(String filePath) throws IOException {
        // Decodes the file scaled to the image view's width and height at the time of the call.
        setImage(DisplayUtils.decodeSampledBitmap(getContext(), filePath,
                mainImage.getWidth(), mainImage.getHeight()));
    }

    /**
     * 设置图片
     *
     * @param imageView ImageView
     */
    public void setImage(UploadImageView imageView) {
        // The other view's drawable must be a BitmapDrawable or the cast fails. Its uri and path
        // are copied, but its state is not.
        setImage(((BitmapDrawable) imageView.mainImage.getDrawable()).getBitmap());
        setUri(imageView.getUri());
        setFilePath(imageView.getFilePath());
    }


    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 获取图片链接
     *
     * @return 图片链接
     */
    public String getUri() {
        return uri;
    }

    /**
     * 设置图片链接
     *
     * @param uri 图片链接
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 获取图片路径
     *
     * @return 图片路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置图片路径
     *
     * @param filePath 图片路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 保留图片信息
     *
     * @return ImageInfo
     */
    public ImageInfo save() {
        // Only a Done slot keeps its path and url. Other states save the state alone, so restoring
        // them brings back no picture data.
        ImageInfo rtv = new ImageInfo();
        rtv.state = status;
        if (UploadStatus.Done == status) {
            rtv.filePath = filePath;
            rtv.url = uri;
        }
        return rtv;
    }

    /**
     * 重新设置图片信息
     *
     * @param info 图片信息
     */
    public void restore(ImageInfo info) {
        LogUtils.d("lena", "restore image" + info);
        // status never holds OnlyDone, so a restored done slot goes through showDone and keeps its
        // image click.
        setState(info.state);
        // Ready and Done already make the view visible and clickable. This also covers Uploading,
        // whose show method does neither.
        if (status != UploadStatus.Hidden) {
            this.setClickable(true);
            this.setVisibility(View.VISIBLE);
        }
        filePath = info.filePath;
        uri = info.url;
        // Only a Done slot reloads its picture, from the saved url. An uploading slot is restored
        // without an image.
        if (status == UploadStatus.Done) {
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }
}
