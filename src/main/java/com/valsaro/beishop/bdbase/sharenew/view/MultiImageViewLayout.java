/*
 * Shows a list of image URLs either as one large image or as a grid of three columns inside a
 * vertical LinearLayout. setList stores the URLs, derives the thumbnail size and the single-image
 * cap from the current width, builds layout params and rebuilds the children. onMeasure runs
 * setList again when the width is still 0 and the parent gives an exact width. Grid cells are
 * SelectableRoundedImageView instances kept in imageViews and reused once detached, while the
 * single-image view is kept apart. Corner radii and the placeholder bitmap are read only while
 * views are created, so set them before setList.
 */
package com.valsaro.beishop.bdbase.sharenew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 九宫格图片
 */
public class MultiImageViewLayout extends LinearLayout {

    /**
     * 默认大小
     */
    private static final float DEFAULT_WIDTH_DP = 247f, DEFAULT_HEIGHT_DP = 163f;
    /**
     * Starting thumbnail size; setList replaces it with a value derived from the width whenever
     * the width is positive.
     */
    private static final float THUMB_SIZE_DP = 76f;
    private static final float SPACING_DP = 4f;
    private static final int COLUMN_COUNT = 3;

    /**
     * 控件宽度
     */
    private int width = DisplayUtils.dp2px(DEFAULT_WIDTH_DP);
    /**
     * 图片ImageView集合
     */
    private List<SelectableRoundedImageView> imageViews = new ArrayList<>();
    /**
     * 图片地址信息
     */
    private List<String> imageUrls;
    /**
     * Kept for loadImage, which passes it to ImageLoader.with for every image request.
     */
    private Context context;
    /**
     * 单张图的控件
     */
    private SelectableRoundedImageView singleImageView;
    /**
     * Caps the single image: setList sets it to two-thirds of the width, and initLayoutParams also
     * uses it as that image's width.
     */
    private int height = DisplayUtils.dp2px(DEFAULT_HEIGHT_DP);
    /**
     * 默认每一张图片大小
     */
    private int thumbSize = DisplayUtils.dp2px(THUMB_SIZE_DP);

    /**
     * 默认图片间隔
     */
    private int spacing = DisplayUtils.dp2px(SPACING_DP);
    /**
     * 默认列数
     */
    private int columnCount = COLUMN_COUNT;

    /**
     * 四个角的弧度
     */
    private int topLeftRadius = 0, topRightRadius = 0, bottomRightRadius = 0, bottomLeftRadius = 0;

    /**
     * Created only in initLayoutParams, which runs only when width is positive; buildLayout
     * returns early when width is 0, so these are never read while unset on that path.
     */
    private LinearLayout.LayoutParams singleImageParams;
    /**
     * The first column gets leftImageParams with no margin, and the other columns get
     * rightImageParams with a left margin of spacing, so a full row is thumbSize * 3 + spacing * 2
     * wide.
     */
    private LinearLayout.LayoutParams rightImageParams, leftImageParams;
    private LinearLayout.LayoutParams rowParams;
    /**
     * Shown directly, without loading, for any list entry equal to "bitmap_placeholder".
     */
    private Bitmap placeholderBitmap;

