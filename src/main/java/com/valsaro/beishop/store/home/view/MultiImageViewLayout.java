/*
 * Lays out image URLs as a vertical stack of rows. A single image shows large under its own height
 * cap, four images form a 2x2 grid, and other counts fill rows of three. setList derives the cell
 * size and the single-image cap from width, builds the shared LayoutParams and calls layoutImages,
 * which clears the old rows and adds new ones. createImageView reuses pooled grid views that are
 * not attached anywhere, tags each view with its index and starts loading its URL. Clicks and long
 * clicks report the tagged index to OnItemClickListener.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.store.R;

import java.util.ArrayList;
import java.util.List;

public class MultiImageViewLayout extends LinearLayout {
    /**
     * 大图的最大宽度
     */
    private static final float largeWidthDp = 247;
    /**
     * 单张图片的最大尺寸
     */
    private static final float mediumHeightDp = 163;
    /**
     * 小图的边长
     */
    private static final float smallSizeDp = 79;
    /**
     * 图片之间的间距
     */
    private static final float spacingDp = 4;
    /**
     * 每行最多3列
     */
    private static final int maxColumns = 3;
    /**
     * 宽度
     */
    private int width = DisplayUtils.dp2px(largeWidthDp);
    /**
     * 图片缓存
     */
    private List<SelectableRoundedImageView> imageViewPool = new ArrayList<>();
    /**
     * 单张图片高度
     */
    private int singleImageMaxHeight = DisplayUtils.dp2px(mediumHeightDp);
    /**
     * item高度
     */
    private int itemSize = DisplayUtils.dp2px(smallSizeDp);
    /**
     * 间隔
     */
    private int spacing = DisplayUtils.dp2px(spacingDp);

    /**
     * layoutImages sets this to 2 for four images and to 3 otherwise. createImageView reads it to
     * pick margins, so it must be set before any image is created.
     */
    private int columnCount = maxColumns;//default 3

    /**
     * 圆角
     */
    private int cornerRadiusTopLeft = 0;
    private int cornerRadiusTopRight = 0;
    private int cornerRadiusBottomRight = 0;
    private int cornerRadiusBottomLeft = 0;

    private List<String> imageUrls;
    private OnItemClickListener onItemClickListener;
    /**
     * The one view used for the single-image case; it is created once and reused across setList
     * calls.
     */
    private SelectableRoundedImageView singleImageView;
    /**
     * Kept for loadImage.
     */
    private Context context;
    /**
     * These params are rebuilt in initLayoutParams from the current sizes and shared by every view
     * that uses them.
     */
    private LayoutParams singleLayoutParams;
    private LayoutParams firstColumnLayoutParams;
    private LayoutParams rowLayoutParams;
    private LayoutParams gapLayoutParams;

    public MultiImageViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MultiImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The radii are applied in createImageView, so this call must come before setList to affect
     * the images.
     */
    public void setRoundImageView(int cornerRadiusTopLeft, int cornerRadiusTopRight, int cornerRadiusBottomRight, int cornerRadiusBottomLeft) {
        this.cornerRadiusTopLeft = cornerRadiusTopLeft;
        this.cornerRadiusTopRight = cornerRadiusTopRight;
        this.cornerRadiusBottomRight = cornerRadiusBottomRight;
        this.cornerRadiusBottomLeft = cornerRadiusBottomLeft;
    }

    /**
     * Null or empty input returns at once and leaves the images already laid out.
     */
    public void setList(List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        this.imageUrls = images;
        if (width > 0) {
            // With width 741 px and spacing 12 px (247 dp and 4 dp at 3x density), itemSize = (741
            // - 24) / 3 = 239 and singleImageMaxHeight = 741 * 2 / 3 = 494. Three cells and two
            // gaps then fill the width.
            itemSize = (width - spacing * 2) / maxColumns;
            singleImageMaxHeight = width * 2 / 3;
            initLayoutParams();
        }
        this.layoutImages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring supplies the width only while width is still 0. setList then runs again so the
        // sizes come from the measured width.
        if (width == 0) {
            int width = measureSize(widthMeasureSpec);
            if (width > 0) {
                this.width = width;
                if (imageUrls != null && imageUrls.size() > 0) {
                    setList(this.imageUrls);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An EXACTLY spec gives its own size; other modes give 0, which leaves width unset.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private void initLayoutParams() {
        // The single image gets a width equal to singleImageMaxHeight, two thirds of the layout
        // width, and a height that wraps the picture.
        singleLayoutParams = new LayoutParams(singleImageMaxHeight, LayoutParams.WRAP_CONTENT);
        firstColumnLayoutParams = new LayoutParams(itemSize, itemSize);
        gapLayoutParams = new LayoutParams(itemSize, itemSize);
        // Only cells after the first in a row carry a left margin, so a row of n cells is itemSize
        // * n + spacing * (n - 1) wide.
        gapLayoutParams.setMargins(spacing, 0, 0, 0);
        rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据图片数量布局图片
     */
    private void layoutImages() {
        this.setOrientation(VERTICAL);
        // Clearing first detaches pooled image views from their old rows, so createImageView can
        // reuse them.
        this.removeAllChildViews(this);
        if (width == 0) {
            /**
             * 宽度未确定前保留占位view
             */
            this.addView(new View(getContext()));
            return;
        }
        if (this.imageUrls == null || this.imageUrls.size() == 0) {
            return;
        }
        if (this.imageUrls.size() == 1) {
            this.addView(createImageView(0, false));
        } else {
            int imageSize = imageUrls.size();
            // Four images use two columns, giving 2x2 instead of 3 plus 1.
            if (imageSize == 4) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            // Rounds up: 5 images in 3 columns give 5 / 3 + 1 = 2 rows, and 6 give exactly 2.
            int rowCount = imageSize / columnCount + (imageSize % columnCount > 0 ? 1 : 0);
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(rowLayoutParams);
                if (i != 0) {
                    // Rows after the first are pushed down by spacing, the vertical gap.
                    rowLayout.setPadding(0, spacing, 0, 0);
                }
                int columnCount;
                // The local columnCount is this row's number of cells. Every row is full except
                // the last, which holds the remainder; e.g. 5 images give rows of 3 and 2, while 4
                // images give 2 and 2.
                if (imageSize % this.columnCount != 0) {
                    columnCount = imageSize % this.columnCount;
                } else {
                    columnCount = this.columnCount;
                }
                if (i != rowCount - 1) {
                    columnCount = this.columnCount;
                }
                this.addView(rowLayout);
                // Index of the row's first image, e.g. row 1 with 3 columns starts at 3.
                int position = this.columnCount * i;
                for (int j = 0; j < columnCount; j++) {
                    rowLayout.addView(createImageView(j + position, true));
                }
            }
        }
    }

    /**
     * Empties each row first so its image views lose their parent and count as free in the pool,
     * then drops the rows themselves.
     */
    private void removeAllChildViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) getChildAt(i)).removeAllViews();
            }
        }
        this.removeAllViews();
    }

    /**
     * 创建图片并设置相关属性
     *
     * @param position 图片的位置，主要用于设置tag
     * @param gridItem 是否为参差格子
     */
    private ImageView createImageView(int position, final boolean gridItem) {
        SelectableRoundedImageView img = null;
        if (gridItem) {
            // A pooled view is free only when it has no parent. The first free one is reused;
            // otherwise a new view is made and added to the pool.
            for (int i = 0; i < imageViewPool.size(); i++) {
                if (imageViewPool.get(i).getParent() != null) {
                    continue;
                }
                img = imageViewPool.get(i);
                img.setCornerRadiiDP(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Column 0 of each row uses the params without a left margin; e.g. with 2 columns,
                // index 2 gives 2 % 2 = 0 and starts the second row.
                img.setLayoutParams(position % columnCount == 0 ? firstColumnLayoutParams : gapLayoutParams);
                break;
            }
            if (img == null) {
                img = new SelectableRoundedImageView(getContext());
                img.setCornerRadiiDP(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(position % columnCount == 0 ? firstColumnLayoutParams : gapLayoutParams);
                imageViewPool.add(img);
            }
        } else {
            // The height is capped at singleImageMaxHeight, while adjustViewBounds keeps the
            // picture's aspect ratio.
            if (singleImageView == null) {
                singleImageView = new SelectableRoundedImageView(getContext());
            }
            singleImageView.setCornerRadiiDP(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft);
            singleImageView.setAdjustViewBounds(true);
            singleImageView.setScaleType(SelectableRoundedImageView.ScaleType.FIT_START);
            singleImageView.setMaxHeight(singleImageMaxHeight);
            singleImageView.setLayoutParams(singleLayoutParams);
            img = singleImageView;
        }
        final float touchX[] = new float[1];
        final float touchY[] = new float[1];
        final String imageUrl = this.imageUrls.get(position);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The index comes from the view's tag, which is set again on each layout, so a
                    // reused view reports its current index.
                    onItemClickListener.onItemClick(v, ((Integer) v.getTag(R.id.FriendLife_Position)), touchX[0], touchY[0]);
                }
            }
        });
        img.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, ((Integer) v.getTag(R.id.FriendLife_Position)), touchX[0], touchY[0]);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The id comes from the URL's hash, so the same URL always yields the same id.
        img.setId(imageUrl.hashCode());
        img.setTag(R.id.FriendLife_Position, position);
        loadImage(context, imageUrl, img);
        return img;
    }

    /**
     * Loads with the library's default placeholder, using the context saved by the constructor.
     */
    private void loadImage(Context context, String imageUrl, ImageView imageView) {
        ImageLoader.with(context).load(imageUrl).defaultPlaceholder().into(imageView);
    }

    /**
     * Receives the view, its image index and x and y values with each click and long click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, float x, float y);

        void onItemLongClick(View view, int position, float x, float y);
    }
}
