/*
 * A square image slot for picking and uploading a picture, driven by UploadStatus. setState sets
 * which of the placeholder, progress bar, preview image and delete button are visible, and records
 * the state that save and restore rely on. Taps on the image or placeholder go to the view's own
 * OnClickListener interface, and so do taps on the delete button once the user confirms. The tip
 * texts and delete icon are read from XML attributes in the constructor and applied once, after
 * the layout is inflated.
 */
package com.valsaro.beishop.discovery.publish.uploadimg;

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

import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.discovery.R;

import java.io.IOException;

public class UploadImageView extends FrameLayout {
    /**
     * Kept for the ImageLoader calls in setImageUrl and restore.
     */
    private Context context;

    private LinearLayout progressContainer;
    private ProgressBar progressBar;
    private ImageView mainImage;
    private CustomImageView deleteImage;
    private LinearLayout readyContainer;
    private TextView tipText;
    private TextView subTipText;

    /**
     * Current UploadStatus. Only the show* methods assign it, so it tracks what is on screen.
     */
    private UploadStatus state;
    /**
     * Receives image and delete taps. While it is null, taps do nothing.
     */
    private OnClickListener clickListener;

    /**
     * Local path and remote address of the picture. save copies them out only in the Done state.
     */
    private String filePath;
    private String uri;
    private String tip;
    private String subTip;
    /**
     * Resource id of a custom delete icon; 0 keeps the icon defined in the layout.
     */
    private int delIconRes;
    private boolean flag;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads tip, sub_tip and del_icon before initViews so that bindTips can apply them. The
     * TypedArray is recycled in finally even if a read throws.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UploadImageView, 0, 0);
        try {
            this.tip = a.getString(R.styleable.UploadImageView_tip);
            this.subTip = a.getString(R.styleable.UploadImageView_sub_tip);
            this.delIconRes = a.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            a.recycle();
        }
        initViews();
    }

    /**
     * Shows a notice dialog whose cancel button just closes it; only the confirm button runs
     * listener.
     */
    private void showConfirmDialog(int messageId, DialogInterface.OnClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(messageId);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, listener);
        builder.show();
    }

    // need override this method for custom view
    protected void fillChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image_view, this);
    }

    /**
     * Inflation must come first because the lookups search the inflated children. setState(Hidden)
     * then starts the view hidden and not clickable.
     */
    private void initViews() {
        fillChildren();

        progressContainer = (LinearLayout)findViewById(R.id.ll_progress);
        readyContainer = (LinearLayout)findViewById(R.id.ll_upload_img_ready_container);
        progressBar = (ProgressBar)findViewById(R.id.pb_upload);
        // The cast requires img_main to be a SelectableRoundedImageView in the layout.
        mainImage = (SelectableRoundedImageView)findViewById(R.id.img_main);
        deleteImage = (CustomImageView)findViewById(R.id.img_del);
        tipText = (TextView)findViewById(R.id.upload_img_tip);
        subTipText = (TextView)findViewById(R.id.upload_img_sub_tip);
        setState(UploadStatus.Hidden);
        bindTips();

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(UploadImageView.this);
                }
            }
        });
        readyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(UploadImageView.this);
                }
            }
        });
        // Deleting needs confirmation. In Uploading the dialog asks to cancel the upload, and in
        // Done it asks to remove the image. In any other state nothing happens, except that it
        // throws when LogUtils.debugMode is on. All of this only runs when a listener is set.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Hides each tip view whose text is null or empty so it takes no space.
     */
    private void bindTips() {
        if (!TextUtils.isEmpty(tip)) {
            tipText.setVisibility(VISIBLE);
            tipText.setText(tip);
        } else {
            tipText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(subTip)) {
            subTipText.setVisibility(VISIBLE);
            subTipText.setText(subTip);
        } else {
            subTipText.setVisibility(GONE);
        }
        if (delIconRes != 0) {
            deleteImage.setImageResource(delIconRes);
        }
    }

    /**
     * Null or empty text is ignored and the previous sub-tip stays. Visibility is not changed, so
     * a sub-tip that bindTips hid stays hidden.
     */
    public void setSubTip(String text) {
        if (!TextUtils.isEmpty(text)) {
            subTipText.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the view square: height follows width
        int dim = MeasureSpec.getSize(widthMeasureSpec);

        // The width spec is passed on unchanged and its size is reused as an exact height. For
        // example, a 300px width gives a 300x300 slot whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY));
    }

    /**
     * Shows the picture under a progress bar and hides both the delete button and the placeholder.
     */
    private void showUploading() {
        state = UploadStatus.Uploading;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar.setVisibility(VISIBLE);
        deleteImage.setVisibility(GONE);
        readyContainer.setVisibility(GONE);
    }

    /**
     * Clears the border drawn for Hidden, hides the progress bar and reveals the delete button.
     */
    private void showDone() {
        state = UploadStatus.Done;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteImage.setVisibility(VISIBLE);
        readyContainer.setVisibility(GONE);
    }

    /**
     * Looks like showDone and also records Done, so getState and save cannot tell the two apart.
     * The difference is that image taps are detached for good, because no later state registers
     * the listener again.
     */
    private void showDoneNoAction() {
        state = UploadStatus.Done;
        mainImage.setVisibility(VISIBLE);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setOnClickListener(null);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteImage.setVisibility(VISIBLE);
        readyContainer.setVisibility(GONE);
    }

    /**
     * Empty placeholder: shows the upload icon and the ready container with its tips, and makes
     * the whole view visible and clickable.
     */
    private void showReady() {
        state = UploadStatus.Ready;
        setClickable(true);
        setVisibility(VISIBLE);
        mainImage.setImageResource(R.drawable.ic_rating_upload_img_bianguang);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImage.setVisibility(VISIBLE);
        progressContainer.setBackgroundResource(0);
        progressBar.setVisibility(GONE);
        deleteImage.setVisibility(GONE);
        readyContainer.setVisibility(VISIBLE);
    }

    /**
     * Also removes the whole view from layout with GONE. The border set here is cleared again by
     * Ready and both Done states.
     */
    private void showHidden() {
        state = UploadStatus.Hidden;
        mainImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        deleteImage.setVisibility(GONE);
        progressContainer.setBackgroundResource(R.drawable.bg_image_border);
        setClickable(false);
        setVisibility(GONE);
    }

    /**
     * Overloads rather than overrides View's setOnClickListener: the parameter is the nested
     * OnClickListener interface, and View's own click listener is left untouched.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener= listener;
    }

    public UploadStatus getState() {
        return state;
    }

    /**
     * OnlyDone maps to showDoneNoAction, which records Done, so getState never returns OnlyDone
     * afterwards. A null state throws NullPointerException from the switch.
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
                showDoneNoAction();
                break;
            default:
                break;
        }
    }

    /**
     * Hands loading to ImageLoader; state, uri and filePath are left unchanged.
     */
    public void setImageUrl(String url) {
        ImageLoader.with(context).load(url).into(mainImage);
    }

    /**
     * Decodes at the preview's current width and height, which are 0 until the view has been laid
     * out.
     */
    public void setImage(String filePath) throws IOException {
        setImage(DisplayUtils.decodeSampledBitmap(getContext(), filePath, mainImage.getWidth(), mainImage.getHeight()));
    }

    /**
     * Copies another slot's picture, uri and path, but not its state. The cast assumes the other
     * preview holds a BitmapDrawable, which setImage(Bitmap) produces.
     */
    public void setImage(UploadImageView another) {
        Bitmap bp = ((BitmapDrawable)another.mainImage.getDrawable()).getBitmap();
        setImage(bp);
        setUri(another.getUri());
        setFilePath(another.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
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

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The state is always recorded, but the path and url only in Done. So restoring an Uploading
     * slot brings back the state without its picture.
     */
    public ImageInfo save() {
        ImageInfo info = new ImageInfo();
        info.state = state;
        if (UploadStatus.Done == state) {
            info.filePath = filePath;
            info.url = uri;
        }
        return info;
    }

    /**
     * setState applies the saved state, then any state other than Hidden forces the view visible
     * and clickable. In Done the picture is reloaded from the saved url, since only the url and
     * path survive saving.
     */
    public void restore(ImageInfo info) {
        LogUtils.d("dev", "restore image" + info);
        setState(info.state);
        if (state != UploadStatus.Hidden) {
            setClickable(true);
            setVisibility(VISIBLE);
        }
        filePath = info.filePath;
        uri = info.url;
        if (state == UploadStatus.Done) {
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }

    /**
     * Callback for the two user actions. onDeleteClick only arrives after the user confirms the
     * dialog.
     */
    public interface OnClickListener {
        void onImageClick(UploadImageView view);
        void onDeleteClick(UploadImageView view);
    }
}