    public MultiImageViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置图片四个角的弧度，弧度单位为dp
     */
    public void setRoundImageView(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        // Only stored here; the radii reach the image views the next time createImageView runs.
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setList(List<String> list) {
        // A null or empty list returns at once, leaving the previous URLs and children in place.
        if (list == null || list.size() == 0) {
            return;

        }
        this.imageUrls = list;
        if (width > 0) {
            // Example: width 741 and spacing 12 give thumbSize (741 - 24) / 3 = 239 and height 741
            // * 2 / 3 = 494.
            thumbSize = (width - spacing * 2) / COLUMN_COUNT;
            height = width * 2 / 3;
            initLayoutParams();

        }
        // Runs even when width is not positive; with width 0, buildLayout adds only an empty
        // child.
        buildLayout();
    }

    public void setBitmap(Bitmap bitmap) {
        this.placeholderBitmap = bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width starts at the default dp size, so this branch runs only when it is 0. resolveSize
        // then yields a value only for an EXACTLY spec, and setList rebuilds the children before
        // super.onMeasure measures them.
        if (this.width == 0) {
            width = resolveSize(widthMeasureSpec);
            if (width > 0 && imageUrls != null && imageUrls.size() > 0) {
                setList(imageUrls);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resolve the width from the measure spec.
     *
     * @param measureSpec Constraints imposed by the parent
     * @return the resolved size, 0 unless the spec is EXACTLY
     */
    private int resolveSize(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
         /* Parent says we can be as big as we
         * want. Just don't be larger than max size
         * imposed on ourselves.
         */
                break;

            case View.MeasureSpec.AT_MOST:
        /* Parent says we can be as big as we
         * want, up to specSize. Don't be larger
         * than specSize, and don't be larger than
         * the max size imposed on ourselves.
         */
                result = Math.min(result, specSize);
                break;

            case View.MeasureSpec.EXACTLY:
        // No choice. Do what we are told.
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 初始化控件的大小
     */
    private void initLayoutParams() {
        // The single image is as wide as height, which is two-thirds of the layout width.
        // WRAP_CONTENT height, together with adjustViewBounds and setMaxHeight, keeps its aspect
        // ratio within that bound.
        singleImageParams = new LinearLayout.LayoutParams(this.height, LayoutParams.WRAP_CONTENT);

        leftImageParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);

        rightImageParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        rightImageParams.setMargins(spacing, 0, 0, 0);
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建布局文件
     */
    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        // Previous children must be detached first, because createImageView reuses only cached
        // views whose parent is null.
        removeChildViews(this);

        if (width == 0) {
            // With no width yet, an empty child stands in until onMeasure supplies an exact width
            // and the layout is rebuilt.
            this.addView(new View(getContext()));
            return;
        }

        if (this.imageUrls == null || this.imageUrls.size() == 0) {
            return;
        }

        // Build image layout.
        if (this.imageUrls.size() == 1) {
            this.addView(createImageView(0, false));
        } else {
            int imageCount = imageUrls.size();
            int rowCount;
            columnCount = COLUMN_COUNT;
            // Ceiling division: 7 images give 7 / 3 + 1 = 3 rows, and 6 images give 2.
            rowCount = (imageCount / columnCount) + (imageCount % columnCount > 0 ? 1 : 0);
            int columnCount;
            for (int i = 0; i < rowCount; ++i) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (i != 0) {
                    // Rows after the first get top padding equal to spacing, so the gap between
                    // rows matches the gap between columns.
                    rowLayout.setPadding(0, spacing, 0, 0);
                }
                columnCount = COLUMN_COUNT;
                // Only the last row takes the remainder. For 7 images the rows hold 3, 3 and 1;
                // for 6 images the remainder is 0, so both rows hold 3.
                if (imageCount % COLUMN_COUNT != 0) {
                    columnCount = imageCount % COLUMN_COUNT;
                }
                if (i != rowCount - 1) {
                    columnCount = COLUMN_COUNT;
                }
                addView(rowLayout);
                // Index of the first image in this row; for example, row 2 starts at 6.
                int index = i * COLUMN_COUNT;
                for (int j = 0; j < (columnCount); ++j) {
                    ImageView imageView = createImageView(j + index, true);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * 删除ViewGroup中的View及其下一层子View，This method should be called on the UI thread.
     */
    private void removeChildViews(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) getChildAt(i)).removeAllViews();
            }
        }
        this.removeAllViews();
    }

    /**
     * 创建ImageView
     */
    private ImageView createImageView(int position, boolean cache) {
        SelectableRoundedImageView iv = null;
        if (cache) {// 九宫格布局，scaleType == CENTER_CROP
            // The first cached view with no parent is reused; if every cached view is still
            // attached, a new one is created below.
            for (int i = 0; i < imageViews.size(); i++) {// 先查找imageViews中没有父控件、可以复用的
                if (imageViews.get(i).getParent() == null) {
                    iv = imageViews.get(i);


                    iv.setCornerRadiiDP(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A position divisible by 3 is a first-column cell: position 3 gets the left
                    // params and position 4 gets the right params.
                    if (position % COLUMN_COUNT == 0) {
                        iv.setLayoutParams(leftImageParams);
                    } else {
                        iv.setLayoutParams(rightImageParams);
                    }
                    break;
                }
            }
            if (iv == null) {
                iv = new SelectableRoundedImageView(getContext());
                iv.setCornerRadiiDP(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (position % COLUMN_COUNT == 0) {
                    iv.setLayoutParams(leftImageParams);
                } else {
                    iv.setLayoutParams(rightImageParams);
                }
                // New views join the cache, so it grows to the largest grid built so far.
                imageViews.add(iv);
            }
        } else {// 只有一张图的布局scaleType == FIT_START;adjustViewBounds
            // The single view is created once and reconfigured on every rebuild.
            if (singleImageView == null) {
                singleImageView = new SelectableRoundedImageView(getContext());
            }
            singleImageView.setCornerRadiiDP(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            singleImageView.setAdjustViewBounds(true);
            singleImageView.setScaleType(ImageView.ScaleType.FIT_START);
            singleImageView.setMaxHeight(height);
            singleImageView.setLayoutParams(singleImageParams);
            iv = singleImageView;
        }
        String url = imageUrls.get(position);
        // A placeholder entry shows the stored bitmap. If no bitmap is set, the same string is
        // passed to the loader like any URL.
        if (url.equals("bitmap_placeholder") && placeholderBitmap != null) {
            // The id comes from the URL's hash, so duplicate URLs share an id; the position tag
            // still tells them apart.
            iv.setId(url.hashCode());
            iv.setTag(R.id.Share_Pic_Position, position);
            iv.setImageBitmap(placeholderBitmap);
        } else {
            iv.setId(url.hashCode());
            iv.setTag(R.id.Share_Pic_Position, position);
            loadImage(context, url, iv);
        }
        return iv;
    }

    private void loadImage(Context context, String url, ImageView imageView) {
        // The loader's default placeholder shows until the image arrives.
        ImageLoader.with(context).load(url).defaultPlaceholder().into(imageView);
    }

}
